/*
 * Holds a set of configuration strings as plain get/set properties: keys, URLs and paths, server
 * message and status, and an Android version. Nothing is validated, trimmed or defaulted, so an
 * unset property reads as null and an empty string comes back as is. Each accessor repeats its
 * upper-case field name exactly, for example getROOT_URL for ROOT_URL.
 */
package com.telrivan.vajirvudh.json;

/**
 * Nothing here requires a field to be set before it is read. Code depending on any value, such as
 * the root URL, must be ready for null.
 */
public class Script {

    private String API_KEY;
    private String API_KEY_TRANSLATE;
    private String EMAIL;
    private String FORGOT_PASSWORD_PATH;
    private String MY_CERTIFICATE;
    private String MY_PRIVATE_KEY;
    /**
     * ROOT_HTTP_URL_PATH, ROOT_URL, UPDATE_URL, WEBSERVICE_ROOT_PATH and FORGOT_PASSWORD_PATH are
     * kept as separate strings. No method joins a root with a path, so concatenation and slash
     * handling happen wherever they are combined.
     */
    private String ROOT_HTTP_URL_PATH;
    private String ROOT_URL;
    /**
     * SERVER_MSG and SERVER_STATUS are free strings, and no status value is interpreted in this
     * class.
     */
    private String SERVER_MSG;
    private String SERVER_STATUS;
    private String SKYEPUB_LICEBSE_CODE;
    private String UPDATE_URL;
    /**
     * VERSION_ANDROID is a String. Comparing it with another version needs parsing, because a
     * plain string compare puts "10" before "9".
     */
    private String VERSION_ANDROID;
    private String WEBSERVICE_ROOT_PATH;

    public String getAPI_KEY() {
        return API_KEY;
    }

    public String getAPI_KEY_TRANSLATE() {
        return API_KEY_TRANSLATE;
    }

    public String getEMAIL() {
        return EMAIL;
    }

    public String getFORGOT_PASSWORD_PATH() {
        return FORGOT_PASSWORD_PATH;
    }

    public String getMY_CERTIFICATE() {
        return MY_CERTIFICATE;
    }

    public String getMY_PRIVATE_KEY() {
        return MY_PRIVATE_KEY;
    }

    public String getROOT_HTTP_URL_PATH() {
        return ROOT_HTTP_URL_PATH;
    }

    public String getROOT_URL() {
        return ROOT_URL;
    }

    public String getSERVER_MSG() {
        return SERVER_MSG;
    }

    public String getSERVER_STATUS() {
        return SERVER_STATUS;
    }

    public String getSKYEPUB_LICEBSE_CODE() {
        return SKYEPUB_LICEBSE_CODE;
    }

    public String getUPDATE_URL() {
        return UPDATE_URL;
    }

    public String getVERSION_ANDROID() {
        return VERSION_ANDROID;
    }

    public String getWEBSERVICE_ROOT_PATH() {
        return WEBSERVICE_ROOT_PATH;
    }

    public void setAPI_KEY(String API_KEY) {
        this.API_KEY = API_KEY;
    }

    public void setAPI_KEY_TRANSLATE(String API_KEY_TRANSLATE) {
        this.API_KEY_TRANSLATE = API_KEY_TRANSLATE;
    }

    public void setEMAIL(String EMAIL) {
        this.EMAIL = EMAIL;
    }

    public void setFORGOT_PASSWORD_PATH(String FORGOT_PASSWORD_PATH) {
        this.FORGOT_PASSWORD_PATH = FORGOT_PASSWORD_PATH;
    }

    public void setMY_CERTIFICATE(String MY_CERTIFICATE) {
        this.MY_CERTIFICATE = MY_CERTIFICATE;
    }

    public void setMY_PRIVATE_KEY(String MY_PRIVATE_KEY) {
        this.MY_PRIVATE_KEY = MY_PRIVATE_KEY;
    }

    public void setROOT_HTTP_URL_PATH(String ROOT_HTTP_URL_PATH) {
        this.ROOT_HTTP_URL_PATH = ROOT_HTTP_URL_PATH;
    }

    public void setROOT_URL(String ROOT_URL) {
        this.ROOT_URL = ROOT_URL;
    }

    public void setSERVER_MSG(String SERVER_MSG) {
        this.SERVER_MSG = SERVER_MSG;
    }

    public void setSERVER_STATUS(String SERVER_STATUS) {
        this.SERVER_STATUS = SERVER_STATUS;
    }

    public void setSKYEPUB_LICEBSE_CODE(String SKYEPUB_LICEBSE_CODE) {
        this.SKYEPUB_LICEBSE_CODE = SKYEPUB_LICEBSE_CODE;
    }

    public void setUPDATE_URL(String UPDATE_URL) {
        this.UPDATE_URL = UPDATE_URL;
    }

    public void setVERSION_ANDROID(String VERSION_ANDROID) {
        this.VERSION_ANDROID = VERSION_ANDROID;
    }

    public void setWEBSERVICE_ROOT_PATH(String WEBSERVICE_ROOT_PATH) {
        this.WEBSERVICE_ROOT_PATH = WEBSERVICE_ROOT_PATH;
    }
}
