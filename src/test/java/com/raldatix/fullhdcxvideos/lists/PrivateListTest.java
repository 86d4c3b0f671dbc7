package com.raldatix.fullhdcxvideos.lists;

import static com.raldatix.fullhdcxvideos.lists.Lists.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;
import org.robolectric.RuntimeEnvironment;

import com.raldatix.fullhdcxvideos.PojoClass.PlayerPreferences;
import com.raldatix.fullhdcxvideos.R;
import com.raldatix.fullhdcxvideos.database.VideoItem;
import com.raldatix.fullhdcxvideos.videopalyeractivity.VideoPlayer_PrivateList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import device.ExternalStorageDocuments;

/** The private list (VideoPlayer_PrivateList) over videos hidden as the folder screen hides them. */
@RunWith(RobolectricTestRunner.class)
public class PrivateListTest {
    private final PlayerPreferences prefs = new PlayerPreferences(RuntimeEnvironment.getApplication());

    private List<File> hide(String... names) throws Exception {
        List<File> files = new ArrayList<>();
        ArrayList<VideoItem> hidden = new ArrayList<>();
        for (String name : names) {
            File file = clip("Movies", "." + name, -1);
            VideoItem item = new VideoItem();
            item.setPath(file.getPath());
            item.setName(file.getName());
            item.setDuration("3000");
            hidden.add(item);
            files.add(file);
        }
        prefs.setPrivateVideoList(hidden);
        return files;
    }

    private static VideoPlayer_PrivateList openPrivateList() {
        return open(VideoPlayer_PrivateList.class, new Intent(RuntimeEnvironment.getApplication(),
                VideoPlayer_PrivateList.class));
    }

    private List<String> storedPaths() {
        List<String> paths = new ArrayList<>();
        for (VideoItem item : prefs.getPrivateVideoList()) paths.add(item.getPath());
        return paths;
    }

    @Test
    public void showsHiddenVideosUnlocksOneAndDeletesSelectedAndOne() throws Exception {
        List<File> files = hide("a.mp4", "b.mp4", "c.mp4", "d.mp4");
        VideoPlayer_PrivateList screen = openPrivateList();
        RecyclerView list = screen.findViewById(R.id.rv_PrivateVideoList);
        assertEquals(List.of("a 00:03", "b 00:03", "c 00:03", "d 00:03"), videoRows(list));

        sheetOption(screen, list, 0, R.id.lv_hide_bottom_main);
        confirm();
        assertTrue(new File(files.get(0).getParent(), "a.mp4").exists());
        assertFalse(files.get(0).exists());
        assertEquals(List.of("b 00:03", "c 00:03", "d 00:03"), videoRows(list));

        select(list, 2);
        screen.findViewById(R.id.img_tbVideoList_actionDelete).performClick();
        confirm();
        assertFalse(files.get(2).exists());
        // The unlocked video is no longer selected, so no SD card access is asked for it.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(List.of("b 00:03", "d 00:03"), videoRows(list));

        // The sheet's Delete deletes just its row (an ad row now stands first).
        sheetOption(screen, list, 1, R.id.lv_share_vList);
        confirm();
        assertFalse(files.get(1).exists());
        assertTrue(files.get(3).exists());
        assertEquals(List.of("d 00:03"), videoRows(list));
        assertEquals(List.of(files.get(3).getPath()), storedPaths());
    }

    @Test
    @Config(shadows = ExternalStorageDocuments.RemovableVolume.class)
    public void unlocksAnSdCardVideoThroughThePickedDocumentTree() throws Exception {
        File hidden = sdCardClip("Trip", ".x.mp4");
        File trip = hidden.getParentFile();
        VideoItem item = new VideoItem();
        item.setPath(hidden.getPath());
        item.setName(hidden.getName());
        prefs.setPrivateVideoList(new ArrayList<>(List.of(item)));
        VideoPlayer_PrivateList screen = openPrivateList();

        sheetOption(screen, screen.findViewById(R.id.rv_PrivateVideoList), 0, R.id.lv_hide_bottom_main);
        confirm();
        pickSdCardRoot(screen);
        assertFalse(hidden.exists());
        assertTrue(new File(trip, "x.mp4").exists());
        assertEquals(List.of(), storedPaths());
    }

    // Rules

    @Test
    public void gridModePutsTheHeaderRowAfterTheFirstRowOfThree() throws Exception {
        prefs.setGridView(1);
        hide("a.mp4", "b.mp4", "c.mp4", "d.mp4", "e.mp4");
        RecyclerView.Adapter<?> adapter = ((RecyclerView) openPrivateList().findViewById(R.id.rv_PrivateVideoList)).getAdapter();
        List<Integer> types = new ArrayList<>();
        for (int i = 0; i < adapter.getItemCount(); i++) types.add(adapter.getItemViewType(i));
        assertEquals(List.of(4, 4, 4, 2, 4, 4), types);
    }

    @Test
    public void tappingARowPlaysThePrivateListAtItsIndex() throws Exception {
        hide("a.mp4", "b.mp4");
        VideoPlayer_PrivateList screen = openPrivateList();
        row(screen.findViewById(R.id.rv_PrivateVideoList), 2, R.id.cv_row_videoList).performClick();
        Intent play = shadowOf(screen).getNextStartedActivity();
        assertEquals("private_list", play.getStringExtra("FROM"));
        assertEquals(1, play.getIntExtra("video_position_private", -1));
    }
}
