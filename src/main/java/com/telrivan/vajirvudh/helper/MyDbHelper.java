/*
 * Keeps local records of shelf items in the SQLite file bc.sqlite and builds the folders on
 * external storage where their files and covers are kept. Three item kinds run side by side: book
 * rows in book_detail and audio rows in audio_book_detail are keyed by copy_aid, and video rows in
 * vdo_detail are keyed by parent_aid. Each kind also has an issue table of type and id pairs. Each
 * insert, update or delete opens the database, runs one statement, closes it, and returns a row id
 * or count, or -1 when anything throws. The detail readers build maps by fixed column position, so
 * they depend on each table's column order, and onCreate runs no SQL, so these tables are not
 * created here. The static directory methods share TELRIVAN_MAIN_PATH: each getter first calls an
 * init method that rebuilds that path and creates folders, and only then reads it.
 */
package com.telrivan.vajirvudh.helper;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Environment;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Extending SQLiteOpenHelper means one instance opens bc.sqlite only on the first
 * getReadableDatabase or getWritableDatabase call. The instance holds no other state. Everything
 * in the directory section further down is static and can be used without an instance.
 */
public class MyDbHelper extends SQLiteOpenHelper {

    /**
     * Passing a plain name makes SQLiteOpenHelper keep this file in the app's private database
     * directory, not under the external folder that the directory methods build.
     */
    private static final String DB_NAME = "bc.sqlite";
    /**
     * Raising this number makes SQLiteOpenHelper call onUpgrade on an existing file stored at a
     * lower version, and onUpgrade as written drops only the issue table.
     */
    private static final int DB_VERSION = 1;
    /**
     * This is the table onUpgrade drops. None of the insert, select, update or delete methods here
     * use it, so their detail and issue tables keep their rows across a version change.
     */
    public static final String TABLE_NAME = "issue";

    private static final String STATUS = "status";
    private static final String ISSUE_ID = "issue_aid";
    private static final String ISSUE = "issue";
    private static final String VOL = "vol";
    private static final String PUBLISH_MONTH = "publish_month";
    private static final String PUBLISH_DATE = "publish_date";
    private static final String CHECK = "check";
    private static final String ISSUE_ELSE = "issue_else";
    private static final String USER = "user";
    private static final String EXP = "exp";
    private static final String PATH = "path";
    private static final String FULL_PATH = "full_path";
    private static final String COVER_IMAGE = "cover_image";
    private static final String HAVE_FILE = "have_file";
    private static final String IS_GENERATE_CONTENT = "is_generate_content";

    private static final String CONTENT_ID = "content_aid";
    private static final String CONTENT_NAME = "content_name";
    private static final String CONTENT_TYPE = "content_type";
    private static final String FILE_SIZE = "file_size";
    private static final String CONTENT_FILE = "content_file_type_name";
    private static final String AUTHOR = "author";
    private static final String DESCRIPTION = "description";
    private static final String LICENSE = "is_license";
    private static final String LIMIT_DAY = "license_limit_time_day";
    private static final String CATEGORY_ID = "category_aid";
    private static final String CATEGORY_NAME = "category_name";
    private static final String SECRET_KEY = "random_secret_key";

    /**
     * Shared, mutable, and null until one of the init methods runs. Every init method assigns the
     * same value, the external storage root plus "/vc", so the order they run in does not change
     * it. Read it only after such a call.
     */
    public static String TELRIVAN_MAIN_PATH;
    public static final String TELRIVAN_MAIN_FOLDER_NAME = "vc";
    /**
     * This holds the same text as TELRIVAN_PATH_ENDSWITH_VDO_COVER, so book covers and video
     * covers land in the same folder, <external>/vc/covers.
     */
    public static final String TELRIVAN_PATH_ENDSWITH_COVER = "/covers";
    /**
     * These suffixes start with a slash because they are appended straight onto TELRIVAN_MAIN_PATH
     * with no separator. For example, a root of /storage/emulated/0 gives
     * /storage/emulated/0/vc/books.
     */
    public static final String TELRIVAN_PATH_ENDSWITH_BOOK = "/books";
    /**
     * Only getVdoDirectory, getVdoSaveDirectory and initMainSaveDirectoryVdo build paths from this
     * suffix. The other Vdo-named methods build under the covers suffix.
     */
    public static final String TELRIVAN_PATH_ENDSWITH_VDO = "/vdo";
    /**
     * This equals TELRIVAN_PATH_ENDSWITH_COVER. Changing only one of the two would split video
     * covers away from book covers.
     */
    public static final String TELRIVAN_PATH_ENDSWITH_VDO_COVER = "/covers";


    public static final String TABLE_CART = "cart";
    public static final String CART_ID = "id";
    public static final String CART_URL = "url";
    public static final String CART_DETAIL = "detail";
    public static final String CART_TITLE = "title";
    public static final String CART_PTA = "pta";
    public static final String CART_CID = "copy_cid";
    public static final String CART_TOTLA_QUEUE = "total_queue";
    public static final String CART_COPY_AID = "copy_aid";
    public static final String CART_MY_QUEUE = "my_queue";
    public static final String CART_UPLOAD_PATH = "copy_upload_path";
    public static final String CART_IS_BOOK_LICENSE = "copy_is_ebook_license";
    public static final String CART_EBOOK_CONCURRENCE = "copy_ebook_concurrence";
    public static final String CART_COVER_PRICE = "copy_cover_price";
    public static final String CART_PRICE_ANDROID = "copy_price_android";
    public static final String CART_PRICE_WEB = "copy_price_web";
    public static final String CART_PRICE_IOS = "copy_price_ios";
    public static final String CART_PERCENT_DISCOUNT = "copy_percent_discount";
    public static final String CART_DIGITAL_FILE_TYPE = "copy_digital_file_type";
    public static final String CART_BARCODE = "copy_barcode";
    public static final String CART_EXPIRED_DATE = "copy_expired_date";
    public static final String CART_PUBLISH_DATE = "copy_publish_date";
    public static final String CART_NONCONSUME = "copy_nonconsume_identifier";
    public static final String CART_FILE_UPLOAD = "copy_file_upload";
    public static final String CART_STATUS = "copy_status";
    public static final String CART_USER = "user";
    public static final String CART_TYPE = "copy_type";
    public static final String CART_TYPE_NAME = "copy_type_name";
    public static final String CART_UNIT = "copy_unit";
    public static final String CART_DEVICE_SUPPORT = "device_support";

    public static final String TABLE_ADDRESS = "address";
    public static final String ADDRESS_ID = "_id";
    public static final String ADDRESS_NAME = "_name";
    public static final String ADDRESS_ADDRESS = "_address";
    public static final String ADDRESS_DISTRICT = "_district";
    public static final String ADDRESS_AMPHUR_ID = "_amphur_id";
    public static final String ADDRESS_PROVINCE_ID = "_province_id";
    public static final String ADDRESS_PROVINCE = "_province";
    public static final String ADDRESS_PHONE = "_phone";
    public static final String ADDRESS_POSTCODE = "_postcode";

    /**
     * Each detail table pairs with an issue table: book_detail with book_issue, audio_book_detail
     * with audio_book_issue, and vdo_detail with vdo_issue. Issue rows are linked to an item only
     * by matching copy_aid or parent_aid text, so deleting a detail row leaves its issue rows in
     * place.
     */
    public static final String TABLE_NAME_BOOK = "book_detail";
    public static final String TABLE_NAME_BOOK_ISUSE = "book_issue";
    public static final String TABLE_NAME_AUDIO_BOOK = "audio_book_detail";
    public static final String TABLE_NAME_AUDIO_BOOK_ISUSE = "audio_book_issue";
    public static final String TABLE_NAME_VDO = "vdo_detail";
    public static final String TABLE_NAME_VDO_ISUSE = "vdo_issue";
    public static final String TABLE_NAME_BOOK_MARK = "book_mark";

