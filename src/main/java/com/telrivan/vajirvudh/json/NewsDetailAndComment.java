/*
 * Bundles two raw Retrofit responses with Object bodies into public fields set by the constructor,
 * so both can be handed on as one value; their two parameters share a type, so swapping them still
 * compiles.
 */
package com.telrivan.vajirvudh.json;

import retrofit2.Response;

public class NewsDetailAndComment {
    public Response<Object> responseNewsDetail;
    public Response<Object> responseWriteComment;

    public NewsDetailAndComment(Response<Object> responseNewsDetail, Response<Object> responseWriteComment){
        this.responseNewsDetail = responseNewsDetail;
        this.responseWriteComment = responseWriteComment;
    }
}
