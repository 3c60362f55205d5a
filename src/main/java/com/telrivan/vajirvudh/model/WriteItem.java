/*
 * Holds a type text and a parent_aid for one list item, and passes the fixed value 1 to the
 * BaseElibraryItem constructor.
 */
package com.telrivan.vajirvudh.model;

public class WriteItem extends BaseElibraryItem {
    //Variable
    private String txtType;
    private String parent_aid;

    public WriteItem(){
        super(1);
    }

    //Getter

    public String getTxtType() {
        return txtType;
    }

    public String getParent_aid() {
        return parent_aid;
    }

    //Setter
    public void setTxtType(String txtType) {
        this.txtType = txtType;
    }

    public void setParent_aid(String parent_aid) {
        this.parent_aid = parent_aid;
    }
}
