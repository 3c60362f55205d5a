/*
 * Describes one audio track by its URL, title, time text, type, book file aid and playlist aid,
 * all as strings set by the constructor and changeable through setters. Nothing is validated or
 * parsed, so the time stays text and may be null.
 */
package com.telrivan.vajirvudh.model;

public class Audio {
    private String mUrl;
    private String mTitle;
    private String mTimeAudio;
    public String getmBookFileAid() {
        return mBookFileAid;
    }

    public void setmBookFileAid(String mBookFileAid) {
        this.mBookFileAid = mBookFileAid;
    }

    private String mBookFileAid;

    private String mType;
    private String mAidPlaylist;




    public String getmAidPlaylist() {
        return mAidPlaylist;
    }

    public void setmAidPlaylist(String mAidPlaylist) {
        this.mAidPlaylist = mAidPlaylist;
    }

    public String getmTimeAudio() {
        return mTimeAudio;
    }

    public void setmTimeAudio(String mTimeAudio) {
        this.mTimeAudio = mTimeAudio;
    }

    /**
     * Takes the playlist aid second and the book file aid last; since every argument is a String,
     * swapped arguments compile without error.
     */
    public Audio(String url, String aidplaylist, String title, String timeAudio, String type, String bookFileAid){
        this.mUrl = url;
        this.mTitle = title;
        this.mTimeAudio = timeAudio;
        this.mType = type;
        this.mBookFileAid = bookFileAid;
        this.mAidPlaylist=aidplaylist;
    }

    public String getmUrl() {
        return mUrl;
    }

    public String getmTitle() {
        return mTitle;
    }

    public String getmType() {
        return mType;
    }

    public void setmUrl(String mUrl) {
        this.mUrl = mUrl;
    }

    public void setmTitle(String mTitle) {
        this.mTitle = mTitle;
    }

    public void setmType(String mType) {
        this.mType = mType;
    }
}
