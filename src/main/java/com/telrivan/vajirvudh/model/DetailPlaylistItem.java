/*
 * A list entry with type code 14 holding one Detail, also reachable through the public detail
 * field.
 */
package com.telrivan.vajirvudh.model;

import com.telrivan.vajirvudh.json.Detail;

public class DetailPlaylistItem extends BaseElibraryItem {

    public DetailPlaylistItem() {
        super(14);
    }

    public Detail getDetail() {
        return detail;
    }

    public void setDetail(Detail detail) {
        this.detail = detail;
    }

    public Detail detail;
}
