package com.telrivan.vajirvudh.json;

import retrofit2.Response;

/**
 * Bundles the four per-kind replies (book, magazine, e-book, e-magazine) of a loans or
 * reservations list so they can be handled together.
 */
public class ReserveAndBorrow_Return {

    public Response<Object> response_Book;
    public Response<Object> response_Magazine;
    public Response<Object> response_Ebook;
    public Response<Object> response_Emagazine;

    public ReserveAndBorrow_Return(Response<Object> response_Book, Response<Object> response_Magazine, Response<Object> response_Ebook, Response<Object> response_Emagazine) {
        this.response_Book = response_Book;
        this.response_Magazine = response_Magazine;
        this.response_Ebook = response_Ebook;
        this.response_Emagazine = response_Emagazine;
    }
}
