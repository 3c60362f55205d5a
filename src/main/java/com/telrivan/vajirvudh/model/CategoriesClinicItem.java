/*
 * A list entry holding a list of CategoriesClinic entries under type code 0, the same code
 * CategoriesItem, CategoriesPodcastItem and CoverClick use, so the code alone can't tell them
 * apart.
 */
package com.telrivan.vajirvudh.model;

import com.telrivan.vajirvudh.json.CategoriesClinic;

import java.util.List;

public class CategoriesClinicItem extends BaseElibraryItem {


    private List<CategoriesClinic.ResultBean> resultBeen;

    public List<CategoriesClinic.ResultBean> getResultBeen() {
        return resultBeen;
    }

    public void setResultBeen(List<CategoriesClinic.ResultBean> resultBeen) {
        this.resultBeen = resultBeen;
    }

    public CategoriesClinicItem() {
        super(0);
    }


}
