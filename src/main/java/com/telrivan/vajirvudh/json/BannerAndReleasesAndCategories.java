package com.telrivan.vajirvudh.json;

import retrofit2.Response;

/**
 * Bundles the banner, new releases and categories replies of the home tab so they can be handled
 * together.
 */
public class BannerAndReleasesAndCategories {

    public Response<Object> responseBanner;
    public Response<Object> responseReleases;
    public Response<Object> responseCategories;

    public BannerAndReleasesAndCategories(Response<Object> responseBanner, Response<Object> responseReleases, Response<Object> responseCategories) {
        this.responseBanner = responseBanner;
        this.responseReleases = responseReleases;
        this.responseCategories = responseCategories;
    }
}
