/*
 * Builds the home list by pairing each string of R.array.categories with the background and icon
 * at the same index, and turns a tapped position into one of five screens. Back never closes this
 * screen on its own. It opens the exit screen for a result, and only a RESULT_OK answer to that
 * request ends the app's screens in this task.
 */
package com.cyletia.NewYearVideoMaker;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.cyletia.NewYearVideoMaker.birthday.BirthdayAnims;
import com.cyletia.NewYearVideoMaker.creations.AppGallery4;
import com.cyletia.NewYearVideoMaker.exit.ExitActivity1;
import com.cyletia.NewYearVideoMaker.love.LoveAnims;
import com.cyletia.NewYearVideoMaker.parallax.CategoriesRecyclerAdapter;
import com.cyletia.NewYearVideoMaker.parallax.ParallaxRecyclerView;
import com.cyletia.NewYearVideoMaker.pip.PipAnims;
import com.cyletia.NewYearVideoMaker.slideshow.activity.PickImagesActivity;

/** The home screen: a parallax list of the categories, each opening its screen. */
public class StartPage extends AppCompatActivity {
    /**
     * Tags the exit request so that onActivityResult can tell the exit screen's answer apart from
     * any other result.
     */
    static final int REQUEST_EXIT = 1;
    /**
     * BACKGROUNDS, ICONS, the categories array and the switch in onAdapterItemClick are all
     * matched by position, so a new category needs an entry in each of them.
     */
    private static final int[] BACKGROUNDS = {R.drawable.category_bg_1, R.drawable.category_bg_2,
            R.drawable.category_bg_3, R.drawable.category_bg_4, R.drawable.category_bg_5};
    private static final int[] ICONS = {R.drawable.category_icon_1, R.drawable.category_icon_2,
            R.drawable.category_icon_3, R.drawable.category_icon_4, R.drawable.category_icon_5};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_start_page);
        // This lookup must come after setContentView, because before that the layout is not
        // inflated and findViewById finds nothing.
        ParallaxRecyclerView list = findViewById(R.id.categories_list);
        list.setLayoutManager(new LinearLayoutManager(this));
        list.setAdapter(new CategoriesRecyclerAdapter(this, getResources().getStringArray(R.array.categories), BACKGROUNDS, ICONS));
    }

    /** Opens the screen of the category at this position of R.array.categories. */
    public void onAdapterItemClick(int position) {
        // Position 0 is the first string of R.array.categories, so reordering that array changes
        // which screen each row opens; any position outside 0..4 falls to default and does
        // nothing.
        switch (position) {
            case 0:
                startActivity(new Intent(this, BirthdayAnims.class));
                break;
            case 1:
                startActivity(new Intent(this, LoveAnims.class));
                break;
            case 2:
                startActivity(new Intent(this, PipAnims.class));
                break;
            case 3:
                startActivity(new Intent(this, PickImagesActivity.class));
                break;
            case 4:
                startActivity(new Intent(this, AppGallery4.class));
                break;
            default:
                break;
        }
    }

    /** Back asks the exit screen first; it answers RESULT_OK when the user confirms. */
    @Override
    public void onBackPressed() {
        // super.onBackPressed is not called, so pressing back only opens the exit screen and
        // leaves this activity running beneath it.
        startActivityForResult(new Intent(this, ExitActivity1.class), REQUEST_EXIT);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancel, or any result from another request, leaves the home screen open.
        // finishAffinity closes this activity and the activities below it in the task that share
        // its affinity.
        if (requestCode == REQUEST_EXIT && resultCode == RESULT_OK) {
            finishAffinity();
        }
    }
}
