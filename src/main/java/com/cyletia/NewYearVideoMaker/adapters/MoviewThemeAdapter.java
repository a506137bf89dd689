/*
 * Lists every THEME_EFFECTS value as a thumbnail and switches the app-wide theme when a different
 * one is tapped. The current theme is the static MyApplication.selectedTheme, which drives each
 * checkbox, while selectedPosition only controls which row is shrunk to 90%. A switch clears the
 * application's image list and starts deleting the old theme's directory on a background thread.
 * It then records the new theme, resets the preview and tells the preview activity through
 * ThemeClick. The last selected row's view is also kept in view, so the scale_in animation can
 * leave it at 80% when the animation ends.
 */
package com.cyletia.NewYearVideoMaker.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.cyletia.NewYearVideoMaker.Constants;
import com.cyletia.NewYearVideoMaker.MyApplication;
import com.cyletia.NewYearVideoMaker.R;
import com.cyletia.NewYearVideoMaker.Splash_Activity;
import com.cyletia.NewYearVideoMaker.THEME_EFFECTS;
import com.cyletia.NewYearVideoMaker.slideshow.activity.SlideShowVideoPreView;

import java.util.ArrayList;
import java.util.Arrays;

public class MoviewThemeAdapter extends RecyclerView.Adapter<MoviewThemeAdapter.Holder> {
    public MyApplication application;
    public final Animation scale_in;
    public boolean deletedAllFiles;
    public View view;
    public static int mDeleteFileCount = 0;
    public boolean do_change = false;
    public LayoutInflater inflater;
    public ArrayList<Object> list;
    public SlideShowVideoPreView previewActivity;
    public ThemeClick themeClick;
    /**
     * Starts at 0 whichever theme is current, so the first row is shrunk until a tap changes it.
     */
    int selectedPosition = 0;

    public class Holder extends RecyclerView.ViewHolder {
        CheckBox selectCheckBox;
        public ImageView ivThumb;
        public final RelativeLayout clickableView;
        public ImageView right;
        public View mainView;

        public Holder(View view) {
            super(view);
            this.selectCheckBox = (CheckBox) view.findViewById(R.id.cbSelect);
            this.ivThumb = (ImageView) view.findViewById(R.id.ivThumb);
            this.right = (ImageView) view.findViewById(R.id.right);
            this.clickableView = (RelativeLayout) view.findViewById(R.id.clickableView);
            // -1 is MATCH_PARENT for the width; the height is Splash_Activity.theme_height
            // truncated to an int.
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(-1, (int) Splash_Activity.theme_height);
            // Rule 13 is RelativeLayout.CENTER_IN_PARENT and -1 is RelativeLayout.TRUE, which
            // centres the thumbnail in the row.
            layoutParams.addRule(13, -1);
            this.ivThumb.setLayoutParams(layoutParams);

            this.mainView = view;
        }
    }

    public MoviewThemeAdapter(SlideShowVideoPreView slideShowVideoPreView) {
        this.application = MyApplication.getInstance();
        this.previewActivity = slideShowVideoPreView;
        // The preview activity also serves as the ThemeClick callback.
        this.themeClick = this.previewActivity;
        this.list = new ArrayList<>(Arrays.asList(THEME_EFFECTS.values()));
        this.inflater = LayoutInflater.from(slideShowVideoPreView);
        this.scale_in = AnimationUtils.loadAnimation(slideShowVideoPreView, R.anim.scale_in);
        this.scale_in.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationRepeat(Animation animation) {}

            @Override
            public void onAnimationStart(Animation animation) {}

            @Override
            public void onAnimationEnd(Animation animation) {
                if (view != null) {
                    view.setScaleX(0.8f);
                    view.setScaleY(0.8f);
                }
            }
        });
    }

    /**
     * Returns at once while the deletion runs on a new thread, so callers can't assume the
     * directory is gone when this returns.
     */
    public static void deleteThemeDir(final String str) {
        new Thread() {
            @Override
            public final void run() {
                Constants.deleteThemeDir(str);
            }
        }.start();
    }

    @Override
    public int getItemCount() {
        return this.list.size();
    }

    public ArrayList<Object> getList() {
        return this.list;
    }

    @Override
    public void onBindViewHolder(Holder holder, final int i) {
        final THEME_EFFECTS effects = (THEME_EFFECTS) this.list.get(i);
        holder.selectCheckBox.setChecked(effects == MyApplication.selectedTheme);
        if (i == this.selectedPosition) {
            // Remembers the selected row's view for the scale_in end handler; it is reassigned on
            // every bind of that row.
            this.view = holder.clickableView;
            holder.clickableView.animate().scaleX(0.9f).scaleY(0.9f);
        } else {
            holder.clickableView.animate().scaleX(1.0f).scaleY(1.0f);
            holder.clickableView.clearAnimation();
        }
        Glide.with(this.application).load(Integer.valueOf(effects.getThemeDrawable())).placeholder((int) R.drawable.loadff).into(holder.ivThumb);

        holder.ivThumb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Tapping the theme already in use does nothing, so its files are not deleted and
                // the preview is not reset.
                if (((THEME_EFFECTS) list.get(i)) != MyApplication.selectedTheme) {
                    selectedPosition = i;

                    // Must run before selectedTheme is replaced, since it takes the old theme's
                    // name.
                    deleteThemeDir(MyApplication.selectedTheme.toString());
                    application.videoImages.clear();
                    MyApplication.selectedTheme = (THEME_EFFECTS) list.get(i);
                    application.setCurrentTheme(MyApplication.selectedTheme.toString());
                    previewActivity.reset();
                    // This adapter always passes 1 as the second argument.
                    themeClick.themeOnClick(i, 1);
                    notifyDataSetChanged();
                }
            }
        });
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new Holder(this.inflater.inflate(R.layout.movie_theme_items2, viewGroup, false));
    }

    public interface ThemeClick {
        void themeOnClick(int i, int i2);
    }
}
