/*
 * A list entry with no data, only the shared type code 0.
 */
package com.telrivan.vajirvudh.model;

public class CoverClick extends BaseElibraryItem {


    public CoverClick( ) {
        super(0);
    }
}
