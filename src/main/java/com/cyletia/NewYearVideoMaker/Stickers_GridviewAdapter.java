/*
 * Supplies a RecyclerView grid of sticker images. The constructor copies every element of the
 * passed list into its own items list. Each bound cell loads its element with Glide into a square
 * ImageView, and a tap on that image reports the cell's position to the StickerSelect the adapter
 * was built with. The context sits in a static field shared by every instance, so all holders and
 * bindings use the context of the most recently constructed adapter.
 */
package com.cyletia.NewYearVideoMaker;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

public class Stickers_GridviewAdapter extends RecyclerView.Adapter<Stickers_GridviewAdapter.ViewHolder> {

    static Context context;
    ArrayList<Object> items;
    public final int number;
    Resources resources;
    DisplayMetrics displayMetrics;

    public int getCount() {
        return items.size();

    }

    StickerSelect stickerSelect;

    /**
     * layoutId must be an ArrayList, since both branches cast it to one. An empty list gives an
     * empty grid. number only decides which branch does the copying, and both branches copy every
     * element in order.
     */
    public Stickers_GridviewAdapter(Stickers_Fragment0 main, Context context,Object layoutId,Resources resources,int number) {
        items =new ArrayList<Object>();
        this.stickerSelect=main ;
        Stickers_GridviewAdapter.context = context;
        this.resources=resources;
        this.number=number;

        if (number==1){

            ArrayList<Object> ulayoutIdList=(ArrayList<Object>)layoutId;
            System.out.println("vjasdja        222222      "+ulayoutIdList.size());
            for(Object value: ulayoutIdList){

                System.out.println("vjasdja        333333333      "+value);

                items.add(value);
            }
        }else {
            ArrayList<Object> ulayoutIdList=(ArrayList<Object>)layoutId;
            for(Object value: ulayoutIdList){

                items.add(value);
            }

        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public Resources getResource() {
        return resources;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {

        // The element goes straight to Glide as its model, so it can be anything Glide loads;
        // thumbnail(0.1f) shows a tenth-size version while the full image loads.
        Glide.with(context).load(items.get(position)).fitCenter().thumbnail(0.1f).into(holder.imageView);
        // The position is captured at bind time, so a click reports the index the cell had when it
        // was last bound.
        final int position1 = position;
        holder.imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                stickerSelect.clickSticker(position1);
            }
        });



    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate
                (R.layout.stickers_grid_item,parent,false);
        ViewHolder vh = new ViewHolder(view);
        return vh;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        LinearLayout textLayout;
        ImageView imageView;

        public ViewHolder(View itemView) {
            super(itemView);

            textLayout = itemView.findViewById(R.id.text_layout_cardview);
            imageView = itemView.findViewById(R.id.iv);
            displayMetrics = context.getResources().getDisplayMetrics();
            // The side is the screen width divided by 3.5 and truncated: a 1080 px wide screen
            // gives 1080 / 3.5 = 308 px. Setting both width and height to it makes the image
            // square.
            int height = (int) (displayMetrics.widthPixels / 3.5);

            imageView.getLayoutParams().width = height;
            imageView.getLayoutParams().height = height;


            imageView.setBackgroundColor(Color.WHITE);

        }
    }
}
