/*
 * Launches the app the way the home screen does, by asking PackageManager for the launch intent
 * and building whatever activity it names, so the test follows the manifest's launcher entry
 * rather than a fixed class. It then checks that the action bar is shown, that the title is the
 * app name and that the first tile is the Html111658 section. Finally it renders the window with
 * native graphics into a PNG.
 */
package com.sydedex.advancenenglishgrammarrulesnew;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * Starts the app as the launcher does and draws its first screen into target/launch.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LaunchTest {
    @Test
    public void launcherOpensDashboard() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // The launch intent comes from the manifest's launcher entry, and the test expects it to
        // name Dashboard.
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Class<? extends Activity> launcher =
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();

        assertTrue(((AppCompatActivity) activity).getSupportActionBar().isShowing());
        assertEquals(context.getString(R.string.app_name), activity.getTitle().toString());
        RecyclerView grid = activity.findViewById(R.id.recyclerView);
        // The first tile's title comes from the manifest label of the first section's activity.
        TextView title = grid.getChildAt(0).findViewById(R.id.title);
        assertEquals(context.getString(R.string.Html111658_activity_title), title.getText().toString());

        View decor = activity.getWindow().getDecorView();
        // The decor view has a real size here because setup() already ran the first layout pass.
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        // The path is relative to the working directory, and FileOutputStream throws
        // FileNotFoundException when target does not exist. try-with-resources closes the stream
        // even if compress fails.
        try (FileOutputStream out = new FileOutputStream("target/launch.png")) {
            // Quality 100 is ignored for PNG, which is lossless.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
