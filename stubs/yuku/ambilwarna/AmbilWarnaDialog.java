/* Stand-in for the AmbilWarna colour picker (yuku.ambilwarna, not served by any registry): a dialog
 * with a saturation/value square, a hue bar and a preview swatch; OK reports the chosen colour. */
package yuku.ambilwarna;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ComposeShader;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.Shader;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

public class AmbilWarnaDialog {

    public interface OnAmbilWarnaListener {
        void onCancel(AmbilWarnaDialog dialog);

        void onOk(AmbilWarnaDialog dialog, int color);
    }

    private final AlertDialog dialog;
    private final float[] hsv = new float[3];
    private final View preview;
    private final PickerView picker;

    public AmbilWarnaDialog(Context context, int color, final OnAmbilWarnaListener listener) {
        Color.colorToHSV(color, hsv);
        float density = context.getResources().getDisplayMetrics().density;
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        int pad = (int) (16 * density);
        root.setPadding(pad, pad, pad, pad);
        picker = new PickerView(context);
        root.addView(picker, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int) (240 * density)));
        preview = new View(context);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int) (32 * density));
        lp.topMargin = pad;
        root.addView(preview, lp);
        preview.setBackgroundColor(Color.HSVToColor(hsv));
        dialog = new AlertDialog.Builder(context)
                .setView(root)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface d, int which) {
                        if (listener != null) listener.onOk(AmbilWarnaDialog.this, Color.HSVToColor(hsv));
                    }
                })
                .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface d, int which) {
                        if (listener != null) listener.onCancel(AmbilWarnaDialog.this);
                    }
                })
                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                    public void onCancel(DialogInterface d) {
                        if (listener != null) listener.onCancel(AmbilWarnaDialog.this);
                    }
                })
                .create();
    }

    public AlertDialog getDialog() {
        return dialog;
    }

    public void show() {
        dialog.show();
    }

    /** Left part: saturation (x) by value (y) for the current hue; right strip: hue (y). */
    private class PickerView extends View {
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final Paint marker = new Paint(Paint.ANTI_ALIAS_FLAG);

        PickerView(Context context) {
            super(context);
            marker.setStyle(Paint.Style.STROKE);
            marker.setStrokeWidth(3);
            marker.setColor(Color.WHITE);
        }

        private float barLeft() {
            return getWidth() * 0.85f;
        }

        @Override
        protected void onDraw(Canvas canvas) {
            float w = barLeft() - getWidth() * 0.05f, h = getHeight();
            int hue = Color.HSVToColor(new float[]{hsv[0], 1f, 1f});
            Shader sat = new LinearGradient(0, 0, w, 0, Color.WHITE, hue, Shader.TileMode.CLAMP);
            Shader val = new LinearGradient(0, 0, 0, h, Color.WHITE, Color.BLACK, Shader.TileMode.CLAMP);
            paint.setShader(new ComposeShader(val, sat, PorterDuff.Mode.MULTIPLY));
            canvas.drawRect(0, 0, w, h, paint);
            int[] hues = new int[7];
            for (int i = 0; i < 7; i++) hues[i] = Color.HSVToColor(new float[]{i * 60f, 1f, 1f});
            paint.setShader(new LinearGradient(0, 0, 0, h, hues, null, Shader.TileMode.CLAMP));
            canvas.drawRect(barLeft(), 0, getWidth(), h, paint);
            paint.setShader(null);
            canvas.drawCircle(hsv[1] * w, (1 - hsv[2]) * h, 10, marker);
            float y = hsv[0] / 360f * h;
            canvas.drawRect(barLeft(), y - 3, getWidth(), y + 3, marker);
        }

        @Override
        public boolean onTouchEvent(MotionEvent e) {
            float x = e.getX(), y = Math.max(0, Math.min(e.getY(), getHeight()));
            if (x >= barLeft()) {
                hsv[0] = Math.min(359.9f, y / getHeight() * 360f);
            } else {
                float w = barLeft() - getWidth() * 0.05f;
                hsv[1] = Math.max(0, Math.min(1, x / w));
                hsv[2] = 1 - y / getHeight();
            }
            preview.setBackgroundColor(Color.HSVToColor(hsv));
            invalidate();
            return true;
        }
    }
}
