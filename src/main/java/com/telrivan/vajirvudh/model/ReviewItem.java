/*
 * Holds one review as four strings: image, title, comment text and aid. Each is stored and
 * returned unchanged and is null until set.
 */
package com.telrivan.vajirvudh.model;

public class ReviewItem extends BaseElibraryItem {

    private String txtImage;
    private String txtTitle;
    private String txtDetailComment;
    private String txtAid;

    public ReviewItem() {
        // Code 0 is the same as NewCommemtItem's, so this code alone does not tell a review from a
        // comment.
        super(0);
    }

    public String getTxtImage() {
        return txtImage;
    }

    public void setTxtImage(String txtImage) {
        this.txtImage = txtImage;
    }

    public String getTxtTitle() {
        return txtTitle;
    }

    public void setTxtTitle(String txtTitle) {
        this.txtTitle = txtTitle;
    }

    public String getTxtDetailComment() {
        return txtDetailComment;
    }

    public void setTxtDetailComment(String txtDetailComment) {
        this.txtDetailComment = txtDetailComment;
    }

    public String getTxtAid() {
        return txtAid;
    }

    public void setTxtAid(String txtAid) {
        this.txtAid = txtAid;
    }
}
