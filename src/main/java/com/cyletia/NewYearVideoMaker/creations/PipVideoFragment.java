/*
 * Lists saved videos from a fixed folder on external storage in a two-column grid, and opens a
 * tapped one in VideoPlayActivity. getData rebuilds everything in onPostExecute: it clears the
 * path and item lists and rescans the folder. If there is a network connection and a native ad is
 * available, it mixes ads into the item list and shows it with UnifiedRecyclerViewAdapter;
 * otherwise it shows plain paths with OfflineAdapter. The isOnline flag set by that choice tells
 * the click handler whether grid positions must be shifted past ad slots before indexing paths. A
 * tap may first show the interstitial shared from Splash_Activity, and a deletion reported by the
 * player triggers a reload.
 */
package com.cyletia.NewYearVideoMaker.creations;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cyletia.NewYearVideoMaker.OfflineAdapter;
import com.cyletia.NewYearVideoMaker.R;
import com.cyletia.NewYearVideoMaker.Splash_Activity;
import com.cyletia.NewYearVideoMaker.slideshow.activity.VideoPlayActivity;
import com.cyletia.NewYearVideoMaker.unified.NativeAdsUtils;
import com.cyletia.NewYearVideoMaker.unified.UnifiedRecyclerViewAdapter;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class PipVideoFragment extends Fragment {
    private RecyclerView mRecyclerView;
    private ImageView no_images;
    private ArrayList<String> paths = new ArrayList<>();

    /**
     * Holds the size of NativeAdsUtils.multipleNativeAds, re-read on each reload; it is the bound
     * for picking a random ad.
     */
    private int NUMBER_OF_ADS = 0;
    /**
     * The step between ad slots: six videos followed by one ad.
     */
    private int ITEMS_PER_AD = 7;
    private UnifiedRecyclerViewAdapter recyclerViewAdapter;
    private boolean isOnline;
    // The list of video items and native ads.
    private List<Object> mRecyclerViewItems = new ArrayList<>();
    /**
     * Runs parallel to mRecyclerViewItems, holding the video index for each video row and 0 for
     * each ad row.
     */
    private List<Object> mRecyclerViewItems_positions = new ArrayList<>();


    /**
     * Appends every entry in the folder, unfiltered and unsorted, so the order is whatever
     * listFiles returns. listFiles yields null for a missing folder or an I/O error, which leaves
     * the list empty.
     */
    private void getFromSdcard() {
        File file = new File(Environment.getExternalStorageDirectory()
                + "/PhotoVideoMaker/my_video/");
        if (file.isDirectory()) {
            File[] listFile = file.listFiles();
            if (listFile != null) {
                for (File aListFile : listFile) {
                    paths.add(aListFile.getAbsolutePath());
                }
            }
        }

        // With no entries, the empty-state image and a toast are shown.
        if (paths.size() == 0) {
            no_images.setVisibility(View.VISIBLE);
            Toast.makeText(getActivity(), "No Saved Videos", Toast.LENGTH_SHORT).show();
        }

    }


    /**
     * The first loop adds one video row per path, holding its index in both lists. Ads are then
     * inserted at every seventh slot, starting at index 6.
     */
    private void insertUnifiedAds(boolean isLaunchNativeAd) {

        for (int i = 0; i < paths.size(); i++) {
            mRecyclerViewItems.add(i);
            mRecyclerViewItems_positions.add(i, i);

        }

        // This sets the cap paths.size() + offset for slot indexes; for example, 20 videos give
        // offset 20/6 - 2 = 1, so slots 6, 13 and 20 qualify (all at most 21) and the list grows
        // to 23. Exactly 6 videos get no ad.
        int offset = (paths.size()/6) - 2;
        Random random = new Random();
        // The loop bound re-reads the list size, which grows by one after each insert.
        for (int i = 6; i <= mRecyclerViewItems.size(); i += ITEMS_PER_AD) {
            if (i <= paths.size() + offset && paths.size() != 6) {
                // Puts the single launch ad in every slot, or otherwise a random pick from the
                // preloaded list. nextInt needs NUMBER_OF_ADS above 0, which the caller has
                // checked before passing false.
                if (isLaunchNativeAd)
                    mRecyclerViewItems.add(i, NativeAdsUtils.launchNativeAd.getUnifiedNativeAppAd());
                else
                    mRecyclerViewItems.add(i, NativeAdsUtils.multipleNativeAds.get(random.nextInt(NUMBER_OF_ADS)));
                // Inserting at the same index keeps the two lists aligned, with 0 marking the ad
                // row.
                mRecyclerViewItems_positions.add(i, 0);
            }
        }
    }

    /**
     * Plain grid over the paths with isOnline false, so a tapped position indexes paths directly.
     */
    private void offLineData() {

        isOnline = false;
        OfflineAdapter adapter = new OfflineAdapter(getActivity(), paths);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 2);
        mRecyclerView.setLayoutManager(gridLayoutManager);
        mRecyclerView.setAdapter(adapter);
    }

    private void onlineRecyclerView() {
        isOnline = true;
        recyclerViewAdapter = new UnifiedRecyclerViewAdapter(getActivity(), mRecyclerViewItems, mRecyclerViewItems_positions, paths);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 2);

        // Span size per item view type
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // View type 0 takes one column and type 1 spans both columns of the two-column
                // grid.
                switch (recyclerViewAdapter.getItemViewType(position)) {
                    case 0:
                        return 1;
                    case 1:
                        return 2;
                    default:
                        return -1;
                }
            }
        });
        mRecyclerView.setLayoutManager(gridLayoutManager);
        mRecyclerView.setAdapter(recyclerViewAdapter);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {


        View rootview = inflater.inflate(R.layout.pip_fragment, container, false);
        mRecyclerView = rootview.findViewById(R.id.recyclerView);
        no_images = rootview.findViewById(R.id.no_images);

        mRecyclerView.addOnItemTouchListener(
                new RecyclerItemClickListener(getActivity(), new RecyclerItemClickListener.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, int position) {
                        // In the mixed list, ad rows sit where position + 1 is a multiple of 7;
                        // taps there are ignored. Other taps are shifted back by the number of ads
                        // before them: for position 15, i = 16, offset = 2 and j = 13, the
                        // fourteenth video.
                        if (isOnline) {
                            if (position != 6) {
                                int i = position + 1;
                                if (i % 7 != 0) {
                                    int offset = i / 7;
                                    final int j = position - offset;
                                    displayInterstitial(j);
                                }
                            }
                        } else {
                            final int j = position;
                            displayInterstitial(j);
                        }
                    }
                }));
        // All loading goes through getData, so the list is built in onPostExecute on the main
        // thread.
        new getData().execute();
        return rootview;
    }

    /**
     * doInBackground does nothing, so the folder scan, network check and adapter setup all run on
     * the UI thread in onPostExecute.
     */
    public class getData extends AsyncTask<Void, Void, Void> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... voids) {
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {

            // Clearing all three lists first keeps a reload, such as after a deletion, from
            // appending duplicate rows.
            paths.clear();
            mRecyclerViewItems.clear();
            mRecyclerViewItems_positions.clear();
            getFromSdcard();
            // getActivity is assumed non-null here, meaning the fragment must still be attached
            // when the task finishes.
            ConnectivityManager cm = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);

            NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
            // Check for network connectivity
            boolean isConnected = activeNetwork != null && activeNetwork.isConnectedOrConnecting();
            if (isConnected) {

                // Preloaded ads are preferred; the single launch ad is used only when none are
                // preloaded.
                NUMBER_OF_ADS = NativeAdsUtils.multipleNativeAds.size();
                if (NUMBER_OF_ADS > 0) {
                    insertUnifiedAds(false);
                    onlineRecyclerView();
                } else if (NativeAdsUtils.launchNativeAd.isUnifiedNativeAppAdLoaded()) {
                    insertUnifiedAds(true);
                    onlineRecyclerView();
                } else {
                    offLineData();
                }
            } else {
                offLineData();
            }

            super.onPostExecute(aVoid);
        }

    }


    /**
     * Either shows the shared interstitial, whose close handler then opens the video, or opens the
     * video at once. The ad is shown only if it is loaded and the Splash_Activity state allows it:
     * the timer has not finished and no ad has been shown, or the timer has finished and at least
     * one has been shown.
     */
    public void displayInterstitial(final int position) {
        if (Splash_Activity.interstitial != null) {
            // The listener is replaced on every call, so closing the ad opens the video from the
            // latest tap. It also raises adCount, restarts the countdown and requests the next
            // interstitial.
            Splash_Activity.interstitial.setAdListener(new AdListener() {
                @Override
                public void onAdClosed() {
                    super.onAdClosed();
                    Splash_Activity.adCount++;
                    Splash_Activity.mCountDownTimer.start();
                    AdRequest adRequest = new AdRequest.Builder()
                            .addTestDevice(getString(R.string.device_id))
                            .build();
                    Splash_Activity.interstitial.loadAd(adRequest);
                    passActivity(position);
                }
            });
        }

        if ((!Splash_Activity.timeCompleted && Splash_Activity.adCount == 0) ||
                (Splash_Activity.timeCompleted && Splash_Activity.adCount > 0)) {
            // When both conditions hold but the interstitial is null, the player opens directly.
            if (Splash_Activity.interstitial != null) {
                if (Splash_Activity.interstitial.isLoaded()) {
                    Splash_Activity.interstitial.show();
                } else {
                    passActivity(position);
                }
            } else {
                passActivity(position);
            }

        } else {
            passActivity(position);
        }

    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Refreshes only when the returned result code is 212 and the "deleted" extra is true; the
        // request code is not checked.
        if (resultCode == 212 && data != null) {
            boolean del = data.getBooleanExtra("deleted", false);
            if (del) {
                new getData().execute();
            }
        }
    }


    /**
     * i must be an index into paths. The player receives the path as EXTRA_TEXT and "number" as 2,
     * and its result returns through onActivityResult.
     */
    public void passActivity(int i) {
        Intent intent = new Intent(getActivity(), VideoPlayActivity.class);
        intent.putExtra("number", 2);
        intent.putExtra(Intent.EXTRA_TEXT,paths.get(i));
        startActivityForResult(intent, 212);
    }
}
