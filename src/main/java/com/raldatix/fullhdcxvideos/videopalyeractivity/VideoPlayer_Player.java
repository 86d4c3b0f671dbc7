/*
 * Full-screen video player activity built on ExoPlayer. It turns the launching intent into either
 * a playlist of VideoItem entries or a single external path, builds one media source for it
 * (concatenated when there are several entries), and then starts over, resumes from the position
 * stored in VideoDatabase, or asks through ResumeDialog. Lifecycle callbacks drive the player:
 * onStart or onResume build it through startPlayer, while onPause, onStop and onDestroy release
 * it, and saveState keeps index, position and play-when-ready so the next build continues from
 * there. Vertical drags on the player view change window brightness and stream volume, horizontal
 * swipes seek, and a once-per-second runnable copies the position into the seek bar, the time
 * labels and PlayerPreferences.
 */
package com.raldatix.fullhdcxvideos.videopalyeractivity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Point;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.Display;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.analytics.AnalyticsListener;
import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory;
import com.google.android.exoplayer2.source.ConcatenatingMediaSource;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;
import com.google.android.exoplayer2.trackselection.TrackSelector;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.util.Util;

import com.raldatix.fullhdcxvideos.R;
import com.raldatix.fullhdcxvideos.PojoClass.FloatingPlayerVideo;
import com.raldatix.fullhdcxvideos.PojoClass.PlayerPreferences;
import com.raldatix.fullhdcxvideos.PojoClass.UriPathResolver;
import com.raldatix.fullhdcxvideos.database.VideoDatabase;
import com.raldatix.fullhdcxvideos.database.VideoItem;
import com.raldatix.fullhdcxvideos.g.ResumeDialog;
import com.raldatix.fullhdcxvideos.videoplayerrutil.AppUtils;
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout;
import com.google.android.exoplayer2.ui.PlayerView;

import java.io.File;
import java.io.IOException;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.regex.Pattern;

/**
 * Serves as the player view's touch listener, the popup menu listener and both ResumeDialog
 * callbacks, so the dialog and the menu report back into this activity's playback state. Most
 * state lives in fields shared by the handlers below. The flags isRestoring, isChangingVideo,
 * isPopup and isExternalSource choose which resume position restorePlayback uses.
 */
