/*
 * Fills a scrolling list of category rows, one row per entry in the titles array. Rows are
 * inflated from the indiview layout, and each row's text, icon and background image come from the
 * same index in three parallel arrays. A tap on a row reports that row's index back to the
 * StartPage screen. Each row holder extends ParallaxViewHolder, so the parallax list can move its
 * background image while scrolling.
 */
package com.cyletia.NewYearVideoMaker.parallax;

import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cyletia.NewYearVideoMaker.R;
import com.cyletia.NewYearVideoMaker.StartPage;

public class CategoriesRecyclerAdapter extends RecyclerView.Adapter<CategoriesRecyclerAdapter.ViewHolder> {
    private StartPage context;
    private String[] searched;
    private LayoutInflater inflater;
    private int bgs[];
    private int icons[];
    /**
     * Caches the row's text, icon and click container once per inflated view, so binding does not
     * repeat the lookups.
     */
    public static class ViewHolder extends ParallaxViewHolder {
        private final TextView textView;
        ImageView iconView;
        RelativeLayout container;
        public ViewHolder(View itemView) {
            super(itemView);
            textView = (TextView) itemView.findViewById(R.id.mainText);
            iconView = (ImageView) itemView.findViewById(R.id.imgview);
            container = (RelativeLayout) itemView.findViewById(R.id.mainrlayout);
        }

        @Override
        public int getParallaxImageId() {
            return R.id.parallaxImage;
        }

        public TextView getTextView() {
            return textView;
        }
    }

    @Override
    public int getItemCount() {
        return searched.length;
    }

    public CategoriesRecyclerAdapter(StartPage context, String[] searched, int[] bgs, int[]icons) {
        this.context = context;
        this.searched = searched;
        inflater = LayoutInflater.from(this.context);
        this.bgs = bgs;
        this.icons = icons;
    }


    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // Row 2, for example, shows bgs[2], searched[2] and icons[2].
        holder.getBackgroundImage().setImageResource(bgs[position]);

        // The ahronbd.ttf font is loaded from the app assets on every bind.
        Typeface face = Typeface.createFromAsset(context.getAssets(),  "ahronbd.ttf");
        holder.getTextView().setTypeface(face);
        holder.getTextView().setText(searched[position]);
        holder.iconView.setImageResource(icons[position]);
        holder.container.clearAnimation();
        // The listener captures this bind's position and replaces any listener set when the holder
        // was bound before.
        holder.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                holder.container.clearAnimation();
                context.onAdapterItemClick(position);
            }
        });
        // Called only after the new background resource has been set.
        holder.getBackgroundImage().reuse();
    }

    @Override
    public ViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
        final View view = inflater.inflate(R.layout.indiview, parent, false);
        return new ViewHolder(view);
    }
}
