/*
 * Robolectric tests of VideoPlayer_Player's overflow menu. openPlayer opens the player on a
 * one-clip folder playlist and waits for ExoPlayer to be ready. Each test then picks an item
 * through chooseMenu and checks what it starts. The pop-up test follows the playback position from
 * the full player into the FloatingPlayerVideo service, through that service's window controls,
 * and back into a new player activity. The equalizer test checks the fragment's binding to the
 * player's audio session. The share test resolves the sent content URI through its provider and
 * UriPathResolver.
 */
package com.raldatix.fullhdcxvideos.videopalyeractivity;

import static com.raldatix.fullhdcxvideos.videopalyeractivity.PlayerTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.provider.OpenableColumns;
import android.media.AudioManager;
import android.media.audiofx.Equalizer;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupMenu;
import android.widget.SeekBar;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import com.bullhead.equalizer.EqualizerFragment;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.ui.PlayerView;
import com.raldatix.fullhdcxvideos.PojoClass.FloatingPlayerVideo;
import com.raldatix.fullhdcxvideos.PojoClass.UriPathResolver;
import com.raldatix.fullhdcxvideos.R;
import com.raldatix.fullhdcxvideos.database.VideoDatabase;
import com.raldatix.fullhdcxvideos.database.VideoItem;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import org.robolectric.shadow.api.Shadow;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

