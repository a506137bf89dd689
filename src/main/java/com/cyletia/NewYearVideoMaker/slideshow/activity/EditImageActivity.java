/*
 * Lets the user edit one picture and hands back the saved result. The picture comes from
 * GridBitmaps_Activity2.thumbnail and is shown in sel_img_view. The user can apply one of 30
 * colour effects picked from a horizontal thumbnail list, and can adjust brightness, contrast and
 * saturation with sliders. All edits build on one shared base bitmap, rgbbitmaps: a slider renders
 * a preview from the base while it moves and makes that preview the new base on release, and an
 * effect replaces the base when its background task finishes. The Done button captures the visible
 * capture area to a PNG in the temp image directory and finishes with RESULT_OK and the file path
 * in the "path" extra.
 */
package com.cyletia.NewYearVideoMaker.slideshow.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.cyletia.NewYearVideoMaker.AspectRatio;
import com.cyletia.NewYearVideoMaker.ColorEffects;
import com.cyletia.NewYearVideoMaker.Constants;
import com.cyletia.NewYearVideoMaker.R;
import com.cyletia.NewYearVideoMaker.adapters.BgViewRecyclerAdapter;
import com.google.android.material.tabs.TabLayout;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Random;

public class EditImageActivity extends AppCompatActivity implements SeekBar.OnSeekBarChangeListener, BgViewRecyclerAdapter.OnEffectsImageClicked {
    /**
     * Fitted size of the capture area, written by AspectPreDrawListener once the layout has been
     * measured.
     */
    public static int original_height;
    public static int original_width;
    /**
     * Container of the five slider panels; it is hidden whenever the effects list is toggled from
     * the first tab.
     */
    public RelativeLayout all_seeks;
    public Animation anim_slide_down;
    public Animation anim_slide_up;
    public LinearLayout aspect;
    public LinearLayout bright_sek_lin_layout;
    /**
     * The view whose drawn pixels become the saved image, so its size decides the output
     * resolution.
     */
    public RelativeLayout capture_rel_layout;
    public LinearLayout cntrst_seek_lin_layout;
    /**
     * Sample drawable from which every effect thumbnail in the list is generated, so thumbnails
     * cost far less than running effects on the real image.
     */
    public Bitmap default_effect_image;
    public View dialoge_imageView1;
    public RecyclerView effects_recycle;
    /**
     * Preview output of the brightness slider; it becomes rgbbitmaps when the finger lifts.
     */
    public Bitmap final_bright_bitmap;
    /**
     * Preview output of the contrast slider; it becomes rgbbitmaps when the finger lifts.
     */
    public Bitmap final_cntrst_bitmap;
    /**
     * Incoming image taken from GridBitmaps_Activity2.thumbnail; if it is null, the pre-draw
     * listener closes the screen.
     */
    public Bitmap img_final_bitmap;
    /**
     * Set by saveImageToExternalStorage to the last file it wrote.
     */
    File savedImageFile;
    File photoDirectory;
    /**
     * Thumbnail list shared with recycle_Adapter; default_background appends to it, and its index
     * p holds effect number p + 1.
     */
    public ArrayList<Bitmap> image_effects = new ArrayList<>();
    public BgViewRecyclerAdapter recycle_Adapter;
    /**
     * Committed base image. Every slider preview and every effect starts from this bitmap, and
     * each commit replaces it, so edits stack in the order they are made.
     */
    public Bitmap rgbbitmaps;
    public LinearLayout saturation_layout;
    public SeekBar seek_bar_bright_ness;
    public SeekBar seek_bar_saturation;
    public SeekBar seek_bar_smooth;
    public ImageView sel_img_view;
    public LinearLayout smooth_sek_lin_layout;
    /**
     * Preview output of the saturation slider; it becomes rgbbitmaps when the finger lifts.
     */
    public Bitmap sss;
    public Animation sticker_ok_option;
    public TabLayout tab_layout;
    public TextView toolbarText1;
    public TextView tv_brightness;
    public TextView tv_contrast;
    public TextView tv_effects;
    public TextView tv_rgb_colr;
    public TextView tv_smoothaa;
    public Typeface typeface;
    public ViewPager view_pager;
    public LinearLayout whitskin_sek_lin_layout;

    /* Fits the capture area to the image's aspect ratio once the container is measured. */
    class AspectPreDrawListener implements ViewTreeObserver.OnPreDrawListener {
        AspectPreDrawListener() {
        }

        /**
         * Runs once, just before the first draw after layout, when the container's real size is
         * known. It scales the image's width and height to fit the container through
         * AspectRatio.checkAspectRatio and gives the capture area exactly that size, so the saved
         * capture has the image's proportions.
         */
        public boolean onPreDraw() {
            // Removing the listener first makes this a one-shot: otherwise every frame would set
            // new layout params and request another layout.
            EditImageActivity.this.aspect.getViewTreeObserver().removeOnPreDrawListener(this);
            int finalHeight = EditImageActivity.this.aspect.getMeasuredHeight();
            new RelativeLayout.LayoutParams(EditImageActivity.this.aspect.getMeasuredWidth(), finalHeight).addRule(13);
            if (EditImageActivity.this.img_final_bitmap != null) {
                // Uses the container's laid-out width and height as the bounds that the image's
                // proportions must fit inside.
                Point finalSize = AspectRatio.checkAspectRatio(EditImageActivity.this.img_final_bitmap.getWidth(), EditImageActivity.this.img_final_bitmap.getHeight(), EditImageActivity.this.aspect.getWidth(), EditImageActivity.this.aspect.getHeight());
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(finalSize.x, finalSize.y);
                EditImageActivity.this.capture_rel_layout.setLayoutParams(params);
                EditImageActivity.original_width = finalSize.x;
                EditImageActivity.original_height = finalSize.y;
            } else {
                // With no image to edit, the screen closes rather than showing an empty editor.
                EditImageActivity.this.finish();
            }
            // Returning true lets the pending draw go ahead.
            return true;
        }
    }

