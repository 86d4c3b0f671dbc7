package com.raldatix.fullhdcxvideos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.raldatix.fullhdcxvideos.videopalyeractivity.Video_MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.List;

import device.MediaStoreProvider;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        MediaStoreProvider.register();
    }

    /** Copies a sample clip to folder/name on external storage and adds it to the media store. */
    static File addClip(String folder, String name, long durationMs) throws Exception {
        File dir = new File(Environment.getExternalStorageDirectory(), folder);
        dir.mkdirs();
        File file = new File(dir, name);
        Files.copy(MainScreenTest.class.getResourceAsStream("/clip_landscape_3s.mp4"), file.toPath(),
                StandardCopyOption.REPLACE_EXISTING);
        MediaStoreProvider.addVideo(file.getPath(), name.substring(0, name.lastIndexOf('.')), durationMs, folder);
        return file;
    }

    static List<String> rows(RecyclerView list) {
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            rows.add(((TextView) row.findViewById(R.id.tv_row_main)).getText() + " "
                    + ((TextView) row.findViewById(R.id.tv_row_main_videoCount)).getText());
        }
        return rows;
    }

    @Test
    public void listsVideoFoldersWithCounts() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        addClip("Movies", "a.mp4", 3000);
        addClip("Movies", "b.mp4", 3000);
        addClip("Camera", "c.mp4", 2000);

        Video_MainActivity activity = Robolectric.buildActivity(Video_MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        List<String> rows = rows(activity.findViewById(R.id.rv_main));
        assertEquals(List.of("Movies 2", "Camera 1"), rows);
    }

    @Test
    public void asksForStoragePermissionWithoutIt() {
        ActivityController<Video_MainActivity> controller = Robolectric.buildActivity(Video_MainActivity.class).setup();
        String[] asked = shadowOf(controller.get()).getLastRequestedPermission().requestedPermissions;
        assertTrue(List.of(asked).contains(Manifest.permission.READ_EXTERNAL_STORAGE));

        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        try {
            addClip("Movies", "a.mp4", 3000);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        controller.get().onRequestPermissionsResult(100, asked, new int[]{0, 0});
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("Movies 1"), rows(controller.get().findViewById(R.id.rv_main)));
    }
}
