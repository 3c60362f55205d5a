/*
 * Groups a title, an int image value and a list of Station.ResultBean entries, and passes code 24
 * to the base class.
 */
package com.telrivan.vajirvudh.model;

import com.telrivan.vajirvudh.json.Station;

import java.util.List;

public class StationReleasesItem extends BaseElibraryItem {

    private String txtTitle;
    private int image;
    private List<Station.ResultBean> resultBeen;

    public StationReleasesItem() {
        // NewsItem and NewsReleasesItem pass this same code 24, so the code alone does not
        // separate them from this class.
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

    public List<Station.ResultBean> getResultBeen() {
        return resultBeen;
    }

    public void setResultBeen(List<Station.ResultBean> resultBeen) {
        this.resultBeen = resultBeen;
    }


}
