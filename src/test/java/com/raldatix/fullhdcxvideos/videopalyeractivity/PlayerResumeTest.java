/*
 * Checks under Robolectric that a half-watched video picked from a folder list brings up a resume
 * dialog, and that answering "resume" with "remember" ticked makes the next launch resume without
 * asking. The test copies two clips into a temporary folder, stores a saved position in
 * VideoDatabase, and builds the activity from the folder screen's intent. It then clicks the
 * dialog's views and advances the main looper with runUntil until the player is ready. The default
 * action saved in PlayerPreferences is the state the two launches share.
 */
package com.raldatix.fullhdcxvideos.videopalyeractivity;

import static com.raldatix.fullhdcxvideos.videopalyeractivity.PlayerTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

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
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PlayerResumeTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * A half-watched video, the folder's second, asks about itself (setting "Ask"); "resume"
     * with "remember" ticked seeks to the saved position and stores "resume", and the next start
     * then resumes without asking.
     */
    @Test
    public void asksThenRemembersResume() throws Exception {
        File folder = tmp.newFolder("Movies");
        File first = copyClip("clip_portrait_2s.mp4", folder);
        File clip = copyClip("clip_landscape_3s.mp4", folder);
        VideoDatabase database = new VideoDatabase(org.robolectric.RuntimeEnvironment.getApplication());
        // 1,500 ms and 50 percent describe the 3 s clip watched halfway, and the row built for it
        // below carries the same numbers.
        database.updateVideo(clip.getAbsolutePath(), 1_500, 50);
        // The folder screen copies the saved position and percent into its rows.
        ArrayList<VideoItem> rows = new ArrayList<>(List.of(row(first, 0, 0), row(clip, 1_500, 50)));

        // Index 1 selects the second row, so the dialog and title must describe the landscape clip
        // rather than the first one.
        ActivityController<VideoPlayer_Player> asked =
                Robolectric.buildActivity(VideoPlayer_Player.class, folderIntent(1, rows)).setup();
        // Idling runs the work the activity posted during setup, so the dialog fragment exists
        // before it is looked up by tag.
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment ask = (DialogFragment) asked.get().getSupportFragmentManager()
                .findFragmentByTag("dialog_resume");
        assertNotNull(ask);
        Dialog dialog = ask.getDialog();
        // The dialog title shows the file name without its ".mp4" extension.
        assertEquals("clip_landscape_3s",
                ((TextView) dialog.findViewById(R.id.tv_title_resume_dialog)).getText().toString());
        assertEquals("clip_landscape_3s", ((TextView) asked.get().findViewById(R.id.tv_title)).getText().toString());
        Player player = player(asked.get());
        // The player stays paused while the dialog waits for an answer.
        assertTrue(!player.getPlayWhenReady());

        // The checkbox is ticked before the resume choice is clicked, and the test expects that
        // choice saved as the default action.
        dialog.findViewById(R.id.cb_resume_dialog).performClick();
        dialog.findViewById(R.id.tv_res_resume_dialog).performClick();
        // Runs for at most 10,000 ms of looper time in 10 ms steps.
        runUntil(() -> player.getPlaybackState() == Player.STATE_READY, 10_000);
        assertTrue(player.getPlayWhenReady());
        // The check uses at-least rather than equality because playback moves on past the seek
        // target before the check runs.
        assertTrue("at " + player.getCurrentPosition(), player.getCurrentPosition() >= 1_500);
        // Window index 1 shows that the playlist holds both rows and the second one is current.
        assertEquals(1, player.getCurrentWindowIndex());
        assertEquals("resume", new PlayerPreferences(asked.get()).getDefaultAction());
        // The first activity is fully destroyed, so the second launch starts fresh, and only
        // stored preferences and the database carry over.
        asked.pause().stop().destroy();

        ActivityController<VideoPlayer_Player> second =
                Robolectric.buildActivity(VideoPlayer_Player.class, folderIntent(1, rows)).setup();
        shadowOf(Looper.getMainLooper()).idle();
        // No dialog appears now because the stored default action is "resume".
        assertNull(second.get().getSupportFragmentManager().findFragmentByTag("dialog_resume"));
        Player again = player(second.get());
        runUntil(() -> again.getPlaybackState() == Player.STATE_READY, 10_000);
        assertTrue(again.getPlayWhenReady());
        assertTrue("at " + again.getCurrentPosition(), again.getCurrentPosition() >= 1_500);
    }
}
