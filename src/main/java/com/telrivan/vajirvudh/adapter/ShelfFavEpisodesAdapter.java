/*
 * Shows favourite episodes in a RecyclerView, one list_shelf_episodes row per
 * FavouritesEpisodes.ResultBean. Each row has an HTML-rendered title in a font loaded from assets
 * and a cover that Glide fetches without caching. Row taps and favourites-button taps are reported
 * to the OnItemClickListener set through setOnItemClickListener. onCreateViewHolder also copies
 * the token and language from the "my_user_prefs" preferences into fields. showDialog is a
 * separate helper that shows a one-button message dialog.
 */
package com.telrivan.vajirvudh.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.Theme;
import com.telrivan.vajirvudh.MySharedPreferences;
import com.telrivan.vajirvudh.R;
import com.telrivan.vajirvudh.activity.ProgressDialogBase;
import com.telrivan.vajirvudh.click.ClickListenerShelf;
import com.telrivan.vajirvudh.epubtest.MyApplication;
import com.telrivan.vajirvudh.json.FavouritesEpisodes;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.util.List;

public class ShelfFavEpisodesAdapter extends RecyclerView.Adapter<ShelfFavEpisodesAdapter.ViewHolder> {

    /**
     * The caller's list, used by reference for the row count, for binding, and for the aids passed
     * to the listener.
     */
    List<FavouritesEpisodes.ResultBean> mPosts;
    public Context mContext;

    String Token;

    String mCheck;

    Button btnFavourites_ep;

    String episode_aid,language;

    public ShelfFavEpisodesAdapter(Context activity, List<FavouritesEpisodes.ResultBean> resultBeans,String check) {
        this.mContext = activity;
        this.mPosts = resultBeans;
        this.mCheck = check;



    }




    public ClickListenerShelf clicklistener = null;



    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        MySharedPreferences sharedPreferences = MySharedPreferences.getInstance(mContext, "my_user_prefs");
        // Read again for every new holder, so these fields hold the stored values as of the most
        // recently created row.
        Token = sharedPreferences.getString("token", "");
        language = sharedPreferences.getString("language", "");
        View view = LayoutInflater.from(mContext).inflate(R.layout.list_shelf_episodes, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder viewHolder, final int position) {

        // The typeface is built on each bind from the asset whose path is given by the
        // app_font_trirong string resource.
        Typeface mFont = Typeface.createFromAsset(mContext.getAssets(), mContext.getString(R.string.app_font_trirong));
        viewHolder.txtTitle.setTypeface(mFont);


        // Html.fromHtml turns markup in the title into styled text, so tags and entities in the
        // title are not shown literally.
        viewHolder.txtTitle.setText(Html.fromHtml(mPosts.get(position).getTitle()));




            // skipMemoryCache(true) and DiskCacheStrategy.NONE make Glide fetch the cover again on
            // every bind instead of reusing a cached copy; ic_episodes is shown if the fetch
            // fails.
            Glide.with(mContext)
                    .load(mPosts.get(position).getCover_image_url())
                    .skipMemoryCache(true)
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .error(R.drawable.ic_episodes)
                    .into(viewHolder.imgThumb);

    }

    @Override
    public int getItemCount() {
        return mPosts.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        public TextView txtTitle;
        public ImageView imgThumb;
        public LinearLayout linFavourites;
        public Button btnFavourites;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);

            txtTitle =  itemView.findViewById(R.id.txtTitle);
            imgThumb =  itemView.findViewById(R.id.imgThumb);
            linFavourites =  itemView.findViewById(R.id.linFavourites);
            btnFavourites =  itemView.findViewById(R.id.btnFavourites);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // The position is read when the tap happens, not when the row was bound, so
                    // the station aid sent matches the row on screen now.
                    int pos = getAdapterPosition();
                    if(onItemClickListener != null && pos != RecyclerView.NO_POSITION){
                        // getAdapterPosition() can be -1 during updates, so such taps are
                        // ignored.
                        onItemClickListener.onViewButtonClick(pos,mPosts.get(pos).getStation_aid());

                    }

                }
            });


           btnFavourites.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {


                    // The -1 check here matches the row tap above, so a tap during an update
                    // cannot index the list at -1.
                    int pos = getAdapterPosition();
                    if(onItemClickListener!=null && pos != RecyclerView.NO_POSITION){

                        // The button is passed along with the episode aid so the listener can act
                        // on that exact button.
                        onItemClickListener.onViewBookmarkNewsClick(mPosts.get(pos).getAid(),btnFavourites);
                    }

                }
            });









        }


    }

    /**
     * Null until setOnItemClickListener is called; both the row tap and the button tap check it
     * first.
     */
    private OnItemClickListener onItemClickListener ;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener){
        this.onItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener{

        void onViewBookmarkNewsClick(String aid, Button btnFavourites);
        void onViewButtonClick(int position, String aid);


    }



    /**
     * Builds the dialog into the static ProgressDialogBase.mDialog, replacing what it held before,
     * and shows it at once. The title is the app name, the body is message, the positive button
     * reads name, and MyApplication's font is used for the title and the content.
     */
    public void showDialog(String message, String name) {

        ProgressDialogBase.mDialog =
                new MaterialDialog.Builder(mContext)
                        .typeface(MyApplication.font(mContext), MyApplication.font(mContext))
                        .title(R.string.app_name)
                        .content(message)
                        .positiveText(name)
                        .theme(
                                Theme.LIGHT)
                        .build();

        ProgressDialogBase.mDialog.show();

    }




}