    /**
     * Saturation slider: each move renders a fresh preview from the unchanged base, and the
     * release commits the preview.
     */
    class SaturationSeekListener implements SeekBar.OnSeekBarChangeListener {
        SaturationSeekListener() {
        }

        public void onStopTrackingTouch(SeekBar seekBar) {
            // The saturated preview becomes the base, so later sliders and effects build on it.
            EditImageActivity.this.rgbbitmaps = EditImageActivity.this.sss;
        }

        public void onStartTrackingTouch(SeekBar seekBar) {
            // A release without a move then commits the base unchanged.
            EditImageActivity.this.sss = EditImageActivity.this.rgbbitmaps;
        }

        /**
         * The progress value is kept in brightnessvalue and then turned into a saturation factor
         * by updateBackground.
         */
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            EditImageActivity.this.brightnessvalue = (float) EditImageActivity.this.seek_bar_saturation.getProgress();
            EditImageActivity.this.updateBackground();
        }
    }

    /**
     * Brightness slider with the same preview-then-commit cycle as the saturation slider.
     */
    class BrightnessSeekListener implements SeekBar.OnSeekBarChangeListener {
        BrightnessSeekListener() {
        }

        public void onStopTrackingTouch(SeekBar seekBar) {
            // The brightened preview becomes the base for later edits.
            EditImageActivity.this.rgbbitmaps = EditImageActivity.this.final_bright_bitmap;
        }

        public void onStartTrackingTouch(SeekBar seekBar) {
            // A release without a move then commits the base unchanged.
            EditImageActivity.this.final_bright_bitmap = EditImageActivity.this.rgbbitmaps;
        }

        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            // The division is integer division before the cast, so odd steps round down: progress
            // 91 gives 45, and changeBitmapBrightness then adds 46 to each colour channel. The
            // slider range 0..180 therefore maps to channel offsets 1..91.
            EditImageActivity.this.final_bright_bitmap = EditImageActivity.this.changeBitmapBrightness(EditImageActivity.this.rgbbitmaps, (float) (EditImageActivity.this.seek_bar_bright_ness.getProgress() / 2));
            EditImageActivity.this.sel_img_view.setImageBitmap(EditImageActivity.this.final_bright_bitmap);
        }
    }

    /**
     * Contrast slider with the same preview-then-commit cycle as the other two sliders.
     */
    class ContrastSeekListener implements SeekBar.OnSeekBarChangeListener {
        ContrastSeekListener() {
        }

        public void onStopTrackingTouch(SeekBar seekBar) {
            // The contrasted preview becomes the base for later edits.
            EditImageActivity.this.rgbbitmaps = EditImageActivity.this.final_cntrst_bitmap;
        }

        public void onStartTrackingTouch(SeekBar seekBar) {
            // A release without a move then commits the base unchanged.
            EditImageActivity.this.final_cntrst_bitmap = EditImageActivity.this.rgbbitmaps;
        }

        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            // Progress is divided by contrast_deflt_value (3): the range 0..5 gives 0, 0.33, 0.67,
            // 1.0, 1.33 and 1.67. Progress 3 passes 1.0, which changeBitmapContrast turns into a
            // scale of 2.
            EditImageActivity.this.final_cntrst_bitmap = EditImageActivity.this.changeBitmapContrast(EditImageActivity.this.rgbbitmaps, ((float) progress) / EditImageActivity.this.contrast_deflt_value);
            EditImageActivity.this.sel_img_view.setImageBitmap(EditImageActivity.this.final_cntrst_bitmap);
        }
    }

    /**
     * Divisor that turns contrast slider steps into the contrast amount.
     */
    public float contrast_deflt_value = 3.0f;
    /**
     * Holds the last saturation slider progress, written by the saturation listener.
     */
    public float brightnessvalue = 256.0f;

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, so this call has to stay above
        // it.
        requestWindowFeature(1);
        setContentView( R.layout.activity_image_crop);
        Constants.deleteFile(Constants.TEMP_DIRECTORY);
        this.tab_layout = (TabLayout) findViewById( R.id.tab_layout);
        this.view_pager = (ViewPager) findViewById( R.id.view_pager);
        final CardView doneButton = (CardView) findViewById( R.id.done);
        this.typeface = Typeface.createFromAsset(getAssets(), "CaviarDreams.ttf");
        this.toolbarText1 = (TextView) findViewById( R.id.toolbarText1);
        this.toolbarText1.setTypeface(this.typeface);
        this.tv_smoothaa = (TextView) findViewById( R.id.tv_smoothaa);
        this.tv_rgb_colr = (TextView) findViewById( R.id.tv_rgb_colr);
        this.tv_contrast = (TextView) findViewById( R.id.tv_contrast);
        this.tv_brightness = (TextView) findViewById( R.id.tv_brightness);
        this.tv_effects = (TextView) findViewById( R.id.tv_effects);
        this.tv_smoothaa.setTypeface(this.typeface);
        this.tv_rgb_colr.setTypeface(this.typeface);
        this.tv_contrast.setTypeface(this.typeface);
        this.tv_brightness.setTypeface(this.typeface);
        this.tv_effects.setTypeface(this.typeface);
        // The save work waits for the bounce animation to end, so the button's feedback plays out
        // before the loading dialog covers the screen.
        doneButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                final Animation bounceAnimation = AnimationUtils.loadAnimation(EditImageActivity.this.getApplicationContext(), R.anim.bounce_anim);
                doneButton.startAnimation(bounceAnimation);
                bounceAnimation.setAnimationListener(new Animation.AnimationListener() {


                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    @SuppressLint("StaticFieldLeak")
                    public void onAnimationEnd(Animation animation) {
                        // Capturing the view happens in onPreExecute on the UI thread, because
                        // drawing views must happen there. Only the PNG encoding and file write
                        // run in the background. The result is delivered in onPostExecute, back on
                        // the UI thread.
                        new AsyncTask<Void, Object, Void>() {
                            File imagePathfile;
                            Bitmap srcBmp;
                            Dialog dialog;

                            public void onPreExecute() {
                                super.onPreExecute();
                                // Constants.getDialog may return null, so every use of the dialog
                                // is null-checked.
                                dialog = Constants.getDialog(EditImageActivity.this, "Loading");
                                if (dialog != null && !dialog.isShowing()) {
                                    dialog.show();
                                }
                                // The capture reflects whatever the capture area shows at this
                                // moment, including any uncommitted slider preview that is on
                                // screen.
                                srcBmp = Bitmap.createBitmap(capture(capture_rel_layout));
                                if (!Constants.TEMP_DIRECTORY_IMAGE.exists()) {
                                    Constants.TEMP_DIRECTORY_IMAGE.mkdirs();
                                }
                            }

                            public Void doInBackground(Void... voids) {
                                // The name uses a random number from 0 to 9999; if that name is
                                // already taken, the older file is deleted and replaced.
                                String randomString = "image" + new Random().nextInt(10000) + ".png";
                                File file = new File(Constants.TEMP_DIRECTORY_IMAGE, randomString);
                                imagePathfile = file;
                                if (file.exists()) {
                                    imagePathfile.delete();
                                }
                                try {
                                    FileOutputStream out = new FileOutputStream(imagePathfile);
                                    // PNG is lossless, so Bitmap.compress ignores the quality
                                    // value of 90 for this format.
                                    srcBmp.compress(Bitmap.CompressFormat.PNG, 90,
                                            out);
                                    out.flush();
                                    out.close();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                // Asks the media scanner to index the new file; the callback only
                                // logs the scanned path.
                                MediaScannerConnection.scanFile(EditImageActivity.this,
                                        new String[]{imagePathfile.toString()},
                                        null,
                                        new MediaScannerConnection.OnScanCompletedListener() {
                                            @Override
                                            public void onScanCompleted(String path, Uri uri) {
                                                Log.i("ExternalStorage", "Scanned " + path + ":");
                                            }
                                        });


                                return null;
                            }

                            @Override
                            protected void onPostExecute(Void aVoid) {
                                super.onPostExecute(aVoid);
                                if (dialog != null) {
                                    dialog.dismiss();
                                }
                                Intent returnIntent = new Intent();
                                // The caller reads the file location from the "path" extra.
                                returnIntent.putExtra("path", imagePathfile.toString());
                                setResult(RESULT_OK, returnIntent);
                                finish();
                            }


                        }.execute();
                    }


                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });

            }
        });
        // The tab layout is bound before the pager gets its adapter; the tabs appear once
        // setUpViewPager installs five pages. setUpTabIcons must come after that, because
        // getTabAt(i) needs those tabs to exist.
        this.tab_layout.setupWithViewPager(this.view_pager);
        this.tab_layout.setTabTextColors(ContextCompat.getColor(getApplicationContext(), R.color.white), ContextCompat.getColor(getBaseContext(), R.color.white));
        setUpViewPager(this.view_pager);
        setUpTabIcons();
        this.capture_rel_layout = (RelativeLayout) findViewById( R.id.capture_rel_layout);
        this.all_seeks = (RelativeLayout) findViewById( R.id.all_seeks);
        this.sel_img_view = (ImageView) findViewById( R.id.sel_img_view);
        // Decoded before default_background starts, because that task builds every thumbnail from
        // this bitmap.
        this.default_effect_image = BitmapFactory.decodeResource(getResources(), R.drawable.default_img_effect);
        this.effects_recycle = (RecyclerView) findViewById( R.id.effects_recycle);
        this.whitskin_sek_lin_layout = (LinearLayout) findViewById( R.id.whitskin_sek_lin_layout);
        this.smooth_sek_lin_layout = (LinearLayout) findViewById( R.id.smooth_sek_lin_layout);
        this.bright_sek_lin_layout = (LinearLayout) findViewById( R.id.bright_sek_lin_layout);
        this.cntrst_seek_lin_layout = (LinearLayout) findViewById( R.id.cntrst_seek_lin_layout);
        this.saturation_layout = (LinearLayout) findViewById( R.id.saturation_layout_main);
        this.aspect = (LinearLayout) findViewById( R.id.aspect);
        this.seek_bar_bright_ness = (SeekBar) findViewById( R.id.seek_bar_bright_ness);
        SeekBar seek_bar_cont_rast = (SeekBar) findViewById( R.id.seek_bar_cont_rast);
        this.seek_bar_saturation = (SeekBar) findViewById( R.id.seek_bar_red);
        this.seek_bar_smooth = (SeekBar) findViewById( R.id.seek_bar_smooth);
        SeekBar seek_bar_whitskin = (SeekBar) findViewById( R.id.seek_bar_whitskin);
        // The smooth and white-skin bars report to the activity itself, whose only action is in
        // onStopTrackingTouch.
        this.seek_bar_smooth.setOnSeekBarChangeListener(this);
        seek_bar_whitskin.setOnSeekBarChangeListener(this);
        // Orientation 0 is horizontal, so the effect thumbnails scroll sideways without reversing.
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this, 0, false);
        this.effects_recycle.setLayoutManager(mLayoutManager);
        // The adapter holds the same list object that default_background fills, so the
        // notifyDataSetChanged calls reveal the new items.
        this.recycle_Adapter = new BgViewRecyclerAdapter(getApplicationContext(), this.image_effects);
        this.effects_recycle.setAdapter(this.recycle_Adapter);
        this.recycle_Adapter.setClickListener(this);
        // Thumbnail generation runs off the UI thread, and the list fills in as each effect is
        // rendered.
        new default_background().execute(new Void[0]);
        Animation anim_EffectImg = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.bounce_animation);
        Animation anim_saveimage = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.bounce_animation);
        Animation anim_whitskin_option = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.bounce_animation);
        Animation anim_smooth_option = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.bounce_animation);
        Animation anim_bright_option = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.bounce_animation);
        Animation anim_contrast_option = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.bounce_animation);
        Animation anim_saturation_option = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.bounce_animation);
        this.anim_slide_up = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_in_left_2);
        this.anim_slide_down = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_out_right_2);

        this.sticker_ok_option = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.rotation);

        ProgressDialog pd = new ProgressDialog(this);
        pd.setMessage("Saving Your Image.....");
        // The base starts as the incoming image, so the first adjustment or effect works on the
        // untouched picture.
        this.img_final_bitmap = GridBitmaps_Activity2.thumbnail;
        rgbbitmaps = img_final_bitmap;
        this.sel_img_view.setImageBitmap(this.img_final_bitmap);
        // The container's size is unknown until layout, so fitting the capture area waits for the
        // first pre-draw.
        this.aspect.getViewTreeObserver().addOnPreDrawListener(new AspectPreDrawListener());
        this.seek_bar_saturation.setOnSeekBarChangeListener(new SaturationSeekListener());
        // Brightness range 0..180, starting at 0, which is the smallest offset of +1 per channel.
        this.seek_bar_bright_ness.setMax(180);
        this.seek_bar_bright_ness.setProgress(0);
        this.seek_bar_bright_ness.setOnSeekBarChangeListener(new BrightnessSeekListener());
        // Contrast range 0..5; at 0 the contrast matrix is the identity, because the scale is 1
        // and the offset is 0.
        seek_bar_cont_rast.setMax(5);
        seek_bar_cont_rast.setProgress(0);
        seek_bar_cont_rast.setOnSeekBarChangeListener(new ContrastSeekListener());
        // When this animation starts, it toggles the effects list between visible and invisible
        // and always hides the slider container, like the first tab does.
        anim_EffectImg.setAnimationListener(new Animation.AnimationListener() {
            public void onAnimationStart(Animation animation) {
                if (EditImageActivity.this.effects_recycle.getVisibility() == View.INVISIBLE) {
                    EditImageActivity.this.effects_recycle.setVisibility(View.VISIBLE);
                } else {
                    EditImageActivity.this.effects_recycle.setVisibility(View.INVISIBLE);
                }
                EditImageActivity.this.all_seeks.setVisibility(View.INVISIBLE);
            }

            public void onAnimationEnd(Animation animation) {
            }

            public void onAnimationRepeat(Animation animation) {
            }
        });
        // The remaining bounce animations open their tool only after the animation has finished.
        anim_whitskin_option.setAnimationListener(new Animation.AnimationListener() {
            public void onAnimationStart(Animation animation) {
            }

            public void onAnimationEnd(Animation animation) {
                EditImageActivity.this.whiteSkin();
            }

            public void onAnimationRepeat(Animation animation) {
            }
        });
        anim_smooth_option.setAnimationListener(new Animation.AnimationListener() {
            public void onAnimationStart(Animation animation) {
            }

            public void onAnimationEnd(Animation animation) {
                EditImageActivity.this.smooth();
            }

            public void onAnimationRepeat(Animation animation) {
            }
        });
        anim_bright_option.setAnimationListener(new Animation.AnimationListener() {
            public void onAnimationStart(Animation animation) {
            }

            public void onAnimationEnd(Animation animation) {
                EditImageActivity.this.bright();
            }

            public void onAnimationRepeat(Animation animation) {
            }
        });
        anim_contrast_option.setAnimationListener(new Animation.AnimationListener() {
            public void onAnimationStart(Animation animation) {
            }

            public void onAnimationEnd(Animation animation) {
                EditImageActivity.this.contrast();
            }

            public void onAnimationRepeat(Animation animation) {
            }
        });
        anim_saturation_option.setAnimationListener(new Animation.AnimationListener() {
            public void onAnimationStart(Animation animation) {
            }

            public void onAnimationEnd(Animation animation) {
                EditImageActivity.this.saturation();
            }

            public void onAnimationRepeat(Animation animation) {
            }
        });
        anim_saveimage.setAnimationListener(new Animation.AnimationListener() {
            public void onAnimationStart(Animation animation) {
            }

            public void onAnimationEnd(Animation animation) {
                EditImageActivity.this.saveimage();
            }

            public void onAnimationRepeat(Animation animation) {
            }
        });
    }

    /**
     * Toggles the white-skin panel. It hides the effects list and shows the slider container
     * first. If the panel is hidden, it slides out the first other panel it finds visible and
     * slides this one in; if the panel is already visible, it slides it out. Each of the five
     * panel methods hides any other visible panel, so once at most one panel is showing, that
     * stays true and the first match is the only one. Visibility 0 is View.VISIBLE.
     */
    public void whiteSkin() {
        if (this.effects_recycle.getVisibility() == 0) {
            this.effects_recycle.setVisibility(View.INVISIBLE);
        }
        if (this.all_seeks.getVisibility() == View.INVISIBLE) {
            this.all_seeks.setVisibility(View.VISIBLE);
        }
        if (this.whitskin_sek_lin_layout.getVisibility() == View.INVISIBLE) {
            if (this.cntrst_seek_lin_layout.getVisibility() == 0) {
                this.cntrst_seek_lin_layout.startAnimation(this.anim_slide_down);
                this.cntrst_seek_lin_layout.setVisibility(View.INVISIBLE);
                this.whitskin_sek_lin_layout.startAnimation(this.anim_slide_up);
                this.whitskin_sek_lin_layout.setVisibility(View.VISIBLE);
            } else if (this.saturation_layout.getVisibility() == 0) {
                this.saturation_layout.startAnimation(this.anim_slide_down);
                this.saturation_layout.setVisibility(View.INVISIBLE);
                this.whitskin_sek_lin_layout.startAnimation(this.anim_slide_up);
                this.whitskin_sek_lin_layout.setVisibility(View.VISIBLE);
            } else if (this.bright_sek_lin_layout.getVisibility() == 0) {
                this.bright_sek_lin_layout.startAnimation(this.anim_slide_down);
                this.bright_sek_lin_layout.setVisibility(View.INVISIBLE);
                this.whitskin_sek_lin_layout.startAnimation(this.anim_slide_up);
                this.whitskin_sek_lin_layout.setVisibility(View.VISIBLE);
            } else if (this.smooth_sek_lin_layout.getVisibility() == 0) {
                this.smooth_sek_lin_layout.startAnimation(this.anim_slide_down);
                this.smooth_sek_lin_layout.setVisibility(View.INVISIBLE);
                this.whitskin_sek_lin_layout.startAnimation(this.anim_slide_up);
                this.whitskin_sek_lin_layout.setVisibility(View.VISIBLE);
            } else {
                this.whitskin_sek_lin_layout.startAnimation(this.anim_slide_up);
                this.whitskin_sek_lin_layout.setVisibility(View.VISIBLE);
            }
        } else {
            this.whitskin_sek_lin_layout.startAnimation(this.anim_slide_down);
            this.whitskin_sek_lin_layout.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Toggles the smooth panel in the same way as whiteSkin; it checks contrast, saturation,
     * brightness and white-skin for a panel to hide.
     */
    public void smooth() {
        if (this.effects_recycle.getVisibility() == 0) {
            this.effects_recycle.setVisibility(View.INVISIBLE);
        }
        if (this.all_seeks.getVisibility() == View.INVISIBLE) {
            this.all_seeks.setVisibility(View.VISIBLE);
        }
        if (this.smooth_sek_lin_layout.getVisibility() == View.INVISIBLE) {
            if (this.cntrst_seek_lin_layout.getVisibility() == 0) {
                this.cntrst_seek_lin_layout.startAnimation(this.anim_slide_down);
                this.cntrst_seek_lin_layout.setVisibility(View.INVISIBLE);
                this.smooth_sek_lin_layout.startAnimation(this.anim_slide_up);
                this.smooth_sek_lin_layout.setVisibility(View.VISIBLE);
            } else if (this.saturation_layout.getVisibility() == 0) {
                this.saturation_layout.startAnimation(this.anim_slide_down);
                this.saturation_layout.setVisibility(View.INVISIBLE);
                this.smooth_sek_lin_layout.startAnimation(this.anim_slide_up);
                this.smooth_sek_lin_layout.setVisibility(View.VISIBLE);
            } else if (this.bright_sek_lin_layout.getVisibility() == 0) {
                this.bright_sek_lin_layout.startAnimation(this.anim_slide_down);
                this.bright_sek_lin_layout.setVisibility(View.INVISIBLE);
                this.smooth_sek_lin_layout.startAnimation(this.anim_slide_up);
                this.smooth_sek_lin_layout.setVisibility(View.VISIBLE);
            } else if (this.whitskin_sek_lin_layout.getVisibility() == 0) {
                this.whitskin_sek_lin_layout.startAnimation(this.anim_slide_down);
                this.whitskin_sek_lin_layout.setVisibility(View.INVISIBLE);
                this.smooth_sek_lin_layout.startAnimation(this.anim_slide_up);
                this.smooth_sek_lin_layout.setVisibility(View.VISIBLE);
            } else {
                this.smooth_sek_lin_layout.startAnimation(this.anim_slide_up);
                this.smooth_sek_lin_layout.setVisibility(View.VISIBLE);
            }
        } else {
            this.smooth_sek_lin_layout.startAnimation(this.anim_slide_down);
            this.smooth_sek_lin_layout.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Toggles the brightness panel; it checks contrast, saturation, smooth and white-skin, in that
     * order, for a panel to slide out.
     */
    public void bright() {
        if (this.effects_recycle.getVisibility() == 0) {
            this.effects_recycle.setVisibility(View.INVISIBLE);
        }
        if (this.all_seeks.getVisibility() == View.INVISIBLE) {
            this.all_seeks.setVisibility(View.VISIBLE);
        }
        if (this.bright_sek_lin_layout.getVisibility() == View.INVISIBLE) {
            if (this.cntrst_seek_lin_layout.getVisibility() == 0) {
                this.cntrst_seek_lin_layout.startAnimation(this.anim_slide_down);
                this.cntrst_seek_lin_layout.setVisibility(View.INVISIBLE);
                this.bright_sek_lin_layout.startAnimation(this.anim_slide_up);
                this.bright_sek_lin_layout.setVisibility(View.VISIBLE);
            } else if (this.saturation_layout.getVisibility() == 0) {
                this.saturation_layout.startAnimation(this.anim_slide_down);
                this.saturation_layout.setVisibility(View.INVISIBLE);
                this.bright_sek_lin_layout.startAnimation(this.anim_slide_up);
                this.bright_sek_lin_layout.setVisibility(View.VISIBLE);
            } else if (this.smooth_sek_lin_layout.getVisibility() == 0) {
                this.smooth_sek_lin_layout.startAnimation(this.anim_slide_down);
                this.smooth_sek_lin_layout.setVisibility(View.INVISIBLE);
                this.bright_sek_lin_layout.startAnimation(this.anim_slide_up);
                this.bright_sek_lin_layout.setVisibility(View.VISIBLE);
            } else if (this.whitskin_sek_lin_layout.getVisibility() == 0) {
                this.whitskin_sek_lin_layout.startAnimation(this.anim_slide_down);
                this.whitskin_sek_lin_layout.setVisibility(View.INVISIBLE);
                this.bright_sek_lin_layout.startAnimation(this.anim_slide_up);
                this.bright_sek_lin_layout.setVisibility(View.VISIBLE);
            } else {
                this.bright_sek_lin_layout.startAnimation(this.anim_slide_up);
                this.bright_sek_lin_layout.setVisibility(View.VISIBLE);
            }
        } else {
            this.bright_sek_lin_layout.startAnimation(this.anim_slide_down);
            this.bright_sek_lin_layout.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Toggles the contrast panel; it checks brightness, saturation, smooth and white-skin, in that
     * order, for a panel to slide out.
     */
    public void contrast() {
        if (this.effects_recycle.getVisibility() == 0) {
            this.effects_recycle.setVisibility(View.INVISIBLE);
        }
        if (this.all_seeks.getVisibility() == View.INVISIBLE) {
            this.all_seeks.setVisibility(View.VISIBLE);
        }
        if (this.cntrst_seek_lin_layout.getVisibility() == View.INVISIBLE) {
            if (this.bright_sek_lin_layout.getVisibility() == 0) {
                this.bright_sek_lin_layout.startAnimation(this.anim_slide_down);
                this.bright_sek_lin_layout.setVisibility(View.INVISIBLE);
                this.cntrst_seek_lin_layout.startAnimation(this.anim_slide_up);
                this.cntrst_seek_lin_layout.setVisibility(View.VISIBLE);
            } else if (this.saturation_layout.getVisibility() == 0) {
                this.saturation_layout.startAnimation(this.anim_slide_down);
                this.saturation_layout.setVisibility(View.INVISIBLE);
                this.cntrst_seek_lin_layout.startAnimation(this.anim_slide_up);
                this.cntrst_seek_lin_layout.setVisibility(View.VISIBLE);
            } else if (this.smooth_sek_lin_layout.getVisibility() == 0) {
                this.smooth_sek_lin_layout.startAnimation(this.anim_slide_down);
                this.smooth_sek_lin_layout.setVisibility(View.INVISIBLE);
                this.cntrst_seek_lin_layout.startAnimation(this.anim_slide_up);
                this.cntrst_seek_lin_layout.setVisibility(View.VISIBLE);
            } else if (this.whitskin_sek_lin_layout.getVisibility() == 0) {
                this.whitskin_sek_lin_layout.startAnimation(this.anim_slide_down);
                this.whitskin_sek_lin_layout.setVisibility(View.INVISIBLE);
                this.cntrst_seek_lin_layout.startAnimation(this.anim_slide_up);
                this.cntrst_seek_lin_layout.setVisibility(View.VISIBLE);
            } else {
                this.cntrst_seek_lin_layout.startAnimation(this.anim_slide_up);
                this.cntrst_seek_lin_layout.setVisibility(View.VISIBLE);
            }
        } else {
            this.cntrst_seek_lin_layout.startAnimation(this.anim_slide_down);
            this.cntrst_seek_lin_layout.setVisibility(View.INVISIBLE);
        }



    }

    /**
     * Toggles the saturation panel; it checks brightness, contrast, smooth and white-skin, in that
     * order, for a panel to slide out.
     */
    public void saturation() {
        if (this.effects_recycle.getVisibility() == 0) {
            this.effects_recycle.setVisibility(View.INVISIBLE);
        }
        if (this.all_seeks.getVisibility() == View.INVISIBLE) {
            this.all_seeks.setVisibility(View.VISIBLE);
        }
        if (this.saturation_layout.getVisibility() == View.INVISIBLE) {
            if (this.bright_sek_lin_layout.getVisibility() == 0) {
                this.bright_sek_lin_layout.startAnimation(this.anim_slide_down);
                this.bright_sek_lin_layout.setVisibility(View.INVISIBLE);
                this.saturation_layout.startAnimation(this.anim_slide_up);
                this.saturation_layout.setVisibility(View.VISIBLE);
            } else if (this.cntrst_seek_lin_layout.getVisibility() == 0) {
                this.cntrst_seek_lin_layout.startAnimation(this.anim_slide_down);
                this.cntrst_seek_lin_layout.setVisibility(View.INVISIBLE);
                this.saturation_layout.startAnimation(this.anim_slide_up);
                this.saturation_layout.setVisibility(View.VISIBLE);

            } else if (this.smooth_sek_lin_layout.getVisibility() == 0) {
                this.smooth_sek_lin_layout.startAnimation(this.anim_slide_down);
                this.smooth_sek_lin_layout.setVisibility(View.INVISIBLE);
                this.saturation_layout.startAnimation(this.anim_slide_up);
                this.saturation_layout.setVisibility(View.VISIBLE);
            } else if (this.whitskin_sek_lin_layout.getVisibility() == 0) {
                this.whitskin_sek_lin_layout.startAnimation(this.anim_slide_down);
                this.whitskin_sek_lin_layout.setVisibility(View.INVISIBLE);
                this.saturation_layout.startAnimation(this.anim_slide_up);
                this.saturation_layout.setVisibility(View.VISIBLE);
            } else {
                this.saturation_layout.startAnimation(this.anim_slide_up);
                this.saturation_layout.setVisibility(View.VISIBLE);
            }
        } else {
            this.saturation_layout.startAnimation(this.anim_slide_down);
            this.saturation_layout.setVisibility(View.INVISIBLE);
        }

    }

    /**
     * Returns a new bitmap and leaves the source untouched, so the listeners can keep rendering
     * from the same base while the slider moves. A null source closes the screen and returns null.
     */
    public Bitmap changeBitmapContrast(Bitmap bmp, float contrast) {
        if (bmp == null) {
            finish();
            return null;
        }
        // With scale s = contrast + 1 and offset o = 127.5 × (1 − s), mid-grey stays fixed:
        // 127.5·s + o = 127.5. With s = 2, channel 200 becomes 272.5 and clamps to 255, and 100
        // becomes 72.5. Alpha passes through unchanged.
        float contrast2 = contrast + 1.0f;
        float o = ((-0.5f * contrast2) + 0.5f) * 255.0f;
        ColorMatrix cmHue = new ColorMatrix(new float[]{contrast2, 0.0f, 0.0f, 0.0f, o, 0.0f, contrast2, 0.0f, 0.0f, o, 0.0f, 0.0f, contrast2, 0.0f, o, 0.0f, 0.0f, 0.0f, 1.0f, 0.0f});
        Paint paint = new Paint();
        Bitmap result = Bitmap.createBitmap(bmp.getWidth(), bmp.getHeight(), bmp.getConfig());
        Canvas originalCanvas = new Canvas(result);
        paint.setColorFilter(new ColorMatrixColorFilter(cmHue));
        originalCanvas.drawBitmap(bmp, 0.0f, 0.0f, paint);
        return result;
    }

    /**
     * Adds the same offset (brightness + 1) to red, green and blue, with results clamped at 255;
     * alpha is unchanged. The output is a new bitmap of the source's size and config, and a null
     * source closes the screen.
     */
    public Bitmap changeBitmapBrightness(Bitmap bmp, float brightness) {
        if (bmp == null) {
            finish();
            return null;
        }
        float brightness2 = brightness + 1.0f;
        ColorMatrix cmHue = new ColorMatrix(new float[]{1.0f, 0.0f, 0.0f, 0.0f, brightness2, 0.0f, 1.0f, 0.0f, 0.0f, brightness2, 0.0f, 0.0f, 1.0f, 0.0f, brightness2, 0.0f, 0.0f, 0.0f, 1.0f, 0.0f});
        Paint paint = new Paint();
        Bitmap result = Bitmap.createBitmap(bmp.getWidth(), bmp.getHeight(), bmp.getConfig());
        Canvas originalCanvas = new Canvas(result);
        paint.setColorFilter(new ColorMatrixColorFilter(cmHue));
        originalCanvas.drawBitmap(bmp, 0.0f, 0.0f, paint);
        return result;
    }

    /**
     * Captures the capture area and writes it with saveImageToExternalStorage; the returned path
     * is not used here.
     */
    public void saveimage() {
        Bitmap blendFbBmp = Bitmap.createBitmap(capture(this.capture_rel_layout));
        saveImageToExternalStorage(blendFbBmp);
    }

    /**
     * Renders the view into a new ARGB_8888 bitmap of its current size: first its background
     * drawable, or white if it has none, then the view itself. A zero width or height makes
     * Bitmap.createBitmap throw, so the view must already be laid out.
     */
    public Bitmap capture(View v) {
        Bitmap bitmap = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Drawable drawable = v.getBackground();
        if (drawable != null) {
            drawable.draw(canvas);
        } else {
            canvas.drawColor(Color.WHITE);
        }
        v.draw(canvas);
        return bitmap;
    }


    /**
     * Shows the committed base again when the smooth bar is at zero, which drops any preview that
     * is still on screen.
     */
    private void doBeautyTask() {
        if (this.seek_bar_smooth.getProgress() == 0) {
            this.sel_img_view.setImageBitmap(this.rgbbitmaps);
        }
    }

    @Override
    public void onBackPressed() {
        if (this.effects_recycle.getVisibility() == 0) {
            this.effects_recycle.setVisibility(View.INVISIBLE);
            return;
        }
        finish();
    }

    /**
     * ColorMatrix.setSaturation maps 0 to greyscale, 1 to the unchanged image and values above 1
     * to stronger colour. The output is always ARGB_8888, unlike the brightness and contrast
     * helpers, which copy the source's config. A null source closes the screen.
     */
    public Bitmap updateSat(Bitmap bmp, float sat) {
        if (bmp != null) {
            Bitmap bitmap = Bitmap.createBitmap(bmp.getWidth(), bmp.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas c = new Canvas(bitmap);
            Paint paint = new Paint();
            ColorMatrix cm = new ColorMatrix();
            cm.setSaturation(sat);
            paint.setColorFilter(new ColorMatrixColorFilter(cm));
            c.drawBitmap(bmp, 0.0f, 0.0f, paint);
            return bitmap;
        }
        finish();
        return null;
    }

    public void updateBackground() {
        // The factor is progress / 256: progress 128 gives 0.5 (half saturation), and 256 would
        // leave the image unchanged.
        float sat = ((float) this.seek_bar_saturation.getProgress()) / 256.0f;
        this.sss = updateSat(this.rgbbitmaps, sat);
        this.sel_img_view.setImageBitmap(this.sss);
    }

    /**
     * Writes the image as a PNG under a "/girl makeup/photo" folder. The folder sits on external
     * storage when it is mounted, and in the app's private files directory otherwise. The file
     * name ends in a random number from 0 to 9999, and an existing file with that name is
     * replaced. The path is returned even if the write failed, because failures are only printed.
     */
    public String saveImageToExternalStorage(Bitmap image) {
        File file;
        Random generator = new Random();
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            file = Environment.getExternalStorageDirectory();
        } else {
            file = getFilesDir();
        }
        // mkdirs also returns false when the folder already exists, so its result is not checked.
        this.photoDirectory = new File(file.getAbsolutePath() + "/girl makeup" + "/photo");
        this.photoDirectory.mkdirs();
        String fname = "LovePhotoFrames-" + generator.nextInt(10000) + ".png";
        this.savedImageFile = new File(this.photoDirectory, fname);
        if (this.savedImageFile.exists()) {
            this.savedImageFile.delete();
        }
        try {
            FileOutputStream out = new FileOutputStream(this.savedImageFile);
            image.compress(Bitmap.CompressFormat.PNG, 90, out);
            out.flush();
            out.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Indexes the file so it shows up in media listings; the callback only logs the path and
        // URI.
        MediaScannerConnection.scanFile(this, new String[]{this.savedImageFile.toString()}, null, new MediaScannerConnection.OnScanCompletedListener() {
            public void onScanCompleted(String path, Uri uri) {
                Log.i("ExternalStorage", "Scanned " + path + ":");
                Log.i("ExternalStorage", "-> uri=" + uri);
            }
        });
        return this.savedImageFile.toString();
    }



    @Override
    public void OnEffectsImageClick(View view, int position) {
        // Applies the chosen effect to the committed base image. The result becomes the new base,
        // so later slider changes build on the effect.
        new CreatingSelectedEffect(position, this.rgbbitmaps).execute(new Bitmap[0]);
    }

    /**
     * Shared listener for the smooth and white-skin bars; moving them does nothing until release.
     */
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    /**
     * On release of either bar, a smooth value of zero puts the committed base back in the image
     * view.
     */
    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        if (this.seek_bar_smooth.getProgress() == 0) {
            this.sel_img_view.setImageBitmap(this.rgbbitmaps);
        }
    }

    /**
     * Puts a custom icon and label on each of the five tabs; the two arrays are parallel by index.
     * The tag stores the tab index so one click handler can serve all tabs. getTabAt(i) relies on
     * the pager already having five pages.
     */
    public void setUpTabIcons() {
        int[] tabIcons = {R.drawable.imgly_icon_tool_filters, R.drawable.imgly_icon_option_brightness_active, R.drawable.imgly_icon_option_contrast_active, R.drawable.imgly_icon_option_saturation_active, R.drawable.imgly_icon_option_highlight_active};
        final String[] tabNames = {"Effects", "Brightness", "Contrast", "Saturation", "WhiteSkin"};
        if (this.tab_layout != null) {
            for (int i = 0; i < 5; i++) {
                View view = LayoutInflater.from(this).inflate(R.layout.nav_tab2, null);
                final ImageView items_image = (ImageView) view.findViewById(R.id.nav_icon);
                final TextView label = (TextView) view.findViewById(R.id.nav_label);
                label.setTypeface(this.typeface);
                view.setTag(Integer.valueOf(i));
                items_image.setImageResource(tabIcons[i]);
                label.setText(tabNames[i]);
                label.setTextColor(-1);
                this.tab_layout.getTabAt(i).setCustomView(view);
                view.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        // Tab 0 toggles the effects list and hides the sliders; tabs 1 to 4 toggle
                        // their slider panels. The pager then moves to the same index so the
                        // selected tab follows the click.
                        int index = ((Integer) v.getTag()).intValue();
                        if (index == 0) {
                            if (EditImageActivity.this.effects_recycle.getVisibility() == View.INVISIBLE) {
                                EditImageActivity.this.effects_recycle.setVisibility(View.VISIBLE);
                            } else {
                                EditImageActivity.this.effects_recycle.setVisibility(View.INVISIBLE);
                            }
                            EditImageActivity.this.all_seeks.setVisibility(View.INVISIBLE);
                        } else if (index == 1) {
                            EditImageActivity.this.bright();
                        } else if (index == 2) {
                            EditImageActivity.this.contrast();
                        } else if (index == 3) {
                            EditImageActivity.this.saturation();
                        } else if (index == 4) {
                            EditImageActivity.this.whiteSkin();
                        }
                        EditImageActivity.this.view_pager.setCurrentItem(index);
                    }
                });
            }
        }
    }

    /**
     * Fills the pager with five placeholder pages, one per tab, before attaching the adapter, so
     * the tab layout sees the full count of five when the adapter is set.
     */
    public void setUpViewPager(ViewPager vp) {
        StickerAdapter adapter = new StickerAdapter(getSupportFragmentManager());
        for (int i = 0; i <= 4; i++) {
            adapter.mFragmentList.add(RecyclerViewFragment.newInstance(new int[]{1, 1, 1}, i));
        }
        vp.setAdapter(adapter);
    }

    public static class RecyclerViewFragment extends Fragment {

        /**
         * Stores the page index under "pos" in the fragment's arguments.
         */
        public static RecyclerViewFragment newInstance(int[] deviceArray, int pos) {
            RecyclerViewFragment fragment = new RecyclerViewFragment();
            Bundle b = new Bundle();
            b.putInt("pos", pos);
            fragment.setArguments(b);
            return fragment;
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            // Each page only inflates R.layout.dummy1; the editing tools live in the activity's
            // own layout.
            return inflater.inflate(R.layout.dummy1, container, false);
        }
    }

    /**
     * Pager adapter over a list that is filled before the adapter is attached; page count and page
     * order follow that list.
     */
    public class StickerAdapter extends FragmentPagerAdapter {
        public ArrayList<Fragment> mFragmentList = new ArrayList<>();

        StickerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return (Fragment) this.mFragmentList.get(position);
        }

        @Override
        public int getCount() {
            return this.mFragmentList.size();
        }
    }

    /**
     * Renders the chosen effect on the full image in the background behind a loading dialog, then
     * makes the result the new base.
     */
    public class CreatingSelectedEffect extends AsyncTask<Bitmap, Object, Bitmap> {
        Dialog loadingDialog;
        int selectedEffect;
        Bitmap srcBmp;

        CreatingSelectedEffect(int position, Bitmap srcBmp2) {
            // Adapter positions start at 0, but thumbnails were built with effect numbers 1 to 30,
            // so position 0 maps to effect 1. This gives the full image the same effect its
            // thumbnail shows.
            this.selectedEffect = position + 1;
            this.srcBmp = srcBmp2;
        }

        @Override
        protected void onPreExecute() {
            this.loadingDialog = Constants.getDialog(EditImageActivity.this, "Loading");
            if (this.loadingDialog != null && !this.loadingDialog.isShowing()) {
                this.loadingDialog.show();
            }
        }

        @Override
        protected Bitmap doInBackground(Bitmap... params) {
            // Works on the base captured when the task was created; a slider commit made while it
            // runs is replaced when onPostExecute sets the effect result.
            return ColorEffects.colorEffects(this.selectedEffect, this.srcBmp);
        }

        @Override
        protected void onPostExecute(Bitmap bmp) {
            if (this.loadingDialog != null) {
                this.loadingDialog.dismiss();
            }
            // The effect result becomes the base, so later slider changes build on it, as the
            // click handler's comment describes.
            EditImageActivity.this.rgbbitmaps = bmp;
            EditImageActivity.this.sel_img_view.setImageBitmap(bmp);
        }
    }

    /**
     * Builds the thumbnail list in the background from the sample drawable, one effect at a time.
     */
    public class default_background extends AsyncTask<Void, Void, Void> {

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected Void doInBackground(Void... params) {
            // Effect numbers 1 through 30, giving 30 thumbnails; a thumbnail's list index is its
            // effect number minus 1, which CreatingSelectedEffect reverses.
            for (int i = 1; i < 31; i++) {
                final Bitmap effects_bitmap = ColorEffects.colorEffects(i, EditImageActivity.this.default_effect_image);
                EditImageActivity.this.image_effects.add(effects_bitmap);
                // The adapter must be notified on the UI thread, so each new thumbnail posts its
                // own refresh, and the list grows as the effects are rendered.
                EditImageActivity.this.runOnUiThread(new Runnable() {
                    public void run() {
                        EditImageActivity.this.recycle_Adapter.notifyDataSetChanged();
                    }
                });
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            // A final refresh on the UI thread once all 30 thumbnails exist.
            EditImageActivity.this.recycle_Adapter.notifyDataSetChanged();
        }
    }

}
