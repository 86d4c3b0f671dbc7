/*
 * Robolectric tests of VideoPlayer_Player playing a folder playlist, built from copied sample
 * clips with the PlayerTestSupport helpers. The first test follows one session through play,
 * pause, next, seek and back, then checks what VideoDatabase and PlayerPreferences hold. The
 * second checks that playback moves on by itself and that previous works. It also checks that
 * destroying the activity unregisters its sensor listener and ends every MediaPlayer created
 * meanwhile. Both wait on the real player with runUntil rather than fixed delays.
 */
package com.raldatix.fullhdcxvideos.videopalyeractivity;

import static com.raldatix.fullhdcxvideos.videopalyeractivity.PlayerTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.widget.SeekBar;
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
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSensor;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PlayerPlaybackTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /** A folder row opens the playlist; play/pause, next, seek; leaving saves position and percent. */
    @Test
    public void playsFolderVideoAndSavesPositionOnLeaving() throws Exception {
        File folder = tmp.newFolder("Movies");
        File first = copyClip("clip_landscape_3s.mp4", folder);
        File second = copyClip("clip_portrait_2s.mp4", folder);
        // A 3 s landscape clip, then a 2 s portrait clip, so the timeline has two windows.
        ArrayList<VideoItem> rows = new ArrayList<>(Arrays.asList(row(first, 0, 0), row(second, 0, 0)));

        ActivityController<VideoPlayer_Player> controller =
                Robolectric.buildActivity(VideoPlayer_Player.class, folderIntent(0, rows)).setup();
        VideoPlayer_Player activity = controller.get();
        Player player = player(activity);
        runUntil(() -> player.getPlaybackState() == Player.STATE_READY, 10_000);
        assertEquals(2, player.getCurrentTimeline().getWindowCount());
        // The title is the file name without its extension.
        assertEquals("clip_landscape_3s", ((TextView) activity.findViewById(R.id.tv_title)).getText().toString());

        // The controls refresh once a second while playing.
        TextView position = activity.findViewById(R.id.tv_exo_position);
        // Waits until the refreshed position text reads 0:01, so at least 1 s has played.
        runUntil(() -> position.getText().toString().equals("0:01"), 10_000);
        assertTrue(player.isPlaying());
        assertEquals("0:01", position.getText().toString());
        // The 3 s clip's duration as ExoPlayer has it then: 3000 ms, or a few ms less early on.
        assertTrue(((TextView) activity.findViewById(R.id.tv_exo_duration)).getText().toString().matches("0:0[23]"));
        activity.findViewById(R.id.imb_pause).performClick();
        assertFalse(player.getPlayWhenReady());
        activity.findViewById(R.id.imb_play).performClick();
        assertTrue(player.getPlayWhenReady());

        // Next saves the first video and plays the second.
        activity.findViewById(R.id.imb_next).performClick();
        VideoDatabase database = new VideoDatabase(activity);
        VideoItem saved = database.getAllVideos().get(0);
        assertEquals(first.getAbsolutePath(), saved.getPath());
        // Next was pressed after the position read 0:01, so at least 1000 ms must be saved.
        assertTrue("saved " + saved.getPosition(), saved.getPosition() >= 1_000);
        // The percent is the position over the 3000 ms duration, cut to an int: 1000 ms gives 33.
        assertEquals(33, saved.getPercent());
        runUntil(() -> player.getCurrentWindowIndex() == 1 && player.getPlaybackState() == Player.STATE_READY, 10_000);
        assertTrue(player.getPlayWhenReady());

        SeekBar bar = activity.findViewById(R.id.exo_progress_seek);
        // The listener is called as a user change (fromUser true) to 1200, and the player seeks
        // exactly there.
        shadowOf(bar).getOnSeekBarChangeListener().onProgressChanged(bar, 1_200, true);
        assertEquals(1_200, player.getCurrentPosition());

        activity.findViewById(R.id.img_player_back).performClick();
        assertTrue(activity.isFinishing());
        // The second video is the database's second row, saved when back was pressed.
        assertEquals(second.getAbsolutePath(), database.getAllVideos().get(1).getPath());
        assertEquals(1_200, database.getAllVideos().get(1).getPosition());
        // Leaving also records the video being played as the last valid path.
        assertEquals(second.getAbsolutePath(), new PlayerPreferences(activity).getValidPath());
    }

    /**
     * Auto-play moves on to the second video, so previous goes back to the first; closing the
     * player lets go of the orientation sensor and of the media players that read the video shape.
     */
    @Test
    public void autoPlayMovesOnAndClosingReleasesWhatItHeld() throws Exception {
        SensorManager sensors = (SensorManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.SENSOR_SERVICE);
        // Adds an accelerometer so the player has a sensor to listen to for orientation.
        shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
        List<ShadowMediaPlayer> probes = new ArrayList<>();
        // Records the shadow of every MediaPlayer created from here on.
        ShadowMediaPlayer.setCreateListener((created, shadow) -> probes.add(shadow));
        File folder = tmp.newFolder("Movies");
        // The 2 s clip comes first, so playing on by itself soon reaches the second row.
        ArrayList<VideoItem> rows = new ArrayList<>(Arrays.asList(
                row(copyClip("clip_portrait_2s.mp4", folder), 0, 0),
                row(copyClip("clip_landscape_3s.mp4", folder), 0, 0)));

        ActivityController<VideoPlayer_Player> controller =
                Robolectric.buildActivity(VideoPlayer_Player.class, folderIntent(0, rows)).setup();
        Player player = player(controller.get());
        // Exactly one sensor listener is registered while the player is open.
        assertEquals(1, shadowOf(sensors).getListeners().size());
        runUntil(() -> player.getCurrentWindowIndex() == 1, 10_000);
        controller.get().findViewById(R.id.imb_prev).performClick();
        assertEquals(0, player.getCurrentWindowIndex());

        // Runs pause, stop and destroy in lifecycle order, as a user closing the player would.
        controller.pause().stop().destroy();
        assertTrue(shadowOf(sensors).getListeners().isEmpty());
        // At least one media player must have been created; otherwise the END loop would check
        // nothing.
        assertFalse(probes.isEmpty());
        for (ShadowMediaPlayer probe : probes) {
            assertEquals(ShadowMediaPlayer.State.END, probe.getState());
        }
    }
}
