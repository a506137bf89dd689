/*
 * Applies one of thirty numbered visual effects to a bitmap and returns the result. Callers pass
 * an effect number and a source bitmap. Most effects follow one of three patterns: pixel-by-pixel
 * loops, jhlabs filters run over an int pixel array, or an Android ColorMatrix drawn through a
 * Paint onto a Canvas that wraps a mutable ARGB_8888 copy. The source is only read; each effect
 * writes to a new bitmap. The one exception is the fallback: if no bitmap is produced, the source
 * object itself is returned.
 */
package com.cyletia.NewYearVideoMaker;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;

import com.jabistudio.androidjhlabs.filter.ChannelMixFilter;
import com.jabistudio.androidjhlabs.filter.DoGFilter;
import com.jabistudio.androidjhlabs.filter.GlowFilter;
import com.jabistudio.androidjhlabs.filter.GrayscaleFilter;
import com.jabistudio.androidjhlabs.filter.MarbleFilter;
import com.jabistudio.androidjhlabs.filter.PosterizeFilter;
import com.jabistudio.androidjhlabs.filter.SharpenFilter;
import com.jabistudio.androidjhlabs.filter.SmearFilter;
import com.jabistudio.androidjhlabs.filter.SolarizeFilter;
import com.jabistudio.androidjhlabs.filter.util.AndroidUtils;

/**
 * Holds no state; the only members are grayscale weight constants and one static entry point, so
 * calls don't affect each other.
 */
public class ColorEffects {

    /**
     * Luminance weights used by the cool and warm tone effects; they sum to 1.0, so a pixel of
     * (100, 100, 100) gives gray 30 + 59 + 11 = 100.
     */
    public final static double GS_RED = 0.3;
    public final static double GS_GREEN = 0.59;
    public final static double GS_BLUE  = 0.11;

