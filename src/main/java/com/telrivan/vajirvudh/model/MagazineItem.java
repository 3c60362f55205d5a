/*
 * Groups a title, an int image value and a list of Product.ResultBean entries, and passes code 18
 * to the base class.
 */
package com.telrivan.vajirvudh.model;

import com.telrivan.vajirvudh.json.Product;

import java.util.List;

public class MagazineItem extends BaseElibraryItem {

    private String txtTitle;
    private int image;
    /**
     * The list is held by reference and is null until set; image is an int and reads 0 until set.
     */
    private List<Product.ResultBean> resultBeen;

    public MagazineItem() {
        super(18);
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

    public List<Product.ResultBean> getResultBeen() {
        return resultBeen;
    }

    public void setResultBeen(List<Product.ResultBean> resultBeen) {
        this.resultBeen = resultBeen;
    }

}
