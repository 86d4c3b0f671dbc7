package com.raldatix.fullhdcxvideos.videopalyeractivity;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.ui.PlayerView;
import com.raldatix.fullhdcxvideos.R;
import com.raldatix.fullhdcxvideos.database.VideoItem;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.time.Duration;
import java.util.ArrayList;
import java.util.function.BooleanSupplier;

/** Shared steps of the player tests: sample clips, the folder screen's intent, the clock. */
final class PlayerTestSupport {
    private PlayerTestSupport() {
    }

    /** Copies a sample clip from the test resources into dir. */
    static File copyClip(String name, File dir) throws Exception {
        dir.mkdirs();
        File target = new File(dir, name);
        try (InputStream in = PlayerTestSupport.class.getResourceAsStream("/" + name)) {
            Files.copy(in, target.toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
        return target;
    }

    /** The intent the folder screen sends for a tap on row index. */
    static Intent folderIntent(int index, ArrayList<VideoItem> videos) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoPlayer_Player.class);
        intent.putExtra("video_list", videos);
        intent.putExtra("video_position", index);
        intent.putExtra("FROM", "videoList");
        return intent;
    }

    static VideoItem row(File file, long position, int percent) {
        VideoItem item = new VideoItem();
        item.setName(file.getName());
        item.setPath(file.getAbsolutePath());
        item.setPosition(position);
        item.setPercent(percent);
        return item;
    }

    static Player player(VideoPlayer_Player activity) {
        return ((PlayerView) activity.findViewById(R.id.exo_player_view)).getPlayer();
    }

    /**
     * Advances the main looper clock in small steps until done holds. The loader and the playback
     * thread run on real threads against that clock, so each step leaves them real time to keep up.
     */
    static void runUntil(BooleanSupplier done, long maxMs) throws InterruptedException {
        for (long t = 0; t < maxMs && !done.getAsBoolean(); t += 10) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            Thread.sleep(5);
        }
    }

    static void runFor(long ms) throws InterruptedException {
        runUntil(() -> false, ms);
    }
}
