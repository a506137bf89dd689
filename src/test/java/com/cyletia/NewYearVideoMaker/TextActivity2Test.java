/*
 * Checks the text editor screen in two cases. Typed text with a stroke and a shadow comes back as
 * RESULT_OK with the "text" flag, held by a static CoustomTextView that carries the chosen styles.
 * Empty text is refused with a toast. The helpers build the screen with an interstitial ad object
 * set, find a pager page's view by its fragment class, and press next and then run two seconds of
 * main-looper time. The input field and the result view are static fields of Text_Activity2, so
 * the tests read and write them directly.
 */
package com.cyletia.NewYearVideoMaker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.widget.SeekBar;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.gms.ads.InterstitialAd;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class TextActivity2Test {

    private Text_Activity2 start() {
        Text_Activity2 activity = Robolectric.buildActivity(Text_Activity2.class).setup().get();
        // The field is set after setup, so only code that runs after creation, such as the next
        // button's handler, sees this object.
        Splash_Activity.interstitial = new InterstitialAd(activity);
        return activity;
    }

    private View page(Text_Activity2 activity, Class<?> type) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            // The first fragment of the given class is used. The pager must already have created
            // it, which is why callers idle the looper after changing pages.
            if (type.isInstance(f)) return f.getView();
        }
        throw new AssertionError(type.getSimpleName() + " not shown");
    }

    private void next(Text_Activity2 activity) {
        activity.findViewById(R.id.next).performClick();
        // Two seconds of main-looper time let any delayed work posted by the next button run
        // before the result is checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    @Test
    public void typedTextWithStrokeAndShadowComesBackStyled() {
        Text_Activity2 activity = start();
        Text_Activity2.change_text.setText("Hello");
        ViewPager pager = activity.findViewById(R.id.pager1);
        // Page 2 holds the shadow controls and page 3 the stroke controls, as the page lookups
        // confirm. Idling after each change lets the pager attach that page's fragment.
        pager.setCurrentItem(2);
        shadowOf(Looper.getMainLooper()).idle();
        ((SeekBar) page(activity, Shadow_fragment.class).findViewById(R.id.radius)).setProgress(5);
        // Shadow progress 5 is checked below as shadow radius 5f, and stroke progress 6 as stroke
        // width 6f. This pins a one-to-one mapping from progress to pixels.
        pager.setCurrentItem(3);
        shadowOf(Looper.getMainLooper()).idle();
        View stroke = page(activity, Stroke_fragment.class);
        ((SeekBar) stroke.findViewById(R.id.radius)).setProgress(6);
        stroke.findViewById(R.id.picker2).performClick();
        // The picker's dialog is confirmed without any change, and the resulting stroke colour is
        // asserted below to be Color.BLACK.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        next(activity);

        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertTrue(shadowOf(activity).getResultIntent().getBooleanExtra("text", false));
        CoustomTextView text = Text_Activity2.mainText;
        assertEquals("Hello", text.getText().toString());
        assertEquals(6f, text.getStrokeWidth(), 0f);
        assertEquals(Color.BLACK, text.getStrokeColor());
        assertEquals(5f, text.getShadowRadius(), 0f);
        // The outline is really drawn: the rendered text holds stroke-coloured pixels.
        Bitmap bitmap = Bitmap.createBitmap(text.getWidth(), text.getHeight(), Bitmap.Config.ARGB_8888);
        text.draw(new Canvas(bitmap));
        int black = 0;
        // Only pixels exactly equal to opaque black are counted, so blended edge pixels do not add
        // to the total of more than 50.
        for (int x = 0; x < bitmap.getWidth(); x++)
            for (int y = 0; y < bitmap.getHeight(); y++)
                if (bitmap.getPixel(x, y) == Color.BLACK) black++;
        assertTrue(black > 50);
    }

    @Test
    public void emptyTextIsRefused() {
        Text_Activity2 activity = start();
        // Empty text must produce the toast and leave the screen open, with no result set.
        Text_Activity2.change_text.setText("");
        next(activity);
        assertEquals("Please Enter Something", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
    }
}
