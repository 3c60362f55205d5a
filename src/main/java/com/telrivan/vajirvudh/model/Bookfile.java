/*
 * A list entry with type code 15 for one book file, holding its title, aid and an int check value.
 */
package com.telrivan.vajirvudh.model;

public class Bookfile extends BaseElibraryItem {

    public String getmAide() {
        return mAide;
    }

    public void setmAide(String mAide) {
        this.mAide = mAide;
    }

    private String mAide;
    private String mTitle;
    private int mCheckBookfile;
    /**
     * Argument order is title then aid; both are Strings, so swapping them still compiles.
     */
    public Bookfile(String title, String aid,int checkBook){
        super(15);
        this.mAide =aid;
        this.mTitle = title;
        this.mCheckBookfile =checkBook;
    }

    public String getmTitle() {
        return mTitle;
    }

    public void setmTitle(String mTitle) {
        this.mTitle = mTitle;
    }

    public int getmCheckBookfile() {
        return mCheckBookfile;
    }

    public void setmCheckBookfile(int mCheckBookfile) {
        this.mCheckBookfile = mCheckBookfile;
    }




}
