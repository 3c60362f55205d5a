/*
 * Exposes a custom permission's fully qualified name as a compile-time string constant.
 */
package com.telrivan.vajirvudh;

public final class Manifest
{
    public static final class permission
    {
        public static final String C2D_MESSAGE = "com.telrivan.vajirvudh.permission.C2D_MESSAGE";
    }
}
