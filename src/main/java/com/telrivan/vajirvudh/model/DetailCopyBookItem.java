/*
 * A list entry with type code 12 holding one Detail; the field is public, so it can be set without
 * the setter.
 */
package com.telrivan.vajirvudh.model;

import com.telrivan.vajirvudh.json.Detail;

public class DetailCopyBookItem extends BaseElibraryItem {

    public DetailCopyBookItem() {
        super(12);
    }

    public Detail getDetail() {
        return detail;
    }

    public void setDetail(Detail detail) {
        this.detail = detail;
    }

    public Detail detail;
}
