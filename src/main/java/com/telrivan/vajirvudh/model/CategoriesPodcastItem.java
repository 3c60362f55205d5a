/*
 * A list entry holding a list of CategoriesPodcast entries, tagged with the shared type code 0;
 * the list stays null until setResultBeen is called.
 */
package com.telrivan.vajirvudh.model;

import com.telrivan.vajirvudh.json.CategoriesPodcast;

import java.util.List;

public class CategoriesPodcastItem extends BaseElibraryItem {

    private List<CategoriesPodcast.ResultBean> resultBeen;

    public List<CategoriesPodcast.ResultBean> getResultBeen() {
        return resultBeen;
    }

    public void setResultBeen(List<CategoriesPodcast.ResultBean> resultBeen) {
        this.resultBeen = resultBeen;
    }

    public CategoriesPodcastItem() {
        super(0);
    }
}
