/*
 * Holds one station and its list of episodes from StationDetail; both are stored by reference and
 * are null until set.
 */
package com.telrivan.vajirvudh.model;

import com.telrivan.vajirvudh.json.StationDetail;

import java.util.List;

public class StatoinsDetailTitleItem extends BaseElibraryItem {

    private StationDetail.ResultBean.Stations station;
    private List<StationDetail.ResultBean.Episodes> episodes;

    public StatoinsDetailTitleItem() {
        // Code 4 is the same as DetailTitleItem's.
        super(4);
    }

    /**
     * The accessor names use Stations while the field is station; together they read and write
     * that one field.
     */
    public StationDetail.ResultBean.Stations getStations() {
        return station;
    }

    public void setStations(StationDetail.ResultBean.Stations station) {
        this.station = station;
    }

    public List<StationDetail.ResultBean.Episodes> getEpisodes() {
        return episodes;
    }

    public void setEpisodes(List<StationDetail.ResultBean.Episodes> episodes) {
        this.episodes = episodes;
    }
}
