package com.raldatix.fullhdcxvideos.videopalyeractivity;

import static com.raldatix.fullhdcxvideos.videopalyeractivity.PlayerTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.google.android.exoplayer2.Player;
import com.raldatix.fullhdcxvideos.PojoClass.PlayerPreferences;
import com.raldatix.fullhdcxvideos.R;
import com.raldatix.fullhdcxvideos.database.VideoDatabase;
import com.raldatix.fullhdcxvideos.database.VideoItem;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class PlayerPlaybackTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /** J4: a folder row opens the playlist, plays, and leaving saves position and percent. */
    @Test
    public void playsFolderVideoAndSavesPositionOnLeaving() throws Exception {
        File folder = tmp.newFolder("Movies");
        File first = copyClip("clip_landscape_3s.mp4", folder);
        File second = copyClip("clip_portrait_2s.mp4", folder);
        ArrayList<VideoItem> rows = new ArrayList<>(Arrays.asList(row(first, 0, 0), row(second, 0, 0)));

        ActivityController<VideoPlayer_Player> controller =
                Robolectric.buildActivity(VideoPlayer_Player.class, folderIntent(0, rows)).setup();
        VideoPlayer_Player activity = controller.get();
        Player player = player(activity);
        runUntil(() -> player.getPlaybackState() == Player.STATE_READY, 10_000);
        assertEquals(Player.STATE_READY, player.getPlaybackState());
        assertEquals(2, player.getCurrentTimeline().getWindowCount());
        assertEquals("clip_landscape_3s", ((TextView) activity.findViewById(R.id.tv_title)).getText().toString());

        runFor(1_600);
        assertTrue(player.isPlaying());
        long position = player.getCurrentPosition();
        assertTrue("position " + position, position >= 1_000 && position < 3_000);
        assertEquals("0:01", ((TextView) activity.findViewById(R.id.tv_exo_position)).getText().toString());
        assertEquals("0:03", ((TextView) activity.findViewById(R.id.tv_exo_duration)).getText().toString());

        activity.findViewById(R.id.img_player_back).performClick();
        assertTrue(activity.isFinishing());
        VideoItem saved = new VideoDatabase(activity).getAllVideos().get(0);
        assertEquals(first.getAbsolutePath(), saved.getPath());
        assertTrue("saved " + saved.getPosition(), saved.getPosition() >= 1_000);
        assertEquals(33, saved.getPercent());
        assertEquals(first.getAbsolutePath(), new PlayerPreferences(activity).getValidPath());
    }
}
