/*
 * Wraps one RewardsDetail object under the base-class code 31.
 */
package com.telrivan.vajirvudh.model;

import com.telrivan.vajirvudh.json.RewardsDetail;

public class RewardsRedeemItem extends BaseElibraryItem {

    /**
     * Package-private, so classes in this package can read it directly as well as through the
     * accessors.
     */
    RewardsDetail rewardsDetail;

    public RewardsRedeemItem() {
        super(31);
    }

    public RewardsDetail getRewardsDetail() {
        return rewardsDetail;
    }

    public void setRewardsDetail(RewardsDetail rewardsDetail) {
        this.rewardsDetail = rewardsDetail;
    }
}
