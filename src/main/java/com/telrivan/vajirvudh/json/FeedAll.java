/*
 * Bundles up to four Retrofit responses for one feed. The constructor fills only the banner and
 * news ones, so responseReleases and responseNewEpisodes stay null until assigned directly.
 */
package com.telrivan.vajirvudh.json;

import retrofit2.Response;

public class FeedAll {

    public Response<Object> responseBanner;
    public Response<Object> responseNews;
    public Response<Object> responseReleases;
    public Response<Object> responseNewEpisodes;

    public FeedAll(Response<Object> responseBanner, Response<Object> responseNews){
        this.responseBanner = responseBanner;
        this.responseNews = responseNews;

    }

}
