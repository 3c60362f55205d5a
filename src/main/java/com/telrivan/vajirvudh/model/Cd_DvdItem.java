/*
 * A list entry with type code 19 holding a title, an int image value and a list of Product
 * entries, the same shape as BookItem under a different code.
 */
package com.telrivan.vajirvudh.model;

import com.telrivan.vajirvudh.json.Product;

import java.util.List;

public class Cd_DvdItem extends BaseElibraryItem {
    public Cd_DvdItem() {
        super(19);
    }

    public List<Product.ResultBean> getResultBeen() {
        return resultBeen;
    }

    public void setResultBeen(List<Product.ResultBean> resultBeen) {
        this.resultBeen = resultBeen;
    }

    public String getTxtTitle() {
        return txtTitle;
    }

    public void setTxtTitle(String txtTitle) {
        this.txtTitle = txtTitle;
    }

    private String txtTitle;
    private List<Product.ResultBean> resultBeen;

    public int getImage() {
        return image;
    }

    public void setImage(int image) {
        this.image = image;
    }

    /**
     * Reads 0 until setImage is called.
     */
    private int image;
}
