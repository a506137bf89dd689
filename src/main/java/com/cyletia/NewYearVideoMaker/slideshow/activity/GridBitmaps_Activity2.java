/*
 * Shows the image paths passed in the "values" extra as a grid the user can reorder by drag, trim
 * by the delete icon or change through the editor. imageArr is the master list, and separated and
 * myObjects are path copies rebuilt from it, while myObjects backs the adapter and is published as
 * MyApplication.images1. onCreate and onResume each rebuild the adapter from imageArr, so edits
 * reach the screen on the next rebuild. Done needs at least three images; it writes the grid order
 * into MyApplication's selected images, then goes to SlideShowVideoPreView through
 * displayInterstitial and passActivity.
 */
package com.cyletia.NewYearVideoMaker.slideshow.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;

import com.bumptech.glide.Glide;
import com.cyletia.NewYearVideoMaker.Constants;
import com.cyletia.NewYearVideoMaker.MyApplication;
import com.cyletia.NewYearVideoMaker.R;
import com.cyletia.NewYearVideoMaker.Splash_Activity;
import com.cyletia.NewYearVideoMaker.slideshow.copied.Global;
import com.cyletia.NewYearVideoMaker.slideshow.copied.Image;
import com.cyletia.NewYearVideoMaker.slideshow.copied.MyUtils;
import com.cyletia.NewYearVideoMaker.slideshow.video_maker.data.ImageData;
import com.cyletia.NewYearVideoMaker.slideshow.video_maker.dynamicgrid.BaseDynamicGridAdapter;
import com.cyletia.NewYearVideoMaker.slideshow.video_maker.dynamicgrid.DynamicGridView;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;

/**
 * Both grid callbacks, onException and onDestroyy, close this screen; the grid receives this
 * instance through setInterface in onCreate.
 */
public class GridBitmaps_Activity2 extends AppCompatActivity implements DynamicGridView.Exception3, DynamicGridView.desstroy{

    /**
     * Read only in onCreate, where any value but 1 hides the crop options; nothing in this class
     * assigns it, so it stays 0.
     */
    public int frameActivity;
    /**
     * Set by editImage just before EditImageActivity starts; being static, it stays reachable from
     * other classes after this call returns.
     */
    public static Bitmap thumbnail = null;
    /**
     * True while a passActivity polling loop is pending, so a second call cannot start another
     * loop.
     */
    public boolean go=false;
    /**
     * Image objects in grid order; drag, delete, edit and filter results all change this list
     * first.
     */
    public ArrayList<Image> imageArr;
    /**
     * Limits the "please wait" toast to one per polling loop.
     */
    public boolean toast = false;
    public Button original, scaled;
    public DynamicGridView gridView;
    public GridDynamicAdapter adpter;
    /**
     * Paths the adapter shows, refilled from separated; onCreate and onResume publish it as
     * MyApplication.images1.
     */
    public ArrayList<String> myObjects;
    public MyApplication myapplication;
    /**
     * Path snapshot of imageArr; Done overwrites it from the adapter's order before saving.
     */
    public String[] separated;
    public final String TEMP_PHOTO_FILE_NAME = "temp_photo.jpg";
    /**
     * Index of the image sent to the editor; -1 means none, and onActivityResult then leaves
     * imageArr alone.
     */
    public int edit_position = -1;
    public TextView toolbarText1;

    /**
     * Either path ends in passActivity: right away when no ad is shown, or from onAdClosed after
     * the ad is dismissed.
     */
    public void displayInterstitial() {

        if (Splash_Activity.interstitial != null) {
            // Replaces any earlier listener on the shared ad; on close it counts the ad, restarts
            // the timer, preloads the next ad and only then navigates.
            Splash_Activity.interstitial.setAdListener(new AdListener() {
                @Override
                public void onAdClosed() {
                    super.onAdClosed();
                    Splash_Activity.adCount++;
                    Splash_Activity.mCountDownTimer.start();
                    AdRequest adRequest = new AdRequest.Builder().addTestDevice(getString(R.string.device_id)).build();
                    Splash_Activity.interstitial.loadAd(adRequest);
                    passActivity();
                }
            });
        }


        // && binds tighter than ||, so an ad may show only before the timer completes with none
        // shown yet, or after it completes with at least one shown; timeCompleted false with
        // adCount 1 skips the ad.
        if(Splash_Activity.timeCompleted==false&&Splash_Activity.adCount==0 ||
                Splash_Activity.timeCompleted==true&&Splash_Activity.adCount>0){

            if (Splash_Activity.interstitial != null) {
                // An ad that has not loaded is skipped rather than waited for.
                if (Splash_Activity.interstitial.isLoaded()) {
                    Splash_Activity.interstitial.show();
                } else {
                    passActivity();
                }
            } else {
                passActivity();
            }
        }
        else{
            passActivity();
        }
    }

