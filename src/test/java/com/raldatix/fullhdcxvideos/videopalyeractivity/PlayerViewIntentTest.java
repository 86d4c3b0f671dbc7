/*
 * Starts the player activity with ACTION_VIEW intents of the kind another app sends: a media-store
 * content URI registered through MediaStoreProvider, plain file URIs, and a file whose name has no
 * dot. Each case advances the looper with runUntil until the player is ready or has moved forward.
 * It then checks the title, the playing state and the seek bar range. The last case also checks
 * that a pause and resume continue from the same point with one stored list entry.
 */
package com.raldatix.fullhdcxvideos.videopalyeractivity;

import static com.raldatix.fullhdcxvideos.videopalyeractivity.PlayerTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ContentUris;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.SeekBar;
import android.widget.TextView;

import com.google.android.exoplayer2.Player;
import com.raldatix.fullhdcxvideos.PojoClass.PlayerPreferences;
import com.raldatix.fullhdcxvideos.R;

import device.MediaStoreProvider;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class PlayerViewIntentTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /** A video another app sends with VIEW video/* (media store content URI, or a file URI) plays. */
    @Test
    public void viewIntentOpensAndPlays() throws Exception {
        File clip = copyClip("clip_portrait_2s.mp4", tmp.newFolder("Download"));
        MediaStoreProvider.register();
        // Registers the clip with a 2,000 ms duration in the "Download" folder; the URI below asks
        // for id 1, which the test takes to be this first added video.
        MediaStoreProvider.addVideo(clip.getAbsolutePath(), "clip_portrait_2s", 2_000, "Download");
        Uri sent = ContentUris.withAppendedId(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, 1);
        VideoPlayer_Player activity = Robolectric.buildActivity(VideoPlayer_Player.class,
                new Intent(Intent.ACTION_VIEW).setDataAndType(sent, "video/mp4")).setup().get();
        Player player = player(activity);
        runUntil(() -> player.getPlaybackState() == Player.STATE_READY, 10_000);
        assertEquals("clip_portrait_2s", ((TextView) activity.findViewById(R.id.tv_title)).getText().toString());
        // Waits until the position moves, so isPlaying is checked once playback has actually
        // started.
        runUntil(() -> player.getCurrentPosition() > 0, 10_000);
        assertTrue(player.isPlaying());
        assertTrue(player.getCurrentPosition() > 0);

        VideoPlayer_Player fromFile = Robolectric.buildActivity(VideoPlayer_Player.class,
                new Intent(Intent.ACTION_VIEW).setDataAndType(Uri.fromFile(clip), "video/*")).setup().get();
        runUntil(() -> player(fromFile).getPlaybackState() == Player.STATE_READY, 10_000);
        assertTrue(player(fromFile).getPlayWhenReady());
        assertEquals("clip_portrait_2s", ((TextView) fromFile.findViewById(R.id.tv_title)).getText().toString());
    }

    /**
     * A file named without a dot plays under its whole name with its progress shown; a pause and
     * resume play on from where it was, with the one video still the only one stored.
     */
    @Test
    public void fileWithoutDotPlaysOnOverPauseAndResume() throws Exception {
        File folder = tmp.newFolder("Download");
        File clip = new File(folder, "holiday");
        // renameTo reports failure with false, so the assertion stops the test before it plays a
        // missing file.
        assertTrue(copyClip("clip_landscape_3s.mp4", folder).renameTo(clip));
        ActivityController<VideoPlayer_Player> controller = Robolectric.buildActivity(VideoPlayer_Player.class,
                new Intent(Intent.ACTION_VIEW).setDataAndType(Uri.fromFile(clip), "video/*")).setup();
        Player player = player(controller.get());
        // Playing to at least 1 s gives a position to compare against after the resume.
        runUntil(() -> player.getCurrentPosition() >= 1_000, 10_000);
        assertEquals("holiday", ((TextView) controller.get().findViewById(R.id.tv_title)).getText().toString());
        // The seek bar's maximum must exceed 2,000, which the 3 s clip's length in milliseconds
        // does.
        assertTrue(((SeekBar) controller.get().findViewById(R.id.exo_progress_seek)).getMax() > 2_000);
        long position = player.getCurrentPosition();

        // The activity is paused and resumed without being stopped, and the player is then fetched
        // again from the view.
        controller.pause().resume();
        Player rebuilt = player(controller.get());
        runUntil(() -> rebuilt.getPlaybackState() == Player.STATE_READY, 10_000);
        // Resuming must continue from where playback was, not restart from zero.
        assertTrue("at " + rebuilt.getCurrentPosition(), rebuilt.getCurrentPosition() >= position);
        // The stored list holds one entry, so the pause and resume did not add the same file
        // twice.
        assertEquals(1, new PlayerPreferences(controller.get()).getVideoList().size());
    }
}
