/*
 * Holds the download button and the book status text of a detail row; wiring the click listener
 * and filling the text are left to the code that binds the row.
 */
package com.telrivan.vajirvudh.holder;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.telrivan.vajirvudh.R;

public class DetailDownloadViewHolder extends RecyclerView.ViewHolder {
    public        Button btnDownload;
    public        TextView txtStatusBook;

    public DetailDownloadViewHolder(View itemView) {
        super(itemView);

        // No view is dereferenced here, so a missing id only leaves a null field.
        btnDownload = (Button) itemView.findViewById(R.id.btnDownload);
        txtStatusBook = (TextView) itemView.findViewById(R.id.txtStatusBook);
    }
}