    /**
     * Polls every 50 ms until Constants.activity_running is false, then opens the preview and
     * finishes; a call made while a loop is pending only shows the toast.
     */
    public void passActivity(){

        if(!go){
            go =true;
            final Handler handler = new Handler();
            handler.postDelayed(new Runnable() {

                @Override
                public void run() {

                    // The preview is held back for as long as this flag stays true.
                    if (!Constants.activity_running) {
                        Intent intent = new Intent(getApplicationContext(), SlideShowVideoPreView.class);
                        startActivity(intent);
                        toast =false;
                        // Both flags are reset before finish so the state is clean if this
                        // instance is reused.
                        go =false;
                        finish();
                    }
                    else{
                        if(toast==false){
                            toast =true;
                            runOnUiThread(new Runnable() {

                                @Override
                                public void run() {
                                    Toast.makeText(GridBitmaps_Activity2.this,"Your images loading , please wait",Toast.LENGTH_SHORT).show();
                                }
                            });
                        }
                        // Reposts this same runnable, with no limit on attempts, until the flag
                        // clears.
                        handler.postDelayed(this, 50);
                    }
                }
            }, 50);
        }
        else{
            Toast.makeText(GridBitmaps_Activity2.this,"Your images loading , please wait",Toast.LENGTH_SHORT).show();
        }

        // Runs on every call, including calls that only show the toast.
        GridBitmaps_Activity2.this.overridePendingTransition(R.anim.slide_in_left,R.anim.slide_out_right);
    }

    private AdSize getAdSize() {
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;

        // Converts pixels to dp for the adaptive banner; 1080 px at density 3.0 gives 360.
        int adWidth = (int) (widthPixels / density);

        // Get adaptive ad size and return for setting on the ad view.
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
    }


