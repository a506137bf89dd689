/*
 * Edits the drop shadow of the static Text_Activity2.mainText from three controls: a radius seek
 * bar, a colour slider and a button that opens an AmbilWarnaDialog. The four shadow values live in
 * this fragment's fields; each control writes one of them and then reapplies all four with
 * setShadowLayer, so changing one keeps the others. The colour slider also fills in default values
 * while any of them is zero.
 */
package com.cyletia.NewYearVideoMaker;

import android.content.Context;
import android.graphics.Color;
import android.graphics.LightingColorFilter;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.SeekBar;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import yuku.ambilwarna.AmbilWarnaDialog;

public class Shadow_fragment extends Fragment {

    View rootView;
    int screenWidth;
    int screenHeight;
    /**
     * The offsets start at 0 and are only set by the colour slider's reset branch, so until then
     * the shadow sits directly under the text.
     */
    int shadowRadius, shadowDx, shadowDy;
    SeekBarColorPicker colorPicker;
    SeekBar radiusSeekBar;
    int shadowColor = Color.BLACK;
    ImageView colorPickerButton;
    AmbilWarnaDialog colorDialog;
    /**
     * Initial colour shown by the dialog; 0 until the first OK.
     */
    int previousColor;
    Text_Activity2 textActivity;


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // A ClassCastException is swallowed, leaving textActivity null when the host is another
        // activity.
        try {
            textActivity = (Text_Activity2) getActivity();
        } catch (ClassCastException e) {
        }
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.shadow_fragment2, container, false);

        DisplayMetrics metrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
        screenWidth = metrics.widthPixels;
        screenHeight = metrics.heightPixels;
        colorPickerButton = (ImageView) rootView.findViewById(R.id.picker2);
        colorPickerButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                final Animation animationIn = AnimationUtils.loadAnimation(getActivity(), R.anim.bounce);
                colorPickerButton.startAnimation(animationIn);

                // Cancel leaves every shadow value unchanged.
                colorDialog = new AmbilWarnaDialog(getActivity(), previousColor, new AmbilWarnaDialog.OnAmbilWarnaListener() {
                    @Override
                    public void onCancel(AmbilWarnaDialog dialog) {


                    }

                    @Override
                    public void onOk(AmbilWarnaDialog dialog, int color) {
                        // previousColor keeps the colour that was in effect before this pick, so
                        // the next dialog opens on that colour rather than on the current shadow.
                        previousColor = shadowColor;
                        shadowColor = color;
                        Text_Activity2.mainText.setShadowLayer(shadowRadius, shadowDx, shadowDy, shadowColor);


                    }


                });
                colorDialog.show();
                // The filter multiplies each channel by 0 and adds 255, which turns the dialog's
                // window background plain white; the decor view is read after show so that the
                // dialog window exists.
                Drawable d = colorDialog.getDialog().getWindow().getDecorView().getBackground();
                d.setColorFilter(new LightingColorFilter(Color.BLACK, Color.WHITE));
            }
        });
        colorPicker = rootView.findViewById(R.id.sc);
        ViewGroup.LayoutParams layoutParams = colorPicker.getLayoutParams();
        // The width is changed on the existing params object, making the slider 80% of the screen
        // width, e.g. 864 px on a 1080 px screen.
        layoutParams.width = (int) ((screenWidth) * 0.8);
        radiusSeekBar = rootView.findViewById(R.id.radius);
        radiusSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                // Progress is used directly as the blur radius in pixels.
                shadowRadius = i;
                Text_Activity2.mainText.setShadowLayer(shadowRadius, shadowDx, shadowDy, shadowColor);

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        colorPicker.setOnSeekBarColorChangedListener(new SeekBarColorPicker.OnColorChangedListener() {
            @Override
            public void onStartColorChanged(int color, int id) {

            }

            @Override
            public void onProgressColorChanged(int color, int id) {

                // Any zero value, including a transparent colour, makes this event restore
                // defaults (radius 1, black, offset 2,2) and ignore the picked colour. Example:
                // the first slide with radius 0 only sets the defaults; the next slide finds all
                // four non-zero and applies its colour. Setting the radius bar to 0 later makes
                // the next slide reset the radius to 1.
                if (shadowColor == 0 || shadowDx == 0 || shadowDy == 0 || shadowRadius == 0) {
                    shadowRadius = 1;
                    shadowColor = Color.BLACK;
                    shadowDx = 2;
                    shadowDy = 2;
                } else {
                    // Removes any shader from the text paint before the new colour is applied.
                    Text_Activity2.mainText.getPaint().setShader(null);
                    shadowColor = color;


                }

                Text_Activity2.mainText.setShadowLayer(shadowRadius, shadowDx, shadowDy, shadowColor);
            }

            @Override
            public void onStopColorChanged(int color, int id) {

            }

        });

        return rootView;
    }


}
