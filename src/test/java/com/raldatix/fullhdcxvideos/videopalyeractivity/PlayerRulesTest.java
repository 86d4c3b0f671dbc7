/*
 * Pins small conversion rules of the player: the time text, the percent watched in whole seconds,
 * and mapping a URI back to a file path.
 */
package com.raldatix.fullhdcxvideos.videopalyeractivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;
import android.net.Uri;
import android.os.Environment;

import androidx.core.content.FileProvider;

import com.raldatix.fullhdcxvideos.PojoClass.FloatingPlayerVideo;
import com.raldatix.fullhdcxvideos.PojoClass.UriPathResolver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class PlayerRulesTest {

    @Test
    public void timesShowHoursOnlyWhenPresentAndPadSeconds() {
        VideoPlayer_Player player = Robolectric.buildActivity(VideoPlayer_Player.class).get();
        // 3,725,000 ms is 3,725 s, that is 1 h 2 min 5 s; only the seconds are zero-padded.
        assertEquals("1:2:05", player.formatTime(3_725_000));
        assertEquals("1:05", player.formatTime(65_000));
        // 999 ms is under one whole second, so it shows as zero.
        assertEquals("0:00", player.formatTime(999));
    }

    @Test
    public void percentWatchedCountsWholeSeconds() {
        VideoPlayer_Player player = Robolectric.buildActivity(VideoPlayer_Player.class).get();
        // 45,500 and 120,999 ms count as 45 and 120 whole seconds, and 45/120 is 37.5, which
        // becomes 37, not 38.
        assertEquals(37, player.computeProgressPercent(45_500, 120_999));
        // 500 ms is 0 whole seconds, and the expected result is 0 rather than a division failure.
        assertEquals(0, player.computeProgressPercent(0, 500));
        assertEquals(50, new FloatingPlayerVideo().computePercent(90_500, 180_000));
    }

    @Test
    public void fileProviderUriResolvesBackToThePath() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        File onCard = new File(Environment.getExternalStorageDirectory(), "Movies/my clip.mp4");
        onCard.getParentFile().mkdirs();
        onCard.createNewFile();
        // The FileProvider authority is the app's package name.
        Uri uri = FileProvider.getUriForFile(context, context.getPackageName(), onCard);
        assertEquals(onCard.getCanonicalPath(), UriPathResolver.getPath(context, uri));
        assertEquals("/data/x.mp4", UriPathResolver.getPath(context, Uri.parse("file:///data/x.mp4")));
        // A media-store content URI is expected to give null here.
        assertNull(UriPathResolver.getPath(context, Uri.parse("content://media/external/video/media/5")));
    }
}
