/*
 * Builds the stroke-styling panel for the text editor. A dialog colour picker, a gradient colour
 * seek bar and a radius seek bar each write their choice into strokeColor or strokeRadius and push
 * it straight to the static Text_Activity2.mainText. These fields are the state the three
 * listeners share. Changing the radius reapplies the last chosen colour, and confirming a colour
 * in the dialog reapplies the last radius. Text_Activity2 must have assigned mainText before any
 * of these listeners fire.
 */
package com.cyletia.NewYearVideoMaker;

import android.content.Context;
import android.graphics.Color;
import android.graphics.LightingColorFilter;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import yuku.ambilwarna.AmbilWarnaDialog;

public class Stroke_fragment extends Fragment {
    AmbilWarnaDialog colorDialog;
    ImageView pickerButton;
    int screenWidth;
    int screenHeight;
    SeekBarColorPicker colorPicker;
    Text_Activity2 activity;
    View view;
    /**
     * Starts as yellow, but nothing reaches the text until one of the controls changes.
     */
    int strokeColor = Color.YELLOW;
    /**
     * Starts at 0 and is the colour the dialog opens with. Each colour change sets it to the
     * colour in use just before, so the dialog opens on the colour before the current one.
     */
    int previousColor;
    int strokeRadius;
    SeekBar seekBar;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        try {
            // If the host is not a Text_Activity2, the cast fails and activity stays null; the
            // listeners below reach the text through the static field rather than through this
            // reference.
            activity = (Text_Activity2) getActivity();
        } catch (ClassCastException e) {
        }
    }



    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        view=inflater.inflate(R.layout.stroke_fragment,container,false);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        // Screen size is read from the hosting activity's display, so this needs the fragment to
        // be attached.
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        screenWidth = displayMetrics.widthPixels;
        screenHeight = displayMetrics.heightPixels;





        final TextView colorTextview=new TextView(getContext());
        colorTextview.setText("dcdcdv");
        pickerButton=(ImageView)view.findViewById(R.id.picker2);
        pickerButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                pickerButton.startAnimation( AnimationUtils.loadAnimation(getActivity(), R.anim.bounce));


                 colorDialog = new AmbilWarnaDialog(getActivity(), previousColor, new AmbilWarnaDialog.OnAmbilWarnaListener() {
                    @Override
                    public void onCancel(AmbilWarnaDialog dialog) {

                    }



                    @Override
                    public void onOk(AmbilWarnaDialog dialog, int color) {
                        // The order matters: previousColor has to take the old strokeColor before
                        // strokeColor is overwritten.
                        previousColor=strokeColor;
                        strokeColor=color;





                        Text_Activity2.mainText.setStrokeColor(strokeColor);
                        // The radius is reapplied with the colour so the stroke keeps its last
                        // width; until the radius bar moves, it is 0.
                        Text_Activity2.mainText.setStrokeRadius(strokeRadius);
                    }
                });

                 colorDialog.show();
                // The lighting filter multiplies every colour channel by zero and then adds full
                // intensity, turning the dialog window's background white; it runs after show(),
                // on the shown dialog's decor view.
                colorDialog.getDialog().getWindow().getDecorView().getBackground().setColorFilter(new LightingColorFilter(0xFF000000, 0xFFFFFFFF));

            }
        });
        colorPicker=(SeekBarColorPicker) view.findViewById(R.id.sc);
        ViewGroup.LayoutParams params=colorPicker.getLayoutParams();
        double width=screenWidth;
        // The gradient picker gets 80% of the screen width, truncated: 1080 px gives 864 px.
        params.width=(int)(width*0.80);



        seekBar=(SeekBar) view.findViewById(R.id.radius);
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {


                // The progress value becomes the radius unchanged, so its range is whatever the
                // layout gives this seek bar.
                strokeRadius=i;

                Text_Activity2.mainText.setStrokeColor(strokeColor);
                Text_Activity2.mainText.setStrokeRadius(strokeRadius);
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
            public void onStartColorChanged(int startColor, int endColor) {

            }

            @Override
            public void onProgressColorChanged(int progressColor, int progress) {
                previousColor=strokeColor;
                // Unlike the dialog, this path sets only the colour and leaves the radius on the
                // text as it was.
                strokeColor=progressColor;


                Text_Activity2.mainText.setStrokeColor(strokeColor);

            }

            @Override
            public void onStopColorChanged(int endColor, int progresss) {

            }
        });

        return view;
    }
}