    /**
     * The constructor only records the name and version. No file is opened or created until a
     * method asks for a database, so building an instance does no disk work.
     */
    public MyDbHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    /**
     * SQLiteOpenHelper calls this once, when bc.sqlite is first created, and here it issues no
     * statements. The tables the methods below use must already be present in the file for their
     * statements to succeed; otherwise those calls end in their catch blocks and return -1 or
     * null.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // IF EXISTS keeps this statement from throwing when the issue table was never created.
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME);
        // onCreate runs after the drop, but it executes no SQL, so the net effect of an upgrade is
        // only the loss of the issue table.
        onCreate(db);
    }

    /**
     * Each of the 42 arguments goes into the book_detail column of the same name, and a null
     * argument is stored as SQL NULL. The check column, which SelectBookData reads at position 41,
     * is not set here. The result is the new rowid from SQLiteDatabase.insert. That call itself
     * returns -1 when the insert fails, so callers cannot tell a failed insert from an exception
     * caught below.
     */
    public long InsertDataBook(String type, String title, String author, String description, String cover_image, String is_license, String ebook_concurrence, String rental_period, String welcome_msg
            , String user_aid, String shelf_created_date, String shelf_updated_date, String shelf_expiration_date, String copy_aid, String copy_cid, String copy_barcode, String copy_upload_path, String copy_file_upload
            , String copy_publish_date, String copy_publish_day, String copy_publish_month, String copy_publish_year, String copy_updated_date, String copy_updated_day, String copy_updated_month, String copy_updated_year
            , String parent_aid, String parent_publish_date, String parent_publish_day, String parent_publish_month, String parent_publish_year, String parent_updated_date, String parent_updated_day, String parent_updated_month
            , String parent_updated_year, String magazine_main_name, String exp, String status, String path, String main_aid, String product_id_cc, String transfer_from_cc) {
        try {
            SQLiteDatabase db = this.getWritableDatabase();
            // ContentValues is keyed by column name, so the order of the puts below need not match
            // the table's column order. Putting copy_updated_day before copy_updated_date has no
            // effect on where either lands.
            ContentValues values = new ContentValues();
            values.put("type", type);
            values.put("title", title);
            values.put("author", author);
            values.put("description", description);
            values.put("cover_image", cover_image);
            values.put("is_license", is_license);
            values.put("ebook_concurrence", ebook_concurrence);
            values.put("rental_period", rental_period);
            values.put("welcome_msg", welcome_msg);
            values.put("user_aid", user_aid);
            values.put("shelf_created_date", shelf_created_date);
            values.put("shelf_updated_date", shelf_updated_date);
            values.put("shelf_expiration_date", shelf_expiration_date);
            values.put("copy_aid", copy_aid);
            values.put("copy_cid", copy_cid);
            values.put("copy_barcode", copy_barcode);
            values.put("copy_upload_path", copy_upload_path);
            values.put("copy_file_upload", copy_file_upload);
            values.put("copy_publish_date", copy_publish_date);
            values.put("copy_publish_day", copy_publish_day);
            values.put("copy_publish_month", copy_publish_month);
            values.put("copy_publish_year", copy_publish_year);
            values.put("copy_updated_day", copy_updated_day);
            values.put("copy_updated_date", copy_updated_date);
            values.put("copy_updated_month", copy_updated_month);
            values.put("copy_updated_year", copy_updated_year);
            values.put("parent_aid", parent_aid);
            values.put("parent_publish_date", parent_publish_date);
            values.put("parent_publish_day", parent_publish_day);
            values.put("parent_publish_month", parent_publish_month);
            values.put("parent_publish_year", parent_publish_year);
            values.put("parent_updated_date", parent_updated_date);
            values.put("parent_updated_day", parent_updated_day);
            values.put("parent_updated_month", parent_updated_month);
            values.put("parent_updated_year", parent_updated_year);
            values.put("magazine_main_name", magazine_main_name);
            values.put("exp", exp);
            values.put("status", status);
            values.put("path", path);
            values.put("main_aid", main_aid);
            values.put("product_id_cc", product_id_cc);
            values.put("transfer_from_cc", transfer_from_cc);

            long id = db.insert(TABLE_NAME_BOOK, null, values);
            // getWritableDatabase hands out the helper's cached instance, so this close also ends
            // any SQLiteDatabase a caller got from the same helper earlier. Callers should not
            // hold one across calls into this class.
            db.close(); // Closing database connection
            return id;
        } catch (Exception e) {
            // Any exception from opening the database or from the insert ends up here. It is
            // reported only as -1, and the exception object itself is discarded.
            return -1;
        }
    }

