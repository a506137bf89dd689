/*
 * Lays out a fixed array of colour ints as swatches and marks the chosen swatch by showing its
 * upview overlay. The choice is kept in the static field position, so every ColorAdapter3 instance
 * in the process shares it, and it outlives any one adapter. A tap updates position, rebinds all
 * rows, then hands the swatch view and index to the Color_fragment given to the constructor
 * through ColorAdapterInterface3.
 */
package com.cyletia.NewYearVideoMaker.adapters;

import android.content.Context;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;

import androidx.annotation.RequiresApi;
import androidx.recyclerview.widget.RecyclerView;

import com.cyletia.NewYearVideoMaker.Color_fragment;
import com.cyletia.NewYearVideoMaker.R;
import com.cyletia.NewYearVideoMaker.interfaces.ColorAdapterInterface3;
import com.cyletia.NewYearVideoMaker.interfaces.ItemClickListener;

public class ColorAdapter3 extends RecyclerView.Adapter<ColorAdapter3.Myholder> {
    /**
     * Defaults to 0, so the first colour is marked until a swatch is tapped.
     */
    public static int position;
    public final Animation bounce;
    public final int[] colors;
    public Context mcontext;
    public ItemClickListener clickListener;
    ColorAdapterInterface3 colorInterface;

    /**
     * Color_fragment is assigned to colorInterface, so it must implement ColorAdapterInterface3;
     * colours is kept by reference rather than copied.
     */
    public ColorAdapter3(Color_fragment color_fragment, Context context, int[] colours, int colour_picker_view_layout) {
        this.mcontext = context;
        this.colors = colours;
        this.bounce = AnimationUtils.loadAnimation(context, R.anim.slide_in_left);
        this.colorInterface = color_fragment;
    }

    @Override
    public int getItemCount() {
        return this.colors.length;
    }

    @Override
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    public void onBindViewHolder(final Myholder holder, final int i) {
        holder.backgroundLayout.setBackgroundColor(this.colors[i]);
        // The overlay is hidden and any running animation cleared first, because a recycled holder
        // may still show the overlay from a row that was selected before.
        holder.upViewLayout.setVisibility(View.INVISIBLE);
        holder.upViewLayout.clearAnimation();
        if (i == position) {
            holder.upViewLayout.setVisibility(View.VISIBLE);
        }
        holder.backgroundLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                position = i;
                notifyDataSetChanged();
                ColorAdapter3.this.colorInterface.colorClick(holder.backgroundLayout, i);
            }
        });
    }

    @Override
    public Myholder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new Myholder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.color_view_layout, viewGroup, false));
    }

    public void setClickListener(ItemClickListener itemClickListener) {
        this.clickListener = itemClickListener;
    }

    public class Myholder extends RecyclerView.ViewHolder {
        LinearLayout backgroundLayout;
        LinearLayout upViewLayout;

        public Myholder(View view) {
            super(view);
            this.backgroundLayout = view.findViewById(R.id.background);
            this.upViewLayout = view.findViewById(R.id.upview);
        }
    }
}
