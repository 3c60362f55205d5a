package com.telrivan.vajirvudh.helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;

import com.telrivan.vajirvudh.epubtest.MyApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.HashMap;

/** The shelf database that ships in the assets, through the helper the shelf screens use. */
@RunWith(RobolectricTestRunner.class)
public class MyDbHelperTest {

    private static long insertBook(MyDbHelper helper, String copyAid, String title) {
        return helper.InsertDataBook("2", title, "author", "desc", "cover", "1", "1", "14", "hi",
                "7", "c", "u", "e", copyAid, "cid", "B" + copyAid, "up", "file.pdf",
                "d", "1", "2", "2026", "d", "1", "2", "2026",
                "P" + copyAid, "d", "1", "2", "2026", "d", "1", "2",
                "2026", "mag", "exp", "0", "folder" + copyAid, "main", "0012300000456", "");
    }

    @Test
    public void bookRowsRoundTripByColumnPosition() {
        Context context = RuntimeEnvironment.getApplication();
        MyApplication.checkDatabase(context);
        MyDbHelper helper = new MyDbHelper(context);

        insertBook(helper, "11", "First");
        insertBook(helper, "12", "Second");
        helper.UpdateData("12", "1");

        ArrayList<HashMap<String, String>> rows = helper.SelectBookData(" WHERE copy_aid='12'");
        assertEquals(1, rows.size());
        HashMap<String, String> row = rows.get(0);
        assertEquals("Second", row.get("title"));
        assertEquals("B12", row.get("copy_barcode"));
        assertEquals("P12", row.get("parent_aid"));
        assertEquals("1", row.get("status"));
        assertEquals("folder12", row.get("path"));
        assertEquals("0012300000456", row.get("product_id_cc"));
        assertEquals("1", helper.SelectData("12")[38]);

        helper.InsertDataBookIsuse("11", "2");
        assertEquals("11", helper.SelectAllDataIsuse("11")[0][1]);
        assertNull(helper.SelectAllDataIsuse("12"));

        assertEquals(1, helper.DeleteData("11"));
        assertEquals(1, helper.SelectBookDeleteData().size());
    }
}