/** The player's menu: pop-up player, equalizer, share. */
@RunWith(RobolectricTestRunner.class)
public class PlayerMenuTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * These fields are set by openPlayer before every test and shared by its steps.
     */
    private File clip;
    private VideoPlayer_Player activity;
    private Player player;

    @Before
    public void openPlayer() throws Exception {
        clip = copyClip("clip_landscape_3s.mp4", tmp.newFolder("Movies"));
        ArrayList<VideoItem> rows = new ArrayList<>(Collections.singletonList(row(clip, 0, 0)));
        activity = Robolectric.buildActivity(VideoPlayer_Player.class, folderIntent(0, rows)).setup().get();
        player = player(activity);
        // Up to 10 s for the clip to be ready, so every menu action meets a prepared player.
        runUntil(() -> player.getPlaybackState() == Player.STATE_READY, 10_000);
    }

    /** Taps the "more" button and picks the item, as the user does in the pop-up menu. */
    private void chooseMenu(int itemId) {
        // The click shows the pop-up menu, which Robolectric records. Its listener is then called
        // directly with the item, and it must report the click as handled.
        activity.findViewById(R.id.img_more_player).performClick();
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        assertTrue(shadowOf(menu).getOnMenuItemClickListener()
                .onMenuItemClick(menu.getMenu().findItem(itemId)));
    }

    /** The pop-up player plays on from the same position; its controls; back saves history. */
    @Test
    public void popUpPlayerPlaysOnAndGoesBack() throws Exception {
        // Overlay drawing is allowed, so the pop-up player can add its window.
        ShadowSettings.setCanDrawOverlays(true);
        // 1.2 s of playback puts the handed-on position past zero.
        runFor(1_200);
        long position = player.getCurrentPosition();
        chooseMenu(R.id.action_others);
        assertTrue(activity.isFinishing());
        Intent started = shadowOf(activity).getNextStartedService();
        assertEquals(FloatingPlayerVideo.class.getName(), started.getComponent().getClassName());
        assertEquals(clip.getAbsolutePath(), started.getStringExtra("video_url"));
        // The video_duration extra must carry at least the position read before the choice, so
        // playback goes on from there.
        assertTrue(started.getLongExtra("video_duration", -1) >= position);

        // startCommand(0, 1) runs onStartCommand with no flags and start id 1.
        ServiceController<FloatingPlayerVideo> service =
                Robolectric.buildService(FloatingPlayerVideo.class, started).create().startCommand(0, 1);
        WindowManager windows = (WindowManager) service.get().getSystemService(Context.WINDOW_SERVICE);
        View window = null;
        // The pop-up window is picked out of the window manager's added views by its
        // root_container id; the last match wins.
        for (View added : ((ShadowWindowManagerImpl) Shadow.extract(windows)).getViews()) {
            window = added.getId() == R.id.root_container ? added : window;
        }
        Player popUp = ((PlayerView) window.findViewById(R.id.exo_popUp_playerView)).getPlayer();
        runUntil(() -> popUp.getPlaybackState() == Player.STATE_READY, 10_000);
        assertTrue(popUp.getPlayWhenReady());
        assertTrue(popUp.getCurrentPosition() >= position);
        // The pop-up's controls start hidden.
        assertEquals(View.GONE, window.findViewById(R.id.rl_control_popUp).getVisibility());

        window.findViewById(R.id.img_pause_popUp).performClick();
        assertFalse(popUp.getPlayWhenReady());
        assertEquals(View.VISIBLE, window.findViewById(R.id.img_play_popUp).getVisibility());
        window.findViewById(R.id.img_play_popUp).performClick();
        assertTrue(popUp.getPlayWhenReady());

        // The screen-size button widens the window to MATCH_PARENT and shows the volume bar.
        window.findViewById(R.id.img_screenSize_popUp).performClick();
        assertEquals(View.VISIBLE, window.findViewById(R.id.ll_volume_seek).getVisibility());
        assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, window.getLayoutParams().width);
        ((SeekBar) window.findViewById(R.id.seek_volume_popUp)).setProgress(4);
        AudioManager audio = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
        assertEquals(4, audio.getStreamVolume(AudioManager.STREAM_MUSIC));

        // Another 0.5 s of play, so the saved position is later than the one handed over.
        runFor(500);
        // Going back writes a history row with the clip's path and position, starts
        // VideoPlayer_Player with FROM set to popUp, and stops the service.
        window.findViewById(R.id.img_backToActivity_popUp).performClick();
        VideoItem history = new VideoDatabase(activity).getAllVideos().get(0);
        assertEquals(clip.getAbsolutePath(), history.getPath());
        assertTrue(history.getPosition() >= position);
        Intent back = shadowOf(service.get()).getNextStartedActivity();
        assertEquals(VideoPlayer_Player.class.getName(), back.getComponent().getClassName());
        assertEquals("popUp", back.getStringExtra("FROM"));
        assertTrue(shadowOf(service.get()).isStoppedBySelf());

        // Back in the full player, resuming continues from the pop-up's position.
        VideoPlayer_Player full = Robolectric.buildActivity(VideoPlayer_Player.class, back).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // Coming back from the pop-up shows the resume dialog under the tag dialog_resume.
        // Resuming seeks exactly to the saved history position.
        DialogFragment ask = (DialogFragment) full.getSupportFragmentManager().findFragmentByTag("dialog_resume");
        ask.getDialog().findViewById(R.id.tv_res_resume_dialog).performClick();
        assertEquals(history.getPosition(), player(full).getCurrentPosition());
    }

    /** The equalizer screen opens on the player's audio session with a slider per band. */
    @Test
    public void equalizerAttachesToPlayerSession() {
        chooseMenu(R.id.action_audio);
        shadowOf(Looper.getMainLooper()).idle();
        // The equalizer fragment is hosted in the player's root container.
        Fragment shown = activity.getSupportFragmentManager().findFragmentById(R.id.rl_player_root);
        assertTrue(shown instanceof EqualizerFragment);
        // The session must be non-zero, since the check below builds an Equalizer on it.
        int session = ((SimpleExoPlayer) player).getAudioSessionId();
        assertTrue(session != 0);
        assertEquals(session, shown.requireArguments().getInt("audio_session_id"));
        ViewGroup sliders = (ViewGroup) shown.getView();
        // Two child views per band, and child 1 is a SeekBar, so each band's second view is its
        // slider.
        assertEquals(2 * new Equalizer(0, session).getNumberOfBands(), sliders.getChildCount());
        assertTrue(sliders.getChildAt(1) instanceof SeekBar);
    }

    /** Share sends the current video as a content URI of the app's FileProvider. */
    @Test
    public void shareSendsFileProviderUri() throws Exception {
        chooseMenu(R.id.action_share);
        Intent sent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, sent.getAction());
        assertEquals("video/*", sent.getType());
        Uri stream = sent.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", stream.getScheme());
        // The URI's authority is the package name, the authority the test expects.
        assertEquals("com.raldatix.fullhdcxvideos", stream.getAuthority());
        // The query asks the provider for the name and size, and both must match the file.
        try (Cursor row = activity.getContentResolver().query(stream, null, null, null, null)) {
            row.moveToFirst();
            assertEquals(clip.getName(), row.getString(row.getColumnIndexOrThrow(OpenableColumns.DISPLAY_NAME)));
            assertEquals(clip.length(), row.getLong(row.getColumnIndexOrThrow(OpenableColumns.SIZE)));
        }
        // The resolver's result is compared with the canonical path, the form with links and dot
        // segments resolved.
        assertEquals(clip.getCanonicalPath(), UriPathResolver.getPath(activity, stream));
    }
}
