/*
 * Bundles four raw Retrofit responses with Object bodies into public fields, set once by the
 * constructor and open to change afterwards.
 */
package com.telrivan.vajirvudh.json;

import retrofit2.Response;

public class PodcastJson {
    public Response<Object> responseCategories;
    public Response<Object> responsefeaturedstations;
    public Response<Object> responseNewEpisodes;
    public Response<Object> responseStations;

    /**
     * All four parameters share one type, so passing them in the wrong order compiles and silently
     * mislabels the responses.
     */
    public PodcastJson(Response<Object> responseCategories, Response<Object> responsefeaturedstations, Response<Object> responseNewEpisodes, Response<Object> responseStations) {
        this.responseCategories = responseCategories;
        this.responsefeaturedstations = responsefeaturedstations;
        this.responseNewEpisodes = responseNewEpisodes;
        this.responseStations = responseStations;
    }
}
