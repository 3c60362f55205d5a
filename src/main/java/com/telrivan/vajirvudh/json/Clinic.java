package com.telrivan.vajirvudh.json;

/**
 * Clinics of a region.
 */
public class Clinic {

    /**
     * One clinic; no caller reads its fields yet.
     */
    public static class ResultBean {
    }
}
