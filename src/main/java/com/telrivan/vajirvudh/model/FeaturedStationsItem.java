/*
 * Holds only a list of FeaturedStations.ResultBean entries, stored and returned by reference,
 * under the base-class code 2.
 */
package com.telrivan.vajirvudh.model;

import com.telrivan.vajirvudh.json.FeaturedStations;

import java.util.List;

public class FeaturedStationsItem extends BaseElibraryItem {

    private List<FeaturedStations.ResultBean> resultBeen;


    public FeaturedStationsItem() {
        super(2);
    }

    public List<FeaturedStations.ResultBean> getResultBeen() {
        return resultBeen;
    }

    public void setResultBeen(List<FeaturedStations.ResultBean> resultBeen) {
        this.resultBeen = resultBeen;
    }
}
