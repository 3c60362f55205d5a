/*
 * A list entry with type code 2 holding a list of Clinic entries, which stays null until
 * setResultBeen is called.
 */
package com.telrivan.vajirvudh.model;

import com.telrivan.vajirvudh.json.Clinic;

import java.util.List;

public class ClinicItem extends BaseElibraryItem {


    private List<Clinic.ResultBean> resultBeen;

    public List<Clinic.ResultBean> getResultBeen() {
        return resultBeen;
    }

    public void setResultBeen(List<Clinic.ResultBean> resultBeen) {
        this.resultBeen = resultBeen;
    }

    public ClinicItem() {
        super(2);
    }



}
