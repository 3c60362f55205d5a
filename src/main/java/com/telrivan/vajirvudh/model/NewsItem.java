/*
 * Holds one news entry: title, draft and full description, aid, the author's Thai first and last
 * names, counts of views, thanks, cheers, wows and comments, flags for whether the user has
 * thanked, cheered or wowed, a cover image, end and publish date text, an avatar path and a
 * reference link. Every one of these is a string that is stored and returned unchanged, so counts
 * and flags come in and go out unparsed. A NewsDetail object can be attached as well; it is public
 * and also has its own accessors.
 */
package com.telrivan.vajirvudh.model;

import com.telrivan.vajirvudh.json.NewsDetail;

public class NewsItem extends BaseElibraryItem {

    private String title;
    private String draft_description;
    private String description;
    private String aid;
    private String first_name_th;
    private String last_name_th;
    /**
     * The five totals are strings. A caller must parse them before adding or comparing, and a
     * count that was never set is null rather than 0.
     */
    private String total_view;
    private String total_thanks;
    private String total_cheer;
    private String total_wow;
    private String total_comment;
    /**
     * The three has_ fields are strings too, and each keeps whatever form it was set in.
     */
    private String has_thanked;
    private String has_cheered;
    private String has_wowed;

    /**
     * These five fields hold display text and paths. The date fields are text, not parsed dates,
     * so nothing here checks their format or their order.
     */
    private String cover_image_actual;
    private String end_date_txt;
    private String publish_date_txt;
    private String avatar_mini_path;
    private String ref_link;

    /**
     * Set independently of the flat fields above; nothing copies values between them, so the two
     * can differ.
     */
    public NewsDetail newsDetail;

    public NewsItem() {
        // Passes code 24 to the base class, which NewsReleasesItem and StationReleasesItem also
        // pass.
        super(24);
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDraft_description() {
        return draft_description;
    }

    public void setDraft_description(String draft_description) {
        this.draft_description = draft_description;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getAid() {
        return aid;
    }

    public void setAid(String aid) {
        this.aid = aid;
    }

    public String getFirst_name_th() {
        return first_name_th;
    }

    public void setFirst_name_th(String first_name_th) {
        this.first_name_th = first_name_th;
    }

    public String getLast_name_th() {
        return last_name_th;
    }

    public void setLast_name_th(String last_name_th) {
        this.last_name_th = last_name_th;
    }

    public String getTotal_view() {
        return total_view;
    }

    public void setTotal_view(String total_view) {
        this.total_view = total_view;
    }

    public String getTotal_thanks() {
        return total_thanks;
    }

    public void setTotal_thanks(String total_thanks) {
        this.total_thanks = total_thanks;
    }

    public String getTotal_cheer() {
        return total_cheer;
    }

    public void setTotal_cheer(String total_cheer) {
        this.total_cheer = total_cheer;
    }

    public String getTotal_wow() {
        return total_wow;
    }

    public void setTotal_wow(String total_wow) {
        this.total_wow = total_wow;
    }

    public String getTotal_comment() {
        return total_comment;
    }

    public void setTotal_comment(String total_comment) {
        this.total_comment = total_comment;
    }

    public String getHas_thanked() {
        return has_thanked;
    }

    public void setHas_thanked(String has_thanked) {
        this.has_thanked = has_thanked;
    }

    public String getHas_cheered() {
        return has_cheered;
    }

    public void setHas_cheered(String has_cheered) {
        this.has_cheered = has_cheered;
    }

    public String getHas_wowed() {
        return has_wowed;
    }

    public void setHas_wowed(String has_wowed) {
        this.has_wowed = has_wowed;
    }

    public String getCover_image_actual() {
        return cover_image_actual;
    }

    public void setCover_image_actual(String cover_image_actual) {
        this.cover_image_actual = cover_image_actual;
    }

    public String getEnd_date_txt() {
        return end_date_txt;
    }

    public void setEnd_date_txt(String end_date_txt) {
        this.end_date_txt = end_date_txt;
    }

    public String getPublish_date_txt() {
        return publish_date_txt;
    }

    public void setPublish_date_txt(String publish_date_txt) {
        this.publish_date_txt = publish_date_txt;
    }

    public String getAvatar_mini_path() {
        return avatar_mini_path;
    }

    public void setAvatar_mini_path(String avatar_mini_path) {
        this.avatar_mini_path = avatar_mini_path;
    }

    public String getRef_link() {
        return ref_link;
    }

    public void setRef_link(String ref_link) {
        this.ref_link = ref_link;
    }

    public NewsDetail getNewsDetail() {
        return newsDetail;
    }

    public void setNewsDetail(NewsDetail newsDetail) {
        this.newsDetail = newsDetail;
    }
}
