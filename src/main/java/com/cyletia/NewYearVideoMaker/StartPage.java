package com.cyletia.NewYearVideoMaker;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.cyletia.NewYearVideoMaker.parallax.CategoriesRecyclerAdapter;
import com.cyletia.NewYearVideoMaker.parallax.ParallaxRecyclerView;

/** The home screen: a parallax list of the categories, each opening its screen. */
public class StartPage extends AppCompatActivity {
    private static final int[] BACKGROUNDS = {R.drawable.category_bg_1, R.drawable.category_bg_2,
            R.drawable.category_bg_3, R.drawable.category_bg_4, R.drawable.category_bg_5};
    private static final int[] ICONS = {R.drawable.category_icon_1, R.drawable.category_icon_2,
            R.drawable.category_icon_3, R.drawable.category_icon_4, R.drawable.category_icon_5};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_start_page);
        ParallaxRecyclerView list = findViewById(R.id.categories_list);
        list.setLayoutManager(new LinearLayoutManager(this));
        list.setAdapter(new CategoriesRecyclerAdapter(this, getResources().getStringArray(R.array.categories), BACKGROUNDS, ICONS));
    }

    /** Opens the screen of the category at this position of R.array.categories. */
    public void onAdapterItemClick(int position) {
        switch (position) {
            default:
                break;
        }
    }
}
