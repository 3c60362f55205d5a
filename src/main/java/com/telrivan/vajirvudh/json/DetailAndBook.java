/*
 * Pairs a preview Retrofit response with a book response so both can be passed around as one
 * object.
 */
package com.telrivan.vajirvudh.json;

import retrofit2.Response;

public class DetailAndBook {

    public Response<Object> responsePreview;
    public Response<Object> responseBook;


    public DetailAndBook(Response<Object> responsePreview, Response<Object> responseBook){
        this.responsePreview = responsePreview;
        this.responseBook = responseBook;

    }

}
