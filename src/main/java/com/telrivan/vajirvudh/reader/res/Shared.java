/*
 * Reads and writes saved account values and per-book reading data in one private SharedPreferences
 * file named by PREFS_KEY.TELRIVAN_PREFERENCE. Each commit method opens that file, puts one value
 * under a key and calls commit(), which writes synchronously on the calling thread; each getter
 * reopens the file and returns a default when the key is absent. Per-book keys join a PREFS_KEY
 * prefix with the ISBN and sometimes a page or email, so a commit and its getter reach the same
 * entry only when given the same arguments.
 */
package com.telrivan.vajirvudh.reader.res;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

import com.telrivan.vajirvudh.reader.res.Enum.PREFS_KEY;

/**
 * Abstract and holding only static methods, so it is used through the class name rather than
 * instantiated.
 */
public abstract class Shared {
	
	public static void commitUid(Context context, String uid){
		SharedPreferences sp = context.getSharedPreferences(PREFS_KEY.TELRIVAN_PREFERENCE.getValue(), Context.MODE_PRIVATE);
		Editor editor = sp.edit();
		editor.putString(PREFS_KEY.TELRIVAN_UID.getValue(), uid);
		editor.commit();
	}
	
	public static void commitToken(Context context, String token){
		SharedPreferences sp = context.getSharedPreferences(PREFS_KEY.TELRIVAN_PREFERENCE.getValue(), Context.MODE_PRIVATE);
		Editor editor = sp.edit();
		editor.putString(PREFS_KEY.TELRIVAN_TOKEN.getValue(), token);
		editor.commit();
	}

	public static void commitEmail(Context context, String email){
		SharedPreferences sp = context.getSharedPreferences(PREFS_KEY.TELRIVAN_PREFERENCE.getValue(), Context.MODE_PRIVATE);
		Editor editor = sp.edit();
		editor.putString(PREFS_KEY.TELRIVAN_EMAIL.getValue(), email);
		editor.commit();
	}
	
	/**
	 * Prefix and ISBN are joined with no separator: ISBN "123" gives
	 * "TELRIVAN_THUMBNAIL_COMPLETE123", which getThumbnailComplete rebuilds the same way.
	 */
	public static void commitThumbnailComplete(Context context, String book_isbn, boolean isComplete){
		SharedPreferences sp = context.getSharedPreferences(PREFS_KEY.TELRIVAN_PREFERENCE.getValue(), Context.MODE_PRIVATE);
		Editor editor = sp.edit();
		editor.putBoolean(PREFS_KEY.TELRIVAN_THUMBNAIL_COMPLETE.getValue()+ book_isbn, isComplete);
		editor.commit();
	}
	
	public static void commitBookName(Context context, String isbn, String book_name){
		SharedPreferences sp = context.getSharedPreferences(PREFS_KEY.TELRIVAN_PREFERENCE.getValue(), Context.MODE_PRIVATE);
		Editor editor = sp.edit();
		editor.putString(PREFS_KEY.TELRIVAN_BOOKNAME.getValue()+ isbn, book_name);
		editor.commit();
	}
	
	/**
	 * Bookmark keys use ":", so ISBN "123" gives "TELRIVAN_BOOKMARK:123"; a later call with that
	 * ISBN replaces the earlier bookmark.
	 */
	public static void commitBookmark(Context context, String isbn, String book_mark){
		SharedPreferences sp = context.getSharedPreferences(PREFS_KEY.TELRIVAN_PREFERENCE.getValue(), Context.MODE_PRIVATE);
		Editor editor = sp.edit();
		editor.putString(PREFS_KEY.TELRIVAN_BOOKMARK.getValue() + ":" + isbn, book_mark);
		editor.commit();
	}
	
	/**
	 * One note per book page, keyed like "TELRIVAN_NOTE:123:5" for ISBN "123" and page 5; note
	 * must not be null because trim() is called on it.
	 */
	public static void commitNote(Context context, String book_isbn, int page, String note){
		SharedPreferences sp = context.getSharedPreferences(PREFS_KEY.TELRIVAN_PREFERENCE.getValue(), Context.MODE_PRIVATE);
		Editor editor = sp.edit();
		// A note of only spaces is stored as "", so getNote returns "" for it just as for a page
		// with no note; only containsNote tells them apart.
		editor.putString(PREFS_KEY.TELRIVAN_NOTE.getValue() + ":" + book_isbn + ":" + page, note.trim());
		editor.commit();
	}
	
	/**
	 * Same book-and-page key shape as commitNote under its own prefix, so both values for a page
	 * coexist.
	 */
	public static void commitIsOnlyNote(Context context, String book_isbn, int page, boolean isonlyNote){
		SharedPreferences sp = context.getSharedPreferences(PREFS_KEY.TELRIVAN_PREFERENCE.getValue(), Context.MODE_PRIVATE);
		Editor editor = sp.edit();
		editor.putBoolean(PREFS_KEY.TELRIVAN_ISONLYNOTE.getValue() + ":" + book_isbn + ":" + page, isonlyNote);
		editor.commit();
	}
	
