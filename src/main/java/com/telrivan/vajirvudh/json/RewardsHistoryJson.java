/*
 * Pairs the earning and redemption Retrofit responses so they travel as one value. The constructor
 * takes redemption first, then earning.
 */
package com.telrivan.vajirvudh.json;

import retrofit2.Response;

public class RewardsHistoryJson {

    public Response<Object> response_earning;
    public Response<Object> response_redemption;

    public RewardsHistoryJson(Response<Object> response_redemption, Response<Object> response_earning) {
        this.response_earning = response_earning;
        this.response_redemption = response_redemption;
    }

}
