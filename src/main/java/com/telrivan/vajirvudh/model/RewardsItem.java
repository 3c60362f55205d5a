/*
 * Groups a title, a list of Rewards.ResultBean entries and a category aid string under the
 * base-class code 28.
 */
package com.telrivan.vajirvudh.model;

import com.telrivan.vajirvudh.json.Rewards;

import java.util.List;

public class RewardsItem extends BaseElibraryItem {

    private String txtTitle;
    private List<Rewards.ResultBean> resultBeen;
    /**
     * Only held as a value; nothing here checks that the entries in resultBeen belong to this
     * category.
     */
    private String rewardsCategories_aid;

    public RewardsItem() {
        super(28);
    }

    public String getTxtTitle() {
        return txtTitle;
    }

    public void setTxtTitle(String txtTitle) {
        this.txtTitle = txtTitle;
    }

    public List<Rewards.ResultBean> getResultBeen() {
        return resultBeen;
    }

    public void setResultBeen(List<Rewards.ResultBean> resultBeen) {
        this.resultBeen = resultBeen;
    }

    public String getRewardsCategories_aid() {
        return rewardsCategories_aid;
    }

    public void setRewardsCategories_aid(String rewardsCategories_aid) {
        this.rewardsCategories_aid = rewardsCategories_aid;
    }
}
