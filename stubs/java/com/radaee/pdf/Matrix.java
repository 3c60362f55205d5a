// Stand-in for the radaee PDF library (not served by any registry): a plain stand-in with no renderer.
package com.radaee.pdf;

/**
 * The scale and offset from page coordinates to bitmap coordinates; with no renderer nothing
 * reads them.
 */
public class Matrix {
    public Matrix(float scaleX, float scaleY, float x0, float y0) {
    }

    public void Destroy() {
    }
}
