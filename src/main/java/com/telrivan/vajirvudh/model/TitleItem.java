/*
 * Holds an int image value and a title string for one list item, and passes the fixed value 2 to
 * the BaseElibraryItem constructor.
 */
package com.telrivan.vajirvudh.model;

public class TitleItem extends BaseElibraryItem{
    //Variable
    private int image;

    private String txtTitle;

    public TitleItem(){
        super(2);
    }

    //Getter
    public int getImage() {
        return image;
    }

    public String getTxtTitle() {
        return txtTitle;
    }


    //Setter
    public void setImage(int image) {
        this.image = image;
    }

    public void setTxtTitle(String txtTitle) {
        this.txtTitle = txtTitle;
    }
}
