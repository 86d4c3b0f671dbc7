package com.raldatix.fullhdcxvideos.videopalyeractivity;

import static com.raldatix.fullhdcxvideos.videopalyeractivity.PlayerTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.Uri;
import android.widget.TextView;

import com.google.android.exoplayer2.Player;
import com.raldatix.fullhdcxvideos.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class PlayerViewIntentTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /** J10: a video file that another app sends with VIEW video/* opens and plays. */
    @Test
    public void viewIntentOpensAndPlays() throws Exception {
        File clip = copyClip("clip_portrait_2s.mp4", tmp.newFolder("Download"));
        Intent view = new Intent(Intent.ACTION_VIEW).setDataAndType(Uri.fromFile(clip), "video/mp4");
        VideoPlayer_Player activity = Robolectric.buildActivity(VideoPlayer_Player.class, view).setup().get();
        Player player = player(activity);
        runUntil(() -> player.getPlaybackState() == Player.STATE_READY, 10_000);
        assertEquals(Player.STATE_READY, player.getPlaybackState());
        assertEquals("clip_portrait_2s", ((TextView) activity.findViewById(R.id.tv_title)).getText().toString());
        runFor(500);
        assertTrue(player.isPlaying());
        assertTrue(player.getCurrentPosition() > 0);
    }
}