    /**
     * Returns a new bitmap for which values 1 to 30. Any other value matches no case, so the
     * source bitmap itself is returned. Exceptions are caught and printed instead of thrown. If
     * one happens after destImg was assigned, the partly processed bitmap is returned. If it
     * happens before, the source is returned. Because the source object can come back unchanged,
     * callers that recycle the source must first check whether the result is the same object.
     */
    public static Bitmap colorEffects(int which, Bitmap sourceImg) {
        Bitmap destImg = null;
        try {
            switch (which) {
                case 1: // Plain copy
                    // copy with isMutable true always allocates a new bitmap, even when the source
                    // is already ARGB_8888.
                    destImg = sourceImg.copy(Bitmap.Config.ARGB_8888, true);
                    break;

                case 2: // Red
                    // Starts as a blank bitmap of the source's size and config; every pixel is
                    // then written by the loop below.
                    destImg = Bitmap.createBitmap(sourceImg.getWidth(), sourceImg.getHeight(), sourceImg.getConfig());
                    ChannelMixFilter mRed = new ChannelMixFilter();
                    mRed.setIntoR(128 - 1);
                    mRed.setIntoG(0);
                    mRed.setIntoB(0);
                    mRed.setBlueGreen(0);
                    mRed.setGreenRed(0);
                    mRed.setRedBlue(0);

                    // Filters one pixel at a time through filterRGB with getPixel/setPixel, so no
                    // int array is needed. The cost is one call pair per pixel.
                    for (int y = 0; y < sourceImg.getHeight(); y++) {
                        for (int x = 0; x < sourceImg.getWidth(); x++) {
                            int color = mRed.filterRGB(x, y, sourceImg.getPixel(x, y));
                            destImg.setPixel(x, y, color);
                        }
                    }
                    break;

                case 3: // Green
                    // Unlike case 2, this starts from a copy of the source, but the loop
                    // overwrites every pixel anyway.
                    destImg = sourceImg.copy(Bitmap.Config.ARGB_8888, true);
                    ChannelMixFilter mGreen = new ChannelMixFilter();
                    mGreen.setIntoR(0);
                    mGreen.setIntoG(128 - 1);
                    mGreen.setIntoB(0);
                    mGreen.setBlueGreen(0);
                    mGreen.setGreenRed(0);
                    mGreen.setRedBlue(0);

                    for (int y = 0; y < sourceImg.getHeight(); y++) {
                        for (int x = 0; x < sourceImg.getWidth(); x++) {
                            int color = mGreen.filterRGB(x, y, sourceImg.getPixel(x, y));
                            destImg.setPixel(x, y, color);
                        }
                    }
                    break;

                case 4: // Sharpen
                    // Reads the pixels into an int array once, then applies the sharpen filter
                    // three times in a row. Each pass takes the previous pass's output, so the
                    // effect compounds.
                    SharpenFilter mSharpen = new SharpenFilter();
                    int[] inPixels = AndroidUtils.bitmapToIntArray(sourceImg);
                    for (int i = 0; i < 3; i++) {
                        inPixels = mSharpen.filter(inPixels, sourceImg.getWidth(), sourceImg.getHeight());
                    }
                    // Builds the result from the final array. createBitmap with an int array
                    // returns an immutable bitmap, unlike the copies used by most other cases.
                    destImg = Bitmap.createBitmap(inPixels, sourceImg.getWidth(), sourceImg.getHeight(), Bitmap.Config.ARGB_8888);
                    break;

                case 5: // CoolTone
                    destImg = Bitmap.createBitmap(sourceImg.getWidth(), sourceImg.getHeight(), sourceImg.getConfig());
                    // Loops column by column (i is x, j is y); the order does not change the
                    // result because each output pixel depends only on the same source pixel.
                    for (int i = 0; i < sourceImg.getWidth(); i++) {
                        for (int j = 0; j < sourceImg.getHeight(); j++) {
                            int color = sourceImg.getPixel(i, j);

                            int a = Color.alpha(color);
                            int r = Color.red(color);
                            int g = Color.green(color);
                            int b = Color.blue(color);

                            // Truncated to int. Example: (200, 100, 50) gives 60 + 59 + 5.5 =
                            // 124.5, so gray is 124.
                            int gray = (int) ((double) r * GS_RED + (double) g * GS_GREEN + (double) b * GS_BLUE);
                            // Red becomes gray plus 110 and green becomes plain gray. For gray
                            // 124, that gives red 234 and green 124, so the output is (234, 124,
                            // 234) with the original alpha.
                            r = gray + 110;
                            g = gray + (int) (GS_GREEN * 0);

                            // Only red can exceed 255 here, once gray reaches 146; the check on
                            // green covers the unchanged gray value.
                            if (r > 255) {
                                r = 255;
                            }
                            if (g > 255) {
                                g = 255;
                            }
                            // red and blue get the same boosted value
                            destImg.setPixel(i, j, Color.argb(a, r, g, r));
                        }
                    }
                    break;

                case 6: // WarmTone
                    destImg = Bitmap.createBitmap(sourceImg.getWidth(), sourceImg.getHeight(), sourceImg.getConfig());
                    for (int i = 0; i < sourceImg.getWidth(); i++) {
                        for (int j = 0; j < sourceImg.getHeight(); j++) {
                            int color = sourceImg.getPixel(i, j);

                            int a = Color.alpha(color);
                            int r = Color.red(color);
                            int g = Color.green(color);
                            int b = Color.blue(color);
                            // Same luminance as the cool tone. Here red and blue both take gray
                            // and green takes gray plus 50, so gray 124 gives (124, 174, 124).
                            int gray = (int) ((double) r * GS_RED + (double) g * GS_GREEN + (double) b * GS_BLUE);
                            r = gray;
                            g = gray + 50;
                            if (r > 255) {
                                r = 255;
                            }
                            if (g > 255) {
                                g = 255;
                            }
                            // Clamps gray before it is used as the blue channel, keeping all three
                            // values within 0 to 255.
                            if (gray > 255) {
                                gray = 255;
                            }
                            destImg.setPixel(i, j, Color.argb(a, r, g, gray));
                        }
                    }
                    break;

                case 7: // Sketch
                    int bmWidth = sourceImg.getWidth();
                    int bmHeight = sourceImg.getHeight();
                    // tempImg is a mutable ARGB_8888 copy that receives the grayscale pixels
                    // before the edge step.
                    Bitmap tempImg = sourceImg.copy(Bitmap.Config.ARGB_8888, true);
                    GrayscaleFilter fil = new GrayscaleFilter();
                    int length = bmWidth * bmHeight;
                    int[] bmArray = new int[length];
                    // Reads the original pixels in rows of bmWidth (stride equals width), so
                    // bmArray holds the image row by row with no padding.
                    sourceImg.getPixels(bmArray, 0, bmWidth, 0, 0, bmWidth, bmHeight);
                    bmArray = fil.filter(bmArray, bmWidth, bmHeight);
                    // After this, tempImg holds the grayscale image. It is the input to the
                    // difference-of-Gaussians step below.
                    tempImg.setPixels(bmArray, 0, bmWidth, 0, 0, bmWidth, bmHeight);
                    // destImg starts as a copy of the grayscale image. It is fully overwritten by
                    // the setPixels call at the end of this case.
                    destImg = tempImg.copy(Bitmap.Config.ARGB_8888, true);
                    DoGFilter mFilter = new DoGFilter();
                    // Sets the difference-of-Gaussians parameters: blur radii 0.5 and 4.5, no
                    // normalization, and inverted output.
                    mFilter.setNormalize(false);
                    mFilter.setInvert(true);
                    mFilter.setRadius1(0.5f);
                    mFilter.setRadius2(4.5f);

                    length = bmWidth * bmHeight;
                    bmArray = new int[length];

                    // Reads from tempImg rather than sourceImg, so the edge filter works on the
                    // grayscale pixels.
                    tempImg.getPixels(bmArray, 0, bmWidth, 0, 0, bmWidth, bmHeight);
                    bmArray = mFilter.filter(bmArray, bmWidth, bmHeight);
                    destImg.setPixels(bmArray, 0, bmWidth, 0, 0, bmWidth, bmHeight);
                    break;

                case 8: // Glow
                    // The Glow, Smear, Solarize, Marble and Posterize cases all share these steps.
                    // Copy the source to get a mutable output, read the source into an array with
                    // stride equal to width, filter it, then write the array back over the whole
                    // copy.
                    destImg = sourceImg.copy(Bitmap.Config.ARGB_8888, true);
                    GlowFilter mGlow = new GlowFilter();
                    mGlow.setAmount(0.2f);
                    // imgArray is declared here; cases 9 to 12 reuse it because all cases share
                    // the switch block's scope.
                    int[] imgArray = new int[sourceImg.getWidth() * sourceImg.getHeight()];
                    sourceImg.getPixels(imgArray, 0, sourceImg.getWidth(), 0, 0, sourceImg.getWidth(), sourceImg.getHeight());
                    imgArray = mGlow.filter(imgArray, sourceImg.getWidth(), sourceImg.getHeight());
                    destImg.setPixels(imgArray, 0, sourceImg.getWidth(), 0, 0, sourceImg.getWidth(), sourceImg.getHeight());
                    break;

                case 9: // Smear
                    destImg = sourceImg.copy(Bitmap.Config.ARGB_8888, true);
                    SmearFilter mSmear = new SmearFilter();
                    // The only setting changed on the smear filter; all others keep the filter's
                    // own defaults.
                    mSmear.setDensity(0.2f);
                    imgArray = new int[sourceImg.getWidth() * sourceImg.getHeight()];
                    sourceImg.getPixels(imgArray, 0, sourceImg.getWidth(), 0, 0, sourceImg.getWidth(), sourceImg.getHeight());
                    imgArray = mSmear.filter(imgArray, sourceImg.getWidth(), sourceImg.getHeight());
                    destImg.setPixels(imgArray, 0, sourceImg.getWidth(), 0, 0, sourceImg.getWidth(), sourceImg.getHeight());
                    break;

                case 10: // Solarize
                    destImg = sourceImg.copy(Bitmap.Config.ARGB_8888, true);
                    SolarizeFilter mSolarize = new SolarizeFilter();
                    imgArray = new int[sourceImg.getWidth() * sourceImg.getHeight()];
                    sourceImg.getPixels(imgArray, 0, sourceImg.getWidth(), 0, 0, sourceImg.getWidth(), sourceImg.getHeight());
                    imgArray = mSolarize.filter(imgArray, sourceImg.getWidth(), sourceImg.getHeight());
                    destImg.setPixels(imgArray, 0, sourceImg.getWidth(), 0, 0, sourceImg.getWidth(), sourceImg.getHeight());
                    break;

                case 11: // Marble
                    destImg = sourceImg.copy(Bitmap.Config.ARGB_8888, true);
                    MarbleFilter mMarble = new MarbleFilter();
                    // Only the turbulence is set; other marble settings keep the filter's
                    // defaults.
                    mMarble.setTurbulence(200f);
                    imgArray = new int[sourceImg.getWidth() * sourceImg.getHeight()];
                    sourceImg.getPixels(imgArray, 0, sourceImg.getWidth(), 0, 0, sourceImg.getWidth(), sourceImg.getHeight());
                    imgArray = mMarble.filter(imgArray, sourceImg.getWidth(), sourceImg.getHeight());
                    destImg.setPixels(imgArray, 0, sourceImg.getWidth(), 0, 0, sourceImg.getWidth(), sourceImg.getHeight());
                    break;

                case 12: // PostArize
                    destImg = sourceImg.copy(Bitmap.Config.ARGB_8888, true);
                    PosterizeFilter mPosterize = new PosterizeFilter();
                    imgArray = new int[sourceImg.getWidth() * sourceImg.getHeight()];
                    sourceImg.getPixels(imgArray, 0, sourceImg.getWidth(), 0, 0, sourceImg.getWidth(), sourceImg.getHeight());
                    imgArray = mPosterize.filter(imgArray, sourceImg.getWidth(), sourceImg.getHeight());
                    destImg.setPixels(imgArray, 0, sourceImg.getWidth(), 0, 0, sourceImg.getWidth(), sourceImg.getHeight());
                    break;

                case 13: // mokkala
                    // Five colors for a vertical gradient that is laid over the image at partial
                    // opacity.
                    int[] gradientColors = new int[5];
                    gradientColors[0] = Color.parseColor("#FFD900");
                    gradientColors[1] = Color.parseColor("#FF5300");
                    gradientColors[2] = Color.parseColor("#FF0D00");
                    gradientColors[3] = Color.parseColor("#AD009F");
                    gradientColors[4] = Color.parseColor("#1924B1");
                    // Color stops at 20% steps. With CLAMP, the band from the top down to 20% of
                    // the height is the first color. The last color is reached at the bottom edge.
                    float gradientPositions[] = {0.2f, 0.4f, 0.6f, 0.8f, 1.0f};
                    Bitmap gradientImg = sourceImg.copy(Bitmap.Config.ARGB_8888, true);
                    Canvas canvasMokkala = new Canvas(gradientImg);
                    // Runs from y = 0 to the canvas height with x fixed, so the color changes only
                    // from top to bottom.
                    Shader shader = new LinearGradient(0, 0, 0, canvasMokkala.getHeight(), gradientColors, gradientPositions, Shader.TileMode.CLAMP);
                    Paint paintMokkala = new Paint();
                    paintMokkala.setStyle(Paint.Style.FILL);
                    // Alpha 110 of 255 makes the gradient only partly cover the picture beneath
                    // it.
                    paintMokkala.setAlpha(110);
                    paintMokkala.setShader(shader);
                    canvasMokkala.drawRect(0, 0, canvasMokkala.getWidth(), canvasMokkala.getHeight(), paintMokkala);
                    // Returns straight away, skipping the null fallback and the gc request at the
                    // end of the method.
                    return gradientImg;

                case 14: // tropical
                    destImg = sourceImg.copy(Bitmap.Config.ARGB_8888, true);
                    Canvas canvasTropical = new Canvas(destImg);
                    // ColorMatrix rows are R, G, B, A, each as five entries: factors for R, G, B,
                    // A plus an offset, with results clamped to 0 to 255. Here R' = 255, G' = 0,
                    // B' = 0.2R + 50, and A' = 0.2(R + G + B) - 20. A pixel of (100, 100, 100)
                    // becomes (255, 0, 70) with alpha 40.
                    ColorMatrix colorMatrixTropical = new ColorMatrix(new float[]{0, 0, 0, 0, 255,
                            0, 0, 0, 0, 0,
                            .2f, 0, 0, 0, 50,
                            .2f, .2f, .2f, 0, -20});
                    ColorMatrixColorFilter filTropical = new ColorMatrixColorFilter(colorMatrixTropical);
                    Paint paintTropical = new Paint();
                    paintTropical.setAntiAlias(true);
                    paintTropical.setColorFilter(filTropical);
                    // Draws destImg onto a canvas backed by destImg, so the filtered pixels
                    // replace the copy's own pixels in place.
                    canvasTropical.drawBitmap(destImg, 0, 0, paintTropical);
                    break;

                case 15: // green
                    destImg = sourceImg.copy(Bitmap.Config.ARGB_8888, true);
                    Canvas canvasGreen = new Canvas(destImg);
                    // Red is A - 32640, so it is always 0. For green and blue, 255 times the
                    // channel plus A minus 32640 works as a threshold. At full alpha, a channel of
                    // 128 gives 32640 + 255 - 32640 = 255, and 127 gives 0. Alpha is kept.
                    ColorMatrix colorMatrixGreen = new ColorMatrix(new float[]{0, 0, 0, 1, -32640, 0, 255, 0, 1, -32640,
                            0, 0, 255, 1, -32640, 0, 0, 0, 1, 0});
                    ColorMatrixColorFilter filGreen = new ColorMatrixColorFilter(colorMatrixGreen);
                    Paint paintGreen = new Paint();
                    paintGreen.setAntiAlias(true);
                    paintGreen.setColorFilter(filGreen);
                    canvasGreen.drawBitmap(destImg, 0, 0, paintGreen);
                    break;

                case 16: // purenight
                    destImg = sourceImg.copy(Bitmap.Config.ARGB_8888, true);
                    Canvas bmMya = new Canvas(destImg);
                    ColorMatrix colorMatrixMya = new ColorMatrix(new float[]{0, 0, 0, 0, 0, .3f, 0, 0, 0, 50, 0, 0, 0,
                            0, 255, .2f, .4f, .4f, 0, -30});
                    // setSaturation sets the whole matrix for the given saturation. With 0, each
                    // output channel becomes the same weighted mix of R, G and B, giving a gray
                    // image.
                    colorMatrixMya.setSaturation(0);
                    ColorMatrixColorFilter filMya = new ColorMatrixColorFilter(colorMatrixMya);
                    Paint paintyMya = new Paint();
                    paintyMya.setAntiAlias(true);
                    paintyMya.setColorFilter(filMya);
                    bmMya.drawBitmap(destImg, 0, 0, paintyMya);
                    break;

                case 17: // Contrast Enhance 2
                    destImg = sourceImg.copy(Bitmap.Config.ARGB_8888, true);
                    Canvas canvasContrastEnhance2 = new Canvas(destImg);
                    Paint paintContrastEnhance2 = new Paint();
                    // Every output row takes only the red input. R, G, B and alpha all become the
                    // old red value, so a pixel with red 200 becomes (200, 200, 200) at alpha 200.
                    ColorMatrix colorMatrixContrastEnhance2 = new ColorMatrix(new float[]{
                            1, 0, 0, 0, 0,
                            1, 0, 0, 0, 0,
                            1, 0, 0, 0, 0,
                            1, 0, 0, 0, 0,
                    });
                    paintContrastEnhance2.setColorFilter(new ColorMatrixColorFilter(colorMatrixContrastEnhance2));
                    // Drawing with an identity Matrix places the bitmap at the origin. This is the
                    // same as the drawBitmap(x, y) form used in other cases.
                    canvasContrastEnhance2.drawBitmap(destImg, new Matrix(), paintContrastEnhance2);
                    break;

                case 18: // Contrast Enhance 3
                    destImg = sourceImg.copy(Bitmap.Config.ARGB_8888, true);
                    Canvas canvasContrastEnhance3 = new Canvas(destImg);
                    Paint paintContrastEnhance3 = new Paint();
                    // R' = R + B + 1, G' = R + G + B + A + 1, B' = R + G + B + A + 1 and A' = R +
                    // B + 1, each clamped to 255. At full alpha, green and blue always come out
                    // 255.
                    ColorMatrix colorMatrixContrastEnhance3 = new ColorMatrix(new float[]{
                            1, 0, 1, 0, 1,
                            1, 1, 1, 1, 1,
                            1, 1, 1, 1, 1,
                            1, 0, 1, 0, 1,
                    });
                    paintContrastEnhance3.setColorFilter(new ColorMatrixColorFilter(colorMatrixContrastEnhance3));
                    canvasContrastEnhance3.drawBitmap(destImg, new Matrix(), paintContrastEnhance3);
                    break;

                case 19: // Contrast Enhance 4
                    destImg = sourceImg.copy(Bitmap.Config.ARGB_8888, true);
                    Canvas canvasContrastEnhance4 = new Canvas(destImg);
                    Paint paintContrastEnhance4 = new Paint();
                    // All four output channels become R + B, clamped. For example, (100, 50, 80)
                    // becomes 180 in each channel, alpha included.
                    ColorMatrix colorMatrixContrastEnhance4 = new ColorMatrix(new float[]{
                            1, 0, 1, 0, 0,
                            1, 0, 1, 0, 0,
                            1, 0, 1, 0, 0,
                            1, 0, 1, 0, 0,
                    });
                    paintContrastEnhance4.setColorFilter(new ColorMatrixColorFilter(colorMatrixContrastEnhance4));
                    canvasContrastEnhance4.drawBitmap(destImg, new Matrix(), paintContrastEnhance4);
                    break;

                case 20: // Contrast Enhance 5
                    destImg = sourceImg.copy(Bitmap.Config.ARGB_8888, true);
                    Canvas canvasContrastEnhance5 = new Canvas(destImg);
                    Paint paintContrastEnhance5 = new Paint();
                    // All four output channels, alpha included, take the blue input, so a pixel
                    // with blue 60 becomes gray 60 at alpha 60.
                    ColorMatrix colorMatrixContrastEnhance5 = new ColorMatrix(new float[]{
                            0, 0, 1, 0, 0,
                            0, 0, 1, 0, 0,
                            0, 0, 1, 0, 0,
                            0, 0, 1, 0, 0,
                    });
                    paintContrastEnhance5.setColorFilter(new ColorMatrixColorFilter(colorMatrixContrastEnhance5));
                    canvasContrastEnhance5.drawBitmap(destImg, new Matrix(), paintContrastEnhance5);
                    break;

                case 21: // Contrast Enhance 6
                    destImg = sourceImg.copy(Bitmap.Config.ARGB_8888, true);
                    Canvas canvasContrastEnhance6 = new Canvas(destImg);
                    Paint paintContrastEnhance6 = new Paint();
                    ColorMatrix colorMatrixContrastEnhance6 = new ColorMatrix(new float[]{
                            137, 246, 247, 191, 240,
                            246, 247, 191, 240, 137,
                            247, 191, 240, 137, 246,
                            191, 240, 137, 246, 247
                    });
                    // setSaturation sets the whole matrix to one that keeps 20% of the saturation.
                    colorMatrixContrastEnhance6.setSaturation(0.2f);
                    paintContrastEnhance6.setColorFilter(new ColorMatrixColorFilter(colorMatrixContrastEnhance6));
                    canvasContrastEnhance6.drawBitmap(destImg, new Matrix(), paintContrastEnhance6);
                    break;

                case 22: // cyanotype1
                    destImg = sourceImg.copy(Bitmap.Config.ARGB_8888, true);
                    Canvas bmji = new Canvas(destImg);
                    // The same threshold rows as case 15, but red uses factor 255 as well. At full
                    // alpha, each of R, G and B becomes 255 if it is 128 or more and 0 otherwise.
                    ColorMatrix colorMatrixji = new ColorMatrix(new float[]{255, 0, 0, 1, -32640, 0, 255, 0, 1, -32640,
                            0, 0, 255, 1, -32640, 0, 0, 0, 1, 0});
                    ColorMatrixColorFilter filji = new ColorMatrixColorFilter(colorMatrixji);
                    Paint paintyji = new Paint();
                    paintyji.setAntiAlias(true);
                    paintyji.setColorFilter(filji);
                    bmji.drawBitmap(destImg, 0, 0, paintyji);
                    break;

                case 23: // Filter 6 A.K.A Effect 21
                    destImg = sourceImg.copy(Bitmap.Config.ARGB_8888, true);
                    Canvas bmSt = new Canvas(destImg);
                    // Read as four rows of five, the first twenty entries give R' = A - R, G' = A
                    // - G, B' = A - B and A' = A. An opaque (200, 100, 50) becomes (55, 155, 205).
                    ColorMatrix colorMatrixSt = new ColorMatrix(new float[]{-1, 0, 0, 1, 0, 0, -1, 0, 1, 0, 0, 0, -1, 1,
                            0, 0, 0, 0, 1, 0, 0, 0, 0, 1, 1});
                    ColorMatrixColorFilter filSt = new ColorMatrixColorFilter(colorMatrixSt);
                    Paint paintSt = new Paint();
                    paintSt.setAntiAlias(true);
                    paintSt.setColorFilter(filSt);
                    bmSt.drawBitmap(destImg, 0, 0, paintSt);
                    break;

                case 24: // Filter 7 A.K.A Effect 22
                    destImg = sourceImg.copy(Bitmap.Config.ARGB_8888, true);
                    Canvas bmStL = new Canvas(destImg);
                    // Read as four rows of five, the first twenty entries keep R, G and alpha and
                    // set B' = 0.5R + B. For example, (100, 50, 80) gets blue 130.
                    ColorMatrix colorMatrixLsD = new ColorMatrix(new float[]{1, 0, 0, 0, 0, 0, 1, 0, 0, 0, .5f, 0, 1, 0,
                            0, 0, 0, 0, 1, 0, 0, 0, 1, 0, 1});
                    ColorMatrixColorFilter filStL = new ColorMatrixColorFilter(colorMatrixLsD);
                    Paint paintStL = new Paint();
                    paintStL.setAntiAlias(true);
                    paintStL.setColorFilter(filStL);
                    bmStL.drawBitmap(destImg, 0, 0, paintStL);
                    break;

                case 25: // Filter 8 A.K.A Effect 22
                    destImg = sourceImg.copy(Bitmap.Config.ARGB_8888, true);
                    Canvas bmStLsD = new Canvas(destImg);
                    // Read as four rows of five, the first twenty entries halve red, green and
                    // alpha, and set B' = 0.5R + 0.5B. An opaque (200, 100, 50) becomes (100, 50,
                    // 125) with alpha about 127.
                    ColorMatrix colorMatrixDs = new ColorMatrix(new float[]{.5f, 0, 0, 0, 0, 0, .5f, 0, 0, 0, .5f, 0, .5f,
                            0, 0, 0, 0, 0, .5f, 0, 0, 0, 1, 0, .5f});
                    ColorMatrixColorFilter filStLsD = new ColorMatrixColorFilter(colorMatrixDs);
                    Paint paintStD = new Paint();
                    paintStD.setAntiAlias(true);
                    paintStD.setColorFilter(filStLsD);
                    bmStLsD.drawBitmap(destImg, 0, 0, paintStD);
                    break;

                case 26: // moonLight
                    // Reuses gradientColors, gradientPositions, gradientImg, canvasMokkala, shader
                    // and paintMokkala, which are declared in case 13. Renaming or moving those
                    // declarations affects this case too.
                    gradientColors = new int[5];
                    gradientColors[0] = Color.parseColor("#00ccff");
                    gradientColors[1] = Color.parseColor("#FF88E624");
                    gradientColors[2] = Color.parseColor("#ff8fbc8f");
                    gradientColors[3] = Color.parseColor("#FF4081");
                    gradientColors[4] = Color.parseColor("#FF59ED57");
                    gradientPositions = new float[]{0.2f, 0.4f, 0.6f, 0.8f, 1.0f};
                    gradientImg = sourceImg.copy(Bitmap.Config.ARGB_8888, true);
                    canvasMokkala = new Canvas(gradientImg);
                    shader = new LinearGradient(0, 0, 0, canvasMokkala.getHeight(), gradientColors, gradientPositions, Shader.TileMode.CLAMP);
                    paintMokkala = new Paint();
                    paintMokkala.setStyle(Paint.Style.FILL);
                    paintMokkala.setAlpha(110);
                    paintMokkala.setShader(shader);
                    canvasMokkala.drawRect(0, 0, canvasMokkala.getWidth(), canvasMokkala.getHeight(), paintMokkala);
                    // Like case 13, returns early with the overlaid copy.
                    return gradientImg;

                case 27: // Earthy
                    destImg = sourceImg.copy(Bitmap.Config.ARGB_8888, true);
                    Canvas bmFinal = new Canvas(destImg);
                    Paint paintFinal = new Paint();
                    // The large factors saturate most channels. For an opaque (10, 10, 10), red is
                    // 19·10 + 68·10 + 58·10 + 0.156·255 + 0.198, about 1490, so it clamps to 255.
                    // Green is about 0.704·10 + 0.245·255 + 0.229, which is 69.7.
                    ColorMatrix colorMatrixEarthly = new ColorMatrix(new float[]{
                            19, 68, 58, 0.156f, 0.198f,
                            0.235f, 0.234f, 0.225f, 0.245f, 0.229f,
                            69, 0.238f, 74, 38, 0.254f,
                            63, 0.154f, 7, 43, 13});
                    paintFinal.setColorFilter(new ColorMatrixColorFilter(colorMatrixEarthly));
                    bmFinal.drawBitmap(destImg, new Matrix(), paintFinal);
                    break;

                case 28: // cyanotype2
                    destImg = sourceImg.copy(Bitmap.Config.ARGB_8888, true);
                    Canvas bmjicy = new Canvas(destImg);
                    // R' = 250R + 250, so red is 250 when red is 0 and 255 otherwise. G' and B'
                    // are both 0.5B + 0.5A. A' = 255R + 255, so every output pixel is fully
                    // opaque.
                    ColorMatrix colorMatrixjicy = new ColorMatrix(new float[]{250, 0, 0, 0, 250, 0, 0, .5f, .5f, 0, 0, 0,
                            .5f, .5f, 0, 255, 0, 0, 0, 255});
                    ColorMatrixColorFilter filjicy = new ColorMatrixColorFilter(colorMatrixjicy);
                    Paint paintyjicy = new Paint();
                    paintyjicy.setColorFilter(filjicy);
                    bmjicy.drawBitmap(destImg, new Matrix(), paintyjicy);
                    break;

                case 29: // cyanotype3
                    destImg = sourceImg.copy(Bitmap.Config.ARGB_8888, true);
                    Canvas bmji2 = new Canvas(destImg);
                    // Keeps red, green and alpha; blue becomes half the green input. For example,
                    // (100, 80, 200) becomes (100, 80, 40).
                    ColorMatrix colorMatrixji2 = new ColorMatrix(new float[]{1, 0, 0, 0, 0, 0, 1, 0, 0, 0, 0, .5f, 0, 0,
                            0, 0, 0, 0, 1, 0,});
                    ColorMatrixColorFilter filji2 = new ColorMatrixColorFilter(colorMatrixji2);
                    Paint paintyji2 = new Paint();
                    paintyji2.setColorFilter(filji2);
                    bmji2.drawBitmap(destImg, new Matrix(), paintyji2);
                    break;

                case 30: // cyanotype4
                    destImg = sourceImg.copy(Bitmap.Config.ARGB_8888, true);
                    Canvas bmji3 = new Canvas(destImg);
                    // R' = 255B + 255A + 255 is always at least 255, so red is always 255. Green
                    // and blue take the red input, and alpha takes the green input. A pixel with
                    // green 0 becomes fully transparent.
                    ColorMatrix colorMatrixji3 = new ColorMatrix(new float[]{0, 0, 255, 255, 255, 1, 0, 0, 0, 0, 1, 0,
                            0, 0, 0, 1, 0, 0, 0, 0});
                    ColorMatrixColorFilter filji3 = new ColorMatrixColorFilter(colorMatrixji3);
                    Paint paintyji3 = new Paint();
                    paintyji3.setColorFilter(filji3);
                    bmji3.drawBitmap(destImg, new Matrix(), paintyji3);
                    break;

            }
        } catch (Exception e) {
            // The error is only printed; the method falls through to the fallback and return
            // below.
            e.printStackTrace();
        }

        // Covers an unmatched which value and a failure before any output was assigned. The source
        // itself is returned, not a copy.
        if (destImg == null) {
            destImg = sourceImg;
        }

        // Only a request to the runtime, which may not run a collection. Cases 13 and 26 return
        // earlier and never reach it.
        System.gc();
        return destImg;
    }
}
