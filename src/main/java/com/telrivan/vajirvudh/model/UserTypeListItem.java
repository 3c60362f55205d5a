/*
 * Wraps a single JSONObject, userListType, for one list item, and passes the fixed value 27 to the
 * BaseElibraryItem constructor.
 */
package com.telrivan.vajirvudh.model;

import org.json.JSONObject;

public class UserTypeListItem extends BaseElibraryItem {
    //Variable
    private JSONObject userListType;
    public UserTypeListItem() {
        super(27);
    }
    //GETTER
    public JSONObject getUserListType() {
        return userListType;
    }
    //SETTER

    public void setUserListType(JSONObject userListType) {
        this.userListType = userListType;
    }
}
