/*
 * Holds the slide images of a RewardsDetail result as a list kept by reference, under the
 * base-class code 29.
 */
package com.telrivan.vajirvudh.model;

import com.telrivan.vajirvudh.json.RewardsDetail;

import java.util.List;

public class RewardsDetailImageItem extends BaseElibraryItem {

    private List<RewardsDetail.ResultBean.SlideImage> slideImages;

    public RewardsDetailImageItem() {
        super(29);
    }

    public List<RewardsDetail.ResultBean.SlideImage> getSlideImages() {
        return slideImages;
    }

    public void setSlideImages(List<RewardsDetail.ResultBean.SlideImage> slideImages) {
        this.slideImages = slideImages;
    }
}
