/*
 * Bundles the responseReleases and responsePointRemain Retrofit responses into one holder whose
 * public fields stay reassignable.
 */
package com.telrivan.vajirvudh.json;

import retrofit2.Response;

public class RewardsJson {

    public Response<Object> responseReleases;
    public Response<Object> responsePointRemain;

    public RewardsJson(Response<Object> responseReleases, Response<Object> responsePointRemain) {
        this.responseReleases = responseReleases;
        this.responsePointRemain = responsePointRemain;
    }

}
