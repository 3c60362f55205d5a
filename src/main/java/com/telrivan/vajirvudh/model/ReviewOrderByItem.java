/*
 * Holds a type string, a parent aid and a list of WriteComment.ResultBean entries under the
 * base-class code 10.
 */
package com.telrivan.vajirvudh.model;

import com.telrivan.vajirvudh.json.WriteComment;

import java.util.List;

public class ReviewOrderByItem extends BaseElibraryItem {

    private String txtType;
    /**
     * These fields are only stored; nothing here filters resultBeen by this aid or by txtType.
     */
    private String parent_aid;
    private List<WriteComment.ResultBean> resultBeen;

    public ReviewOrderByItem() {
        super(10);
    }

    public String getTxtType() {
        return txtType;
    }

    public void setTxtType(String txtType) {
        this.txtType = txtType;
    }

    public String getParent_aid() {
        return parent_aid;
    }

    public void setParent_aid(String parent_aid) {
        this.parent_aid = parent_aid;
    }

    public List<WriteComment.ResultBean> getResultBeen() {
        return resultBeen;
    }

    public void setResultBeen(List<WriteComment.ResultBean> resultBeen) {
        this.resultBeen = resultBeen;
    }
}
