package com.cyletia.NewYearVideoMaker;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;

import promoserver.PromoServer;

/**
 * The README's start command (not part of the test suite): Robolectric launches the launcher as a
 * device would, the splash opens the home screen, and the run prints the category titles and writes
 * a PNG of that screen to the file named by -Dhome.png (target/home.png by default). The promotion
 * server's stand-in (stubs/promoserver) runs on this machine meanwhile, for the sync the program starts.
 */
@RunWith(RobolectricTestRunner.class)
public class ProgramRun {
    @Test
    public void run() throws Exception {
        // The data path is relative, so the run must start in the project root.
        HttpServer promotions = PromoServer.start(8765, new File("stubs/promoserver/data"));
        StartPage home = StartPageTest.launchToHome();
        View screen = home.getWindow().getDecorView();
        // An exact 1080 x 1920 layout, so the picture does not depend on the test screen's default
        // size.
        screen.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        screen.layout(0, 0, 1080, 1920);
        RecyclerView list = home.findViewById(R.id.categories_list);
        System.out.println("Home screen categories:");
        // Only laid-out rows are children, so categories below 1920 px are not printed.
        for (int i = 0; i < list.getChildCount(); i++) {
            System.out.println("  " + ((TextView) list.getChildAt(i).findViewById(R.id.mainText)).getText());
        }
        Bitmap shot = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
        screen.draw(new android.graphics.Canvas(shot));
        // Relative to the working directory; FileOutputStream does not create a missing folder.
        File png = new File(System.getProperty("home.png", "target/home.png"));
        try (FileOutputStream out = new FileOutputStream(png)) {
            shot.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Home screen written to " + png.getAbsolutePath());
        // Stops at once, without waiting for open exchanges.
        promotions.stop(0);
    }
}
