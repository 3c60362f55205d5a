/*
 * Carries one user type's aid, name, parent_aid and a checked flag, along with a JSONObject, and
 * can be written with Java serialization. The JSONObject field is transient, so default
 * serialization skips it. The private writeObject and readObject hooks carry it as its JSON text
 * instead, so a null object round-trips as null.
 */
package com.telrivan.vajirvudh.model;

import java.io.IOException;
import java.io.InvalidObjectException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class UserType implements Serializable {
    private String aid;
    private String name;
    private String parent_aid;
    /**
     * Transient, so only the two hooks below write and restore this field.
     */
    private transient JSONObject userType;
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

    /**
     * Writes the default fields first, then the JSON text or null. readObject must read them back
     * in this same order.
     */
    private void writeObject(ObjectOutputStream out) throws IOException {
        out.defaultWriteObject();
        out.writeObject(userType == null ? null : userType.toString());
    }

    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
        in.defaultReadObject();
        // The cast matches the String or null that writeObject stored after the default fields.
        String json = (String) in.readObject();
        try {
            userType = json == null ? null : new JSONObject(json);
        } catch (JSONException e) {
            // Text that no longer parses becomes an InvalidObjectException, so deserialization
            // fails as a stream error rather than with an unchecked JSONException.
            throw new InvalidObjectException(e.getMessage());
        }
    }

}
