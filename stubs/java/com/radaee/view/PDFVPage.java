// Stand-in for the radaee PDF library (not served by any registry): a plain stand-in with no renderer.
package com.radaee.view;

/**
 * A page as laid out in a reader view; named by the reader's annotation callback.
 */
public class PDFVPage {
}
