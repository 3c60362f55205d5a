package com.telrivan.vajirvudh.model;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * Serializable user type entry, so it can be passed inside a Bundle or Intent. The raw JSON is
 * kept next to the parsed aid, name and parent_aid fields.
 */
public class UserType implements Serializable {
    private String aid;
    private String name;
    private String parent_aid;
    private JSONObject userType;
    /**
     * Starts unchecked. Only setChecked changes it, so the selection state lives in this object.
     */
    private boolean checked=false;
    //GetTer
    public String getAid() {
        return aid;
    }

    public String getName() {
        return name;
    }

    public String getParent_aid() {
        return parent_aid;
    }

    public JSONObject getUserType() {
        return userType;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setAid(String aid) {
        this.aid = aid;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setParent_aid(String parent_aid) {
        this.parent_aid = parent_aid;
    }

    public void setUserType(JSONObject userType) {
        this.userType = userType;
    }

}
