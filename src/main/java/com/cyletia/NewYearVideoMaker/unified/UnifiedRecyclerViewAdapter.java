/*
 * Feeds a RecyclerView from a mixed list in which each item's class picks its view type, and only
 * video cells get content. items and positions are read at the same adapter position, and the
 * Integer taken from positions indexes paths, so the three lists must stay aligned. The
 * constructor keeps the caller's lists themselves, so the caller's later changes appear once the
 * adapter is notified.
 */
package com.cyletia.NewYearVideoMaker.unified;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.cyletia.NewYearVideoMaker.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The saved-videos grid with native ads among the videos: an Integer item is a video (view type
 * 0, its file index in the parallel positions list), any other item is a native ad (view type 1).
 */
public class UnifiedRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final int VIDEO_VIEW_TYPE = 0;
    private static final int NATIVE_AD_VIEW_TYPE = 1;

    private final List<Object> items;
    /**
     * Read at the adapter position, so it must reach at least as far as every video row in items.
     */
    private final List<Object> positions;
    private final ArrayList<String> paths;

    public UnifiedRecyclerViewAdapter(Context context, List<Object> items, List<Object> positions, ArrayList<String> paths) {
        this.items = items;
        this.positions = positions;
        this.paths = paths;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Example: items [0, ad, 1] gives video cells at positions 0 and 2 and an ad cell at 1.
        return items.get(position) instanceof Integer ? VIDEO_VIEW_TYPE : NATIVE_AD_VIEW_TYPE;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == NATIVE_AD_VIEW_TYPE) {
            // The ad service's native-ad view is not rebuilt here: the cell is its empty holder.
            FrameLayout adFrame = new FrameLayout(parent.getContext());
            // The frame has no children, so its wrapped height gives the ad row no visible size.
            adFrame.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            return new AdViewHolder(adFrame);
        }
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.square_frame_item, parent, false);
        return new VideoViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Ad holders are left as they are; binding does nothing for them.
        if (holder instanceof VideoViewHolder) {
            // Two lookups: adapter position 2 with positions.get(2) == 1 shows the thumbnail of
            // paths.get(1).
            String path = paths.get((Integer) positions.get(position));
            // The thumbnail is decoded from the file on every bind, on the calling thread. A null
            // result clears the image, so a recycled cell does not keep an old picture.
            Bitmap bmp = ThumbnailUtils.createVideoThumbnail(path, MediaStore.Video.Thumbnails.MINI_KIND);
            ((VideoViewHolder) holder).image_item.setImageBitmap(bmp);
        }
    }

    public static class VideoViewHolder extends RecyclerView.ViewHolder {
        public ImageView image_item;

        public VideoViewHolder(View view) {
            super(view);
            image_item = view.findViewById(R.id.iv_recycle);
        }
    }

    public static class AdViewHolder extends RecyclerView.ViewHolder {
        public AdViewHolder(View view) {
            super(view);
        }
    }
}