    /**
     * imageArr must be filled before separated, myObjects and the adapter are built from it;
     * myapplication is assigned last because only the Done handler reads it.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_grid2);
        FrameLayout frameLayout = findViewById(R.id.frameLayout);
        final AdView mAdView = new AdView(this);
        mAdView.setAdUnitId(getString(R.string.banner_id));
        frameLayout.addView(mAdView);
        AdRequest adRequest = new AdRequest.Builder().addTestDevice(getString(R.string.device_id)).build();
        mAdView.setAdSize(getAdSize());
        mAdView.loadAd(adRequest);

        // The banner is still requested; offline, only its container is hidden.
        if(!Constants.isOnline(getApplicationContext())){
            frameLayout.setVisibility(View.GONE);
        }


        gridView = findViewById(R.id.dynamic_grid);
        gridView.setInterface(this);
        final CardView toolbarDone = findViewById(R.id.toolbardone);
        original = findViewById(R.id.original);
        scaled =  findViewById(R.id.scaled);
        LinearLayout cropOptions = findViewById(R.id.cropOptions);

        Typeface type = Typeface.createFromAsset(getAssets(), "CaviarDreams.ttf");

        toolbarText1 = findViewById(R.id.toolbarText1);
        toolbarText1.setTypeface(type);
        String state = Environment.getExternalStorageState();
        if (Environment.MEDIA_MOUNTED.equals(state)) {
            new File(Environment
                    .getExternalStorageDirectory(), "temp_photo.jpg");
        } else {
            new File(getFilesDir(),"temp_photo.jpg");
        }



        if(frameActivity == 1)
            cropOptions.setVisibility(View.VISIBLE);
        else
            cropOptions.setVisibility(View.INVISIBLE);


        toolbarDone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Animation myAnim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.bounce_anim);
                toolbarDone.startAnimation(myAnim);
                // The Done work runs in onAnimationEnd, so it waits for the bounce to finish.
                myAnim.setAnimationListener(new Animation.AnimationListener() {

                    @Override
                    public void onAnimationStart(Animation animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        // Two or fewer images only show a toast; three or more pass.
                        if (separated.length > 2) {
                            Global.newFilterImageName = "";
                            Global.newFilterImagePath = "";

                            // Edit mode is stopped before the grid's order is read back.
                            gridView.stopEditMode();

                            // Copies the displayed order, by adapter position, into separated; its
                            // length matches the item count because every rebuild sets both from
                            // imageArr.
                            for (int k = 0; k < separated.length; k++) {
                                separated[k] = String.valueOf(adpter.getItem(k));
                            }

                            // Afterwards the selection lives only in myapplication, rebuilt in
                            // grid order as ImageData paths.
                            imageArr.clear();
                            myapplication.removeAllSelectedImages();

                            for (int k = 0; k < separated.length; k++) {
                                ImageData imageData = new ImageData();
                                String path = separated[k];
                                imageData.setImagePath(path);


                                myapplication.addSelectedImage(imageData);
                            }



                            // Set before navigation, so it is already true when the next screen
                            // starts.
                            Global.isFromRearrange = true;

                            displayInterstitial();
                        } else {
                            Toast.makeText(GridBitmaps_Activity2.this,"please select minimum 3 images",Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {
                    }
                });
            }
        });

        Global.newFilterImageName = "";
        Global.newFilterImagePath = "";
        imageArr = new ArrayList<>();

        // Null entries are skipped, so imageArr can be shorter than the extra's list.
        ArrayList<String> paths = getIntent().getStringArrayListExtra("values");
        for (String path:
                paths) {
            Image img = new Image();
            img.setPath(path);

            if(path!=null)
                imageArr.add(img);
        }

        // Starts with scaled showing custom_bg2, the background each click handler below gives the
        // button that was pressed.
        original.setBackgroundResource(R.drawable.custom_bg);
        scaled.setBackgroundResource(R.drawable.custom_bg2);
        gridView.sendActivity(this);
        // The drag listener keeps imageArr in the same order as the grid.
        gridView.setOnDragListener(new OnDrag());
        gridView.setOnItemLongClickListener(new LongClick());
        gridView.setOnItemClickListener(new OnClickItem());

        // Dropping an item ends edit mode.
        gridView.setOnDropListener(new DynamicGridView.OnDropListener() {

            @Override
            public void onActionDrop() {
                gridView.stopEditMode();
            }
        });

        // Both buttons only re-attach the same adapter and swap backgrounds; neither changes the
        // images or their order.
        original.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                adpter.notifyDataSetChanged();
                gridView.setAdapter(adpter);
                original.setBackgroundResource(R.drawable.custom_bg2);
                scaled.setBackgroundResource(R.drawable.custom_bg);
            }
        });

        scaled.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                adpter.notifyDataSetChanged();
                gridView.setAdapter(adpter);
                original.setBackgroundResource(R.drawable.custom_bg);
                scaled.setBackgroundResource(R.drawable.custom_bg2);
            }
        });

        // Derives separated and then myObjects from imageArr, in that order.
        separated = new String[imageArr.size()];

        for (int k = 0; k < imageArr.size(); k++) {
            separated[k] = imageArr.get(k).path;
        }
        myObjects = new ArrayList<>();
        myObjects.clear();
        for (String image:separated) {
            myObjects.add(image);
        }
        adpter = new GridDynamicAdapter(GridBitmaps_Activity2.this, myObjects, GridBitmaps_Activity2.this);
        gridView.setAdapter(adpter);
        myapplication = MyApplication.getInstance();

        // Publishes the same list object, so removeImage's clear and refill of myObjects show up
        // there too, until onResume swaps in a new list.
        MyApplication.images1 = myObjects;

    }

    public class OnDrag implements DynamicGridView.OnDragListener {

        OnDrag() {
        }

        @Override
        public void onDragStarted(int position) {
        }

        /** Moves the photo in imageArr as the grid moved it, so delete and edit find it at its new place. */
        @Override
        public void onDragPositionsChanged(int oldPosition, int newPosition) {
            // Example: imageArr [A,B,C] with old 0 and new 2 becomes [B,C] after the remove, then
            // [B,C,A] after the insert.
            imageArr.add(newPosition, imageArr.remove(oldPosition));
        }
    }

    /**
     * Taps do nothing; editing starts from the edit icon instead.
     */
    public class OnClickItem implements AdapterView.OnItemClickListener {

        OnClickItem() {
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
        }
    }

    /**
     * A long press enters edit mode at the pressed cell and consumes the event by returning true.
     */
    class LongClick implements AdapterView.OnItemLongClickListener {


        @Override
        public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
            gridView.startEditMode(position);
            return true;
        }
    }

    /**
     * Binds each path to a cell; the list passed in goes to the base adapter and is also kept in
     * imagePaths.
     */
    public class GridDynamicAdapter extends BaseDynamicGridAdapter {
        public Activity mActivity;
        ArrayList<String> imagePaths;

        GridDynamicAdapter(Context context, ArrayList<String> items, Activity activity) {
            super(context, items, 3);
            mActivity = activity;
            imagePaths = items;
        }


        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            View v = convertView;
            MyViewHolder holder;
            // A recycled view reuses the holder stored in its tag instead of looking up its
            // children again.
            if(convertView==null) {
                v = LayoutInflater.from(mContext).inflate(R.layout.item_grid, null);
                holder = new MyViewHolder(v);
                v.setTag(holder);
            } else {
                holder = (MyViewHolder) convertView.getTag();
            }


            final String item = getItem(position).toString();

            // Cells are square, each side a third of MyUtils.getWidth.
            holder.itemImageView.setLayoutParams(new RelativeLayout.LayoutParams(MyUtils.getWidth(mActivity) / 3,
                    MyUtils.getWidth(mActivity) / 3));

            // Glide loads the image file from its path string.
            Glide.with(mActivity).load(new File(item))
                    .into(holder.itemImageView);

            // Rebinds the icon listeners on every bind, so a recycled view acts on its current
            // position and not the one it had before.
            holder.delete(position);
            return v;
        }

        class MyViewHolder {

            ImageView itemImageView,deleteImageView,editImageView;
            public final RelativeLayout click_layout,hide_layout;

            MyViewHolder(View convertView){
                click_layout =  convertView.findViewById(R.id.click_layout);
                hide_layout =  convertView.findViewById(R.id.hide_layout);
                itemImageView=  convertView.findViewById(R.id.item_img);
                deleteImageView=  convertView.findViewById(R.id.grid_delete_img);
                editImageView=  convertView.findViewById(R.id.edit_image);
            }


            /**
             * Wires both the delete and the edit icon for the given position.
             */
            public void delete(final int position) {

                deleteImageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(final View v) {

                        Animation myAnim = AnimationUtils.loadAnimation(GridBitmaps_Activity2.this, R.anim.bounce);
                        myAnim.setAnimationListener(new Animation.AnimationListener() {

                            @Override
                            public void onAnimationStart(Animation animation) {
                            }

                            @Override
                            public void onAnimationEnd(Animation animation) {

                            }

                            @Override
                            public void onAnimationRepeat(Animation animation) {
                            }
                        });
                        // removeImage runs 500 ms after the bounce starts, using the position
                        // captured when the cell was bound.
                        v.startAnimation(myAnim);
                        try {
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {

                                    removeImage(position);
                                }
                            }, 500);

                        } catch (Exception e) {
                            // If scheduling throws, the screen closes.
                            finish();
                        }
                    }
                });

                editImageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(final View v) {
                        Animation myAnim = AnimationUtils.loadAnimation(GridBitmaps_Activity2.this, R.anim.bounce5);
                        myAnim.setAnimationListener(new Animation.AnimationListener() {

                            @Override
                            public void onAnimationStart(Animation animation) {
                            }

                            @Override
                            public void onAnimationEnd(Animation animation) {
                                // The editor opens only after the bounce has ended.
                                editImage(position);

                            }

                            @Override
                            public void onAnimationRepeat(Animation animation) {
                            }
                        });
                        v.startAnimation(myAnim);

                    }
                });
            }

        }



    }






    /**
     * The decoded bitmap goes into the static thumbnail; request code 100 is the one
     * onActivityResult checks for.
     */
    public void editImage(int position){

        edit_position = position;
        // An empty list is a no-op; position is assumed to be in range.
        if(imageArr.size()>0){

            thumbnail = getBitmap(imageArr.get(position).path);

            Intent in = new Intent(this,EditImageActivity.class);

            startActivityForResult(in,100);
            GridBitmaps_Activity2.this.overridePendingTransition(R.anim.layout_left, R.anim.layout_right);
        }
    }

    /**
     * Decodes in two passes: the first reads only the dimensions, and the second picks a sample
     * size and scales toward 300000 pixels. An IOException returns null.
     */
    public Bitmap getBitmap(String path){
        Uri uri = Uri.fromFile(new File(path));
        Bitmap b =null;
        InputStream in;
        try {
            int IMAGE_MAX_SIZE = 300000;
            in = getContentResolver().openInputStream(uri);

            BitmapFactory.Options o = new BitmapFactory.Options();
            o.inJustDecodeBounds = true;
            BitmapFactory.decodeStream(in, null, o);
            in.close();

            int scale = 1;
            // Math.pow returns a double, so the division is not integer division. For 4000x3000
            // (12,000,000 px), scale reaches 7, since 12,000,000/49 is about 244,898.
            while ((o.outWidth * o.outHeight) * (1 / Math.pow(scale, 2)) >
                    IMAGE_MAX_SIZE) {
                scale++;
            }

            in = getContentResolver().openInputStream(uri);
            // Scale 1 means the image already has 300000 pixels or fewer, so it is decoded as is.
            if (scale > 1) {
                // Steps back one so the sampled image is still larger than the target; 7 becomes
                // an inSampleSize of 6.
                scale--;
                // scale to max possible inSampleSize that still yields an image
                // larger than target
                o = new BitmapFactory.Options();
                o.inSampleSize = scale;
                b = BitmapFactory.decodeStream(in, null, o);

                // resize to desired dimensions
                int height = b.getHeight();
                int width = b.getWidth();

                // Solves x*y = 300000 at the bitmap's aspect ratio; a 4:3 bitmap gives y ≈ 474 and
                // x ≈ 632.
                double y = Math.sqrt(IMAGE_MAX_SIZE
                        / (((double) width) / height));
                double x = (y / height) * width;

                Bitmap scaledBitmap = Bitmap.createScaledBitmap(b, (int) x,
                        (int) y, true);
                // The intermediate bitmap is released once the scaled copy exists.
                b.recycle();
                b = scaledBitmap;

                System.gc();
            } else {
                b = BitmapFactory.decodeStream(in);
            }
            in.close();

            return b;
        } catch (IOException e) {
            return null;
        }
    }

    /**
     * The grid gets a fresh adapter over the rebuilt list, kept in the adpter field that Done reads.
     */
    public void removeImage(int pos){


        try {
            // An out-of-range pos throws inside the try and is swallowed, so nothing changes.
            // myObjects is cleared and refilled in place rather than replaced.
            if(imageArr.size()>0){
                imageArr.remove(pos);
                separated = new String[imageArr.size()];
                for (int k = 0; k < imageArr.size(); k++) {
                    separated[k] = imageArr.get(k).path;
                }
                myObjects.clear();
                Collections.addAll(myObjects, separated);
                adpter = new GridDynamicAdapter(GridBitmaps_Activity2.this, myObjects, GridBitmaps_Activity2.this);
                gridView.setAdapter(adpter);
            }
        }
        catch(Exception e){

        }
    }

    /**
     * The new path goes into imageArr, but the adapter shows myObjects, so the grid picks it up
     * when onResume rebuilds after this callback returns.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if(requestCode == 100 && resultCode == RESULT_OK){

            String path = data.getStringExtra("path");
            if(edit_position!=-1){
                imageArr.get(edit_position).path=path;
            }
            adpter.notifyDataSetChanged();
        }
    }

    /**
     * Leaves without touching the selection, after ending edit mode and clearing any pending
     * filter result.
     */
    @Override
    public void onBackPressed() {

        if (gridView.isEditMode()) {
            gridView.stopEditMode();
        }
        Global.newFilterImageName = "";
        Global.newFilterImagePath = "";
        GridBitmaps_Activity2.this.overridePendingTransition(R.anim.fadein, R.anim.fadeout);
        finish();
    }

    @Override
    public void onStart() {
        super.onStart();
    }


    /**
     * Also runs right after onCreate, so the first start builds the adapter twice.
     */
    @Override
    public void onResume() {
        super.onResume();

        // Applies a pending filter result: the Image at Global.imageFilterPosition is replaced
        // with the new name and path, keeping its id and selection flag.
        if (!Global.newFilterImagePath.equals("")) {
            Image tempImage = imageArr.get(Global.imageFilterPosition);
            tempImage = new Image(tempImage.id, Global.newFilterImageName, Global.newFilterImagePath, tempImage.isSelected);
            imageArr.set(Global.imageFilterPosition, tempImage);
            // Cleared so the same result is applied only once.
            Global.newFilterImageName = "";
            Global.newFilterImagePath = "";
        }


        // Rebuilds separated, a new myObjects list and the adapter from imageArr, then republishes
        // the new list.
        separated = new String[imageArr.size()];
        for (int k = 0; k < imageArr.size(); k++) {
            separated[k] = imageArr.get(k).path;
        }
        myObjects = new ArrayList<>();
        myObjects.clear();
        for (String image:separated) {
            myObjects.add(image);
        }
        adpter = new GridDynamicAdapter(GridBitmaps_Activity2.this, myObjects, GridBitmaps_Activity2.this);
        gridView.setAdapter(adpter);
        MyApplication.images1 = myObjects;

    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * The grid reports a failure here; the user sees a toast and the screen closes.
     */
    @Override
    public void onException() {
        Toast.makeText(GridBitmaps_Activity2.this,"sorry, for the inconvience",Toast.LENGTH_SHORT).show();
        finish();
    }

    /**
     * Closes this screen when the grid calls it.
     */
    @Override
    public void onDestroyy() {
        finish();
    }
}
