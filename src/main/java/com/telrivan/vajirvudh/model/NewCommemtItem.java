/*
 * Holds one comment as strings: the author's Thai full name, an image, the comment text, its aid,
 * a wow count, whether the current user wowed it, and the aid of a parent comment. The accessors
 * store and return these values unchanged.
 */
package com.telrivan.vajirvudh.model;

public class NewCommemtItem extends BaseElibraryItem {

    private String full_name_th;
    private String txtImage;
    private String txtComment;
    private String txtAid;
    private String total_wow;
    /**
     * A string, not a boolean, so the flag is kept in whatever form it arrives and callers must
     * compare it themselves.
     */
    private String is_wowed_by_me;
    /**
     * Null until set; nothing here checks that it names an existing comment.
     */
    private String parent_comment_aid;

    public NewCommemtItem() {
        // Passes base-class code 0, which ReviewItem also uses.
        super(0);
    }

    public String getFull_name_th() {
        return full_name_th;
    }

    public void setFull_name_th(String full_name_th) {
        this.full_name_th = full_name_th;
    }

    public String getTxtImage() {
        return txtImage;
    }

    public void setTxtImage(String txtImage) {
        this.txtImage = txtImage;
    }

    public String getTxtComment() {
        return txtComment;
    }

    public void setTxtComment(String txtComment) {
        this.txtComment = txtComment;
    }

    public String getTxtAid() {
        return txtAid;
    }

    public void setTxtAid(String txtAid) {
        this.txtAid = txtAid;
    }

    public String getTotal_wow() {
        return total_wow;
    }

    public void setTotal_wow(String total_wow) {
        this.total_wow = total_wow;
    }

    public String getIs_wowed_by_me() {
        return is_wowed_by_me;
    }

    public void setIs_wowed_by_me(String is_wowed_by_me) {
        this.is_wowed_by_me = is_wowed_by_me;
    }

    public String getParent_comment_aid() {
        return parent_comment_aid;
    }

    public void setParent_comment_aid(String parent_comment_aid) {
        this.parent_comment_aid = parent_comment_aid;
    }
}
