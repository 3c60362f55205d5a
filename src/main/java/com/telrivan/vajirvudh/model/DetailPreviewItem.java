/*
 * A list entry with type code 7 holding a copy barcode and a parent aid; both fields are public,
 * so code can bypass the setters, and both start null.
 */
package com.telrivan.vajirvudh.model;

public class DetailPreviewItem extends BaseElibraryItem {

    public DetailPreviewItem() {
        super(7);
    }
    public String copy_barcode;
    public String parentAid;

    public String getCopy_barcode() {
        return copy_barcode;
    }

    public void setCopy_barcode(String copy_barcode) {
        this.copy_barcode = copy_barcode;
    }

    public String getParentAid() {
        return parentAid;
    }

    public void setParentAid(String parentAid) {
        this.parentAid = parentAid;
    }
}
