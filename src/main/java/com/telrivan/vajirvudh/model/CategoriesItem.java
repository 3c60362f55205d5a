/*
 * A list entry with type code 0 holding an aid, two titles, an image as both an int and a String,
 * and a list of Categories entries.
 */
package com.telrivan.vajirvudh.model;

import com.telrivan.vajirvudh.json.Categories;

import java.util.List;

public class CategoriesItem extends BaseElibraryItem {

    private String txtAid;
    private String txtTitle;
    /**
     * A second title kept beside txtTitle; neither is filled from the other.
     */
    private String txtTitle_TH;
    /**
     * image and txtImage are separate fields; setting one leaves the other unchanged, with image 0
     * and txtImage null until set.
     */
    private int image;
    private String txtImage;

    public List<Categories.ResultBean> getResultBeen() {
        return resultBeen;
    }

    public void setResultBeen(List<Categories.ResultBean> resultBeen) {
        this.resultBeen = resultBeen;
    }

    private List<Categories.ResultBean> resultBeen;


    public CategoriesItem() {
        // Type code 0 is shared with CategoriesClinicItem, CategoriesPodcastItem and CoverClick.
        super(0);
    }

    public String getTxtAid() {
        return txtAid;
    }

    public void setTxtAid(String txtAid) {
        this.txtAid = txtAid;
    }

    public String getTxtTitle() {
        return txtTitle;
    }

    public void setTxtTitle(String txtTitle) {
        this.txtTitle = txtTitle;
    }

    public String getTxtTitle_TH() {
        return txtTitle_TH;
    }

    public void setTxtTitle_TH(String txtTitle_TH) {
        this.txtTitle_TH = txtTitle_TH;
    }

    public int getImage() {
        return image;
    }

    public void setImage(int image) {
        this.image = image;
    }

    public String getTxtImage() {
        return txtImage;
    }

    public void setTxtImage(String txtImage) {
        this.txtImage = txtImage;
    }



}
