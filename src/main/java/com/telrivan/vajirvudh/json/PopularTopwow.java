/*
 * Bundles three raw Retrofit responses with Object bodies into public mutable fields filled by the
 * constructor.
 */
package com.telrivan.vajirvudh.json;

import retrofit2.Response;

public class PopularTopwow {
    public Response<Object> responseTopwow;
    public Response<Object> responseRecommended;
    public Response<Object> responseTalk;

    /**
     * The three parameters share one type, so their order is the only thing that tells them apart.
     */
    public PopularTopwow(Response<Object> responseTopwow, Response<Object> responseRecommended, Response<Object> responseTalk){
        this.responseTopwow = responseTopwow;
        this.responseRecommended = responseRecommended;
        this.responseTalk = responseTalk;
    }
}
