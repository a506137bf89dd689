/*
 * Shows colour swatches like a colour picker, but the palette can be swapped at run time through
 * changeColor, and taps go to ColorAdapterInterface4.colorhanged. The marked swatch is tracked in
 * the static position field, which all ColorAdapter4 instances share and which is separate from
 * ColorAdapter3's. A tap records the index, rebinds every row and then notifies the fragment given
 * to the constructor.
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
import com.cyletia.NewYearVideoMaker.interfaces.ColorAdapterInterface4;
import com.cyletia.NewYearVideoMaker.interfaces.ItemClickListener;

public class ColorAdapter4 extends RecyclerView.Adapter<ColorAdapter4.Myholder> {
    public static int position;
    public Context mcontext;
    public ItemClickListener clickListener;
    public final Animation bounce;
    ColorAdapterInterface4 colorInterface;
    public int[] colors;

    public ColorAdapter4(Color_fragment fontFragment, Context context, int[] colours) {
        this.mcontext = context;
        this.colors = colours;
        this.colorInterface = fontFragment;

        this.bounce = AnimationUtils.loadAnimation(context, R.anim.slide_in_left);
    }

    /**
     * Replaces the palette and moves the mark back to index 0. Without the reset, a mark at index
     * 7 followed by a 5-colour palette would leave no swatch marked.
     */
    public void changeColor(int[] colors) {
        this.colors = colors;
        position = 0;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return this.colors.length;
    }

    @Override
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    public void onBindViewHolder(final Myholder holder, final int i) {
        holder.backgroundLayout.setBackgroundColor(this.colors[i]);
        // The overlay is reset before the check, so a rebind after notifyDataSetChanged clears the
        // mark left by the previous choice.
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
                ColorAdapter4.this.colorInterface.colorhanged(holder.backgroundLayout, i);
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
            // Flags each holder as not recyclable, so when it scrolls off it is discarded rather
            // than pooled, and new rows get freshly inflated holders.
            setIsRecyclable(false);
            this.backgroundLayout = view.findViewById(R.id.background);
            this.upViewLayout = view.findViewById(R.id.upview);
        }
    }
}
