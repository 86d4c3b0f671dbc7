package com.raldatix.fullhdcxvideos.videopalyeractivity;

import static com.raldatix.fullhdcxvideos.videopalyeractivity.PlayerTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ContentUris;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.TextView;

import com.google.android.exoplayer2.Player;
import com.raldatix.fullhdcxvideos.R;

import device.MediaStoreProvider;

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

    /** J10: a video another app sends with VIEW video/* (media store content URI, or a file URI) plays. */
    @Test
    public void viewIntentOpensAndPlays() throws Exception {
        File clip = copyClip("clip_portrait_2s.mp4", tmp.newFolder("Download"));
        MediaStoreProvider.register();
        MediaStoreProvider.addVideo(clip.getAbsolutePath(), "clip_portrait_2s", 2_000, "Download");
        Uri sent = ContentUris.withAppendedId(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, 1);
        VideoPlayer_Player activity = Robolectric.buildActivity(VideoPlayer_Player.class,
                new Intent(Intent.ACTION_VIEW).setDataAndType(sent, "video/mp4")).setup().get();
        Player player = player(activity);
        runUntil(() -> player.getPlaybackState() == Player.STATE_READY, 10_000);
        assertEquals("clip_portrait_2s", ((TextView) activity.findViewById(R.id.tv_title)).getText().toString());
        runUntil(() -> player.getCurrentPosition() > 0, 10_000);
        assertTrue(player.isPlaying());
        assertTrue(player.getCurrentPosition() > 0);

        VideoPlayer_Player fromFile = Robolectric.buildActivity(VideoPlayer_Player.class,
                new Intent(Intent.ACTION_VIEW).setDataAndType(Uri.fromFile(clip), "video/*")).setup().get();
        runUntil(() -> player(fromFile).getPlaybackState() == Player.STATE_READY, 10_000);
        assertTrue(player(fromFile).getPlayWhenReady());
        assertEquals("clip_portrait_2s", ((TextView) fromFile.findViewById(R.id.tv_title)).getText().toString());
    }
}
