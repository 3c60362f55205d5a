/*
 * Bundles seven raw Retrofit responses, one per shelf category such as book, magazine and ebook,
 * into one holder with public fields.
 */
package com.telrivan.vajirvudh.json;

import retrofit2.Response;

public class ShelfCategories {

    public Response<Object> responseBook;
    public Response<Object> responseMagazine;
    public Response<Object> responseCd_Dvd;
    public Response<Object> responseEbook;
    public Response<Object> responseEmagazine;
    public Response<Object> responseMultimedia;
    public Response<Object> responseInformation;


    /**
     * The parameters put responseInformation before responseMultimedia, the reverse of the field
     * declarations. Positional calls must follow this parameter list, not the field order.
     */
    public ShelfCategories(Response<Object> responseBook, Response<Object> responseMagazine, Response<Object> responseCd_Dvd, Response<Object> responseEbook
            , Response<Object> responseEmagazine, Response<Object> responseInformation, Response<Object> responseMultimedia) {
        this.responseBook = responseBook;
        this.responseMagazine = responseMagazine;
        this.responseCd_Dvd = responseCd_Dvd;
        this.responseEbook = responseEbook;
        this.responseEmagazine = responseEmagazine;
        this.responseInformation = responseInformation;
        this.responseMultimedia = responseMultimedia;

    }

}
