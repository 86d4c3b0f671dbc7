/*
 * Robolectric tests of VideoPlayer_Player's touch handling and on-screen controls. Each test opens
 * the player on a one-row folder playlist built with the PlayerTestSupport helpers. drag, tap and
 * swipe feed raw MotionEvents to the player surface. drag sends only DOWN and MOVE, so the
 * gesture's feedback is checked while the gesture is still running, and lift ends it.
 * gesturesAndControls runs its steps in one fixed order: each check depends on the visibility,
 * lock state and mode that the step before left behind.
 */
package com.raldatix.fullhdcxvideos.videopalyeractivity;

import static com.raldatix.fullhdcxvideos.videopalyeractivity.PlayerTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.media.AudioManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout;
import com.google.android.exoplayer2.ui.PlayerView;
import com.raldatix.fullhdcxvideos.PojoClass.PlayerPreferences;
import com.raldatix.fullhdcxvideos.R;
import com.raldatix.fullhdcxvideos.database.VideoItem;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class PlayerGesturesTest {
    /**
     * A new folder for each test holds the copied clips; JUnit deletes it afterwards.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Sends DOWN at fromY and one MOVE at toY 10 ms later, with no UP, so the caller can check the
     * drag's on-screen feedback before calling lift.
     */
    private static void drag(View view, float x, float fromY, float toY) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, fromY, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 10, MotionEvent.ACTION_MOVE, x, toY, 0));
    }

    private static void lift(View view, float x, float y) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, y, 0));
    }

    /**
     * DOWN and UP at the same point and the same time with no move between them, so the surface
     * gets a tap rather than a drag.
     */
    private static void tap(View view) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 50, 50, 0));
        lift(view, 50, 50);
    }

    /** Brightness and volume drags, lock, scale modes, orientation button, auto-hide. */
    @Test
    public void gesturesAndControls() throws Exception {
        File clip = copyClip("clip_landscape_3s.mp4", tmp.newFolder("Movies"));
        ArrayList<VideoItem> rows = new ArrayList<>(Collections.singletonList(row(clip, 0, 0)));
        VideoPlayer_Player activity =
                Robolectric.buildActivity(VideoPlayer_Player.class, folderIntent(0, rows)).setup().get();
        // Runs the main looper's posted work so the layout and player setup settle before any
        // touch.
        shadowOf(Looper.getMainLooper()).idle();
        PlayerView surface = activity.findViewById(R.id.exo_player_view);
        View top = activity.findViewById(R.id.lv_top);
        View controls = activity.findViewById(R.id.lv_player_control);
        // The width places the volume drag near the right edge; the height is the divisor of both
        // drag formulas.
        int width = activity.getResources().getDisplayMetrics().widthPixels;
        float height = activity.getResources().getDisplayMetrics().heightPixels;

        // Brightness: a 40 px upward drag on the left half.
        drag(surface, 20, 300, 260);
        // The expected brightness step is 40 px times 255 times 3 over the screen height, cut to
        // an int. With a height of 800 that is 30600 / 800 = 38.25, so 38.
        int delta = (int) (40 * 255 * 3 / height);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.brightness_slider_container).getVisibility());
        // The stored last brightness holds the step as its leading field, before the "//"
        // separator.
        assertTrue(new PlayerPreferences(activity).getLastBright().startsWith(delta + "//"));
        // A positive screenBrightness means the window now sets its own brightness; the default is
        // the negative BRIGHTNESS_OVERRIDE_NONE.
        assertTrue(activity.getWindow().getAttributes().screenBrightness > 0);
        lift(surface, 20, 260);
        assertEquals(View.GONE, activity.findViewById(R.id.brightness_slider_container).getVisibility());

        // Volume: the same drag on the right half.
        AudioManager audio = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
        // The volume is read first because the check compares the rise, 40 × max × 3 / height cut
        // to an int. With max 15 and a height of 800 that is 1800 / 800 = 2.25, so 2 steps.
        int before = audio.getStreamVolume(AudioManager.STREAM_MUSIC);
        int max = audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        drag(surface, width - 20, 300, 260);
        assertEquals(before + (int) (40 * max * 3 / height), audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.lv_containerCenter_volume).getVisibility());
        lift(surface, width - 20, 260);

        // Lock: the controls go and a tap does not bring them back; unlock does.
        activity.findViewById(R.id.btn_lock).performClick();
        assertEquals(View.GONE, top.getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.btn_unlock).getVisibility());
        tap(surface);
        assertEquals(View.GONE, controls.getVisibility());
        activity.findViewById(R.id.btn_unlock).performClick();
        assertEquals(View.VISIBLE, controls.getVisibility());
        assertEquals(View.VISIBLE, top.getVisibility());

        // A tap hides the controls, the next shows them, and they hide again after 4 s.
        tap(surface);
        assertEquals(View.GONE, controls.getVisibility());
        tap(surface);
        assertEquals(View.VISIBLE, controls.getVisibility());
        // 4.1 s of looper time passes the 4 s auto-hide delay with a margin.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(4_100));
        assertEquals(View.GONE, controls.getVisibility());

        // Scale: fill, crop, stretch, fit, then fill again.
        View scale = activity.findViewById(R.id.imb_full);
        TextView scaleText = activity.findViewById(R.id.tv_player_screenScale);
        // The first click moves to fill. Two more reach ZOOM, the fourth FIXED_WIDTH and the fifth
        // wraps back to fill, so the cycle holds four modes.
        scale.performClick();
        assertEquals(AspectRatioFrameLayout.RESIZE_MODE_FILL, surface.getResizeMode());
        assertEquals("Fill", scaleText.getText().toString());
        scale.performClick();
        scale.performClick();
        assertEquals(AspectRatioFrameLayout.RESIZE_MODE_ZOOM, surface.getResizeMode());
        scale.performClick();
        assertEquals(AspectRatioFrameLayout.RESIZE_MODE_FIXED_WIDTH, surface.getResizeMode());
        scale.performClick();
        assertEquals(AspectRatioFrameLayout.RESIZE_MODE_FILL, surface.getResizeMode());
        // 1.1 s lets the scale label's delayed hide run after the last click.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1_100));
        assertEquals(View.GONE, scaleText.getVisibility());

        // Orientation: portrait turns to landscape.
        activity.findViewById(R.id.imb_orientation).performClick();
        // The player starts in portrait, so one click requests landscape.
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, activity.getRequestedOrientation());
    }

    /**
     * DOWN at fromX and UP at toX, both at y 300 and the same time, with no MOVE between. The
     * tests swipe 300 px: to the right when toX is greater.
     */
    private static void swipe(View view, float fromX, float toX) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, fromX, 300, 0));
        lift(view, toX, 300);
    }

    /** A horizontal swipe seeks 7 s forward (right) or back (left), only within the video. */
    @Test
    public void swipeSeeksSevenSecondsWithinTheVideo() throws Exception {
        File clip = copyClip("clip_landscape_10s.mp4", tmp.newFolder("Movies"));
        ArrayList<VideoItem> rows = new ArrayList<>(Collections.singletonList(row(clip, 0, 0)));
        VideoPlayer_Player activity =
                Robolectric.buildActivity(VideoPlayer_Player.class, folderIntent(0, rows)).setup().get();
        Player player = player(activity);
        // Waits up to 10 s for STATE_READY so the clip's duration is known before any seek.
        runUntil(() -> player.getPlaybackState() == Player.STATE_READY, 10_000);
        PlayerView surface = activity.findViewById(R.id.exo_player_view);

        swipe(surface, 100, 400);
        long forward = player.getCurrentPosition();
        // The 7.5 s upper bound leaves room for the playback that runs between the seek and the
        // read.
        assertTrue(forward >= 7_000 && forward < 7_500);
        swipe(surface, 100, 400); // 14 s would pass the end: no seek
        assertTrue(player.getCurrentPosition() >= forward && player.getCurrentPosition() < 7_500);
        swipe(surface, 400, 100);
        long back = player.getCurrentPosition();
        // Seeking 7 s back from just past 7 s leaves less than 0.5 s.
        assertTrue(back < 500);
        swipe(surface, 400, 100); // less than 7 s played: no seek
        assertTrue(player.getCurrentPosition() >= back && player.getCurrentPosition() < 500);
    }
}