public class VideoPlayer_Player extends AppCompatActivity implements
        View.OnTouchListener, PopupMenu.OnMenuItemClickListener,
        ResumeDialog.OnDialogClickListener, ResumeDialog.OnResumeListener {

    private String logTag = "zzz";
    /**
     * Window index whose automatic transition has already been handled. Starting at -1 lets the
     * first transition to any index count, and onPositionDiscontinuity compares against it so that
     * one index is not handled twice.
     */
    private int lastFinishedIndex = -1;
    /**
     * Registered by requestAudioFocus during onCreate and given back through abandonAudioFocus in
     * onDestroy; both calls pass this same instance.
     */
    private AudioManager.OnAudioFocusChangeListener audioFocusListener = new AudioManager.OnAudioFocusChangeListener() {
        @Override
        public void onAudioFocusChange(int focusChange) {
            AudioManager am = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
            switch (focusChange) {
                // LOSS and LOSS_TRANSIENT leave the player as it is. Only GAIN and CAN_DUCK change
                // it, passing 1f and 0.2f to setVolume.
                case AudioManager.AUDIOFOCUS_GAIN:
                    // player is null between a release and the next build, so a focus change can
                    // arrive when there is nothing to adjust.
                    if (player != null) {
                        player.setVolume(1f);
                        player.setPlayWhenReady(true);
                    }
                    break;
                case AudioManager.AUDIOFOCUS_LOSS:
                    break;
                case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
                    break;
                case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
                    if (player != null){
                        player.setVolume(0.2f);
                    }
                    break;
            }
        }
    };
    /**
     * Raw SCREEN_BRIGHTNESS system setting, read once in onCreate; only updateBrightnessBar uses
     * it.
     */
    private int systemBrightness;
    private int startVolume;
    private AudioManager audioManager;
    /**
     * Brightness on the 0..255 scale at the start of a brightness drag, taken either from the
     * system setting or from the window's 0..1 value times 255.
     */
    private float startBrightness;
    /**
     * screenWidth comes from Display.getSize in initScreenSize and screenHeight from the
     * resources' display metrics in readScreenMetrics. Drags are scaled against screenHeight, and
     * the left/right split of the screen uses screenWidth.
     */
    private int screenWidth;
    private float screenHeight;
    private ImageButton lockButton;
    private ImageButton unlockButton;
    /**
     * Set by the lock button. While it is true a tap never shows the controls and the sensor
     * listener leaves orientationLocked alone, but drag gestures still work.
     */
    private boolean screenLocked;
    /**
     * True only when the activity was opened without extras and restores from PlayerPreferences.
     * Whichever of restorePlayback or onResumeRequested uses it first clears it.
     */
    private boolean isRestoring = false;
    private LinearLayout controlLayout;
    private LinearLayout topLayout;
    /**
     * Carries only the delayed auto-hide of the controls, so removeControlsCallbacks can clear all
     * of its messages at once.
     */
    private Handler controlsHandler;
    private SimpleExoPlayer player;
    private Point screenSize;
    private PlayerView playerView;
    private ImageButton fullscreenButton;
    private ImageButton orientationButton;
    private LinearLayout volumeContainer;
    private LinearLayout volumeCenterContainer;
    private ProgressBar volumeBar;
    private ImageView volumeIcon;
    private TextView volumeText;
    private boolean isVolumeSide;
    private boolean isVolumeChanging;
    private boolean menuOpened;
    private TextView scaleText;

    private TextView brightnessText;
    private LinearLayout brightnessTextContainer;
    private LinearLayout brightnessContainer;
    private ProgressBar brightnessBar;
    private boolean isBrightnessChanging;
    private boolean isBrightnessSide;
    private TextView titleText;
    private ImageView moreButton;
    private ImageView backButton;
    private boolean isPrivate = false;
    private TextView durationText;
    private TextView positionText;
    private SeekBar seekBar;
    private ImageButton playButton;
    private ImageButton previousButton;
    private ImageButton pauseButton;
    private ImageButton nextButton;
    private long lastTapTime = 0;

    private DataSource.Factory dataSourceFactory;
    private int audioSessionId;
    private VideoDatabase database;
    private int videoId;
    /**
     * Window index the player reported at its last state change. savePlaybackPosition writes the
     * database row for this index, not for playlistIndex.
     */
    private int currentIndex;
    private boolean isExternalSource;
    /**
     * Percent of the current video already played. progressUpdater refreshes it on each tick
     * through computeProgressPercent, and savePlaybackPosition stores it.
     */
    private int watchedPercent;

    private boolean isChangingVideo;
    private PlayerPreferences settings;
    private ArrayList<VideoItem> videoList;
    private ArrayList<VideoItem> allVideos;
    /**
     * Index in videoList that the activity treats as current. It is set from the intent or from
     * settings, moved by playNext, playPrevious and automatic transitions, and used for every seek
     * in the resume logic.
     */
    private int playlistIndex;
    /**
     * Position read from PlayerPreferences when the activity restores without extras;
     * onResumeRequested seeks there.
     */
    private long startPosition;
    private String externalUrl;
    private boolean isPopup;
    private RelativeLayout rootLayout;
    private String screenOrientationMode;

    private boolean isAutoRotate;
    private boolean orientationLocked;
    private int orientation;
    private TrackSelector trackSelector;
    /**
     * Cycles through 0..4. The fullscreen button increments it before calling applyScaleMode, and
     * case 4 and the default case set it back to 0.
     */
    private int scaleMode = 0;
    private String resolvedPath;
    /**
     * Watched percent of the video being opened, read from its database record in
     * startOrAskResume; 0 when there is no record.
     */
    private long storedPercent;
    private ArrayList<VideoItem> savedVideoList;
    /**
     * Stays -1 until the video-size callback in detectVideoOrientation sets 1 for portrait or 0
     * for landscape. applyOrientationMode requests nothing while it is -1.
     */
    private int videoOrientation = -1;
    private Handler pauseHandler;
    private ProgressBar loadingBar;
    private AlertDialog errorDialog;
    /**
     * Runs on the UI thread through seekBar.postDelayed, which is why it reads the player and
     * updates views directly. Any exception inside is caught and shown as a toast, and it does not
     * stop the activity.
     */
    private Runnable progressUpdater = new Runnable() {

        public void run() {
            try {

                if (player != null) {

                    // Position and duration text go to settings on every tick. watchedPercent is
                    // the share of the duration already played, which savePlaybackPosition later
                    // stores.
                    if (seekBar != null && player.getPlayWhenReady()) {
                        long duration = player.getDuration();
                        long current = player.getCurrentPosition();
                        settings.setCurrentVideo(current);
                        positionText.setText(formatTime(current));
                        durationText.setText(formatTime(duration));
                        // The seek bar works in milliseconds: the ready state sets its max to the
                        // duration, so the progress is the raw position cast to int.
                        seekBar.setProgress((int) player.getCurrentPosition());
                        settings.setVideoTotal(formatTime(duration));
                        settings.setVideoDuration(formatTime(current));
                        watchedPercent = computeProgressPercent(current,
                                duration);
                    }

                    // Reschedules itself every 1000 ms only while getPlayWhenReady() is true; the
                    // ready-state case of the state listener posts it again.
                    if (player.getPlayWhenReady()) {
                        seekBar.postDelayed(progressUpdater, 1000);
                    }

                }

            } catch (Exception e) {
                e.printStackTrace();
                AppUtils.showToast(VideoPlayer_Player.this, "Some Error Occurs");
            }

        }

    };
    /**
     * Touch bookkeeping for onTouch. ACTION_DOWN records the coordinates and the time, and
     * ACTION_MOVE and ACTION_UP compare against them.
     */
    private long touchDownTime;
    private float touchStartX;
    private float touchStartY;
    private float downX;
    private float downY;
    private float lastY;
    private float lastX;
    private long deltaX;
    private long deltaY;
    private Display display;
    /**
     * Kept so that onDestroy can unregister the same listener that registerSensor added.
     */
    private SensorEventListener orientationListener;
    /**
     * pendingIndex, pendingPosition and playWhenReady hold the state saved by saveState for the
     * next startPlayer. A pendingIndex of -1 means nothing is saved, so the next build starts
     * fresh.
     */
    private int pendingIndex;
    private long pendingPosition;
    private boolean playWhenReady;
    private boolean overlayRequested;
    /**
     * resumeHandled and startChosen are set once, by restorePlayback and by the dialog's start
     * button, and are never cleared. After either is set, onResumeRequested does nothing.
     */
    private boolean resumeHandled;
    private boolean startChosen;
    /**
     * Follows the dialog checkbox. When true, the resume or start button also stores its choice as
     * the default action.
     */
    private boolean rememberChoice;


    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.cxplayeractivity_player);

        // The fullscreen flag is ORed into the current window attributes, so flags already set are
        // kept.
        WindowManager.LayoutParams attrs = getWindow().getAttributes();
        attrs.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
        getWindow().setAttributes(attrs);

        // The order of these steps matters. initHelpers must create settings before
        // restoreBrightness and handleIntent read it. findViews must run before
        // updateBrightnessBar and bindListeners. resetPlaybackState runs last, so the first
        // startPlayer (from onStart or onResume) builds fresh. Any exception skips the remaining
        // steps and only shows a toast.
        try {
            loadSystemBrightness();
            requestAudioFocus();

            initScreenSize();

            findViews();

            initHelpers();

            restoreBrightness();

            // isAutoRotate is set only by applyOrientationMode, which runs from the video-size
            // callback after a build, so on the first onCreate it is still false here.
            hideOrientationButtonIfAuto();

            updateBrightnessBar();

            handleIntent();

            bindListeners();

            registerSensor();

            resetPlaybackState();

        } catch (Exception e) {
            e.printStackTrace();
            AppUtils.showToast(this, "Some Error Occurs");
        }

    }

    // handling player actions
    private void bindListeners() {

        // Each handler reads the player field when it is clicked, so it reaches whichever player
        // the latest startPlayer built, not the one that existed when the listener was bound.
        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                resumePlayback();
            }
        });

        previousButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                playPrevious();
            }
        });

        pauseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pausePlayback();
            }
        });

        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                playNext();
            }
        });

        fullscreenButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Incrementing first means the first press gives mode 1 (fill). applyScaleMode
                // handles the wrap back to 0.
                scaleMode++;
                applyScaleMode(scaleMode);
            }
        });

        orientationButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The current configuration orientation is captured before the request, so the
                // switch flips what is shown now: portrait asks for landscape and landscape for
                // portrait. Any other value requests nothing.
                saveOrientation();

                // The sensor listener clears this again once the tilt reading changes class while
                // the screen is unlocked.
                orientationLocked = true;

                switch (orientation) {
                    case Configuration.ORIENTATION_PORTRAIT:
                        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                        break;
                    case Configuration.ORIENTATION_LANDSCAPE:
                        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                        break;
                    default:
                        break;
                }

            }
        });

        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onStopTrackingTouch(SeekBar arg0) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar arg0) {

            }

            @Override
            public void onProgressChanged(SeekBar arg0, int progress, boolean fromUser) {
                // Only user drags seek. The setProgress calls from progressUpdater arrive with
                // fromUser false and are ignored, so they never seek to where playback already is.
                if (fromUser && player != null) {

                    player.seekTo(progress);

                }

            }

        });

        // onTouch always returns true, so it consumes every event before the PlayerView's own tap
        // handling sees it.
        playerView.setOnTouchListener(this);

        // Locking hides both bars and the orientation button, leaves only the unlock button
        // visible and switches the lock image to the locked drawable.
        lockButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                unlockButton.setVisibility(View.VISIBLE);
                screenLocked = true;

                topLayout.setVisibility(View.GONE);
                controlLayout.setVisibility(View.GONE);
                lockButton.setImageResource(R.drawable.ic_lock);
                orientationButton.setVisibility(View.GONE);
            }
        });

        // Unlocking shows the orientation button without checking isAutoRotate, unlike the tap
        // toggle in onTouch.
        unlockButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                unlockButton.setVisibility(View.GONE);
                screenLocked = false;
                topLayout.setVisibility(View.VISIBLE);
                controlLayout.setVisibility(View.VISIBLE);
                orientationButton.setVisibility(View.VISIBLE);

            }
        });

        moreButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                menuOpened = true;
                // The theme wrapper applies the PopupMenu style to the menu; item clicks go to
                // onMenuItemClick.
                PopupMenu popup = new PopupMenu(new ContextThemeWrapper(VideoPlayer_Player.this,
                        R.style.PopupMenu), v);
                popup.setOnMenuItemClickListener(VideoPlayer_Player.this);
                popup.getMenuInflater().inflate(R.menu.hdmxplayermenu, popup.getMenu());
                popup.show();
            }
        });

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Goes through onBackPressed, so the position is saved just as it is for the
                // system back key.
                onBackPressed();
            }
        });
    }

    // helpers
    private void initHelpers() {
        // Creates settings, the database, both lists and both handlers; handleIntent, startPlayer
        // and the gesture code all expect these to be non-null.
        settings = new PlayerPreferences(this);
        videoList = new ArrayList<>();
        database = new VideoDatabase(this);
        allVideos = new ArrayList<>();
        getWindow();
        pauseHandler = new Handler();
        controlsHandler = new Handler();
    }

    /**
     * Builds a new SimpleExoPlayer for either the external path or the whole videoList and
     * attaches it to the view. It then either replays the pending state from saveState or hands
     * over to startOrAskResume. It returns without building when externalUrl is null or videoList
     * is empty, which leaves player null. Each call replaces the player field.
     */
    private void startPlayer() {

        try {
            if (isExternalSource) {

                // The factories come first because buildMediaSource reads dataSourceFactory and
                // the builder reads trackSelector.
                createPlayerFactories();
                if (externalUrl == null)
                    return;
                // Runs before the player is built. It prepares a separate MediaPlayer on the same
                // path only to learn the video's shape.
                detectVideoOrientation(externalUrl);
                MediaSource mediaSource = buildMediaSource(Uri.parse(externalUrl));
                player = new SimpleExoPlayer.Builder(this).setTrackSelector(trackSelector).build();
                playerView.setPlayer(player);
                // The external URL is wrapped in a new VideoItem, videoList's only entry, so
                // settings and the title code see it like a playlist entry.
                VideoItem video = new VideoItem();
                video.setPath(externalUrl);
                // The entry is added only once, so a rebuild after onPause does not grow the list.
                if (videoList.isEmpty()) videoList.add(video);
                settings.setVideoList(videoList);
                // As below: a rebuild replays the saved state instead of starting over.
                if (pendingIndex != -1) player.seekTo(pendingIndex, pendingPosition);
                // With no saved state, the second argument tells prepare to reset the position.
                // With saved state it keeps the seek made just above.
                player.prepare(mediaSource, pendingIndex == -1, false);
                if (pendingIndex != -1) player.setPlayWhenReady(playWhenReady);
                else startOrAskResume();
                attachPlayerListeners();
            } else {

                if (videoList == null || videoList.isEmpty()) {
                    return;
                }

                // Entries with view type 2 or 3 are dropped before any source is built, so from
                // here on each index in videoList matches a player window.
                removeInvalidEntries();
                createPlayerFactories();
                int count = videoList.size();
                MediaSource[] mediaSources = new MediaSource[count];

                settings.setVideoList(videoList);

                // Uses playlistIndex, the video that was picked, rather than the first entry.
                detectVideoOrientation(videoList.get(playlistIndex).getPath());
                for (int i = 0; i < videoList.size(); i++) {
                    // One source per entry, in list order, so window index i plays
                    // videoList.get(i).
                    mediaSources[i] = buildMediaSource(Uri.parse(videoList.get(i)
                            .getPath()));
                }

                // A single source is used as is; two or more are combined into one
                // ConcatenatingMediaSource built from the array in videoList order.
                MediaSource mediaSource = (mediaSources.length == 1) ? mediaSources[0]
                        : new ConcatenatingMediaSource(mediaSources);

                player = new SimpleExoPlayer.Builder(this).setTrackSelector(trackSelector).build();

                playerView.setPlayer(player);

                // When saveState has stored state (after onPause or onStop released the player),
                // the saved index, position and play-when-ready flag are applied and the resume prompt is
                // skipped. Only a fresh build goes through startOrAskResume.
                boolean haveState = pendingIndex != -1;
                if (haveState) {
                    // Seeking before prepare makes preparation start at the saved window and
                    // position.
                    player.seekTo(pendingIndex, pendingPosition);
                    player.prepare(mediaSource, false, false);
                    player.setPlayWhenReady(playWhenReady);


                } else {
                    player.prepare(mediaSource, false, false);
                    startOrAskResume();

                }

                attachPlayerListeners();
            }
        } catch (Exception e) {
            e.printStackTrace();
            AppUtils.showToast(this, "Some Error Occurs");
        }

    }

    /**
     * Creates new factories on every build: an adaptive track selector and a default data source
     * factory, whose user agent and bandwidth meter go to every source built afterwards.
     */
    private void createPlayerFactories() {
        AdaptiveTrackSelection.Factory videoTrackSelectionFactory = new AdaptiveTrackSelection.Factory();
        trackSelector = new DefaultTrackSelector(videoTrackSelectionFactory);
        dataSourceFactory = new DefaultDataSourceFactory(this, Util.getUserAgent(this, "SongShakes"),
                new DefaultBandwidthMeter());
    }

    /**
     * Sets the title, then registers two listeners. The state listener records the current index
     * and path in settings, drives the loading bar and the progress updates, and finishes the
     * activity at the end of playback or on an automatic transition when auto-next is off. The
     * analytics listener tracks the audio session. It must run after the player is built; with
     * player null it does nothing.
     */
    private void attachPlayerListeners() {
        try {
            if (player != null) {

                if (isExternalSource) {
                    String externalTitle = new File(externalUrl).getName();
                    // The title is the file name up to its first dot: "clip.part.mp4" shows
                    // "clip", and a name without a dot shows whole.
                    titleText.setText(externalTitle.split("\\.")[0]);
                } else {
                    // isPrivate is used up by the first title set here, so later rebuilds take the
                    // other branch. The private branch drops the file name's first character
                    // before cutting at the first dot, so xclip.mp4 becomes clip.
                    if (isPrivate) {
                        isPrivate = false;
                        String privateTitle = new File(videoList.get(player.getCurrentWindowIndex())
                                .getPath()).getName().substring(1);
                        titleText.setText(privateTitle.split("\\.")[0]);
                    } else {
                        String publicTitle = new File(videoList.get(player.getCurrentWindowIndex())
                                .getPath()).getName();

                        titleText.setText(publicTitle.split("\\.")[0]);
                    }
                }

                player.addListener(new Player.EventListener() {
                    @Override
                    @SuppressLint("WrongConstant")
                    public void onPlayerStateChanged(boolean playWhenReady,
                                                     int playbackState) {
                        // Every state change writes the current window index and its path to
                        // settings, which the no-extras restore path in handleIntent reads back
                        // later.
                        currentIndex = player.getCurrentWindowIndex();
                        settings.setVideoPosition(currentIndex);
                        if (isExternalSource) {
                            settings.setValidPath(externalUrl);
                        } else {
                            if (videoList != null && !videoList.isEmpty()) {
                                settings.setValidPath(videoList.get(currentIndex)
                                        .getPath());
                            }
                        }

                        switch (playbackState) {
                            case Player.STATE_ENDED:
                                // Reaching the end of playback closes the activity; the following
                                // onPause and onStop release the player.
                                finish();
                                loadingBar.setVisibility(View.GONE);
                                break;
                            case Player.STATE_READY:
                                loadingBar.setVisibility(View.GONE);
                                // The seek bar's max is the duration in milliseconds cast to int;
                                // progressUpdater then sets progress in the same unit.
                                seekBar.setMax((int) player
                                        .getDuration());
                                seekBar.postDelayed(progressUpdater, 1000);

                                break;

                            default:

                                break;
                        }
                    }

                    @Override
                    public void onSeekProcessed() {

                    }

                    @Override
                    public void onRepeatModeChanged(int repeatMode) {

                    }

                    @Override
                    public void onLoadingChanged(boolean isLoading) {

                    }

                    @Override
                    public void onShuffleModeEnabledChanged(boolean shuffleModeEnabled) {

                    }

                    @Override
                    public void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {

                    }

                    @Override
                    public void onPlayerError(ExoPlaybackException error) {
                        // Clears any saved pending state, so a later rebuild starts fresh instead
                        // of returning to the failing position, then shows the blocking error
                        // dialog.
                        resetPlaybackState();
                        showPlaybackError();
                    }

                    @Override
                    public void onPositionDiscontinuity(int reason) {
                        int newPosition = player.getCurrentWindowIndex();
                        // Only automatic moves into another window count here; user seeks report
                        // other reasons. With auto-next turned off in settings the activity
                        // finishes; either way playlistIndex follows the new window.
                        if (reason == Player.DISCONTINUITY_REASON_AUTO_TRANSITION
                                && newPosition != lastFinishedIndex) {
                            if (!settings.getNextAutoSetting()) {
                                finish();
                            }
                            lastFinishedIndex = newPosition;
                            playlistIndex = newPosition;
                        }
                    }

                    @Override
                    public void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections) {

                    }

                    @Override
                    public void onTimelineChanged(Timeline timeline, Object manifest, int reason) {

                    }

                });

                player.addAnalyticsListener(new AnalyticsListener() {
                    @Override
                    public void onAudioSessionIdChanged(EventTime eventTime, int audioSessionId) {
                        // Keeps the field current if the session changes later, because the
                        // equalizer reads this field.
                        VideoPlayer_Player.this.audioSessionId = audioSessionId;
                    }
                });
                // ExoPlayer 2.14 fixes the session when the player is built and reports it only
                // when it changes later.
                audioSessionId = player.getAudioSessionId();
            }
        } catch (Exception e) {
            e.printStackTrace();
            AppUtils.showToast(this, getString(R.string.some_error));
        }

    }

    // init view
    private void findViews() {
        // Looks up every view in the content layout set in onCreate, and also fetches the
        // AudioManager that the volume gesture uses.
        playerView = (PlayerView) findViewById(R.id.exo_player_view);
        nextButton = (ImageButton) findViewById(R.id.imb_next);
        pauseButton = (ImageButton) findViewById(R.id.imb_pause);
        playButton = (ImageButton) findViewById(R.id.imb_play);
        previousButton = (ImageButton) findViewById(R.id.imb_prev);
        fullscreenButton = (ImageButton) findViewById(R.id.imb_full);
        durationText = (TextView) findViewById(R.id.tv_exo_duration);
        positionText = (TextView) findViewById(R.id.tv_exo_position);
        seekBar = (SeekBar) findViewById(R.id.exo_progress_seek);
        orientationButton = (ImageButton) findViewById(R.id.imb_orientation);
        controlLayout = (LinearLayout) findViewById(R.id.lv_player_control);
        brightnessContainer = (LinearLayout) findViewById(R.id.brightness_slider_container);
        brightnessBar = (ProgressBar) findViewById(R.id.brightness_slider);
        brightnessTextContainer = (LinearLayout) findViewById(R.id.brightness_center_text);
        brightnessText = (TextView) findViewById(R.id.brigtness_perc_center_text);
        lockButton = (ImageButton) findViewById(R.id.btn_lock);
        unlockButton = (ImageButton) findViewById(R.id.btn_unlock);
        topLayout = (LinearLayout) findViewById(R.id.lv_top);
        titleText = (TextView) findViewById(R.id.tv_title);
        volumeContainer = (LinearLayout) findViewById(R.id.lv_volume_container);
        volumeBar = (ProgressBar) findViewById(R.id.pb_volume);
        volumeIcon = (ImageView) findViewById(R.id.img_volumeCenter);
        audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
        volumeCenterContainer = (LinearLayout) findViewById(R.id.lv_containerCenter_volume);
        volumeText = (TextView) findViewById(R.id.tv_vol_centerText);
        moreButton = (ImageView) findViewById(R.id.img_more_player);
        backButton = (ImageView) findViewById(R.id.img_player_back);
        loadingBar = (ProgressBar) findViewById(R.id.pr_player);
        scaleText = (TextView) findViewById(R.id.tv_player_screenScale);
        rootLayout = (RelativeLayout) findViewById(R.id.rl_player_root);

    }

    // initialize screen size
    private void initScreenSize() {
        // The local screenHeight declared below does not set the field; readScreenMetrics sets the
        // field.
        display = getWindowManager().getDefaultDisplay();

        screenSize = new Point();
        display.getSize(screenSize);

        screenWidth = screenSize.x;
        int screenHeight = screenSize.y;

        readScreenMetrics();
    }

    // sensor for screen orientation
    private void registerSensor() {
        // Listens to the accelerometer at game rate. values[1] is the acceleration along the
        // device's y axis: a magnitude of at least 6.5 puts the reading in state 0, anything
        // smaller in state 1. On each change of state, with the screen unlocked, a manual lock
        // from the orientation button is released. The listener never requests an orientation
        // itself.
        try {
            SensorManager sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
            if (sensorManager != null) {
                sensorManager.registerListener(orientationListener = new SensorEventListener() {

                    @Override
                    public void onAccuracyChanged(Sensor arg0, int arg1) {
                    }

                    @Override
                    public void onSensorChanged(SensorEvent arg0) {

                        if (arg0.values[1] >= 6.5 || arg0.values[1] <= -6.5) {

                            if (lastState != 0 && !screenLocked
                                    && orientationLocked) {
                                orientationLocked = false;
                            }
                            lastState = 0;
                        } else {
                            if (lastState != 1 && !screenLocked
                                    && orientationLocked) {
                                orientationLocked = false;
                            }
                            lastState = 1;
                        }
                    }

                    // Starts at -1, so the first reading always counts as a change.
                    int lastState = -1;
                }, sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER),
                        SensorManager.SENSOR_DELAY_GAME);
            }
        } catch (Exception e) {
            e.printStackTrace();
            AppUtils.showToast(this, getString(R.string.some_error));
        }

    }

    // extras from other activities
    private void handleIntent() {
        // Chooses the source. A video ACTION_VIEW intent becomes an external path. Otherwise the
        // FROM extra selects a playlist or a search URL. An intent without extras restores the
        // last list, index and position from PlayerPreferences and sets isRestoring. Must run
        // after initHelpers, because the popup and restore paths read settings.
        try {
            Intent intent = getIntent();
            String action = intent.getAction();
            String type = intent.getType();
            Uri videoUri = intent.getData();
            if ((Intent.ACTION_VIEW.equals(action) && type != null)) {

                if (Intent.ACTION_VIEW.equals(action)
                        && type.startsWith("video/")) {
                    // A file path is wrapped through FileProvider with the package name as
                    // authority; a content URI (what other apps send) is taken as it is. Either is
                    // then resolved to a path. Only a non-null result switches to the external
                    // source.
                    Uri uri = "content".equals(videoUri.getScheme()) ? videoUri
                            : FileProvider.getUriForFile(this, this.getPackageName(),
                            new File(videoUri.getPath()));
                    resolvedPath = UriPathResolver.getPath(this, Uri.parse(String.valueOf(uri)));
                    // When the path cannot be resolved, the activity stays in playlist mode with
                    // the empty list from initHelpers, so startPlayer builds nothing.
                    if (resolvedPath != null) {
                        isExternalSource = true;
                        externalUrl = resolvedPath;
                    }
                }
            } else {
                if (getIntent().getExtras() != null) {
                    String fromWhere = getIntent().getStringExtra("FROM");
                    // Lists arrive as serialized ArrayList extras, and the keys for the list and
                    // the position differ for each origin.
                    if (fromWhere != null
                            && fromWhere.equalsIgnoreCase("videoList")) {
                        isPrivate = false;
                        playlistIndex = getIntent()
                                .getIntExtra("video_position", 0);
                        videoList = (ArrayList<VideoItem>) getIntent()
                                .getSerializableExtra("video_list");
                        currentIndex = playlistIndex;
                    } else if (fromWhere != null
                            && fromWhere.equalsIgnoreCase("popUp")) {
                        // isPopup makes restorePlayback take the database position for the video.
                        isPopup = true;
                        isPrivate = false;
                        videoList = settings.getVideoList();
                        playlistIndex = getIntent().getIntExtra(
                                "video_position_service", 0);
                    } else if (fromWhere != null
                            && fromWhere.equalsIgnoreCase("main_search")) {
                        isExternalSource = true;
                        isPrivate = false;
                        externalUrl = getIntent().getStringExtra(
                                "video_url_search");
                    } else if (fromWhere != null
                            && fromWhere.equalsIgnoreCase("private_list")) {

                        isPrivate = true;
                        playlistIndex = getIntent().getIntExtra(
                                "video_position_private", 0);
                        videoList = (ArrayList<VideoItem>) getIntent().getSerializableExtra(
                                "video_list_private");
                        currentIndex = playlistIndex;

                    } else {
                        // An unknown FROM value leaves videoList as the empty list from
                        // initHelpers, so no player is built.
                        AppUtils.showToast(VideoPlayer_Player.this,
                                getString(R.string.some_error));
                    }

                } else {
                    // Without extras, the list, index and position all come from what the state
                    // listener and progressUpdater last wrote to settings.
                    isRestoring = true;
                    playlistIndex = settings.getVideoPosition();
                    videoList = settings.getVideoList();
                    startPosition = settings.getCurrentVideo();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            AppUtils.showToast(VideoPlayer_Player.this, "Some Error Occurs");
        }
    }

    /**
     * Handles the whole gesture cycle and always returns true. ACTION_DOWN picks a side.
     * ACTION_MOVE commits to a brightness or volume drag while the finger is still within 80 px of
     * the start and moving more vertically than horizontally. ACTION_UP hides the overlays, then
     * turns a long horizontal swipe into a seek or a short press into a controls toggle.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {

        try {
            float touchX = event.getX();
            float touchY = event.getY();
            switch (event.getAction()) {

                case MotionEvent.ACTION_DOWN:
                    touchDownTime = Calendar.getInstance().getTimeInMillis();
                    downX = event.getX();
                    downY = event.getY();
                    touchStartX = touchX;
                    touchStartY = touchY;
                    isVolumeChanging = false;
                    isBrightnessChanging = false;
                    // left half controls brightness, right half volume
                    if (event.getX() < screenWidth / 2
                            || event.getX() <= screenWidth / 2) {
                        // With screenWidth 1080 the split is at 540 px, and an x of exactly 540
                        // still counts as the brightness side.
                        isBrightnessSide = true;
                        isVolumeSide = false;
                    } else {
                        isBrightnessSide = false;
                        isVolumeSide = true;

                    }

                    break;

                case MotionEvent.ACTION_MOVE:
                    deltaX = (long) Math.ceil(event.getX() - downX);
                    deltaY = (long) Math.ceil(event.getY() - downY);

                    // absDeltaX and absDeltaY measure the same displacement as deltaX and deltaY;
                    // every one of these conditions must hold before a mode is chosen.
                    float absDeltaY = Math.abs(touchY
                            - touchStartY);
                    float absDeltaX = Math.abs(touchX
                            - touchStartX);
                    // Once a mode is chosen, its flag stays set until the next ACTION_DOWN, so a
                    // long drag keeps adjusting the same control even past 80 px.
                    if (!isVolumeChanging && !isBrightnessChanging
                            && absDeltaX <= 80
                            && absDeltaY <= 80
                            && Math.abs(deltaY) > Math.abs(deltaX)) {

                        if (isBrightnessSide) {

                            isBrightnessChanging = true;
                            android.view.WindowManager.LayoutParams layoutpars = getWindow()
                                    .getAttributes();
                            // A negative window value means the window follows the system
                            // brightness, so the system setting (0..255) is the starting point;
                            // otherwise the window's 0..1 value is scaled to 255. If the setting
                            // is missing, startBrightness keeps its previous value.
                            if (layoutpars.screenBrightness < 0) {
                                try {
                                    startBrightness = android.provider.Settings.System
                                            .getInt(getContentResolver(),
                                                    android.provider.Settings.System.SCREEN_BRIGHTNESS);
                                } catch (Settings.SettingNotFoundException e) {
                                    e.printStackTrace();
                                }
                            } else {
                                startBrightness = layoutpars.screenBrightness * 255;
                            }

                        } else if (isVolumeSide) {

                            isVolumeChanging = true;
                            startVolume = audioManager
                                    .getStreamVolume(AudioManager.STREAM_MUSIC);
                        }
                    }

                    if (isBrightnessChanging) {

                        int brightnessDelta;

                        // An upward drag of a third of screenHeight covers the full 0..255 range.
                        // For example, with screenHeight 1920 a 320 px upward drag gives 320 * 765
                        // / 1920 = 127, and from startBrightness 100 the window gets 227 / 255 ≈
                        // 0.89.
                        brightnessDelta = (int) ((-(touchY - touchStartY))
                                * 255 * 3 / screenHeight);

                        android.view.WindowManager.LayoutParams layPars = getWindow()
                                .getAttributes();

                        // The window value is clamped to 0.01..1; the floor is 0.01 rather than 0.
                        if ((startBrightness + brightnessDelta) / 255 >= 1) {
                            layPars.screenBrightness = 1;
                        } else if ((startBrightness + brightnessDelta) / 255 <= 0) {
                            layPars.screenBrightness = 0.01f;
                        } else {
                            layPars.screenBrightness = (startBrightness + brightnessDelta)
                                    / 255;
                        }
                        // Stored as delta//start so that restoreBrightness can replay the last
                        // drag through setBrightnessFromValue on the next launch.
                        settings.setLastBright(brightnessDelta
                                + "//" + startBrightness);
                        brightnessContainer.setVisibility(View.VISIBLE);
                        brightnessTextContainer.setVisibility(View.VISIBLE);
                        getWindow().setAttributes(layPars);

                        // The displayed percent uses the same scaling. In the example above, 100 *
                        // 100 / 255 ≈ 39.2 plus 320 * 300 / 1920 = 50 gives 89, which is then
                        // clamped to 1..100.
                        int brightnessPercent = (int) ((100
                                * startBrightness / 255 + (-(touchY - touchStartY))
                                * 3 * 100 / screenHeight));

                        if (brightnessPercent > 100) {
                            brightnessPercent = 100;
                        } else if (brightnessPercent < 1) {
                            brightnessPercent = 1;
                        }
                        brightnessBar.setProgress(brightnessPercent);

                        brightnessText.setText(MessageFormat.format(" {0}", brightnessPercent));
                    }

                    if (isVolumeChanging) {
                        volumeCenterContainer.setVisibility(View.VISIBLE);

                        int maxVolume = audioManager
                                .getStreamMaxVolume(AudioManager.STREAM_MUSIC);

                        // volumePercent is a 0..100 display percent, volumeStepDelta a step delta
                        // on the stream's own scale. With maxVolume 15, startVolume 7 and a 640 px
                        // upward drag on 1920 px, the first term is 700 / 15 = 46 (integer
                        // division), plus 100 gives 146, clamped to 100. The step delta is 640 *
                        // 15 * 3 / 1920 = 15. A maxVolume of 0 throws ArithmeticException in the
                        // integer division, which the outer catch turns into the error message.
                        int volumePercent = (int) ((startVolume * 100 / maxVolume
                                +(-(touchY - touchStartY))
                                * 3 * 100 / screenHeight));
                        int volumeStepDelta = (int) (((-(touchY - touchStartY))
                                * maxVolume * 3 / screenHeight));

                        // The new stream level is the level at drag start plus the step delta. The
                        // drag is therefore measured from its start and does not add up across
                        // move events.
                        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC,
                                startVolume + volumeStepDelta, 0);

                        volumeContainer.setVisibility(View.VISIBLE);
                        if (volumePercent > 100) {
                            volumePercent = 100;
                        } else if (volumePercent < 0) {
                            volumePercent = 0;
                        }
                        // After clamping, a percent of 0 shows the mute icon and hides the number.
                        if (volumePercent < 1) {
                            volumeIcon
                                    .setImageResource(R.drawable.ic_volume_mute);
                            volumeText.setVisibility(View.GONE);
                        } else {
                            volumeIcon.setImageResource(R.drawable.ic_volume);
                            volumeText.setVisibility(View.VISIBLE);
                        }

                        player.setVolume(volumePercent);
                        volumeText.setText(MessageFormat.format(" {0}", volumePercent));
                        volumeBar.setProgress(volumePercent);

                    }
                    break;

                case MotionEvent.ACTION_UP:

                    lastX = event.getX();
                    lastY = event.getY();
                    // horizontalDistance is start minus end, so a rightward swipe is negative and
                    // seeks forward, and a leftward one seeks backward.
                    float horizontalDistance = downX - lastX;
                    float verticalDistance = downY - lastY;

                    long deltaTimeMillis = Calendar.getInstance()
                            .getTimeInMillis() - touchDownTime;

                    brightnessContainer.setVisibility(View.GONE);
                    brightnessTextContainer.setVisibility(View.GONE);
                    volumeCenterContainer.setVisibility(View.GONE);
                    volumeContainer.setVisibility(View.GONE);

                    if (Math.abs(horizontalDistance) > Math.abs(verticalDistance)) {
                        // Only swipes longer than 160 px seek, and each seeks by a fixed 7
                        // seconds.
                        if (Math.abs(horizontalDistance) > 80 * 2) {

                            if (horizontalDistance < 0) {

                                seekForward();

                            } else if (horizontalDistance > 0) {

                                seekBackward();
                            }

                        }
                    } else {
                        // A press shorter than 150 ms that was not mostly horizontal counts as a
                        // tap. A tap within 2000 ms of the previous one first cancels the pending
                        // auto-hide. Otherwise both branches toggle the controls the same way, and
                        // showing them schedules a new hide after 4000 ms.
                        if (deltaTimeMillis < 150) {

                            if ((SystemClock.elapsedRealtime() - lastTapTime) < 2000) {
                                removeControlsCallbacks();

                                if (areControlsVisible()) {

                                    controlLayout.setVisibility(View.GONE);
                                    topLayout.setVisibility(View.GONE);
                                    orientationButton.setVisibility(View.GONE);
                                } else {
                                    if (!screenLocked) {

                                        controlLayout.setVisibility(View.VISIBLE);
                                        topLayout.setVisibility(View.VISIBLE);
                                        if (!isAutoRotate) {
                                            orientationButton.setVisibility(View.VISIBLE);
                                        }
                                        hideControlsLater();
                                    }
                                }

                            } else {
                                if (areControlsVisible()) {

                                    controlLayout.setVisibility(View.GONE);
                                    topLayout.setVisibility(View.GONE);
                                    orientationButton.setVisibility(View.GONE);
                                } else {
                                    if (!screenLocked) {

                                        controlLayout.setVisibility(View.VISIBLE);
                                        topLayout.setVisibility(View.VISIBLE);
                                        if (!isAutoRotate) {
                                            orientationButton.setVisibility(View.VISIBLE);
                                        }
                                        hideControlsLater();
                                    }
                                }

                            }

                            // Recorded on every tap, so the 2000 ms window is measured from the
                            // most recent tap.
                            lastTapTime = SystemClock.elapsedRealtime();
                        }
                    }

                    break;

                default:
                    break;

            }

        } catch (Exception e) {
            e.printStackTrace();
            AppUtils.showToast(this, "Some Error Occurs");
        }
        // Consuming the event is needed to keep receiving the MOVE and UP events of the same
        // gesture.
        return true;
    }

    /**
     * Parses the delta//start string written during a brightness drag and applies the same
     * clamping. For example, "127//100.0" splits into delta 127 and start 100.0, giving 227 / 255f
     * ≈ 0.89. A string that does not split into exactly two parts changes nothing, and unparsable
     * numbers end in a toast.
     */
    private void setBrightnessFromValue(String value) {
        try {
            // Pattern.quote makes the two slashes match literally rather than as a regular
            // expression.
            String[] parts = value.split(Pattern.quote("//"));
            if (parts.length == 2) {
                float startBright = Float.parseFloat(parts[1]);
                int brightDelta = Integer.parseInt(parts[0]);

                android.view.WindowManager.LayoutParams layPars = getWindow()
                        .getAttributes();
                if (((startBright + brightDelta) / 255f) >= 1) {
                    layPars.screenBrightness = 1;
                } else if ((startBright + brightDelta) / 255f <= 0) {
                    layPars.screenBrightness = 0.01f;
                } else {
                    layPars.screenBrightness = (startBright + brightDelta) / 255f;
                }
                getWindow().setAttributes(layPars);
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
            AppUtils.showToast(this, "some error occurs");

        }

    }

    /**
     * Marks that no state is saved. pendingIndex -1 sends the next startPlayer down the fresh
     * path, and play-when-ready goes back to true. Called at the end of onCreate and after a
     * player error.
     */
    private void resetPlaybackState() {
        playWhenReady = true;
        pendingIndex = -1;
        pendingPosition = -9223372036854775807L;
    }

    private void loadSystemBrightness() {
        // Needs no views, which is why onCreate can call it before findViews.
        systemBrightness = readBrightnessSetting();
    }

    /**
     * Sets the screenHeight field from the resources' display metrics; that value is the divisor
     * in every drag calculation in onTouch.
     */
    private void readScreenMetrics() {

        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();

        int screenWidth = displayMetrics.widthPixels;

        screenHeight = getResources().getDisplayMetrics().heightPixels;

        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outmetrics = new DisplayMetrics();
        display.getMetrics(outmetrics);
    }

    /**
     * Runs only when the remember-brightness setting is on, so the window opens at the brightness
     * of the last stored drag.
     */
    private void restoreBrightness() {

        if (settings.getRememberBright()) {
            setBrightnessFromValue(settings.getLastBright());
        }
    }

    private void hideOrientationButtonIfAuto() {
        if (isAutoRotate) {
            orientationButton.setVisibility(View.GONE);
        }
    }

    /**
     * Puts the raw system setting into the brightness bar as its starting progress.
     */
    private void updateBrightnessBar() {
        brightnessBar.setProgress(systemBrightness);
    }

    /**
     * Returns 0 when the setting is missing.
     */
    private int readBrightnessSetting() {
        return Settings.System.getInt(this.getContentResolver(),
                Settings.System.SCREEN_BRIGHTNESS, 0);
    }

    /**
     * Hides both bars and the orientation button after 4000 ms. A second tap inside that window
     * can cancel it through removeControlsCallbacks.
     */
    private void hideControlsLater() {
        controlsHandler.postDelayed(new Runnable() {

            @SuppressLint("WrongConstant")
            @Override
            public void run() {
                controlLayout.setVisibility(View.GONE);
                topLayout.setVisibility(View.GONE);
                orientationButton.setVisibility(View.GONE);
            }
        }, 4000);
    }

    /**
     * Builds a progressive source from the current dataSourceFactory with the default extractors,
     * so createPlayerFactories must have run first.
     */
    private MediaSource buildMediaSource(Uri uri) {
        ProgressiveMediaSource.Factory mediaSourceFactory = new ProgressiveMediaSource.Factory(dataSourceFactory);
        mediaSourceFactory.setExtractorsFactory(new DefaultExtractorsFactory());
        return mediaSourceFactory.createMediaSource(uri);
    }

    /**
     * Maps the counter to a resize mode and flashes the mode's label for one second. Presses
     * starting from 0 give 1 fill, 2 fixed height, 3 zoom (which also sets the player's video
     * scaling mode) and 4 fixed width. Case 4 resets the counter, so the next press gives 1 again.
     * Any other value, such as 0, applies fit.
     */
    @SuppressLint("WrongConstant")
    private void applyScaleMode(int mode) {
        switch (mode) {
            case 1:
                playerView.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_FILL);
                scaleText.setVisibility(View.VISIBLE);
                scaleText.setText(R.string.scale_fill);
                hideScaleTextLater();
                break;

            case 2:

                playerView.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_FIXED_HEIGHT);
                scaleText.setVisibility(View.VISIBLE);
                scaleText.setText(R.string.scale_crop);
                hideScaleTextLater();

                break;

            case 3:

                playerView.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_ZOOM);
                player.setVideoScalingMode(C.VIDEO_SCALING_MODE_SCALE_TO_FIT);
                scaleText.setVisibility(View.VISIBLE);
                scaleText.setText(R.string.scale_stretch);
                hideScaleTextLater();

                break;

            case 4:

                playerView.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_FIXED_WIDTH);
                scaleText.setVisibility(View.VISIBLE);
                scaleText.setText(R.string.scale_FIT);
                hideScaleTextLater();
                scaleMode = 0;

                break;
            default:
                try {
                    playerView.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_FIT);
                    scaleText.setVisibility(View.VISIBLE);
                    scaleText.setText(R.string.scale_FIT);
                    hideScaleTextLater();
                    scaleMode = 0;
                } catch (Exception e) {
                    e.printStackTrace();
                    AppUtils
                            .showToast(this, "Some Error Occurs");
                }

                break;
        }
    }

    /**
     * Linear search for the first record with an equal path. A result of 0 means no match, which
     * startOrAskResume treats as no saved progress.
     */
    public int findVideoId(ArrayList<VideoItem> videos, String path) {

        for (VideoItem videoItem : videos) {
            if (videoItem.getPath().equals(path)) {
                return videoItem.getId();
            }
        }
        return 0;

    }

    /**
     * Probes the file with a separate MediaPlayer only to learn its dimensions. The result reaches
     * applyOrientationMode through the size callback, not through a return value.
     */
    public void detectVideoOrientation(String videoPath) {
        MediaPlayer mp = new MediaPlayer();
        try {
            // Prepares synchronously, so this blocks until the file is opened. On failure the
            // exception is logged, videoOrientation keeps its previous value and mp is released;
            // otherwise the size callback releases it.
            mp.setDataSource(videoPath);
            mp.prepare();
            mp.setOnVideoSizeChangedListener(new MediaPlayer.OnVideoSizeChangedListener() {
                @Override
                public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
                    // 1: portrait video, 0: landscape video
                    videoOrientation = width < height ? 1 : 0;
                    applyOrientationMode();
                    mp.release();
                }
            });
        } catch (IOException | IllegalArgumentException | IllegalStateException
                | SecurityException e) {
            e.printStackTrace();
            mp.release();
        }
    }

    /**
     * Logs the stored video orientation, then requests landscape for the activity.
     */
    @SuppressLint("WrongConstant")
    private void setLandscape() {
        Log.d(logTag, "getOrientationFromShared: " + videoOrientation);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
    }

    /**
     * Must run while the player is still alive, so releasePlayer calls it just before release. The
     * saved fields feed the haveState branch of startPlayer.
     */
    private void saveState() {
        playWhenReady = player.getPlayWhenReady();
        pendingIndex = player.getCurrentWindowIndex();
        // The position is clamped to at least 0 when the window is seekable; otherwise the shared
        // sentinel is stored.
        pendingPosition = player.isCurrentWindowSeekable() ? Math.max(0, player.getCurrentPosition()) : -9223372036854775807L;
    }


    /**
     * True only when all three views are VISIBLE (the orientation button is not needed in
     * automatic mode, which never shows it); INVISIBLE or GONE on any one of them counts as hidden.
     */
    private boolean areControlsVisible() {
        return (controlLayout.getVisibility() != View.GONE || topLayout
                .getVisibility() != View.GONE || orientationButton
                .getVisibility() != View.GONE)
                && controlLayout.getVisibility() == View
                .VISIBLE && topLayout.getVisibility() == View.VISIBLE
                && (isAutoRotate || orientationButton.getVisibility() == View.VISIBLE);
    }

    /**
     * Path of the entry for the player's current window; needs a built player and a videoList
     * whose indices match its windows.
     */
    private String getCurrentPath() {
        return videoList.get(player.getCurrentWindowIndex()).getPath();
    }

    /**
     * Clears every pending message on controlsHandler, which holds only the delayed auto-hide.
     */
    private void removeControlsCallbacks() {
        if (controlsHandler != null) {
            controlsHandler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * Writes the current position and watchedPercent for the playing path to VideoDatabase through
     * updateVideo. In playlist mode the path is the videoList entry at currentIndex, and nothing
     * is written when the player or the list is missing. In external mode the path is externalUrl.
     */
    private void savePlaybackPosition() {
        try {
            allVideos = database.getAllVideos();
            VideoItem video = new VideoItem();

            if (!isExternalSource) {
                if (player != null) {
                    if (videoList == null || videoList.isEmpty()) {
                        return;
                    }

                    for (VideoItem videoItem : allVideos) {
                        if ((videoItem.getPath() != null)
                                && videoItem.getPath().equals(
                                videoList.get(currentIndex).getPath())) {

                            video.setPath(videoList.get(currentIndex).getPath());
                            video.setPosition(player.getCurrentPosition());
                            video.setId(videoItem.getId());
                            video.setPercent(watchedPercent);
                            break;
                        }
                    }
                    database.updateVideo(videoList.get(currentIndex).getPath(),
                            player.getCurrentPosition(), watchedPercent);
                } else {
                    return;
                }
            } else {
                // Once the flag is cleared, a later call in the same activity takes the playlist
                // branch.
                isExternalSource = false;
                for (VideoItem videoItem : allVideos) {
                    if ((videoItem.getPath() != null)
                            && videoItem.getPath().equals(externalUrl)) {

                        video.setPath(externalUrl);
                        video.setPosition(player.getCurrentPosition());
                        video.setId(videoItem.getId());
                        video.setPercent(watchedPercent);
                        break;
                    }
                }
                database.updateVideo(externalUrl, player.getCurrentPosition(),
                        watchedPercent);

            }
        } catch (Exception e) {
            e.printStackTrace();
            AppUtils.showToast(this, "Some Error Occurs");
        }

    }

    /**
     * Requests focus for the music stream with the shared listener; a failure is only logged.
     */
    @SuppressLint("WrongConstant")
    private void requestAudioFocus() {

        try {
            AudioManager am = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
            am.requestAudioFocus(audioFocusListener, AudioManager.STREAM_MUSIC,
                    AudioManager.AUDIOFOCUS_GAIN);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Reads the screen setting. automatic only sets isAutoRotate. landscape requests portrait for
     * a portrait video and landscape for a landscape one, so the screen matches the video's shape.
     * Any other value requests nothing.
     */
    private void applyOrientationMode() {
        screenOrientationMode = settings.getScreen();

        if (screenOrientationMode.equalsIgnoreCase("automatic")) {

            isAutoRotate = true;
        } else if (screenOrientationMode.equalsIgnoreCase("landscape")) {

            if (videoOrientation == 1) {
                setPortrait();
            } else if (videoOrientation == 0) {
                setLandscape();
            }
        }
    }

    /**
     * Uses the videoId found by startOrAskResume. The resume paths get here only after a record
     * with a percent strictly between 0 and 100 was found, so videoId refers to an existing row.
     */
    private long getSavedPosition() {
        return database.getVideo(videoId).getPosition();
    }

    /**
     * Logs the stored video orientation, then requests portrait for the activity.
     */
    private void setPortrait() {
        Log.d(logTag, "getOrientationFromShared: por" + videoOrientation);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    /**
     * Creates a new Handler on each call, so removeControlsCallbacks never cancels these delayed
     * hides.
     */
    private void hideScaleTextLater() {
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                scaleText.setVisibility(View.GONE);
            }
        }, 1000);
    }

    /**
     * Captures the orientation currently shown, which the orientation button then flips.
     */
    private void saveOrientation() {
        orientation = getResources().getConfiguration().orientation;
    }

    // jumps back 7 seconds
    private void seekBackward() {
        // For example, at 5000 ms the target would be -2000, so nothing happens; the seek is
        // skipped rather than clamped to 0.
        if (player != null) {
            int position = (int) player.getCurrentPosition() - 7000;
            if (position >= 0) {
                player.seekTo(position);
            }
        }
    }

    // jumps forward 7 seconds
    private void seekForward() {
        // A target past the duration is skipped, so jumping forward from 58 s in a 60 s video does
        // nothing.
        if (player != null) {
            long position = (int) player.getCurrentPosition() + 7000;
            if (position <= player.getDuration()) {
                player.seekTo(position);
            }
        }
    }

    /**
     * Only lists with more than one entry are filtered. The i-- makes the loop revisit the element
     * that shifted into the removed slot.
     */
    private void removeInvalidEntries() {
        try {
            if (videoList != null && videoList.size() > 1) {
                for (int i = 0; i < videoList.size(); i++) {
                    if (videoList.get(i).getViewType() == 2 || videoList.get(i).getViewType() == 3) {
                        videoList.remove(i);
                        i--;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(this, "Some error occurs remove", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Decides how the video at playlistIndex begins, keeping the root layout hidden until a choice
     * shows it. When the stored percent is strictly between 0 and 100, the default-action setting
     * decides: start plays from the window's beginning, resume goes through restorePlayback, and
     * Ask seeks and shows ResumeDialog. Otherwise the video simply starts. It runs after prepare
     * on a fresh build and after playNext or playPrevious moves the window.
     */
    private void startOrAskResume() {
        try {

            rootLayout.setVisibility(View.INVISIBLE);
            String videoPath = null;
            // Every stored record is loaded on each call, and the lookup runs against that full
            // list.
            savedVideoList = database.getAllVideos();

            if (isExternalSource) {
                videoId = findVideoId(savedVideoList, externalUrl);
                videoPath = externalUrl;
            } else if (videoList != null && !videoList.isEmpty()) {
                videoPath = videoList.get(playlistIndex).getPath();
                videoId = findVideoId(savedVideoList, videoPath);
            }
            if (videoId != 0) {
                VideoItem video = database.getVideo(videoId);
                // storedPercent is the percent watched. Resume
                // handling applies only strictly between 0 and 100, so videos at 0, at 100, or
                // without a record (videoId 0) start from the beginning.
                storedPercent = video.getPercent();
            } else {
                storedPercent = 0;
            }
            if (storedPercent > 0 && storedPercent < 100) {
                if (settings.getDefaultAction().equalsIgnoreCase("start")) {
                    if (player == null)
                        return;
                    player.seekTo(
                            playlistIndex, -9223372036854775807L);
                    player.setPlayWhenReady(true);
                    rootLayout.setVisibility(View.VISIBLE);
                } else if (settings.getDefaultAction().equalsIgnoreCase("resume")) {
                    restorePlayback();
                    return;
                } else if (settings.getDefaultAction().equalsIgnoreCase("Ask")) {
                    // The dialog and the title name the current window: the tapped video.
                    player.seekTo(playlistIndex, -9223372036854775807L);
                    showResumeDialog(videoPath);
                }
            } else {
                player.seekTo(
                        playlistIndex, -9223372036854775807L);
                player.setPlayWhenReady(true);
                rootLayout.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            e.printStackTrace();
            AppUtils.showToast(VideoPlayer_Player.this, getString(R.string.some_error));
        }
    }

    /**
     * Called through ResumeDialog.OnResumeListener, and does nothing once restorePlayback or the
     * start button has handled the choice. A restore from settings plays at startPosition;
     * otherwise the window starts from the same sentinel position used by the other start paths.
     */
    @Override
    public void onResumeRequested(String videoTitle) {
        try {
            if (!resumeHandled && !startChosen) {
                if (isRestoring) {
                    isRestoring = false;
                    if (player == null)
                        return;
                    player.seekTo(playlistIndex, startPosition);
                    player.setPlayWhenReady(true);
                    rootLayout.setVisibility(View.VISIBLE);
                } else {
                    if (player == null)
                        return;
                    player.seekTo(playlistIndex, -9223372036854775807L);
                    player.setPlayWhenReady(true);
                    rootLayout.setVisibility(View.VISIBLE);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            AppUtils.showToast(VideoPlayer_Player.this, "Some Error Occurs");
        }
    }

    /**
     * Passes the current path, position and window index to the floating player service, then
     * finishes this activity. Requires a videoList entry for the current window.
     */
    private void startFloatingPlayer() {
        try {
            Intent floatingPlayerIntent = new Intent(VideoPlayer_Player.this,
                    FloatingPlayerVideo.class);
            floatingPlayerIntent.putExtra("video_url",
                    videoList.get(player.getCurrentWindowIndex()).getPath());
            floatingPlayerIntent.putExtra("video_duration",
                    player.getCurrentPosition());
            floatingPlayerIntent.putExtra("v_position", player.getCurrentWindowIndex());
            startService(floatingPlayerIntent);
            finish();
        } catch (Exception e) {
            e.printStackTrace();
            AppUtils.showToast(VideoPlayer_Player.this, getString(R.string.some_error));
        }
    }

    /**
     * Shared final step of every start or resume: seek, play, and show the root layout that
     * startOrAskResume hid.
     */
    private void playAt(int index, long position) {
        player.seekTo(index, position);
        player.setPlayWhenReady(true);
        rootLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Saves the outgoing video's position first, while currentIndex still names it, then moves one
     * window back, paused. startOrAskResume then decides how the new video starts, and
     * isChangingVideo makes a resume use the database position. Does nothing at index 0.
     */
    private void playPrevious() {
        if (player != null && playlistIndex > 0) {
            savePlaybackPosition();
            isChangingVideo = true;
            player.seekTo(playlistIndex - 1, -9223372036854775807L);
            player.setPlayWhenReady(false);
            playlistIndex--;
            startOrAskResume();
        }
    }

    /**
     * onPause, onStop and onDestroy all call this, but only the first call after a build saves
     * state and releases, because it sets player to null.
     */
    private void releasePlayer() {

        if (player != null) {
            saveState();
            player.release();
            player = null;
        }
    }

    /**
     * Picks the resume position from the first flag that is set, in this order: restore from
     * settings, a next or previous change, a return from the popup, an external source. If none is
     * set, it uses the position carried in the list's VideoItem. The first three flags are cleared
     * once used; isExternalSource is not. The window is playlistIndex on every branch.
     */
    private void restorePlayback() {
        try {
            resumeHandled = true;
            long resumePosition;
            int index;
            if (isRestoring) {
                isRestoring = false;
                index = playlistIndex;
                resumePosition = settings.getCurrentVideo();
            } else if (isChangingVideo) {
                isChangingVideo = false;
                index = playlistIndex;
                resumePosition = getSavedPosition();
            } else if (isPopup) {
                isPopup = false;
                index = playlistIndex;
                resumePosition = getSavedPosition();
            } else if (isExternalSource) {
                index = playlistIndex;
                resumePosition = getSavedPosition();
            } else {
                if (videoList == null || videoList.isEmpty()) {
                    return;
                }
                index = playlistIndex;
                resumePosition = videoList.get(playlistIndex).getPosition();
            }
            playAt(index, resumePosition);

        } catch (Exception e) {
            e.printStackTrace();
            AppUtils.showToast(VideoPlayer_Player.this,
                    getString(R.string.some_error));
        }
    }

    /**
     * Works like playPrevious in the other direction. It does nothing on the last entry, so an
     * external source, with its single entry, never advances.
     */
    private void playNext() {
        if (videoList != null && player != null) {
            if (playlistIndex < videoList.size() - 1) {
                savePlaybackPosition();
                isChangingVideo = true;
                player.seekTo(playlistIndex + 1,
                        -9223372036854775807L);
                player.setPlayWhenReady(false);
                playlistIndex++;
                startOrAskResume();
            }
        }
    }

    /**
     * Swaps the buttons before touching the player, so the buttons change even when no player
     * exists.
     */
    private void resumePlayback() {
        pauseButton.setVisibility(View.VISIBLE);
        playButton.setVisibility(View.GONE);

        if (player != null && !player.getPlayWhenReady()) {
            player.setPlayWhenReady(true);
        }
    }

    /**
     * Below Android 6.0, or with overlay permission already granted, the floating player starts at
     * once. Otherwise the overlay settings screen opens for this package with request code 2084,
     * and overlayRequested makes onResume check the permission again when the user returns.
     */
    private void requestOverlayPermission() {

        try {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M
                    || Settings.canDrawOverlays(VideoPlayer_Player.this)) {
                startFloatingPlayer();
            } else {
                String package_name = getPackageName();
                Intent intent = new Intent(
                        Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                        Uri.parse("package:" + package_name));
                startActivityForResult(intent, 2084);
                overlayRequested = true;

            }
        } catch (Exception e) {
            e.printStackTrace();
            AppUtils.showToast(this, getString(R.string.some_error));
        }
    }

    /**
     * pauseHandler is cleared only when a pause actually takes place.
     */
    private void pausePlayback() {
        pauseButton.setVisibility(View.GONE);
        playButton.setVisibility(View.VISIBLE);

        if (player != null && player.getPlayWhenReady()) {
            player.setPlayWhenReady(false);
            if (pauseHandler != null) {
                pauseHandler.removeCallbacksAndMessages(null);
            }
        }
    }

    /**
     * Shares the current file as a FileProvider URI whose authority is the package name, so the
     * provider's configuration has to cover that file's location.
     */
    private void shareVideo() {
        try {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_SEND);
            intent.setType("video/*");
            intent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(
                    VideoPlayer_Player.this, this.getPackageName(), new File(
                            getCurrentPath())));
            startActivity(intent);

        } catch (Exception e) {
            e.printStackTrace();
            AppUtils.showToast(VideoPlayer_Player.this, getString(R.string.some_error));
        }
    }

    /**
     * The title shown is the file name up to its first dot. For private videos it comes from
     * videoPath with the first character dropped; for others it comes from the current window,
     * which startOrAskResume has just moved to playlistIndex.
     */
    private void showResumeDialog(String videoPath) {
        Bundle bundle = new Bundle();
        try {
            String text = null;
            if (isPrivate) {
                text = new File(videoPath).getName().substring(1);

            } else {
                text = new File(videoList.get(player.getCurrentWindowIndex()).getPath()).getName();
            }
            bundle.putString("video_title",
                    text.split("\\.")[0]);
            FragmentManager fm = getSupportFragmentManager();
            ResumeDialog resumeDialog = new ResumeDialog();
            resumeDialog.setArguments(bundle);
            resumeDialog.show(fm, "dialog_resume");
        } catch (Exception e) {
            e.printStackTrace();
            AppUtils.showToast(VideoPlayer_Player.this, "Some error occurs");
        }
    }

    /**
     * Receives clicks from the dialog's three views. If the checkbox was ticked earlier, resume or
     * start also saves the choice as the default action. Start plays the window from its default
     * position, and the checkbox only toggles rememberChoice.
     */
    @Override
    public void onClicked(View v) {
        try {
            if (v.getId() == R.id.tv_res_resume_dialog) {
                if (rememberChoice) {
                    settings.setDefaultAction("resume");
                }
                restorePlayback();
            } else if (v.getId() == R.id.tv_start_resume_dialog) {
                if (rememberChoice) {
                    settings.setDefaultAction("start");
                }
                startChosen = true;
                playAt(playlistIndex, -9223372036854775807L);
            } else if (v.getId() == R.id.cb_resume_dialog) {
                if (((CheckBox) v).isChecked()) {
                    rememberChoice = true;
                } else {
                    rememberChoice = false;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            AppUtils
                    .showToast(VideoPlayer_Player.this, getString(R.string.some_error));
        }
    }

    /**
     * Replaces the content of the player root with an equalizer fragment bound to audioSessionId.
     * The transaction is added to the back stack, so back returns to the player.
     */
    private void showEqualizerFragment() {
        try {
            Bundle bundle = new Bundle();
            // audioSessionId is the player's audio session (see attachPlayerListeners).
            bundle.putInt("session_id", audioSessionId);
            try {

                FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                com.bullhead.equalizer.EqualizerFragment.Builder builder = com.bullhead.equalizer.EqualizerFragment.newBuilder();

                builder.setAccentColor(Color.parseColor("#4caf50"));
                builder.setAudioSessionId(audioSessionId);
                transaction.replace(R.id.rl_player_root, builder.build());

                transaction.addToBackStack("equalizer");
                transaction.commit();
            } catch (Exception e) {
                e.printStackTrace();
                AppUtils.showToast(this, "Some error occurs");
            }
        } catch (Exception e) {
            e.printStackTrace();
            AppUtils.showToast(VideoPlayer_Player.this, getString(R.string.some_error));
        }
    }

    /**
     * Single entry point for the menu's audio item.
     */
    private void openEqualizer() {
        showEqualizerFragment();
    }

    // playback error
    private void showPlaybackError() {
        // The dialog is not cancelable, so OK is the only way out, and OK finishes the activity.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("Can't play this video");
        builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                finish();
                errorDialog.dismiss();
            }
        });
        errorDialog = builder.create();
        errorDialog.setCancelable(false);
        errorDialog.show();
    }

    /**
     * Request code 2084 is the overlay permission request; every other code goes to the
     * superclass. On RESULT_OK the floating player starts here, and onResume also checks the
     * permission on its own.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case 2084:
                if (resultCode == Activity.RESULT_OK) {
                    startFloatingPlayer();
                }
                break;
            default:
                super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * If onPause has already released the player, the call here does nothing.
     */
    @Override
    public void onStop() {
        super.onStop();
        releasePlayer();
    }

    /**
     * Releasing here means any pass through onPause leaves player null, even without onStop, so
     * onResume rebuilds from the saved state.
     */
    @Override
    public void onPause() {
        super.onPause();
        releasePlayer();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        releasePlayer();
        // Ends what onCreate started: the orientation sensor and the audio focus request.
        ((SensorManager) getSystemService(SENSOR_SERVICE)).unregisterListener(orientationListener);
        ((AudioManager) getSystemService(Context.AUDIO_SERVICE))
                .abandonAudioFocus(audioFocusListener);
    }

    @Override
    public void onStart() {
        super.onStart();
        // startPlayer runs here only when Util.SDK_INT > 23; otherwise onResume does it. onResume also
        // rebuilds whenever player is null, which is the case after onPause has released it.
        if (Util.SDK_INT > 23) {
            startPlayer();
        }
    }

    /**
     * Besides rebuilding, handles the return from the overlay settings screen.
     */
    @SuppressLint("WrongConstant")
    @Override
    public void onResume() {
        if (Util.SDK_INT <= 23 || player == null) {
            startPlayer();
        }

        // The flag is cleared first, so the permission is checked only once per request; without
        // the permission the user sees a toast.
        if (overlayRequested) {
            overlayRequested = false;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                    && Settings.canDrawOverlays(VideoPlayer_Player.this)) {
                startFloatingPlayer();
            } else {
                Toast.makeText(this, "not granted", Toast.LENGTH_SHORT).show();
            }
        }

        super.onResume();
    }


    /**
     * Works in whole seconds. For example, 90,500 ms of 181,000 ms become 90 and 181, and 90 / 181
     * * 100 = 49.7 truncates to 49. A duration under 1000 ms becomes 0: a position of 0 then gives
     * NaN, which intValue turns into 0, and a positive position gives infinity, which becomes
     * Integer.MAX_VALUE.
     */
    public int computeProgressPercent(long position, long duration) {
        position /= 1000;
        duration /= 1000;
        return Double.valueOf((double) position / duration * (double) 100).intValue();
    }

    /**
     * For example, 3,725,000 ms gives hours 1, remainder 125,000, minutes 2 and seconds 5, printed
     * as 1:2:05. Under an hour the hour part is left out, so 65,000 ms prints as 1:05. Seconds are
     * zero-padded; minutes are not.
     */
    public String formatTime(long timeInMilliSeconds) {
        int hours = (int) (timeInMilliSeconds / (1000 * 3600));
        long remainder = timeInMilliSeconds % (1000 * 3600);
        int minutes = (int) remainder / (1000 * 60);
        int seconds = (int) (remainder % (1000 * 60) / 1000);
        return (hours > 0 ? hours + ":" : "") + minutes + ":"
                + (seconds < 10 ? "0" + seconds : "" + seconds);
    }

    /**
     * Returns true for the three items handled here and false for anything else.
     */
    @Override
    public boolean onMenuItemClick(MenuItem item) {

        switch (item.getItemId()) {
            case R.id.action_others:
                requestOverlayPermission();
                return true;
            case R.id.action_audio:
                openEqualizer();
                return true;
            case R.id.action_share:
                shareVideo();
                return true;
            default:
                break;
        }
        return false;
    }

    /**
     * The superclass call finishes the activity, but onPause comes later, so the player is still
     * available when the position is saved afterwards.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        savePlaybackPosition();
    }

    @Override
    public void onRestart() {
        super.onRestart();
    }


}
