package com.raldatix.fullhdcxvideos;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import com.raldatix.fullhdcxvideos.videopalyeractivity.Video_MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import device.MediaStoreProvider;

/**
 * Starts the app in its host, Robolectric, as a user would: mvn -B test -Dtest=StartApp -Dvideos=DIR.
 * The video files of DIR and of its sub-folders go into the media store stand-in, the storage
 * permission is granted, the main screen opens, its folder rows are printed and a screenshot is
 * saved as target/main-screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h731dp-xxhdpi")
public class StartApp {

    @Test
    public void start() throws Exception {
        File videos = new File(System.getProperty("videos", "src/test/resources")).getCanonicalFile();
        MediaStoreProvider.register();
        MediaStoreProvider.scan(videos);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);

        Video_MainActivity activity = Robolectric.buildActivity(Video_MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        for (String row : MainScreenTest.rows(activity.findViewById(R.id.rv_main))) {
            System.out.println("folder row: " + row);
        }

        View screen = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        File png = new File("target/main-screen.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screenshot: " + png.getAbsolutePath());
    }
}
