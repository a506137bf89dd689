/*
 * Shows a closing screen of six app tiles, each an icon and a name that open a store link when
 * tapped. Tile data comes from a JSON file on external storage when it has content, and from the
 * built-in name, link and icon arrays otherwise. After the first fill, onCreate polls
 * Launch_act.isExitThreadCompleted every two seconds. Once it reports true, the file is read again
 * after half a second and the tiles are refilled. setGridViewContents loads each icon from its
 * local path and falls back to the built-in entry at the same index when that load fails.
 */
package com.cyletia.NewYearVideoMaker.exit;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.cyletia.NewYearVideoMaker.Launch_act;
import com.cyletia.NewYearVideoMaker.R;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ExitActivity1 extends Activity {
    /**
     * A fixed file under the external storage root that holds the tile data as JSON.
     */
    String adsFilePath = Environment.getExternalStorageDirectory() + "/.Glauncherads/exitAds.txt";

    String selectedAdsJson;
    public ArrayList<AdsData> exitAdsDataFromPhoneArrayList;
    Handler handler = new Handler();

    /**
     * The id, link, name and icon arrays are parallel, with one index per tile. The tile loop
     * takes its length from imageViewIds and the fallback list takes its length from
     * playStoreLinks, while the others are indexed with the same cursor, so all must hold six
     * entries.
     */
    int imageViewIds[] = {
            R.id.img1o, R.id.img2o, R.id.img3o, R.id.img4o, R.id.img5o, R.id.img6o,
    };
    int nameViewIds[] = {
            R.id.name1o, R.id.name2o, R.id.name3o, R.id.name4o, R.id.name5o, R.id.name6o
    };

    String playStoreLinks[] = {
            "market://details?id=com.example.appone",
            "market://details?id=com.example.apptwo",
            "market://details?id=com.example.appthree",
            "market://details?id=com.example.appfour&hl=en",
            "market://details?id=com.example.appfive",
            "market://details?id=com.example.appsix"
    };

    String appNames[] = {
            "Name On Anniversary Cake",
            "Name Editor In Style-Name Art",
            "Photo Audio Album Creater",
            "Love Photo Greetings",
            "Live Wallpaper Unlimited",
            "Blur Background-DSLR Effect,After Focus,pro Camera"

    };

    int iconDrawableIds[] = {
            R.drawable.app7, R.drawable.app8, R.drawable.app9,
            R.drawable.app10, R.drawable.app11, R.drawable.app12
    };

    /**
     * One holder per tile, in the same order as the id arrays.
     */
    ArrayList<MyView> gridViews = new ArrayList<>();

    /**
     * Reads the exit_ads array into AdsData entries. The local icon path is optional: it is
     * fetched in its own try, so an entry without it is still added. A missing name, icon link,
     * store link or version stops parsing at that entry, and the entries parsed before it are
     * returned. Invalid JSON or a missing exit_ads key gives an empty list.
     */
    public ArrayList<AdsData> getAdsArrayListData(String jsonString) {
        ArrayList<AdsData> arrayList = new ArrayList<>();
        try {

            JSONObject jsonObject = new JSONObject(jsonString);
            if (jsonObject != JSONObject.NULL) {
                JSONArray adsArray = jsonObject.getJSONArray("exit_ads");
                if (adsArray != null && adsArray.length() > 0) {
                    for (int cursor = 0; cursor < adsArray.length(); cursor++) {
                        JSONObject exitJsonObj = adsArray.getJSONObject(cursor);
                        if (exitJsonObj != JSONObject.NULL) {
                            AdsData adsData = new AdsData();
                            adsData.setAppName(exitJsonObj.getString(Launch_act.KEY_APP_NAME));
                            adsData.setAppIconServerLink(exitJsonObj.getString(Launch_act.KEY_APP_ICON_LINK));
                            try {
                                String pathForIcon = exitJsonObj.getString(Launch_act.KEY_LOCAL_PATH_FOR_APP_ICON);
                                if (pathForIcon != null) {
                                    adsData.setPhonePathForAppIcon(pathForIcon);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            adsData.setAppPlayStoreLink(exitJsonObj.getString(Launch_act.KEY_APP_PLAY_STORE_LINK));
                            adsData.setVersionNumber(exitJsonObj.getInt(Launch_act.KEY_VERSION_NUMBER));
                            arrayList.add(adsData);
                        }
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return arrayList;
    }

    /**
     * Returns the file's lines joined with no separator, or an empty string when the file does not
     * exist. The reader is closed in finally whether or not reading failed.
     */
    public String getSelectedAdsDataFromPhone() {

        String jsonString;
        StringBuilder stringBuilder = new StringBuilder();
        File file = new File(adsFilePath);
        if (file.exists()) {
            BufferedReader bufferedReader = null;
            try {
                bufferedReader = new BufferedReader(new FileReader(file));
                String line;
                while ((line = bufferedReader.readLine()) != null) {
                    stringBuilder.append(line);
                }
            } catch (IOException e) {
                e.printStackTrace();
                if (stringBuilder.length() > 0)
                    stringBuilder.delete(0, stringBuilder.length() - 1);
            } finally {
                if (bufferedReader != null) {
                    try {
                        bufferedReader.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }

        jsonString = stringBuilder.toString();

        return jsonString;
    }

    /**
     * The system back key finishes with RESULT_OK, the same result as the close button. The
     * on-screen back arrow finishes with the default result instead.
     */
    @Override
    public void onBackPressed() {
        System.gc();
        Runtime.getRuntime().gc();
        setResult(RESULT_OK);
        finish();

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature must run before setContentView, because Android throws when a
        // feature is requested after content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.exit_new);
        // Portrait is locked only below API level 26; from 26 up the orientation is left
        // unspecified.
        setRequestedOrientation(Build.VERSION.SDK_INT >= 26 ? ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        // One Animation instance is started on all six icons.
        Animation animation = AnimationUtils.loadAnimation(this, R.anim.tilt);

        ImageView back, exit;

        back = (ImageView) findViewById(R.id.back_exit);
        exit = (ImageView) findViewById(R.id.close_exit);

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                finish();

            }
        });

        exit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(RESULT_OK);
                finish();
            }
        });

        // Pairs the icon view and name view at each index into a holder.
        for (int cursor = 0; cursor < imageViewIds.length; cursor++) {
            MyView myView = new MyView();
            myView.icon = (ImageView) findViewById(imageViewIds[cursor]);
            myView.name = (TextView) findViewById(nameViewIds[cursor]);
            myView.icon.startAnimation(animation);
            gridViews.add(myView);
        }

        // The list starts empty so it is never null. An absent or empty file falls back to six
        // built-in entries that have names and links but no icon path, so their icons come from
        // the failure branch of setGridViewContents.
        exitAdsDataFromPhoneArrayList = new ArrayList<>();
        try {
            selectedAdsJson = getSelectedAdsDataFromPhone();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (selectedAdsJson != null && selectedAdsJson.length() > 0) {
            exitAdsDataFromPhoneArrayList = getAdsArrayListData(selectedAdsJson);
        } else {
            for (int cursor = 0; cursor < playStoreLinks.length; cursor++) {
                AdsData adsData = new AdsData();
                adsData.setAppPlayStoreLink(playStoreLinks[cursor]);
                adsData.setAppName(appNames[cursor]);
                exitAdsDataFromPhoneArrayList.add(adsData);
            }
        }
        setGridViewContents();
        // This runs first with no delay and reposts itself every 2000 ms until
        // isExitThreadCompleted reports true. The repost sits inside the try, so an exception from
        // the check is caught and polling ends. The refill happens only when the file has content;
        // otherwise the current tiles stay as they are.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                try {

                    if (Launch_act.isExitThreadCompleted()) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Handler handler = new Handler();
                                handler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        String selectedAdsJson1 = null;
                                        try {
                                            selectedAdsJson1 = getSelectedAdsDataFromPhone();
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                        if (selectedAdsJson1 != null && selectedAdsJson1.length() > 0) {
                                            exitAdsDataFromPhoneArrayList = getAdsArrayListData(selectedAdsJson1);
                                            setGridViewContents();
                                        }
                                    }
                                }, 500);
                            }
                        });
                    } else {
                        handler.postDelayed(this, 2000);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, 0);
    }

    public void setGridViewContents() {
        for (int cursor = 0; cursor < gridViews.size(); cursor++) {
            final MyView myView = gridViews.get(cursor);
            if (cursor < exitAdsDataFromPhoneArrayList.size()) {
                try {
                    final int index = cursor;

                    // The load uses no disk caching and no fade. The name and click listener are
                    // set only in the callbacks, so they appear only after the load result.
                    Glide.with(getApplicationContext())
                            .load("file://" + exitAdsDataFromPhoneArrayList.get(cursor).getPhonePathForAppIcon())
                            .dontAnimate()
                            .diskCacheStrategy(DiskCacheStrategy.NONE)
                            .listener(new RequestListener<String, GlideDrawable>() {
                                @Override
                                public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {

                                    // On failure, the entry at this index is replaced with the
                                    // built-in name and link, so both the shown name and the
                                    // opened link come from the arrays. Returning true tells Glide
                                    // the failure is handled, so it sets no error drawable.
                                    AdsData adsData = new AdsData();
                                    myView.icon.setImageResource(iconDrawableIds[index]);
                                    adsData.setAppName(appNames[index]);
                                    adsData.setAppPlayStoreLink(playStoreLinks[index]);
                                    exitAdsDataFromPhoneArrayList.set(index, adsData);
                                    myView.name.setText(exitAdsDataFromPhoneArrayList.get(index).getAppName());
                                    myView.icon.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {

                                            try {
                                                // The link is read from the field at tap time, not
                                                // bind time, so a later refill of the list changes
                                                // where the tile leads.
                                                Uri playStoreApp = Uri.parse(exitAdsDataFromPhoneArrayList.get(index).getAppPlayStoreLink());
                                                Intent intent = new Intent(Intent.ACTION_VIEW);
                                                intent.addCategory(Intent.CATEGORY_BROWSABLE);
                                                intent.setData(playStoreApp);
                                                startActivity(intent);
                                            } catch (Exception e1) {
                                                e1.printStackTrace();
                                            }

                                        }
                                    });

                                    return true;
                                }

                                // Returning false lets Glide put the loaded drawable into the icon
                                // view itself.
                                @Override
                                public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {

                                    System.out.println("SUCCESS" + index);
                                    myView.name.setText(exitAdsDataFromPhoneArrayList.get(index).getAppName());
                                    myView.icon.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            try {
                                                Uri playStoreApp = Uri.parse(exitAdsDataFromPhoneArrayList.get(index).getAppPlayStoreLink());
                                                Intent intent = new Intent(Intent.ACTION_VIEW);
                                                intent.addCategory(Intent.CATEGORY_BROWSABLE);
                                                intent.setData(playStoreApp);
                                                startActivity(intent);
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        }
                                    });


                                    return false;
                                }
                            }).into(myView.icon);
                } catch (Exception e) {
                }
            }

        }

    }

    /**
     * Removes every pending post on the handler field, which stops the two-second polling once the
     * screen is gone.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (handler != null)
            handler.removeCallbacksAndMessages(null);
    }

    /**
     * Holds the icon and name views of one tile.
     */
    public class MyView {

        ImageView icon;
        TextView name;

    }


}
