package com.telrivan.vajirvudh.activity;

import android.os.Bundle;

/**
 * The book request offered when a scanned ISBN has no record: the suggestion form (a photo of
 * the book, title, author and publisher, e-mailed to the library's contact) with the scanned
 * "ISBN" extra added to the e-mail.
 */
public class BookRequestActivity extends SuggestionActivity {

    String ISBN_code;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ISBN_code = getIntent().getStringExtra("ISBN");
    }

    @Override
    public void shareEmail(String txtType, String path, String msg, String mSubject, String contact_email) {
        if (ISBN_code != null && !ISBN_code.isEmpty()) {
            msg = msg + "\n\nISBN : " + ISBN_code;
        }
        super.shareEmail(txtType, path, msg, mSubject, contact_email);
    }
}
