/*
 * Groups three Retrofit responses for stations, named by date, title and author, into one holder
 * with public fields. The constructor takes them in that order.
 */
package com.telrivan.vajirvudh.json;

import retrofit2.Response;

public class StationAll {

    public Response<Object> responseStationsDate;
    public Response<Object> responseStationsTitle;
    public Response<Object> responseStationsAuthor;

    public StationAll(Response<Object> responseStationsDate, Response<Object> responseStationsTitle, Response<Object> responseStationsAuthor) {
        this.responseStationsDate = responseStationsDate;
        this.responseStationsTitle = responseStationsTitle;
        this.responseStationsAuthor = responseStationsAuthor;
    }


}
