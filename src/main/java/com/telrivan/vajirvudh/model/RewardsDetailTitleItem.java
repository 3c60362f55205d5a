/*
 * Holds a single RewardsDetail.ResultBean rather than a list, passes code 30 to the base class,
 * and returns the stored reference.
 */
package com.telrivan.vajirvudh.model;

import com.telrivan.vajirvudh.json.RewardsDetail;

public class RewardsDetailTitleItem extends BaseElibraryItem {

    private RewardsDetail.ResultBean resultBeans;

    public RewardsDetailTitleItem() {
        super(30);
    }

    public RewardsDetail.ResultBean getResultBeans() {
        return resultBeans;
    }

    public void setResultBeans(RewardsDetail.ResultBean resultBeans) {
        this.resultBeans = resultBeans;
    }
}
