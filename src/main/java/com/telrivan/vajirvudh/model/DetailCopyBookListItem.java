/*
 * A list entry with type code 12, the same as DetailCopyBookItem and DetailCopylistBook, holding a
 * list of Detail copy entries that stays null until set.
 */
package com.telrivan.vajirvudh.model;

import com.telrivan.vajirvudh.json.Detail;

import java.util.List;

public class DetailCopyBookListItem extends BaseElibraryItem {


    public DetailCopyBookListItem() {
        super(12);
    }

    public List<Detail.ResultBean.CopyListBean> getCopyListBean() {
        return copyListBean;
    }

    public void setCopyListBean(List<Detail.ResultBean.CopyListBean> copyListBean) {
        this.copyListBean = copyListBean;
    }

    private List<Detail.ResultBean.CopyListBean> copyListBean;
}
