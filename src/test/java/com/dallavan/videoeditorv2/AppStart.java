/*
 * Runs the app once under Robolectric with native graphics for the video named by the video system
 * property. It passes the file to TestMedia.register, starts MainActivity with an ACTION_VIEW
 * intent for it and drains the main looper so the fragment commits run. It then renders the window
 * to target/screen.png and prints the toolbar title, asserting nothing.
 */
package com.dallavan.videoeditorv2;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.dallavan.videoeditorv2.activity.MainActivity;
import com.gamesdoko.videoeditor.vidmaker.videoleap.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/** The app's start on Robolectric, its host here: mvn -q test -Dtest=AppStart -Dvideo=PATH */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {
    @Test
    public void start() throws Exception {
        // new File(null) throws NullPointerException, so the run fails at once without -Dvideo.
        File video = new File(System.getProperty("video")).getAbsoluteFile();
        TestMedia.register(video);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, new Intent(Intent.ACTION_VIEW, Uri.fromFile(video))).setup().get();
        // The fragment commits made in onCreate are asynchronous, so the looper must run before
        // the trim screen is in the window.
        shadowOf(Looper.getMainLooper()).idle();
        View screen = activity.getWindow().getDecorView();
        // The size comes from the layout pass done by setup; createBitmap throws if either side is
        // 0.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        // FileOutputStream doesn't create the target directory, so it must already exist.
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        System.out.println("Toolbar: " + toolbar.getTitle());
    }
}
