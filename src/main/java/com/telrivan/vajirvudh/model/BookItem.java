/*
 * A list entry with type code 17 holding a title, an int image value and a list of Product
 * entries.
 */
package com.telrivan.vajirvudh.model;

import com.telrivan.vajirvudh.json.Product;

import java.util.List;

public class BookItem extends BaseElibraryItem {



    private String txtTitle;
    private int image;

    public List<Product.ResultBean> getResultBeen() {
        return resultBeen;
    }

    public void setResultBeen(List<Product.ResultBean> resultBeen) {
        this.resultBeen = resultBeen;
    }

    /**
     * Null until setResultBeen is called; the list reference is stored as given, not copied.
     */
    private List<Product.ResultBean> resultBeen;

    public BookItem() {
        super(17);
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
}
