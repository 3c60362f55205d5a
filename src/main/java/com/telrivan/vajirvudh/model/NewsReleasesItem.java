/*
 * Groups a title, an int image value and a list of News.ResultBean entries under the base-class
 * code 24.
 */
package com.telrivan.vajirvudh.model;

import com.telrivan.vajirvudh.json.News;

import java.util.List;

public class NewsReleasesItem extends BaseElibraryItem {

    private String txtTitle;
    private int image;
    private List<News.ResultBean> resultBeen;

    public NewsReleasesItem() {
        // Code 24 is shared with NewsItem and StationReleasesItem, so this code alone does not
        // tell these classes apart.
        super(24);
    }

    public String getTxtTitle() {
        return txtTitle;
    }

    public void setTxtTitle(String txtTitle) {
        this.txtTitle = txtTitle;
    }

    public int getImage() {
        return image;
    }

    public void setImage(int image) {
        this.image = image;
    }

    public List<News.ResultBean> getResultBeen() {
        return resultBeen;
    }

    public void setResultBeen(List<News.ResultBean> resultBeen) {
        this.resultBeen = resultBeen;
    }
}
