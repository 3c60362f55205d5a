/*
 * Orders two strings by String.compareToIgnoreCase, so "apple" sorts before "Banana".
 */
package com.telrivan.vajirvudh.activity;

import java.util.Comparator;

public class IgnoreCaseComparator implements
        Comparator<String> {

    @Override
    public int compare(String o1, String o2) {

        return o1.compareToIgnoreCase(o2);
    }
}
