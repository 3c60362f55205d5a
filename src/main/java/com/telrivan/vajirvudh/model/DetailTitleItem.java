/*
 * Holds the data for one title-detail entry: a cover image, publisher name, publish date,
 * categories in two forms, a list of bibliographic field beans from Detail, and the whole Detail
 * object. Each getter returns exactly the reference its setter stored, with no copying or checks,
 * so every field stays null until it is set.
 */
package com.telrivan.vajirvudh.model;

import com.telrivan.vajirvudh.json.Detail;

import java.util.List;

public class DetailTitleItem extends BaseElibraryItem {

    private String cover_image;
    private String publisher_name;
    private String publish_date;
    private List<String> category_list;
    /**
     * Kept alongside category_list with no link between the two, so setting one does not update
     * the other.
     */
    private String categorylist;
    private List<Detail.ResultBean.BiblioFieldResultBean> biblioFieldResultBeen;

    /**
     * This field is public and also has getDetail and setDetail, so callers may read or replace it
     * either way.
     */
    public Detail detail;

    public Detail getDetail() {
        return detail;
    }

    public void setDetail(Detail detail) {
        this.detail = detail;
    }

    public DetailTitleItem() {
        // Passes the fixed code 4 to the base class, which is the same value
        // StatoinsDetailTitleItem passes.
        super(4);
    }

    public String getCover_image() {
        return cover_image;
    }

    public void setCover_image(String cover_image) {
        this.cover_image = cover_image;
    }

    public String getPublisher_name() {
        return publisher_name;
    }

    public void setPublisher_name(String publisher_name) {
        this.publisher_name = publisher_name;
    }

    public String getPublish_date() {
        return publish_date;
    }

    public void setPublish_date(String publish_date) {
        this.publish_date = publish_date;
    }

    public List<String> getCategory_list() {
        return category_list;
    }

    public void setCategory_list(List<String> category_list) {
        this.category_list = category_list;
    }

    public String getCategorylist() {
        return categorylist;
    }

    public void setCategorylist(String categorylist) {
        this.categorylist = categorylist;
    }

    public List<Detail.ResultBean.BiblioFieldResultBean> getBiblioFieldResultBeen() {
        return biblioFieldResultBeen;
    }

    public void setBiblioFieldResultBeen(List<Detail.ResultBean.BiblioFieldResultBean> biblioFieldResultBeen) {
        this.biblioFieldResultBeen = biblioFieldResultBeen;
    }
}
