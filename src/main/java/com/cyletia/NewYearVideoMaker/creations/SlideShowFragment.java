/*
 * Lists the saved videos of the creations directory in a two-column grid and opens a tapped one in
 * the player, sometimes behind an interstitial ad. getData clears the shared lists, rescans the
 * directory and picks a layout. With a network and a native ad available it interleaves ads and
 * uses the unified adapter; otherwise it uses the plain offline adapter. isOnline records which
 * layout is shown, so the click handler can map an adapter position back to an index into paths.
 */
package com.cyletia.NewYearVideoMaker.creations;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cyletia.NewYearVideoMaker.Constants;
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

public class SlideShowFragment extends Fragment {
    private RecyclerView mRecyclerView;
    /**
     * Every position passed to passActivity is an index into this list.
     */
    private ArrayList<String> paths = new ArrayList<>();
    private ImageView no_images;
    private boolean isOnline;


    /*****************************
     *Variables for UnifiedAds
     ****************************/

    private int NUMBER_OF_ADS = 0, ITEMS_PER_AD = 7;
    /**
     * mRecyclerViewItems holds Integer indexes into paths, with native ads inserted among them.
     * The positions list runs parallel to it in the same length and order, holding the path index
     * at a video slot and 0 at an ad slot.
     */
    private List<Object> mRecyclerViewItems = new ArrayList<>();
    private List<Object> mRecyclerViewItems_positions = new ArrayList<>();
    private UnifiedRecyclerViewAdapter recyclerViewAdapter;

    /*
     * inserting Unified Native App ads in arrayList
     * */
    private void insertUnifiedAds(boolean launchAd) {
        /*
         *  integer array list to set position of native app
         * */
        for (int i = 0; i < paths.size(); i++) {
            // Both lists start with one entry per video, so before any insertion index i means
            // paths.get(i). The lists must be cleared first, or entries pile up.
            mRecyclerViewItems.add(i);
            mRecyclerViewItems_positions.add(i, i);
        }

        // Ads go in at 6, 13, 20 and so on, which is every adapter position p where (p + 1) % 7 ==
        // 0, the same test the click handler uses. With 20 videos, offset is 20 / 6 - 2 = 1, so
        // slots up to 21 qualify. Ads land at 6, 13 and 20, the list grows to 23, and the next
        // candidate, 27, ends the loop. With fewer than 7 videos no slot qualifies.
        int offset = paths.size() / 6 - 2;
        Random random = new Random();
        for (int i = 6; i <= mRecyclerViewItems.size(); i += ITEMS_PER_AD) {
            if (i <= paths.size() + offset) {
                if (paths.size() == 6) {
                } else {

                    // When launchAd is true, the single launch ad fills every slot. When it is
                    // false, a random ad is drawn from the pool, which needs NUMBER_OF_ADS above
                    // zero because Random.nextInt rejects zero.
                    if (launchAd) {
                        mRecyclerViewItems.add(i, NativeAdsUtils.launchNativeAd.getUnifiedNativeAppAd());
                    } else {
                        mRecyclerViewItems.add(i, NativeAdsUtils.multipleNativeAds.get(random.nextInt(NUMBER_OF_ADS)));
                    }
                    mRecyclerViewItems_positions.add(i, 0);
                }
            }
        }
    }


