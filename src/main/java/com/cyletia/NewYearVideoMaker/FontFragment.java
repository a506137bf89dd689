package com.cyletia.NewYearVideoMaker;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import java.io.IOException;
import java.util.ArrayList;

/** Fonts tab of Text_Activity2: each font in the assets folder, shown in itself; a tap sets it on the preview. */
public class FontFragment extends Fragment {

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.font_fragment, container, false);
        final ArrayList<String> fonts = new ArrayList<>();
        try {
            for (String name : getActivity().getAssets().list("")) {
                String lower = name.toLowerCase();
                if (lower.endsWith(".ttf") || lower.endsWith(".otf")) fonts.add(name);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        GridView grid = view.findViewById(R.id.font_grid);
        grid.setAdapter(new ArrayAdapter<String>(getActivity(), R.layout.font_item, fonts) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                TextView item = (TextView) super.getView(position, convertView, parent);
                item.setText("Abc");
                item.setTypeface(FontCache.getTypeface(fonts.get(position), getContext()));
                return item;
            }
        });
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                Text_Activity2.mainText.setTypeface(FontCache.getTypeface(fonts.get(position), getActivity()));
            }
        });
        return view;
    }
}
