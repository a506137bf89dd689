package com.cyletia.NewYearVideoMaker;

import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cyletia.NewYearVideoMaker.adapters.ColorAdapter3;
import com.cyletia.NewYearVideoMaker.adapters.ColorAdapter4;
import com.cyletia.NewYearVideoMaker.interfaces.ColorAdapterInterface3;
import com.cyletia.NewYearVideoMaker.interfaces.ColorAdapterInterface4;

/**
 * Color tab of Text_Activity2. The first row gives solid colours; a tap sets the preview's colour
 * and fills the second row with that colour's shades. A tap there draws the text with a
 * left-to-right gradient from the solid colour to that shade. The slider sets the opacity.
 */
public class Color_fragment extends Fragment implements ColorAdapterInterface3, ColorAdapterInterface4 {
    final int[] colors = {Color.WHITE, Color.BLACK, Color.RED, 0xFFFF9800, Color.YELLOW, Color.GREEN,
            Color.CYAN, Color.BLUE, 0xFF9C27B0, Color.MAGENTA, 0xFF795548, Color.GRAY};
    int baseColor = Color.WHITE;
    ColorAdapter4 gradientAdapter;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.color_fragment, container, false);
        RecyclerView solid = view.findViewById(R.id.solid_colors);
        solid.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        solid.setAdapter(new ColorAdapter3(this, getActivity(), colors, R.layout.color_view_layout));
        RecyclerView gradient = view.findViewById(R.id.gradient_colors);
        gradient.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        gradientAdapter = new ColorAdapter4(this, getActivity(), shades(baseColor));
        gradient.setAdapter(gradientAdapter);
        SeekBar opacity = view.findViewById(R.id.opacity);
        opacity.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                Text_Activity2.mainText.setAlpha(progress / 100f);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        return view;
    }

    /** The colour mixed with white, itself, then mixed with black. */
    static int[] shades(int color) {
        int[] out = new int[7];
        for (int i = 0; i < 7; i++) {
            int target = i < 3 ? Color.WHITE : Color.BLACK;
            float t = i < 3 ? (3 - i) / 4f : (i - 3) / 4f;
            out[i] = Color.rgb(mix(Color.red(color), Color.red(target), t),
                    mix(Color.green(color), Color.green(target), t), mix(Color.blue(color), Color.blue(target), t));
        }
        return out;
    }

    static int mix(int a, int b, float t) {
        return Math.round(a + (b - a) * t);
    }

    @Override
    public void colorClick(View view, int index) {
        baseColor = colors[index];
        Text_Activity2.mainText.getPaint().setShader(null);
        Text_Activity2.mainText.setTextColor(baseColor);
        gradientAdapter.changeColor(shades(baseColor));
    }

    @Override
    public void colorhanged(View view, int index) {
        CoustomTextView text = Text_Activity2.mainText;
        text.getPaint().setShader(new LinearGradient(0, 0, Math.max(1, text.getWidth()), 0,
                baseColor, gradientAdapter.colors[index], Shader.TileMode.CLAMP));
        text.invalidate();
    }
}
