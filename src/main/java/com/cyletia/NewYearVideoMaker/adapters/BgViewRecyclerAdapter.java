/*
 * Shows a list of bitmaps as tappable tiles, painting the chosen tile's background black and every
 * other tile white. The chosen index lives in position2. A tap stores the tapped index there,
 * reports it to the registered OnEffectsImageClicked and redraws every row so the old highlight is
 * cleared. setClickListener has to be called before the first tap, because onClick calls the
 * listener directly.
 */
package com.cyletia.NewYearVideoMaker.adapters;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.cyletia.NewYearVideoMaker.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class BgViewRecyclerAdapter extends RecyclerView.Adapter<BgViewRecyclerAdapter.MyViewHolder> {
    public LayoutInflater inflater;
    public OnEffectsImageClicked mClickListener;
    public List<Bitmap> mData = Collections.emptyList();
    public Context listener;
    /**
     * Index of the highlighted tile; it starts at 0, so the first bitmap is highlighted before any
     * tap.
     */
    public int position2;

    // data is passed into the constructor
    public BgViewRecyclerAdapter(Context listener, ArrayList<Bitmap> listD) {
        this.mData = listD;
        init(listener);
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    public void init(Context listener) {
        this.inflater = LayoutInflater.from(listener);
        this.listener = listener;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.sticker2, null);
        MyViewHolder holder = new MyViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull final MyViewHolder holder, final int position) {
        // Rows are reused, so both branches must set a colour; setting only black would leave old
        // highlights on recycled rows.
        if (position == position2) {
            holder.root_layout.setBackgroundColor(Color.BLACK);
        } else {
            holder.root_layout.setBackgroundColor(Color.WHITE);
        }
        holder.root_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                position2 = position;
                mClickListener.OnEffectsImageClick(v,position);
                // Rebinds every row rather than two items, so the row that was black before is
                // repainted white.
                notifyDataSetChanged();
            }
        });
        holder.img.setImageBitmap(mData.get(position));
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        public ImageView img;
        public final RelativeLayout root_layout;

        MyViewHolder(View itemView) {
            super(itemView);
            img = itemView.findViewById(R.id.img_view_item);
            root_layout = itemView.findViewById(R.id.root_layout);

        }
    }

    public void setClickListener(OnEffectsImageClicked OnEffectsImageClicked) {
        this.mClickListener = OnEffectsImageClicked;
    }


    /**
     * Receives the tapped view and its adapter index.
     */
    public interface OnEffectsImageClicked {
        void OnEffectsImageClick(View view, int position);
    }
}
