/*
 * Shows one video thumbnail per file path, each in a square_frame_item row whose image view is
 * looked up once per holder.
 */
package com.cyletia.NewYearVideoMaker;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

public class OfflineAdapter extends RecyclerView.Adapter<OfflineAdapter.MyViewHolder> {
    public ArrayList<String> moviesListr = new ArrayList<>();

    public OfflineAdapter(Context con, ArrayList<String> movieSrtings) {
        // Copies the paths into its own list, so later changes to the caller's list are not shown.
        for (int i = 0; i < movieSrtings.size(); i++) moviesListr.add(movieSrtings.get(i));


    }

    @Override
    public int getItemCount() {
        return moviesListr.size();
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        // The thumbnail is decoded from the video file on every bind, on the calling thread; when
        // the file cannot be read the result is null and the image view is cleared.
        Bitmap bmp = ThumbnailUtils.createVideoThumbnail(moviesListr.get(position),
                MediaStore.Video.Thumbnails.MINI_KIND);
        holder.image_item.setImageBitmap(bmp);

    }


    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.square_frame_item, parent, false);
        return new MyViewHolder(view);
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public ImageView image_item;

        public MyViewHolder(View view) {

            super(view);
            image_item = (ImageView) view.findViewById(R.id.iv_recycle);

        }
    }
}
