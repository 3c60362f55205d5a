package com.telrivan.vajirvudh.json;

import retrofit2.Response;

/**
 * Bundles one list fetched in three orders (by date, by title, by author) so they can be handled
 * together.
 */
public class DateAndTitle {

    public Response<Object> responseDate;
    public Response<Object> responseTitle;
    public Response<Object> responseAuthor;

    public DateAndTitle(Response<Object> responseDate, Response<Object> responseTitle, Response<Object> responseAuthor) {
        this.responseDate = responseDate;
        this.responseTitle = responseTitle;
        this.responseAuthor = responseAuthor;
    }
}
