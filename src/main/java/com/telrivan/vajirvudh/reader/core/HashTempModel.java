/*
 * Lazily created singleton sharing one static Hashtable of AdvanceModel objects keyed by Long;
 * getInstance builds it on the first call and getHashTempData returns that same table.
 */
package com.telrivan.vajirvudh.reader.core;

import java.util.Hashtable;

public class HashTempModel {
    private static Hashtable<Long, AdvanceModel> m_HTmpData;
    private static HashTempModel instance;

    private HashTempModel() {
        m_HTmpData = new Hashtable<>();
    }

    protected static HashTempModel getInstance()
    {
        if (instance == null)
        {
            instance = new HashTempModel();
        }
        return instance;
    }

    public Hashtable<Long, AdvanceModel> getHashTempData() {
        return m_HTmpData;
    }
}
