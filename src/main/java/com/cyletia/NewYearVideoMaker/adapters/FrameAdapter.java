/*
 * Shows frame drawables, given by resource id, as thumbnails and lets the user pick one for the
 * slideshow preview. Two kinds of selection are drawn: the checkbox is ticked on the item whose
 * resource id equals previewActivity.getFrame(), and the row at the adapter's position field is
 * shrunk to 90%. A thumbnail tap stores the index, passes it to previewActivity.setFrame and
 * rebinds everything so the old row grows back.
 */
package com.cyletia.NewYearVideoMaker.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.cyletia.NewYearVideoMaker.MyApplication;
import com.cyletia.NewYearVideoMaker.R;
import com.cyletia.NewYearVideoMaker.slideshow.activity.SlideShowVideoPreView;

public class FrameAdapter extends RecyclerView.Adapter<FrameAdapter.Holder> {
    public MyApplication application;
    public OnItemClickListner<Object> clickListner;
    public LayoutInflater inflater;
    int[] frameIds;
    /**
     * Index of the shrunk row; it stays 0 until a thumbnail is tapped.
     */
    public int position;
    SlideShowVideoPreView previewActivity;
    int initialIndex = 0;


    public class Holder extends RecyclerView.ViewHolder {
        public ImageView right;
        public View clickableView;
        CheckBox selectCheckBox;
        public ImageView ivThumb;
        public View mainView;

        public Holder(View view) {
            super(view);
            this.right = (ImageView) view.findViewById(R.id.right);
            this.selectCheckBox = (CheckBox) view.findViewById(R.id.cbSelect);
            this.ivThumb = (ImageView) view.findViewById(R.id.ivThumb);
            this.clickableView = view.findViewById(R.id.clickableView);
            this.mainView = view;
        }
    }

    public FrameAdapter(SlideShowVideoPreView slideShowVideoPreView, int[] frames) {
        this.previewActivity = slideShowVideoPreView;
        this.application = MyApplication.getInstance();
        this.inflater = LayoutInflater.from(slideShowVideoPreView);
        this.frameIds = frames;
    }

    /**
     * Returns the drawable resource id at index i; an index outside the array throws
     * ArrayIndexOutOfBoundsException.
     */
    public int getItem(int i) {
        return frameIds[i];
    }

    @Override
    public int getItemCount() {
        return frameIds.length;
    }

    @Override
    public void onBindViewHolder(Holder holder, final int i) {
        final int item = getItem(i);
        holder.ivThumb.setImageResource(frameIds[i]);
        CheckBox checkBox = holder.selectCheckBox;
        boolean z = true;
        // Compares resource ids, so the tick follows the frame the preview reports, whatever
        // position holds.
        if (item != this.previewActivity.getFrame()) {
            z = false;
        }
        checkBox.setChecked(z);
        if (i == position) {
            // animate() runs a short property animation; the else branch scales back to 1.0
            // because rows are reused.
            holder.clickableView.animate().scaleX(0.9f).scaleY(0.9f);
        } else {
            holder.clickableView.animate().scaleX(1.0f).scaleY(1.0f);
            holder.clickableView.clearAnimation();
        }
        holder.ivThumb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                position = i;
                // setFrame receives the list index; the rebind that follows reads getFrame again
                // for every checkbox.
                previewActivity.setFrame(position);
                notifyDataSetChanged();
            }
        });
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new Holder(this.inflater.inflate(R.layout.movie_theme_items, viewGroup, false));
    }

    public void setOnItemClickListner(OnItemClickListner<Object> onItemClickListner) {
        this.clickListner = onItemClickListner;
    }

    public interface FrameClicked {
        void OnFrameClicked(View view, int i);
    }
}
