/*
 * RecyclerView adapter that shows each entry of a list of file paths as a square thumbnail. Every
 * cell is inflated from one layout, and its outer layout and image are forced to
 * MyApplication.VIDEO_WIDTH on both sides. Glide loads each path as a file URI, center-cropped. A
 * tap on the item's clicker view reports the bound adapter position to the OnInterface callback
 * given to the constructor.
 */
package com.cyletia.NewYearVideoMaker.creations;

import android.content.Context;
import android.net.Uri;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.cyletia.NewYearVideoMaker.MyApplication;
import com.cyletia.NewYearVideoMaker.R;

import java.io.File;
import java.util.ArrayList;

public class MoviesAdapter extends RecyclerView.Adapter<MoviesAdapter.MyViewHolder> {

    public Context context;
    public ArrayList<String> moviesList;
    DisplayMetrics displayMetrics;
    public int width;
    public RelativeLayout video_layout;
    public int height;
    public ImageView theme_img;
    public MoviesAdapter.OnInterface mClickListener;

    /**
     * This is an inner, non-static class, so each new holder reads the outer context and
     * overwrites the outer displayMetrics, width and height fields.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {

        public ImageView image_item;
        public View clickable;

        public MyViewHolder(View view) {
            super(view);

            displayMetrics = context.getResources().getDisplayMetrics();
            width = MyApplication.VIDEO_WIDTH;
            // Height also uses VIDEO_WIDTH, which keeps the thumbnail square.
            height = MyApplication.VIDEO_WIDTH;

            image_item = (ImageView) view.findViewById(R.id.theme_img);
            clickable = view.findViewById(R.id.list_item_video_clicker);
            // Replaces the image's params with new centered ones of the same square size that
            // onCreateViewHolder already set.
            FrameLayout.LayoutParams layoutParams =
                    new FrameLayout.LayoutParams(width, height);
            layoutParams.gravity = Gravity.CENTER;
            image_item.setLayoutParams(layoutParams);
        }
    }


    public MoviesAdapter(Context context, OnInterface mClickListener, ArrayList<String> moviesList) {
        this.moviesList = moviesList;
        this.context = context;
        this.mClickListener = mClickListener;

    }

    @Override
    public MoviesAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView;
                itemView = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.square_frame_item2, parent, false);
                // These outer fields are reassigned on every inflation, so they only ever refer to
                // the most recently created cell.
                video_layout = itemView.findViewById(R.id.video_layout);
                theme_img = itemView.findViewById(R.id.theme_img);
                video_layout.getLayoutParams().width = MyApplication.VIDEO_WIDTH;
                video_layout.getLayoutParams().height = MyApplication.VIDEO_WIDTH;
                theme_img.getLayoutParams().width = MyApplication.VIDEO_WIDTH;
                theme_img.getLayoutParams().height = MyApplication.VIDEO_WIDTH;

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        // Entries are treated as file system paths, and Uri.fromFile turns each one into a file
        // URI for Glide.
        Uri uri = Uri.fromFile(new File(moviesList.get(position)));

        Glide.with(context).load(uri).centerCrop().into(holder.image_item);

        holder.clickable.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The position captured when the row was bound is reported; it is not re-read at
                // click time.
                mClickListener.OnOnInterfaceClicked(position);
            }
        });

    }

    public interface OnInterface {
        void OnOnInterfaceClicked(int position);
    }

    @Override
    public int getItemCount() {
        // The list is the caller's own reference and is not copied, so later changes made by the
        // caller only appear after a notify call.
        return moviesList.size();
    }


}
