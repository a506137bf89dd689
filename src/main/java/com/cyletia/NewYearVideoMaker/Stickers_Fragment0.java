/*
 * Looks up drawables named s1 to s29 by name, keeps their resource ids in a list and shows them in
 * a three-column grid whose adapter reports taps back through clickSticker. The choice is decoded
 * into the static Select_Sticker.Sticker and is not put in the result intent, so the caller reads
 * it from there after RESULT_OK.
 */
package com.cyletia.NewYearVideoMaker;

import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

/** A grid of the bundled stickers; a tap makes that sticker Select_Sticker's choice and closes the screen. */
public class Stickers_Fragment0 extends Fragment implements StickerSelect {
    private final ArrayList<Object> stickers = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // getIdentifier resolves each name at run time and returns 0 when no drawable has that
        // name.
        for (int i = 1; i <= 29; i++) {
            stickers.add(getResources().getIdentifier("s" + i, "drawable", requireContext().getPackageName()));
        }
        RecyclerView grid = new RecyclerView(requireContext());
        grid.setLayoutManager(new GridLayoutManager(requireContext(), 3));
        grid.setAdapter(new Stickers_GridviewAdapter(this, requireContext(), stickers, getResources(), 0));
        return grid;
    }

    @Override
    public void clickSticker(int position) {
        // The position indexes this list directly, so the adapter must keep the list's order. The
        // cast is needed because the list holds the boxed ints as Object.
        Select_Sticker.Sticker = BitmapFactory.decodeResource(getResources(), (Integer) stickers.get(position));
        // The result has to be set before finish so that the calling activity receives RESULT_OK.
        requireActivity().setResult(android.app.Activity.RESULT_OK);
        requireActivity().finish();
    }
}
