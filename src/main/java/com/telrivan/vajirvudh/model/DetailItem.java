/*
 * Holds the title, author and description shown in one detail row, all set after construction.
 */
package com.telrivan.vajirvudh.model;

/**
 * Row with type code 5 (TYPE_DETAIL): the title, author and description of an item.
 */
public class DetailItem extends BaseElibraryItem {

    public DetailItem() {
        // Passes the fixed code 5 up, so every instance reports the same type; the three text
        // fields stay null until set.
        super(5);
    }

    private String title;
    private String author;
    private String description;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
