/*
 * Plain data holder for one item with a name, a code and a news id, plus optional image and count
 * text; which constructor is called decides the wow flag and which fields stay null.
 */
package com.telrivan.vajirvudh;

public class Composer
{


    public static final String TAG = "Composer";
    public String name;
    public String code;
    public String news_id;
    /**
     * Starts false through the field initializer, so the three-argument constructor also leaves it
     * false.
     */
    public Boolean wow = false;

    public String img_book;
    public String txt_number_wow;


    public Composer(String name, String code, String news_id) {
        this.name = name;
        this.code = code;
        this.news_id = news_id;
    }

    public Composer(String name, String code, String img_book, String news_id) {
        this.name = name;
        this.code = code;
        this.news_id = news_id;
        this.img_book = img_book;
        this.wow = false;
    }

    public Composer(String name, String code, String img_book,String txt_number_wow, String news_id) {
        this.name = name;
        this.code = code;
        this.news_id = news_id;
        this.img_book = img_book;
        this.txt_number_wow = txt_number_wow;
        // Only this five-argument constructor sets wow to true.
        this.wow = true;
    }


};
