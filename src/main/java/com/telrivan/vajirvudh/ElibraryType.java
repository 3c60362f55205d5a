/*
 * Distinct int constants numbered 0 to 31, each value used by exactly one name with no gaps or
 * repeats, so a code read back maps to a single type.
 */
package com.telrivan.vajirvudh;

public class ElibraryType
{
    public static final int TYPE_CATEGORIES    = 0;
    public static final int TYPE_RELEASES    = 1;
    public static final int TYPE_TITLE    = 2;
    public static final int TYPE_SECTION    = 3;
    public static final int TYPE_DETAIL_TITLE    = 4;
    public static final int TYPE_DETAIL    = 5;
    public static final int TYPE_DETAIL_DOWNLOAD    = 6;
    public static final int TYPE_DETAIL_PREVIEW    = 7;

    /**
     * Numbering carries on from 7 without a break; inserting a constant earlier would force
     * renumbering every later value to keep them unique.
     */
    public static final int TYPE_BANNER    = 8;
    public static final int TYPE_TITLE_VDO    = 9;
    public static final int TYPE_REVIEW_SUMMIT    = 10;
    public static final int TYPE_BANNER_IMAGE    = 11;
    public static final int TYPE_DETAIL_COPYBOOK = 12;
    public static final int TYPE_DETAIL_WRITE = 13;
    public static final int TYPE_DETAIL_PLAYLIST = 14;

    /**
     * This group continues at 15 straight after TYPE_DETAIL_PLAYLIST.
     */
    public static final int TYPE_RECYCLER_AUDIO    = 15;
    public static final int TYPE_POPULAR    = 16;
    public static final int TYPE_BOOK = 17;
    public static final int TYPE_MAGAZINE = 18;
    public static final int TYPE_CD_DVD = 19;
    public static final int TYPE_EBOOK = 20;
    public static final int TYPE_EMAGAZINE = 21;
    public static final int TYPE_INFORMATION = 22;
    public static final int TYPE_MULTIMEDIA = 23;

    public static final int TYPE_NEWS = 24;
    public static final int TYPE_NEW_EPISODES = 25;





    /**
     * Numbering resumes at 26, right after TYPE_NEW_EPISODES, despite the blank lines above.
     */
    public static final int TYPE_USER = 26;
    public static final int TYPE_USER_LIST = 27;

    /**
     * The final group runs from 28 to 31, so a new constant takes 32 to stay unique.
     */
    public static final int TYPE_REWARDS_ITEM    = 28;
    public static final int TYPE_REWARDS_DETAIL_IMAGE    = 29;
    public static final int TYPE_REWARDS_DETAIL_TITLE = 30;
    public static final int TYPE_REWARDS_REDEEM = 31;




}