    /**
     * whereClause is appended directly after the table name with nothing in between, so it must be
     * empty or begin with a space. For example, " WHERE status='1'" gives "SELECT * FROM
     * book_detail WHERE status='1'", and an empty string selects every row. The result is a new
     * list with one map per row, an empty list when nothing matches, or null if anything throws.
     */
    public ArrayList<HashMap<String, String>> SelectBookData(String whereClause) {
        ArrayList<HashMap<String, String>> userList = new ArrayList<>();
        try {
            String selectQuery = "SELECT * FROM " + TABLE_NAME_BOOK + whereClause;
            SQLiteDatabase db = this.getReadableDatabase();
            // No bind arguments are passed, so any values in the filter must already be written
            // into the whereClause text.
            Cursor cursor = db.rawQuery(selectQuery, null);
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    do {
                        HashMap<String, String> temp = new HashMap<String, String>();
                        // Values are read by position, not by name. Column 0 is never read, and
                        // columns 1 to 43 must sit in exactly the order listed here. Adding or
                        // moving a column in book_detail shifts every key after that point onto
                        // the wrong value.
                        temp.put("type", cursor.getString(1));
                        temp.put("title", cursor.getString(2));
                        temp.put("author", cursor.getString(3));
                        temp.put("description", cursor.getString(4));
                        temp.put("cover_image", cursor.getString(5));
                        temp.put("is_license", cursor.getString(6));
                        temp.put("ebook_concurrence", cursor.getString(7));
                        temp.put("rental_period", cursor.getString(8));
                        temp.put("welcome_msg", cursor.getString(9));
                        temp.put("user_aid", cursor.getString(10));
                        temp.put("shelf_created_date", cursor.getString(11));
                        temp.put("shelf_updated_date", cursor.getString(12));
                        temp.put("shelf_expiration_date", cursor.getString(13));
                        temp.put("copy_aid", cursor.getString(14));
                        temp.put("copy_cid", cursor.getString(15));
                        temp.put("copy_barcode", cursor.getString(16));
                        temp.put("copy_upload_path", cursor.getString(17));
                        temp.put("copy_file_upload", cursor.getString(18));
                        temp.put("copy_publish_date", cursor.getString(19));
                        temp.put("copy_publish_day", cursor.getString(20));
                        temp.put("copy_publish_month", cursor.getString(21));
                        temp.put("copy_publish_year", cursor.getString(22));
                        temp.put("copy_updated_date", cursor.getString(23));
                        temp.put("copy_updated_day", cursor.getString(24));
                        temp.put("copy_updated_month", cursor.getString(25));
                        temp.put("copy_updated_year", cursor.getString(26));
                        temp.put("parent_aid", cursor.getString(27));
                        temp.put("parent_publish_date", cursor.getString(28));
                        temp.put("parent_publish_day", cursor.getString(29));
                        temp.put("parent_publish_month", cursor.getString(30));
                        temp.put("parent_publish_year", cursor.getString(31));
                        temp.put("parent_updated_date", cursor.getString(32));
                        temp.put("parent_updated_day", cursor.getString(33));
                        temp.put("parent_updated_month", cursor.getString(34));
                        temp.put("parent_updated_year", cursor.getString(35));
                        temp.put("magazine_main_name", cursor.getString(36));
                        temp.put("exp", cursor.getString(37));
                        temp.put("status", cursor.getString(38));
                        temp.put("path", cursor.getString(39));
                        temp.put("main_aid", cursor.getString(40));
                        // Position 41 is read as check. InsertDataBook never sets this column, so
                        // its value comes from the table's definition rather than from this class.
                        temp.put("check", cursor.getString(41));
                        temp.put("product_id_cc", cursor.getString(42));
                        temp.put("transfer_from_cc", cursor.getString(43));
                        userList.add(temp);
                    }
                    while (cursor.moveToNext());
                }
            }
            cursor.close();
            db.close();
            // The list is returned even when it is empty, so callers can tell "no rows" (an empty
            // list) from a failure (null).
            return userList;
        } catch (Exception e) {
            // Null here means the query or a column read threw. For example, a cursor with fewer
            // than 44 columns can make getString(43) throw.
            return null;
        }
    }

    /**
     * Reads every book_detail row with the same position mapping as SelectBookData and no filter.
     * It deletes nothing itself, and it returns an empty list for an empty table and null on any
     * exception.
     */
    public ArrayList<HashMap<String, String>> SelectBookDeleteData() {
        ArrayList<HashMap<String, String>> userList = new ArrayList<>();
        try {
            String selectQuery = "SELECT * FROM " + TABLE_NAME_BOOK;
            SQLiteDatabase db = this.getReadableDatabase();
            Cursor cursor = db.rawQuery(selectQuery, null);
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    do {
                        HashMap<String, String> temp = new HashMap<String, String>();
                        temp.put("type", cursor.getString(1));
                        temp.put("title", cursor.getString(2));
                        temp.put("author", cursor.getString(3));
                        temp.put("description", cursor.getString(4));
                        temp.put("cover_image", cursor.getString(5));
                        temp.put("is_license", cursor.getString(6));
                        temp.put("ebook_concurrence", cursor.getString(7));
                        temp.put("rental_period", cursor.getString(8));
                        temp.put("welcome_msg", cursor.getString(9));
                        temp.put("user_aid", cursor.getString(10));
                        temp.put("shelf_created_date", cursor.getString(11));
                        temp.put("shelf_updated_date", cursor.getString(12));
                        temp.put("shelf_expiration_date", cursor.getString(13));
                        temp.put("copy_aid", cursor.getString(14));
                        temp.put("copy_cid", cursor.getString(15));
                        temp.put("copy_barcode", cursor.getString(16));
                        temp.put("copy_upload_path", cursor.getString(17));
                        temp.put("copy_file_upload", cursor.getString(18));
                        temp.put("copy_publish_date", cursor.getString(19));
                        temp.put("copy_publish_day", cursor.getString(20));
                        temp.put("copy_publish_month", cursor.getString(21));
                        temp.put("copy_publish_year", cursor.getString(22));
                        temp.put("copy_updated_date", cursor.getString(23));
                        temp.put("copy_updated_day", cursor.getString(24));
                        temp.put("copy_updated_month", cursor.getString(25));
                        temp.put("copy_updated_year", cursor.getString(26));
                        temp.put("parent_aid", cursor.getString(27));
                        temp.put("parent_publish_date", cursor.getString(28));
                        temp.put("parent_publish_day", cursor.getString(29));
                        temp.put("parent_publish_month", cursor.getString(30));
                        temp.put("parent_publish_year", cursor.getString(31));
                        temp.put("parent_updated_date", cursor.getString(32));
                        temp.put("parent_updated_day", cursor.getString(33));
                        temp.put("parent_updated_month", cursor.getString(34));
                        temp.put("parent_updated_year", cursor.getString(35));
                        temp.put("magazine_main_name", cursor.getString(36));
                        temp.put("exp", cursor.getString(37));
                        temp.put("status", cursor.getString(38));
                        temp.put("path", cursor.getString(39));
                        temp.put("main_aid", cursor.getString(40));
                        temp.put("check", cursor.getString(41));
                        temp.put("product_id_cc", cursor.getString(42));
                        temp.put("transfer_from_cc", cursor.getString(43));
                        userList.add(temp);
                    }
                    while (cursor.moveToNext());
                }
            }
            cursor.close();
            db.close();
            return userList;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Finds the first book_detail row whose copy_aid matches and returns an array as long as the
     * row's column count. Only slots 38 and 39 are filled, which in SelectBookData's mapping are
     * status and path; every other slot is null. For example, a 44-column table gives an array of
     * length 44 with array[38] holding status. The method returns null when no row matches or
     * anything throws.
     */
    public String[] SelectData(String copy_aid) {
        String array[] = null;
        try {
            SQLiteDatabase db = this.getReadableDatabase();
            Cursor cursor =
                    db.query(TABLE_NAME_BOOK, new String[] { "*"}, "copy_aid=?",
                            new String[] { String.valueOf(copy_aid) }, null, null, null, null);
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    // If the table had 39 or fewer columns, writing slot 38 or 39 would throw
                    // ArrayIndexOutOfBoundsException, and the catch would return null.
                    String array2[] = new String[cursor.getColumnCount()];
                    array2[38] = cursor.getString(38);
                    array2[39] = cursor.getString(39);
                    array = array2;
                }
            }
            cursor.close();
            db.close();
            return array;
        }
        catch (Exception e) {
            return null;
        }
    }

    /**
     * Sets status on every book_detail row whose copy_aid matches, not just the first one, and
     * leaves all other columns alone. The result is the number of rows changed, for example 0 for
     * an unknown id or 2 when two rows share the id, or -1 if anything throws.
     */
    public long UpdateData(String copy_aid, String status) {
        try {
            SQLiteDatabase db = this.getWritableDatabase();

            ContentValues values = new ContentValues();
            values.put("status", status);

            long id = db.update(TABLE_NAME_BOOK, values, "copy_aid=?", new String[] { String.valueOf(copy_aid) });
            db.close(); // Closing database connection
            return id;
        } catch (Exception e) {
            return -1;
        }
    }

    /**
     * Removes every book_detail row with this copy_aid and returns how many were removed. Matching
     * book_issue rows stay until DeleteIsuse clears that table.
     */
    public long DeleteData(String copy_aid) {
        try {
            SQLiteDatabase db = this.getWritableDatabase();
            long id = db.delete(TABLE_NAME_BOOK, "copy_aid=?", new String[] { String.valueOf(copy_aid) });
            db.close(); // Closing database connection
            return id;
        } catch (Exception e) {
            return -1;
        }
    }

    public long DeleteAll() {
        try {
            SQLiteDatabase db = this.getWritableDatabase();
            // A null where clause makes SQLiteDatabase.delete remove every row and return their
            // count. The table itself and book_issue are left in place.
            long id = db.delete(TABLE_NAME_BOOK, null, null);
            db.close(); // Closing database connection
            return id;
        } catch (Exception e) {
            return -1;
        }
    }

    /**
     * Adds one type and copy_aid pair to book_issue and returns its rowid, or -1. Nothing checks
     * for an existing pair, so two calls with the same values store two rows unless the table's
     * definition forbids it.
     */
    public long InsertDataBookIsuse(String copy_aid, String type) {
        try {
            SQLiteDatabase db = this.getWritableDatabase();
            ContentValues values = new ContentValues();

            values.put("type", type);
            values.put("copy_aid", copy_aid);

            long id = db.insert(TABLE_NAME_BOOK_ISUSE, null, values);
            db.close(); // Closing database connection
            return id;
        } catch (Exception e) {
            return -1;
        }
    }

    /**
     * Returns a grid of matching rows by column count for the book_issue rows with this copy_aid.
     * Only columns 1 and 2 of each row are filled; the rest stay null. For example, three matches
     * in a three-column table give String[3][3] with array[i][0] null. The method returns null,
     * not an empty grid, when nothing matches or anything throws.
     */
    public String[][] SelectAllDataIsuse(String copy_aid) {
        try {
            SQLiteDatabase db = this.getReadableDatabase();
            Cursor cursor = db.rawQuery("SELECT  * FROM " + TABLE_NAME_BOOK_ISUSE + " WHERE copy_aid=?", new String[] { String.valueOf(copy_aid) });
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    // getCount is read before the loop so the outer dimension fits every row. The
                    // do-while starts on the row that moveToFirst selected and fills row i before
                    // advancing to the next.
                    int arraySize[] = {cursor.getCount(), cursor.getColumnCount()};
                    String array[][] = new String[arraySize[0]][arraySize[1]];
                    int i = 0;
                    do {
                        array[i][1] = cursor.getString(1);
                        array[i][2] = cursor.getString(2);
                        ++i;
                    }
                    while (cursor.moveToNext());
                    cursor.close();
                    return array;
                }
            }
            cursor.close();
            return null;
        }
        catch (Exception e) {
            return null;
        }
    }

    /**
     * Clears all of book_issue at once, not only the rows for one copy_aid, and returns the number
     * of rows removed.
     */
    public long DeleteIsuse() {
        try {
            SQLiteDatabase db = this.getWritableDatabase();
            long id = db.delete(TABLE_NAME_BOOK_ISUSE, null, null);
            db.close(); // Closing database connection
            return id;
        } catch (Exception e) {
            return -1;
        }
    }

    //------------------------------------ vdo -------------------------------------------

    public long InsertDataVdo(String type, String title, String author, String description, String cover_image, String user_aid, String shelf_created_date, String shelf_updated_date, String shelf_expiration_date, String url, String link_youtube, String parent_aid, String parent_publish_date, String parent_publish_day, String parent_publish_month, String parent_publish_year, String parent_updated_date, String parent_updated_day, String parent_updated_month, String parent_updated_year, String exp, String status, String path, String main_aid) {
        // Each of the 24 arguments goes into the vdo_detail column of the same name.
        // magazine_main_name and check, which SelectVdoData reads at positions 21 and 26, are not
        // set here. The result is the new rowid, or -1 from either a failed insert or the catch.
        try {
            SQLiteDatabase db = this.getWritableDatabase();
            ContentValues values = new ContentValues();
            values.put("type", type);
            values.put("title", title);
            values.put("author", author);
            values.put("description", description);
            values.put("cover_image", cover_image);
            values.put("user_aid", user_aid);
            values.put("shelf_created_date", shelf_created_date);
            values.put("shelf_updated_date", shelf_updated_date);
            values.put("shelf_expiration_date", shelf_expiration_date);
            values.put("url", url);
            values.put("link_youtube", link_youtube);
            values.put("parent_aid", parent_aid);
            values.put("parent_publish_date", parent_publish_date);
            values.put("parent_publish_day", parent_publish_day);
            values.put("parent_publish_month", parent_publish_month);
            values.put("parent_publish_year", parent_publish_year);
            values.put("parent_updated_date", parent_updated_date);
            values.put("parent_updated_day", parent_updated_day);
            values.put("parent_updated_month", parent_updated_month);
            values.put("parent_updated_year", parent_updated_year);
            values.put("exp", exp);
            values.put("status", status);
            values.put("path", path);
            values.put("main_aid", main_aid);

            long id = db.insert(TABLE_NAME_VDO, null, values);
            db.close(); // Closing database connection
            return id;
        } catch (Exception e) {
            return -1;
        }
    }

    /**
     * Video issue rows are keyed by parent_aid rather than copy_aid. Otherwise this follows the
     * same rules as InsertDataBookIsuse: no duplicate check, and a rowid or -1 is returned.
     */
    public long InsertDataVdoIsuse(String parent_aid, String type) {
        try {
            SQLiteDatabase db = this.getWritableDatabase();
            ContentValues values = new ContentValues();

            values.put("type", type);
            values.put("parent_aid", parent_aid);

            long id = db.insert(TABLE_NAME_VDO_ISUSE, null, values);
            db.close(); // Closing database connection
            return id;
        } catch (Exception e) {
            return -1;
        }
    }

    /**
     * Produces the same grid shape as SelectAllDataIsuse, over vdo_issue filtered by parent_aid.
     * Only columns 1 and 2 are filled, and null is returned when nothing matches.
     */
    public String[][] SelectAllDataIsuseVdo(String parent_aid) {
        try {
            SQLiteDatabase db = this.getReadableDatabase();
            Cursor cursor = db.rawQuery("SELECT  * FROM " + TABLE_NAME_VDO_ISUSE + " WHERE parent_aid=?", new String[] { String.valueOf(parent_aid) });
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    int arraySize[] = {cursor.getCount(), cursor.getColumnCount()};
                    String array[][] = new String[arraySize[0]][arraySize[1]];
                    int i = 0;
                    do {
                        array[i][1] = cursor.getString(1);
                        array[i][2] = cursor.getString(2);
                        ++i;
                    }
                    while (cursor.moveToNext());
                    cursor.close();
                    return array;
                }
            }
            cursor.close();
            return null;
        }
        catch (Exception e) {
            return null;
        }
    }

    /**
     * whereClause follows the same rule as in SelectBookData: it must be empty or start with a
     * space. The fixed positions here differ from the book readers: columns 1 to 26 are read, with
     * status at 23, path at 24 and check at 26. The method returns an empty list for no rows and
     * null on any exception.
     */
    public ArrayList<HashMap<String, String>> SelectVdoData(String whereClause) {
        ArrayList<HashMap<String, String>> userList = new ArrayList<>();
        try {
            String selectQuery = "SELECT * FROM " + TABLE_NAME_VDO + whereClause;
            SQLiteDatabase db = this.getReadableDatabase();
            Cursor cursor = db.rawQuery(selectQuery, null);
            if(cursor != null) {
                if (cursor.moveToFirst()) {
                    do {
                        HashMap<String, String> temp = new HashMap<String, String>();
                        // Inserting or reordering a column in vdo_detail shifts every key from
                        // that position on. It also shifts what SelectDataVdo's slots 23 and 24
                        // contain.
                        temp.put("type", cursor.getString(1));
                        temp.put("title", cursor.getString(2));
                        temp.put("author", cursor.getString(3));
                        temp.put("description", cursor.getString(4));
                        temp.put("cover_image", cursor.getString(5));
                        temp.put("user_aid", cursor.getString(6));
                        temp.put("shelf_created_date", cursor.getString(7));
                        temp.put("shelf_updated_date", cursor.getString(8));
                        temp.put("shelf_expiration_date", cursor.getString(9));
                        temp.put("url", cursor.getString(10));
                        temp.put("link_youtube", cursor.getString(11));
                        temp.put("parent_aid", cursor.getString(12));
                        temp.put("parent_publish_date", cursor.getString(13));
                        temp.put("parent_publish_day", cursor.getString(14));
                        temp.put("parent_publish_month", cursor.getString(15));
                        temp.put("parent_publish_year", cursor.getString(16));
                        temp.put("parent_updated_date", cursor.getString(17));
                        temp.put("parent_updated_day", cursor.getString(18));
                        temp.put("parent_updated_month", cursor.getString(19));
                        temp.put("parent_updated_year", cursor.getString(20));
                        temp.put("magazine_main_name", cursor.getString(21));
                        temp.put("exp", cursor.getString(22));
                        temp.put("status", cursor.getString(23));
                        temp.put("path", cursor.getString(24));
                        temp.put("main_aid", cursor.getString(25));
                        temp.put("check", cursor.getString(26));
                        userList.add(temp);
                    }
                    while (cursor.moveToNext());
                }
            }
            cursor.close();
            db.close();
            return userList;
        }
        catch (Exception e) {
            return null;
        }
    }

    /**
     * Reads every vdo_detail row with SelectVdoData's position mapping and deletes nothing. It
     * returns an empty list for an empty table and null on error.
     */
    public ArrayList<HashMap<String, String>> SelectVdoDeleteData() {
        ArrayList<HashMap<String, String>> userList = new ArrayList<>();
        try {
            String selectQuery = "SELECT * FROM " + TABLE_NAME_VDO;
            SQLiteDatabase db = this.getReadableDatabase();
            Cursor cursor = db.rawQuery(selectQuery, null);
            if(cursor != null) {
                if (cursor.moveToFirst()) {
                    do {
                        HashMap<String, String> temp = new HashMap<String, String>();
                        temp.put("type", cursor.getString(1));
                        temp.put("title", cursor.getString(2));
                        temp.put("author", cursor.getString(3));
                        temp.put("description", cursor.getString(4));
                        temp.put("cover_image", cursor.getString(5));
                        temp.put("user_aid", cursor.getString(6));
                        temp.put("shelf_created_date", cursor.getString(7));
                        temp.put("shelf_updated_date", cursor.getString(8));
                        temp.put("shelf_expiration_date", cursor.getString(9));
                        temp.put("url", cursor.getString(10));
                        temp.put("link_youtube", cursor.getString(11));
                        temp.put("parent_aid", cursor.getString(12));
                        temp.put("parent_publish_date", cursor.getString(13));
                        temp.put("parent_publish_day", cursor.getString(14));
                        temp.put("parent_publish_month", cursor.getString(15));
                        temp.put("parent_publish_year", cursor.getString(16));
                        temp.put("parent_updated_date", cursor.getString(17));
                        temp.put("parent_updated_day", cursor.getString(18));
                        temp.put("parent_updated_month", cursor.getString(19));
                        temp.put("parent_updated_year", cursor.getString(20));
                        temp.put("magazine_main_name", cursor.getString(21));
                        temp.put("exp", cursor.getString(22));
                        temp.put("status", cursor.getString(23));
                        temp.put("path", cursor.getString(24));
                        temp.put("main_aid", cursor.getString(25));
                        temp.put("check", cursor.getString(26));
                        userList.add(temp);
                    }
                    while (cursor.moveToNext());
                }
            }
            cursor.close();
            db.close();
            return userList;
        }
        catch (Exception e) {
            return null;
        }
    }

    /**
     * Finds the first vdo_detail row with this parent_aid and returns an array whose length is the
     * column count. Only slots 23 and 24, status and path in SelectVdoData's mapping, are filled.
     * The result is null when no row matches or anything throws.
     */
    public String[] SelectDataVdo(String parent_aid) {
        String array[] = null;
        try {
            SQLiteDatabase db = this.getReadableDatabase();
            Cursor cursor =
                    db.query(TABLE_NAME_VDO, new String[] { "*"}, "parent_aid=?",
                            new String[] { String.valueOf(parent_aid) }, null, null, null, null);
            if(cursor != null) {
                if (cursor.moveToFirst()) {
                    String array2[] = new String[cursor.getColumnCount()];
                    array2[23] = cursor.getString(23);
                    array2[24] = cursor.getString(24);
                    array = array2;
                }
            }
            cursor.close();
            db.close();
            return array;
        }
        catch (Exception e) {
            return null;
        }
    }

    /**
     * Removes every vdo_detail row and returns the count. vdo_issue is cleared separately by
     * DeleteIsuseVdo.
     */
    public long DeleteAllVdo() {
        try {
            SQLiteDatabase db = this.getWritableDatabase();
            long id = db.delete(TABLE_NAME_VDO, null, null);
            db.close(); // Closing database connection
            return id;
        } catch (Exception e) {
            return -1;
        }
    }

    /**
     * Removes all vdo_detail rows that share this parent_aid, so a single call can remove several
     * rows at once.
     */
    public long DeleteDataVdo(String parent_aid) {
        try {
            SQLiteDatabase db = this.getWritableDatabase();
            long id = db.delete(TABLE_NAME_VDO, "parent_aid=?", new String[] { String.valueOf(parent_aid) });
            db.close(); // Closing database connection
            return id;
        } catch (Exception e) {
            return -1;
        }
    }

    /**
     * Changes status on every vdo_detail row with this parent_aid. The result is the number of
     * rows changed, 0 for an unknown id, or -1 on error.
     */
    public long UpdateDataVdo(String parent_aid, String status) {
        try {
            SQLiteDatabase db = this.getWritableDatabase();

            ContentValues values = new ContentValues();
            values.put("status", status);

            long id = db.update(TABLE_NAME_VDO, values, "parent_aid=?", new String[] { String.valueOf(parent_aid) });
            db.close(); // Closing database connection
            return id;
        } catch (Exception e) {
            return -1;
        }
    }

    /**
     * Empties vdo_issue for every parent_aid at once and returns the number of rows removed.
     */
    public long DeleteIsuseVdo() {
        try {
            SQLiteDatabase db = this.getWritableDatabase();
            long id = db.delete(TABLE_NAME_VDO_ISUSE, null, null);
            db.close(); // Closing database connection
            return id;
        } catch (Exception e) {
            return -1;
        }
    }

    //------------------------------------ audio book -------------------------------------------

    public long InsertDataAudioBook(String type, String title, String author, String description, String cover_image, String is_license, String ebook_concurrence, String rental_period, String welcome_msg
            , String user_aid, String shelf_created_date, String shelf_updated_date, String shelf_expiration_date, String copy_aid, String copy_cid, String copy_barcode, String copy_upload_path, String copy_file_upload
            , String copy_publish_date, String copy_publish_day, String copy_publish_month, String copy_publish_year, String copy_updated_date, String copy_updated_day, String copy_updated_month, String copy_updated_year
            , String parent_aid, String parent_publish_date, String parent_publish_day, String parent_publish_month, String parent_publish_year, String parent_updated_date, String parent_updated_day, String parent_updated_month
            , String parent_updated_year, String magazine_main_name, String exp, String status, String path, String main_aid) {
        // The 40 arguments match the first 40 of InsertDataBook and are stored by name in
        // audio_book_detail. product_id_cc and transfer_from_cc are neither written nor read for
        // this table. check, which SelectAudioBookData reads at position 41, is not set here. The
        // result is the rowid or -1.
        try {
            SQLiteDatabase db = this.getWritableDatabase();
            ContentValues values = new ContentValues();
            values.put("type", type);
            values.put("title", title);
            values.put("author", author);
            values.put("description", description);
            values.put("cover_image", cover_image);
            values.put("is_license", is_license);
            values.put("ebook_concurrence", ebook_concurrence);
            values.put("rental_period", rental_period);
            values.put("welcome_msg", welcome_msg);
            values.put("user_aid", user_aid);
            values.put("shelf_created_date", shelf_created_date);
            values.put("shelf_updated_date", shelf_updated_date);
            values.put("shelf_expiration_date", shelf_expiration_date);
            values.put("copy_aid", copy_aid);
            values.put("copy_cid", copy_cid);
            values.put("copy_barcode", copy_barcode);
            values.put("copy_upload_path", copy_upload_path);
            values.put("copy_file_upload", copy_file_upload);
            values.put("copy_publish_date", copy_publish_date);
            values.put("copy_publish_day", copy_publish_day);
            values.put("copy_publish_month", copy_publish_month);
            values.put("copy_publish_year", copy_publish_year);
            values.put("copy_updated_day", copy_updated_day);
            values.put("copy_updated_date", copy_updated_date);
            values.put("copy_updated_month", copy_updated_month);
            values.put("copy_updated_year", copy_updated_year);
            values.put("parent_aid", parent_aid);
            values.put("parent_publish_date", parent_publish_date);
            values.put("parent_publish_day", parent_publish_day);
            values.put("parent_publish_month", parent_publish_month);
            values.put("parent_publish_year", parent_publish_year);
            values.put("parent_updated_date", parent_updated_date);
            values.put("parent_updated_day", parent_updated_day);
            values.put("parent_updated_month", parent_updated_month);
            values.put("parent_updated_year", parent_updated_year);
            values.put("magazine_main_name", magazine_main_name);
            values.put("exp", exp);
            values.put("status", status);
            values.put("path", path);
            values.put("main_aid", main_aid);

            long id = db.insert(TABLE_NAME_AUDIO_BOOK, null, values);
            db.close(); // Closing database connection
            return id;
        } catch (Exception e) {
            return -1;
        }
    }

    /**
     * Uses book-style positions 1 to 41, ending with check, and the same whereClause rule as
     * SelectBookData (empty or starting with a space). It returns an empty list for no matches and
     * null on any exception.
     */
    public ArrayList<HashMap<String, String>> SelectAudioBookData(String whereClause) {
        ArrayList<HashMap<String, String>> userList = new ArrayList<>();
        try {
            String selectQuery = "SELECT * FROM " + TABLE_NAME_AUDIO_BOOK + whereClause;
            SQLiteDatabase db = this.getReadableDatabase();
            Cursor cursor = db.rawQuery(selectQuery, null);
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    do {
                        HashMap<String, String> temp = new HashMap<String, String>();
                        temp.put("type", cursor.getString(1));
                        temp.put("title", cursor.getString(2));
                        temp.put("author", cursor.getString(3));
                        temp.put("description", cursor.getString(4));
                        temp.put("cover_image", cursor.getString(5));
                        temp.put("is_license", cursor.getString(6));
                        temp.put("ebook_concurrence", cursor.getString(7));
                        temp.put("rental_period", cursor.getString(8));
                        temp.put("welcome_msg", cursor.getString(9));
                        temp.put("user_aid", cursor.getString(10));
                        temp.put("shelf_created_date", cursor.getString(11));
                        temp.put("shelf_updated_date", cursor.getString(12));
                        temp.put("shelf_expiration_date", cursor.getString(13));
                        temp.put("copy_aid", cursor.getString(14));
                        temp.put("copy_cid", cursor.getString(15));
                        temp.put("copy_barcode", cursor.getString(16));
                        temp.put("copy_upload_path", cursor.getString(17));
                        temp.put("copy_file_upload", cursor.getString(18));
                        temp.put("copy_publish_date", cursor.getString(19));
                        temp.put("copy_publish_day", cursor.getString(20));
                        temp.put("copy_publish_month", cursor.getString(21));
                        temp.put("copy_publish_year", cursor.getString(22));
                        temp.put("copy_updated_date", cursor.getString(23));
                        temp.put("copy_updated_day", cursor.getString(24));
                        temp.put("copy_updated_month", cursor.getString(25));
                        temp.put("copy_updated_year", cursor.getString(26));
                        temp.put("parent_aid", cursor.getString(27));
                        temp.put("parent_publish_date", cursor.getString(28));
                        temp.put("parent_publish_day", cursor.getString(29));
                        temp.put("parent_publish_month", cursor.getString(30));
                        temp.put("parent_publish_year", cursor.getString(31));
                        temp.put("parent_updated_date", cursor.getString(32));
                        temp.put("parent_updated_day", cursor.getString(33));
                        temp.put("parent_updated_month", cursor.getString(34));
                        temp.put("parent_updated_year", cursor.getString(35));
                        temp.put("magazine_main_name", cursor.getString(36));
                        temp.put("exp", cursor.getString(37));
                        temp.put("status", cursor.getString(38));
                        temp.put("path", cursor.getString(39));
                        temp.put("main_aid", cursor.getString(40));
                        temp.put("check", cursor.getString(41));

                        userList.add(temp);
                    }
                    while (cursor.moveToNext());
                }
            }
            cursor.close();
            db.close();
            return userList;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Reads every audio_book_detail row with SelectAudioBookData's position mapping and deletes
     * nothing. It returns an empty list for an empty table and null on error.
     */
    public ArrayList<HashMap<String, String>> SelectAudioBookDeleteData() {
        ArrayList<HashMap<String, String>> userList = new ArrayList<>();
        try {
            String selectQuery = "SELECT * FROM " + TABLE_NAME_AUDIO_BOOK;
            SQLiteDatabase db = this.getReadableDatabase();
            Cursor cursor = db.rawQuery(selectQuery, null);
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    do {
                        HashMap<String, String> temp = new HashMap<String, String>();
                        temp.put("type", cursor.getString(1));
                        temp.put("title", cursor.getString(2));
                        temp.put("author", cursor.getString(3));
                        temp.put("description", cursor.getString(4));
                        temp.put("cover_image", cursor.getString(5));
                        temp.put("is_license", cursor.getString(6));
                        temp.put("ebook_concurrence", cursor.getString(7));
                        temp.put("rental_period", cursor.getString(8));
                        temp.put("welcome_msg", cursor.getString(9));
                        temp.put("user_aid", cursor.getString(10));
                        temp.put("shelf_created_date", cursor.getString(11));
                        temp.put("shelf_updated_date", cursor.getString(12));
                        temp.put("shelf_expiration_date", cursor.getString(13));
                        temp.put("copy_aid", cursor.getString(14));
                        temp.put("copy_cid", cursor.getString(15));
                        temp.put("copy_barcode", cursor.getString(16));
                        temp.put("copy_upload_path", cursor.getString(17));
                        temp.put("copy_file_upload", cursor.getString(18));
                        temp.put("copy_publish_date", cursor.getString(19));
                        temp.put("copy_publish_day", cursor.getString(20));
                        temp.put("copy_publish_month", cursor.getString(21));
                        temp.put("copy_publish_year", cursor.getString(22));
                        temp.put("copy_updated_date", cursor.getString(23));
                        temp.put("copy_updated_day", cursor.getString(24));
                        temp.put("copy_updated_month", cursor.getString(25));
                        temp.put("copy_updated_year", cursor.getString(26));
                        temp.put("parent_aid", cursor.getString(27));
                        temp.put("parent_publish_date", cursor.getString(28));
                        temp.put("parent_publish_day", cursor.getString(29));
                        temp.put("parent_publish_month", cursor.getString(30));
                        temp.put("parent_publish_year", cursor.getString(31));
                        temp.put("parent_updated_date", cursor.getString(32));
                        temp.put("parent_updated_day", cursor.getString(33));
                        temp.put("parent_updated_month", cursor.getString(34));
                        temp.put("parent_updated_year", cursor.getString(35));
                        temp.put("magazine_main_name", cursor.getString(36));
                        temp.put("exp", cursor.getString(37));
                        temp.put("status", cursor.getString(38));
                        temp.put("path", cursor.getString(39));
                        temp.put("main_aid", cursor.getString(40));
                        temp.put("check", cursor.getString(41));
                        userList.add(temp);
                    }
                    while (cursor.moveToNext());
                }
            }
            cursor.close();
            db.close();
            return userList;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Returns slots 38 and 39, status and path in SelectAudioBookData's mapping, from the first
     * audio_book_detail row with this copy_aid. Every other slot is null, and the whole result is
     * null when nothing matches.
     */
    public String[] SelectDataAudioBook(String copy_aid) {
        String array[] = null;
        try {
            SQLiteDatabase db = this.getReadableDatabase();
            Cursor cursor =
                    db.query(TABLE_NAME_AUDIO_BOOK, new String[] { "*"}, "copy_aid=?",
                            new String[] { String.valueOf(copy_aid) }, null, null, null, null);
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    String array2[] = new String[cursor.getColumnCount()];
                    array2[38] = cursor.getString(38);
                    array2[39] = cursor.getString(39);
                    array = array2;
                }
            }
            cursor.close();
            db.close();
            return array;
        }
        catch (Exception e) {
            return null;
        }
    }

    /**
     * Removes every audio_book_detail row with this copy_aid and returns the count. Its
     * audio_book_issue rows are left for DeleteAudioBookIsuse.
     */
    public long DeleteDataAudioBook(String copy_aid) {
        try {
            SQLiteDatabase db = this.getWritableDatabase();
            long id = db.delete(TABLE_NAME_AUDIO_BOOK, "copy_aid=?", new String[] { String.valueOf(copy_aid) });
            db.close(); // Closing database connection
            return id;
        } catch (Exception e) {
            return -1;
        }
    }

    /**
     * With no where clause, every audio_book_detail row is removed and their count is returned.
     */
    public long DeleteAllAudioBook() {
        try {
            SQLiteDatabase db = this.getWritableDatabase();
            long id = db.delete(TABLE_NAME_AUDIO_BOOK, null, null);
            db.close(); // Closing database connection
            return id;
        } catch (Exception e) {
            return -1;
        }
    }

    /**
     * Adds one type and copy_aid pair to audio_book_issue with no duplicate check, and returns the
     * rowid or -1.
     */
    public long InsertDataAudioBookIsuse(String copy_aid, String type) {
        try {
            SQLiteDatabase db = this.getWritableDatabase();
            ContentValues values = new ContentValues();

            values.put("type", type);
            values.put("copy_aid", copy_aid);

            long id = db.insert(TABLE_NAME_AUDIO_BOOK_ISUSE, null, values);
            db.close(); // Closing database connection
            return id;
        } catch (Exception e) {
            return -1;
        }
    }

    /**
     * Produces the same grid as SelectAllDataIsuse, over audio_book_issue filtered by copy_aid.
     * Only columns 1 and 2 are filled, and null is returned when nothing matches or anything
     * throws.
     */
    public String[][] SelectAllDataIsuseAudioBook(String copy_aid) {
        try {
            SQLiteDatabase db = this.getReadableDatabase();
            Cursor cursor = db.rawQuery("SELECT  * FROM " + TABLE_NAME_AUDIO_BOOK_ISUSE + " WHERE copy_aid=?", new String[] { String.valueOf(copy_aid) });
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    int arraySize[] = {cursor.getCount(), cursor.getColumnCount()};
                    String array[][] = new String[arraySize[0]][arraySize[1]];
                    int i = 0;
                    do {
                        array[i][1] = cursor.getString(1);
                        array[i][2] = cursor.getString(2);
                        ++i;
                    }
                    while (cursor.moveToNext());
                    cursor.close();
                    return array;
                }
            }
            cursor.close();
            return null;
        }
        catch (Exception e) {
            return null;
        }
    }

    /**
     * Clears every audio_book_issue row regardless of copy_aid and returns the count.
     */
    public long DeleteAudioBookIsuse() {
        try {
            SQLiteDatabase db = this.getWritableDatabase();
            long id = db.delete(TABLE_NAME_AUDIO_BOOK_ISUSE, null, null);
            db.close(); // Closing database connection
            return id;
        } catch (Exception e) {
            return -1;
        }
    }

    /**
     * Returns <external>/vc itself. The mkdirs below repeats what initMainDirectory tried, so a
     * top folder that did not appear there gets a second attempt.
     */
    public static String getBookDirectoryAll(){
        // This must run first, because it is what sets TELRIVAN_MAIN_PATH. Without it the path
        // could be null, and new File(null) throws.
        initMainDirectory();
        File f = new File(TELRIVAN_MAIN_PATH);
        if (!f.exists()) {
            f.mkdirs();
        }
        return TELRIVAN_MAIN_PATH;
    }

    /**
     * Sets TELRIVAN_MAIN_PATH to <external>/vc and creates it along with its books subfolder. The
     * subfolder is attempted only if the main folder already existed or mkdirs reported success.
     */
    public static void initMainDirectory() {
        // Environment.getExternalStorageDirectory returns a File, and string concatenation uses
        // its path. A root of /storage/emulated/0 therefore gives /storage/emulated/0/vc.
        TELRIVAN_MAIN_PATH = Environment.getExternalStorageDirectory() + "/" + MyDbHelper.TELRIVAN_MAIN_FOLDER_NAME;
        File dir = new File(MyDbHelper.TELRIVAN_MAIN_PATH);
        boolean isDirectoryExist = true;
        if (!dir.exists()) {
            isDirectoryExist = dir.mkdirs();
        }
        if (isDirectoryExist) {
            File BooksDir = new File(TELRIVAN_MAIN_PATH+TELRIVAN_PATH_ENDSWITH_BOOK);
            if(!BooksDir.exists()){
                BooksDir.mkdirs();
            }
        }
    }

    /**
     * Returns <external>/vc/books. initMainDirectory creates that folder only when vc existed or
     * was made, so this check creates it, together with any missing parent, in the case where that
     * step was skipped.
     */
    public static String getBookDirectory(){
        initMainDirectory();
        File f = new File(TELRIVAN_MAIN_PATH+TELRIVAN_PATH_ENDSWITH_BOOK);
        if (!f.exists()) {
            f.mkdirs();
        }
        return TELRIVAN_MAIN_PATH+TELRIVAN_PATH_ENDSWITH_BOOK;
    }

    /**
     * Returns <external>/vc/covers after initPreveiwDirectory has run. This is the same folder
     * that getPreviwewDirectoryVdo and getVdoSavePreviewDirectory return.
     */
    public static String getPreviwewDirectory(){
        initPreveiwDirectory();
        File f = new File(TELRIVAN_MAIN_PATH+TELRIVAN_PATH_ENDSWITH_COVER);
        if (!f.exists()) {
            f.mkdirs();
        }
        return TELRIVAN_MAIN_PATH+TELRIVAN_PATH_ENDSWITH_COVER;
    }

    /**
     * Follows the same steps as initMainDirectory with covers in place of books. It rebuilds
     * TELRIVAN_MAIN_PATH, creates vc, and creates covers only if vc existed or mkdirs reported
     * success.
     */
    public static void initPreveiwDirectory() {
        TELRIVAN_MAIN_PATH = Environment.getExternalStorageDirectory() + "/" + MyDbHelper.TELRIVAN_MAIN_FOLDER_NAME;
        File dir = new File(MyDbHelper.TELRIVAN_MAIN_PATH);
        boolean isDirectoryExist = true;
        if (!dir.exists()) {
            isDirectoryExist = dir.mkdirs();
        }
        if (isDirectoryExist) {
            File BooksDir = new File(TELRIVAN_MAIN_PATH+TELRIVAN_PATH_ENDSWITH_COVER);
            if(!BooksDir.exists()){
                BooksDir.mkdirs();
            }
        }
    }

    /**
     * initMainSaveDirectory creates <external>/vc/books/<folder>, but the returned string stops at
     * <external>/vc/books, so callers append the folder themselves. For example, folder "42"
     * creates .../vc/books/42 and returns .../vc/books.
     */
    public static String getBookSaveDirectory(String folder){
        initMainSaveDirectory(folder);
        File f = new File(TELRIVAN_MAIN_PATH+TELRIVAN_PATH_ENDSWITH_BOOK);
        if (!f.exists()) {
            f.mkdirs();
        }
        return TELRIVAN_MAIN_PATH+TELRIVAN_PATH_ENDSWITH_BOOK;
    }

    /**
     * Follows the same pattern under covers. It creates <external>/vc/covers/<folder> and returns
     * <external>/vc/covers without the folder.
     */
    public static String getBookSavePreviewDirectory(String folder){
        initPreviceSaveDirectory(folder);
        File f = new File(TELRIVAN_MAIN_PATH+TELRIVAN_PATH_ENDSWITH_COVER);
        if (!f.exists()) {
            f.mkdirs();
        }
        return TELRIVAN_MAIN_PATH+TELRIVAN_PATH_ENDSWITH_COVER;
    }

    /**
     * folder is joined with a "/" and not checked. A null folder becomes the text "null" through
     * string concatenation, and a value containing slashes produces nested folders, which mkdirs
     * creates in one call.
     */
    public static void initMainSaveDirectory(String folder) {
        TELRIVAN_MAIN_PATH = Environment.getExternalStorageDirectory() + "/" + MyDbHelper.TELRIVAN_MAIN_FOLDER_NAME;
        File dir = new File(MyDbHelper.TELRIVAN_MAIN_PATH);
        boolean isDirectoryExist = true;
        if (!dir.exists()) {
            isDirectoryExist = dir.mkdirs();
        }
        if (isDirectoryExist) {
            File BooksDir = new File(TELRIVAN_MAIN_PATH+TELRIVAN_PATH_ENDSWITH_BOOK+"/"+folder);
            if(!BooksDir.exists()){
                BooksDir.mkdirs();
            }
        }
    }

    /**
     * The covers variant of initMainSaveDirectory. It creates <external>/vc/covers/<folder>, with
     * the same handling of null or slashed folder values.
     */
    public static void initPreviceSaveDirectory(String folder) {
        TELRIVAN_MAIN_PATH = Environment.getExternalStorageDirectory() + "/" + MyDbHelper.TELRIVAN_MAIN_FOLDER_NAME;
        File dir = new File(MyDbHelper.TELRIVAN_MAIN_PATH);
        boolean isDirectoryExist = true;
        if (!dir.exists()) {
            isDirectoryExist = dir.mkdirs();
        }
        if (isDirectoryExist) {
            File BooksDir = new File(TELRIVAN_MAIN_PATH+TELRIVAN_PATH_ENDSWITH_COVER+"/"+folder);
            if(!BooksDir.exists()){
                BooksDir.mkdirs();
            }
        }
    }

    /**
     * initMainSaveDirectoryVdo creates <external>/vc/vdo/<folder>, but the returned string is
     * <external>/vc/vdo without the folder.
     */
    public static String getVdoSaveDirectory(String folder){
        initMainSaveDirectoryVdo(folder);
        File f = new File(TELRIVAN_MAIN_PATH+TELRIVAN_PATH_ENDSWITH_VDO);
        if (!f.exists()) {
            f.mkdirs();
        }
        return TELRIVAN_MAIN_PATH+TELRIVAN_PATH_ENDSWITH_VDO;
    }

    /**
     * Because TELRIVAN_PATH_ENDSWITH_VDO_COVER is "/covers", this returns <external>/vc/covers,
     * the same folder as book covers.
     */
    public static String getVdoSavePreviewDirectory(String folder){
        // This creates <external>/vc/covers/<folder> through initPreviceSaveDirectoryVdo. A book
        // and a video given the same folder name therefore share one covers subfolder.
        initPreviceSaveDirectoryVdo(folder);
        File f = new File(TELRIVAN_MAIN_PATH+TELRIVAN_PATH_ENDSWITH_VDO_COVER);
        if (!f.exists()) {
            f.mkdirs();
        }
        return TELRIVAN_MAIN_PATH+TELRIVAN_PATH_ENDSWITH_VDO_COVER;
    }

    /**
     * The vdo variant of initMainSaveDirectory. It rebuilds TELRIVAN_MAIN_PATH, creates vc, then
     * creates vdo/<folder> only if vc existed or was made.
     */
    public static void initMainSaveDirectoryVdo(String folder) {
        TELRIVAN_MAIN_PATH = Environment.getExternalStorageDirectory() + "/" + MyDbHelper.TELRIVAN_MAIN_FOLDER_NAME;
        File dir = new File(MyDbHelper.TELRIVAN_MAIN_PATH);
        boolean isDirectoryExist = true;
        if (!dir.exists()) {
            isDirectoryExist = dir.mkdirs();
        }
        if (isDirectoryExist) {
            File BooksDir = new File(TELRIVAN_MAIN_PATH+TELRIVAN_PATH_ENDSWITH_VDO+"/"+folder);
            if(!BooksDir.exists()){
                BooksDir.mkdirs();
            }
        }
    }

    /**
     * This builds covers/<folder> through TELRIVAN_PATH_ENDSWITH_VDO_COVER, so for the same
     * argument it produces the same folder as initPreviceSaveDirectory.
     */
    public static void initPreviceSaveDirectoryVdo(String folder) {
        TELRIVAN_MAIN_PATH = Environment.getExternalStorageDirectory() + "/" + MyDbHelper.TELRIVAN_MAIN_FOLDER_NAME;
        File dir = new File(MyDbHelper.TELRIVAN_MAIN_PATH);
        boolean isDirectoryExist = true;
        if (!dir.exists()) {
            isDirectoryExist = dir.mkdirs();
        }
        if (isDirectoryExist) {
            File BooksDir = new File(TELRIVAN_MAIN_PATH+TELRIVAN_PATH_ENDSWITH_VDO_COVER+"/"+folder);
            if(!BooksDir.exists()){
                BooksDir.mkdirs();
            }
        }
    }

    /**
     * Returns <external>/vc/covers, the same string getPreviwewDirectory returns.
     */
    public static String getPreviwewDirectoryVdo(){
        initPreveiwDirectoryVdo();
        File f = new File(TELRIVAN_MAIN_PATH+TELRIVAN_PATH_ENDSWITH_COVER);
        if (!f.exists()) {
            f.mkdirs();
        }
        return TELRIVAN_MAIN_PATH+TELRIVAN_PATH_ENDSWITH_COVER;
    }

    /**
     * Follows the same steps as initPreveiwDirectory. It rebuilds TELRIVAN_MAIN_PATH, then creates
     * vc and, if that succeeded or vc already existed, covers.
     */
    public static void initPreveiwDirectoryVdo() {
        TELRIVAN_MAIN_PATH = Environment.getExternalStorageDirectory() + "/" + MyDbHelper.TELRIVAN_MAIN_FOLDER_NAME;
        File dir = new File(MyDbHelper.TELRIVAN_MAIN_PATH);
        boolean isDirectoryExist = true;
        if (!dir.exists()) {
            isDirectoryExist = dir.mkdirs();
        }
        if (isDirectoryExist) {
            File BooksDir = new File(TELRIVAN_MAIN_PATH+TELRIVAN_PATH_ENDSWITH_COVER);
            if(!BooksDir.exists()){
                BooksDir.mkdirs();
            }
        }
    }

    /**
     * initMainDirectoryVdo makes only vc and covers, so the vdo folder first appears through the
     * mkdirs just below. The method returns <external>/vc/vdo.
     */
    public static String getVdoDirectory(){
        initMainDirectoryVdo();
        File f = new File(TELRIVAN_MAIN_PATH+TELRIVAN_PATH_ENDSWITH_VDO);
        if (!f.exists()) {
            f.mkdirs();
        }
        return TELRIVAN_MAIN_PATH+TELRIVAN_PATH_ENDSWITH_VDO;
    }

    /**
     * Sets TELRIVAN_MAIN_PATH and ensures <external>/vc and <external>/vc/covers. It does not
     * create <external>/vc/vdo.
     */
    public static void initMainDirectoryVdo() {
        TELRIVAN_MAIN_PATH = Environment.getExternalStorageDirectory() + "/" + MyDbHelper.TELRIVAN_MAIN_FOLDER_NAME;
        File dir = new File(MyDbHelper.TELRIVAN_MAIN_PATH);
        boolean isDirectoryExist = true;
        if (!dir.exists()) {
            isDirectoryExist = dir.mkdirs();
        }
        if (isDirectoryExist) {
            File BooksDir = new File(TELRIVAN_MAIN_PATH+TELRIVAN_PATH_ENDSWITH_COVER);
            if(!BooksDir.exists()){
                BooksDir.mkdirs();
            }
        }
    }

    /**
     * Returns <external>/vc like getBookDirectoryAll, but it goes through initMainDirectoryVdo, so
     * the subfolder it also creates is covers rather than books.
     */
    public static String getVdoDirectoryAll(){
        initMainDirectoryVdo();
        File f = new File(TELRIVAN_MAIN_PATH);
        if (!f.exists()) {
            f.mkdirs();
        }
        return TELRIVAN_MAIN_PATH;
    }

}