	/**
	 * Email is part of the key, e.g. ISBN "123" and email "x" give
	 * "TELRIVAN_ISALREADY_VIEWCOUNT:123:x", so the flag is kept per book and per account.
	 */
	public static void commitIsAlreadyViewCount(Context context, String isbn, String email, boolean isAlreadyviewCount){
		SharedPreferences sp = context.getSharedPreferences(PREFS_KEY.TELRIVAN_PREFERENCE.getValue(), Context.MODE_PRIVATE);
		Editor editor = sp.edit();
		editor.putBoolean(PREFS_KEY.TELRIVAN_ISALREADY_VIEWCOUNT.getValue() + ":" + isbn +":"+email, isAlreadyviewCount);
		editor.commit();
	}
	
	/**
	 * Returns "" when no UID was committed, so callers test for the empty string rather than null.
	 */
	public static String getUid(Context context){
		SharedPreferences sp = context.getSharedPreferences(PREFS_KEY.TELRIVAN_PREFERENCE.getValue(), Context.MODE_PRIVATE);
		return sp.getString(PREFS_KEY.TELRIVAN_UID.getValue(), "");
	}
	
	public static String getToken(Context context){
		SharedPreferences sp = context.getSharedPreferences(PREFS_KEY.TELRIVAN_PREFERENCE.getValue(), Context.MODE_PRIVATE);
		return sp.getString(PREFS_KEY.TELRIVAN_TOKEN.getValue(), "");
	}
	
	public static String getPassword(Context context){
		SharedPreferences sp = context.getSharedPreferences(PREFS_KEY.TELRIVAN_PREFERENCE.getValue(), Context.MODE_PRIVATE);
		return sp.getString(PREFS_KEY.TELRIVAN_PW.getValue(), "");
	}
	
	public static boolean getThumbnailComplete(Context context, String book_isbn){
		SharedPreferences sp = context.getSharedPreferences(PREFS_KEY.TELRIVAN_PREFERENCE.getValue(), Context.MODE_PRIVATE);
		return sp.getBoolean(PREFS_KEY.TELRIVAN_THUMBNAIL_COMPLETE.getValue()+book_isbn, false);
	}
	
	/**
	 * The caller picks the fallback, so a missing name comes back as whatever default_message was
	 * passed.
	 */
	public static String getBookName(Context context, String isbn, String default_message){
		SharedPreferences sp = context.getSharedPreferences(PREFS_KEY.TELRIVAN_PREFERENCE.getValue(), Context.MODE_PRIVATE);
		return sp.getString(PREFS_KEY.TELRIVAN_BOOKNAME.getValue() + isbn, default_message);
	}
	
	public static String getBookmark(Context context, String isbn){
		SharedPreferences sp = context.getSharedPreferences(PREFS_KEY.TELRIVAN_PREFERENCE.getValue(), Context.MODE_PRIVATE);
		return sp.getString(PREFS_KEY.TELRIVAN_BOOKMARK.getValue() + ":" + isbn, "");
	}
	
	public static String getNote(Context context, String book_isbn, int page){
		SharedPreferences sp = context.getSharedPreferences(PREFS_KEY.TELRIVAN_PREFERENCE.getValue(), Context.MODE_PRIVATE);
		return sp.getString(PREFS_KEY.TELRIVAN_NOTE.getValue() + ":" + book_isbn + ":" + page, "");
	}
	
	/**
	 * True once commitNote has run for this book and page, even if the saved note trimmed down to
	 * "".
	 */
	public static boolean containsNote(Context context, String book_isbn, int page){
		SharedPreferences sp = context.getSharedPreferences(PREFS_KEY.TELRIVAN_PREFERENCE.getValue(), Context.MODE_PRIVATE);
		return sp.contains(PREFS_KEY.TELRIVAN_NOTE.getValue() + ":" + book_isbn + ":" + page);
	}
	
	public static boolean getIsOnlyNote(Context context, String book_isbn, int page){
		SharedPreferences sp = context.getSharedPreferences(PREFS_KEY.TELRIVAN_PREFERENCE.getValue(), Context.MODE_PRIVATE);
		return sp.getBoolean(PREFS_KEY.TELRIVAN_ISONLYNOTE.getValue() + ":" + book_isbn + ":" + page, false);
	}

	/**
	 * Must get the same ISBN and email as commitIsAlreadyViewCount; any difference builds another
	 * key and yields false.
	 */
	public static boolean isAlreadyViewCount(Context context, String isbn, String email){
		SharedPreferences sp = context.getSharedPreferences(PREFS_KEY.TELRIVAN_PREFERENCE.getValue(), Context.MODE_PRIVATE);
		return sp.getBoolean(PREFS_KEY.TELRIVAN_ISALREADY_VIEWCOUNT.getValue() + ":" + isbn+":"+email, false);
	}
}
