/*
 * Wraps one Detail object under the base-class code 13; it can be reached through the public field
 * or through its accessors.
 */
package com.telrivan.vajirvudh.model;

import com.telrivan.vajirvudh.json.Detail;

public class DetailWriteCommentItem extends BaseElibraryItem {

    public Detail detail;

    public Detail getDetail() {
        return detail;
    }

    public void setDetail(Detail detail) {
        this.detail = detail;
    }

    public DetailWriteCommentItem() {
        super(13);
    }

}
