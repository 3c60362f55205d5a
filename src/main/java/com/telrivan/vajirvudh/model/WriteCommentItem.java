/*
 * Holds the data for one comment-writing item in an e-library list. This covers a list of biblio
 * field beans from the Detail JSON model, publish date, publisher name and cover image, and passes
 * the fixed value 4 to the BaseElibraryItem constructor. Category data is kept twice, as a list of
 * strings and as a single string. Each is set and read on its own.
 */
package com.telrivan.vajirvudh.model;

import com.telrivan.vajirvudh.json.Detail;

import java.util.List;

public class WriteCommentItem extends BaseElibraryItem {
    //Variable
    private List<Detail.ResultBean.BiblioFieldResultBean> biblioFieldResultBeen;
    private List<String> category_list;
    private String publish_date;
    private String publisher_name;
    /**
     * Separate from category_list; setting one does not update the other.
     */
    private String categorylist;
    private String cover_image;

    public WriteCommentItem() {
        super(4);
    }

    //Getter
    public List<Detail.ResultBean.BiblioFieldResultBean> getBiblioFieldResultBeen() {
        return biblioFieldResultBeen;
    }

    public List<String> getCategory_list() {
        return category_list;
    }

    public String getPublish_date() {
        return publish_date;
    }

    public String getPublisher_name() {
        return publisher_name;
    }

    public String getCategorylist() {
        return categorylist;
    }

    public String getCover_image() {
        return cover_image;
    }

    //Setter
    public void setBiblioFieldResultBeen(List<Detail.ResultBean.BiblioFieldResultBean> biblioFieldResultBeen) {
        this.biblioFieldResultBeen = biblioFieldResultBeen;
    }

    public void setCategory_list(List<String> category_list) {
        this.category_list = category_list;
    }

    public void setPublish_date(String publish_date) {
        this.publish_date = publish_date;
    }

    public void setPublisher_name(String publisher_name) {
        this.publisher_name = publisher_name;
    }

    public void setCategorylist(String categorylist) {
        this.categorylist = categorylist;
    }

    public void setCover_image(String cover_image) {
        this.cover_image = cover_image;
    }
}
