/*
 * Pairs a title with a list of NewEpisodes.ResultBean entries; the list is held by reference and
 * is null until set.
 */
package com.telrivan.vajirvudh.model;

import com.telrivan.vajirvudh.json.NewEpisodes;

import java.util.List;

public class EpisodesReleasesItem extends BaseElibraryItem {

    private String txtTitle;
    private List<NewEpisodes.ResultBean> resultBeen;

    public EpisodesReleasesItem() {
        // Uses code 25 like EpisodesItem, so this code alone does not separate the two classes.
        super(25);
    }

    public String getTxtTitle() {
        return txtTitle;
    }

    public void setTxtTitle(String txtTitle) {
        this.txtTitle = txtTitle;
    }

    public List<NewEpisodes.ResultBean> getResultBeen() {
        return resultBeen;
    }

    public void setResultBeen(List<NewEpisodes.ResultBean> resultBeen) {
        this.resultBeen = resultBeen;
    }
}
