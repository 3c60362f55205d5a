/*
 * A list entry with type code 1 holding an aid, a title, an image as a String and a list of
 * Product entries.
 */
package com.telrivan.vajirvudh.model;

import com.telrivan.vajirvudh.json.Product;

import java.util.List;

public class CategoriesAllItem extends BaseElibraryItem {

    private String txtAid;
    private String txtTitle;
    /**
     * The image here is a String, unlike the int image in BookItem and Cd_DvdItem.
     */
    private String image;

    public List<Product.ResultBean> getResultBeen() {
        return resultBeen;
    }

    public void setResultBeen(List<Product.ResultBean> resultBeen) {
        this.resultBeen = resultBeen;
    }

    /**
     * Stored by reference as given; null until set.
     */
    private List<Product.ResultBean> resultBeen;


    public CategoriesAllItem() {
        super(1);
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

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }
}
