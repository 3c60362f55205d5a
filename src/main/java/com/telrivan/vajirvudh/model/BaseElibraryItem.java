/*
 * Root of list entries; the type code is set once in the constructor and has no setter.
 */
package com.telrivan.vajirvudh.model;

public class BaseElibraryItem {


    private int type;

    public BaseElibraryItem(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }

}