    /**
     * Shows the interstitial ad if it is loaded; otherwise opens the video
     * at the given position directly.
     */
    public void displayInterstitial(final int position) {
        /*
         * Show ad while leaving the activity or opening a new activity
         * after that set the listener to it for passing to next activity
         * */
        if (Splash_Activity.interstitial != null) {
            // The listener is replaced on every call, so closing the ad opens the video tapped
            // this time. Before navigating, it bumps adCount, restarts the shared countdown timer
            // and requests the next interstitial.
            Splash_Activity.interstitial.setAdListener(new com.google.android.gms.ads.AdListener() {
                                                           @Override
                                                           public void onAdClosed() {
                                                               super.onAdClosed();
                                                               Splash_Activity.adCount++;
                                                               Splash_Activity.mCountDownTimer.start();
                                                               AdRequest adRequest1 = new AdRequest.Builder()
                                                                       .addTestDevice(getString(R.string.device_id)).build();
                                                               Splash_Activity.interstitial.loadAd(adRequest1);
                                                               passActivity(position);
                                                           }
                                                       }
            );
        }

        // An ad is shown only when timeCompleted is false and adCount is zero, or when
        // timeCompleted is true and adCount is positive. The other two combinations open the video
        // directly. Because && binds tighter than ||, each pair is tested as a unit.
        if (Splash_Activity.timeCompleted == false && Splash_Activity.adCount == 0 ||
                Splash_Activity.timeCompleted == true && Splash_Activity.adCount > 0) {
            // When no interstitial object exists on this branch, the video opens directly.
            if (Splash_Activity.interstitial != null) {
                // An ad that has not loaded is not shown, so the close listener cannot open the
                // video and it is opened here instead.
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

    /**
     * New paths are appended rather than replacing the list, so callers clear paths first, as
     * getData does. The order follows listFiles, which promises no particular order.
     */
    public void getFromSdcard() {

        File file = Constants.CREATIONS_DIRECTORY;

        if (file.isDirectory()) {

            // listFiles returns null if the directory cannot be read; no entries are added then.
            File[] listFiles = file.listFiles();
            for (File aListFile : listFiles != null ? listFiles : new File[0]) {

                // Adding each file path to the list
                paths.add(aListFile.getAbsolutePath());

            }

        }
        if (paths.size() == 0) {
            no_images.setVisibility(View.VISIBLE);
            Toast.makeText(getActivity(), "No Saved Videos", Toast.LENGTH_SHORT).show();
        }
    }

    public void offLineData() {

        isOnline = false;
        OfflineAdapter adapter = new OfflineAdapter(getActivity(), paths);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 2);
        mRecyclerView.setLayoutManager(gridLayoutManager);
        mRecyclerView.setAdapter(adapter);


    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // This tests the result code, not the request code, against the same 212 that passActivity
        // uses as its request code. Only a result carrying deleted set to true triggers a full
        // reload.
        if (resultCode == 212) {
            if (data != null) {
                boolean isDeleted = data.getBooleanExtra("deleted", false);
                if (isDeleted)
                    new getData().execute();
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.pip_fragment, container, false);
        mRecyclerView = view.findViewById(R.id.recyclerView);
        no_images = view.findViewById(R.id.no_images);

        mRecyclerView
                .addOnItemTouchListener(new RecyclerItemClickListener(getActivity(),
                        new RecyclerItemClickListener.OnItemClickListener() {
                            @Override
                            public void onItemClick(View view, final int position) {

                                if (isOnline) {
                                    // Ad slots (6, 13, 20 and so on) are ignored. For a video
                                    // slot, one ad precedes it per full seven items, so (position
                                    // + 1) / 7 is subtracted. For example, position 8 gives 8 - 1
                                    // = 7, the eighth video.
                                    if (position != 6 && (position + 1) % 7 != 0) {
                                        int positionAds = position - ((position + 1) / 7);
                                        displayInterstitial(positionAds);
                                    }
                                } else {
                                    displayInterstitial(position);
                                }

                            }
                        }));

        new getData().execute();

        return view;
    }

    /**
     * doInBackground returns at once, so the whole load runs in onPostExecute on the main thread.
     * The lists and views are therefore touched only from that thread.
     */
    public class getData extends AsyncTask<Void, Void, Void> {

        @Override
        protected Void doInBackground(Void... voids) {
            return null;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            paths.clear();
            mRecyclerViewItems.clear();
            mRecyclerViewItems_positions.clear();
            getFromSdcard();
            ConnectivityManager connectivityManager = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
            // Ads are interleaved only when the network is connected or connecting. The pool of
            // several native ads is preferred. If the pool is empty, the launch ad is used if it
            // has loaded; otherwise the plain grid is shown.
            if (networkInfo != null && networkInfo.isConnectedOrConnecting()) {
                NUMBER_OF_ADS = NativeAdsUtils.multipleNativeAds.size();
                if (NUMBER_OF_ADS > 0) {
                    insertUnifiedAds(false);
                    onlineRecyclerView();
                } else {

                    if (!NativeAdsUtils.launchNativeAd.isUnifiedNativeAppAdLoaded()) {
                        offLineData();
                    } else {
                        insertUnifiedAds(true);
                        onlineRecyclerView();
                    }
                }
            } else {
                offLineData();
            }
            super.onPostExecute(aVoid);
        }
    }

    public void onlineRecyclerView() {

        isOnline = true;
        recyclerViewAdapter = new UnifiedRecyclerViewAdapter(getActivity(), mRecyclerViewItems, mRecyclerViewItems_positions, paths);
        final GridLayoutManager mLayoutManager = new GridLayoutManager(getActivity(), 2);
        mLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // View type 0 takes one of the two columns and type 1 takes the whole row.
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

        mRecyclerView.setLayoutManager(mLayoutManager);
        mRecyclerView.setAdapter(recyclerViewAdapter);
    }


    /**
     * position must already be an index into paths. The path goes in EXTRA_TEXT along with a
     * number extra of 2, and request code 212 routes the player's result back to onActivityResult.
     */
    public void passActivity(int position) {
        Intent i = new Intent(getActivity(), VideoPlayActivity.class);
        i.putExtra("number", 2);
        i.putExtra(Intent.EXTRA_TEXT, paths.get(position));
        startActivityForResult(i, 212);
    }
}
