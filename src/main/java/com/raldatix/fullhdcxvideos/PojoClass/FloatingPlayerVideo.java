/*
 * Plays a video in a small draggable window drawn over other apps, as a started service that
 * cannot be bound. onCreate adds the overlay and its drag handler. Each start intent then supplies
 * a file path, a start offset in milliseconds and a playlist index, and onStartCommand finds the
 * views, wires the volume bar to the music stream, builds an ExoPlayer for the file and attaches
 * its listeners. While playing, a runnable moves the progress bar every second, and a button
 * switches the window between its measured width and full width. The back and close buttons first
 * store the position and percent watched in the video database, then stop the service, whose
 * onDestroy releases the player and removes the overlay.
 */
package com.raldatix.fullhdcxvideos.PojoClass;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Build;
import android.os.IBinder;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory;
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
import com.raldatix.fullhdcxvideos.database.VideoDatabase;
import com.raldatix.fullhdcxvideos.database.VideoItem;
import com.raldatix.fullhdcxvideos.videopalyeractivity.VideoPlayer_Player;
import com.raldatix.fullhdcxvideos.videoplayerrutil.AppUtils;
import com.google.android.exoplayer2.ui.PlayerView;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class FloatingPlayerVideo extends Service {
    private WindowManager windowManager;
    /**
     * The single view tree added to the window manager; every view field below is looked up inside
     * it.
     */
    private View floatingView;
    private RelativeLayout controlLayout,rootContainer;
    private ImageView backButton,screenSizeButton,playButton,pauseButton,closeButton;
    /**
     * Shared by the drag handler and the full-screen toggle, which both change it and then pass it
     * to updateViewLayout.
     */
    private WindowManager.LayoutParams layoutParams;
    private LinearLayout volumeLayout;
    /**
     * Time of the last ACTION_DOWN in milliseconds; ACTION_UP subtracts it to decide whether the
     * touch was a tap.
     */
    private long lastTapTime;
    private TextView floatingTitle;
    private SeekBar progressBar,volumeSeekBar;
    private String videoUrl;
    /**
     * Offset in milliseconds from the video_duration extra; startPlayback seeks here after
     * preparing.
     */
    private long startPosition;
    private SimpleExoPlayer player;
    private TrackSelector trackSelector;
    private PlayerView playerView;
    private DataSource.Factory dataSourceFactory;
    /**
     * Width in pixels of the compact window, restored when leaving full screen; it may be 0 until
     * the first layout pass has run.
     */
    private int videoWidth;
    private FrameLayout floatingFrame;
    private AudioManager audioManager;
    private int initialVolume;
    /**
     * True while the window spans the screen width; it also decides whether a tap shows or hides
     * the volume bar along with the controls.
     */
    private boolean isFullScreen;
    private VideoDatabase db;
    private int progressPercent;
    /**
     * Playlist index from the v_position extra, handed back to the full player by the back button.
     */
    private int playlistIndex;
    private PlayerPreferences prefUtils;



    /**
     * Works in whole seconds: both values are divided by 1000 and truncated before the ratio is
     * taken, and the result is truncated again. For 90500 ms of 300000 ms that is 90 / 300 * 100 =
     * 30. A duration under one second divides by zero in floating point: with a position also
     * under a second the result is NaN, which becomes 0; otherwise it is Infinity, which intValue
     * turns into Integer.MAX_VALUE.
     */
    public int computePercent(long position,long duration) {
        int percentSeen=0;
        long positionSeconds=(int)(position/1000);
        long durationSeconds=(int)(duration/1000);
        double percentSeenDouble = ((double) positionSeconds / durationSeconds) * 100;
        percentSeen=Double.valueOf(percentSeenDouble).intValue();
        return percentSeen;
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means clients cannot bind, so the service is only used as a started
        // service.
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        try{
            // initServices has to run first, because prefUtils, db and audioManager are all
            // created there and are used right after and by later callbacks.
            initServices();
            readDisplayMetrics();
            prefUtils.setServiceEnabled(true);
            floatingView = LayoutInflater.from(this).inflate(R.layout.floating_service_layout, null);

            // Overlay windows need TYPE_APPLICATION_OVERLAY from Android O on, while older
            // releases use TYPE_PHONE. FLAG_NOT_FOCUSABLE leaves key input to whatever is
            // underneath.
            layoutParams = Build.VERSION.SDK_INT < Build.VERSION_CODES.O
                    ? new WindowManager.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.TYPE_PHONE,
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT)
                    : new WindowManager.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY,
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);

            // With top-left gravity, x and y are pixel offsets from the screen's top-left corner,
            // which the drag code adds to; the window starts 100 pixels down.
            layoutParams.gravity = Gravity.TOP | Gravity.LEFT;
            layoutParams.x = 0;
            layoutParams.y = 100;


            windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
            if (windowManager != null) {
                windowManager.addView(floatingView, layoutParams);
            }

            View rootContainer = floatingView.findViewById(R.id.root_container);

            // Drag the floating window; a short tap toggles the controls
            rootContainer.setOnTouchListener(new View.OnTouchListener() {
                // Window position and raw pointer position captured on ACTION_DOWN, the base for
                // every move that follows.
                private float startX;
                private float startY;
                private int startLeft;
                private int startTop;
                @Override
                public boolean onTouch(View view, MotionEvent event) {
                    int action=event.getAction();
                    switch (action){
                        case MotionEvent.ACTION_DOWN:
                            lastTapTime = Calendar.getInstance().getTimeInMillis();
                            startLeft = layoutParams.x;
                            startTop = layoutParams.y;
                            startX = event.getRawX();
                            startY = event.getRawY();
                            // Returning true here is what makes the view receive the MOVE and UP
                            // events of the same gesture.
                            return true;
                        case MotionEvent.ACTION_UP:
                            float endX = event.getRawX();
                            float endY = event.getRawY();
                            long clickDuration = Calendar.getInstance().getTimeInMillis() - lastTapTime;

                            // Only elapsed time decides a tap, not distance: a press released
                            // within 150 ms toggles the controls, and a longer one counts as a
                            // drag.
                            if (clickDuration < 150 ) {
                                if(areControlsVisible()){
                                    controlLayout.setVisibility(View.GONE);
                                    if(isFullScreen){
                                        volumeLayout.setVisibility(View.GONE);
                                    }
                                }else{
                                    controlLayout.setVisibility(View.VISIBLE);
                                    if(isFullScreen){
                                        volumeLayout.setVisibility(View.VISIBLE);
                                    }
                                }

                            }

                            return true;
                        case MotionEvent.ACTION_MOVE:
                            // Raw coordinates are screen-based, so they stay stable while the
                            // window itself moves. For example, a press at (200,300) with the
                            // window at (0,100), moved to (260,320), places the window at
                            // (60,120).
                            layoutParams.x = startLeft + (int) (event.getRawX() - startX);
                            layoutParams.y = startTop + (int) (event.getRawY() - startY);
                            windowManager.updateViewLayout(floatingView, layoutParams);
                            return true;
                    }
                    // Other actions, such as ACTION_CANCEL, are left unhandled.
                    return false;
                }
            });
        }catch (Exception e){
            e.printStackTrace();
            AppUtils.showToast(getApplicationContext(),"Some error occurs");
        }



    }

    private void readDisplayMetrics(){
        try{
            WindowManager windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
            DisplayMetrics displayMetrics = new DisplayMetrics();
            if(windowManager!=null){
                windowManager.getDefaultDisplay().getMetrics(displayMetrics);
            }
        }catch (Exception e){
            e.printStackTrace();
            AppUtils.showToast(getApplicationContext(),"Some Error Occurs");
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        try{
            // Clears the enabled flag that onCreate and onStartCommand set.
            prefUtils.setServiceEnabled(false);
            // The player is released before the overlay is removed, so an overlay that was never
            // added cannot keep it running. Any exception in either step is reported, not thrown.
            releasePlayer();
            if (floatingView != null) {
                windowManager.removeView(floatingView);
            }
        }catch (Exception e){
            e.printStackTrace();
            AppUtils.showToast(getApplicationContext(),"Some error Occurs");
        }

    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        // The width read right away may be 0 before the first layout pass; the one-shot listener
        // replaces it once the view has been measured. In full screen the compact width is kept.
        if (!isFullScreen) {
            captureLayoutWidth();
            videoWidth = floatingView.getMeasuredWidth();
        }
        // Set again on every start, not only in onCreate.
        prefUtils.setServiceEnabled(true);
        // Without extras the previous url, position and index stay in place. A first start without
        // them leaves videoUrl null, which the File constructor in startPlayback rejects and its
        // catch turns into a toast.
        if(intent != null && intent.getExtras() != null)
        {
            videoUrl=intent.getStringExtra("video_url");
            // The video_duration extra is a start offset in milliseconds, not a length.
            startPosition=intent.getLongExtra("video_duration",0);
            playlistIndex=intent.getIntExtra("v_position",0);
        }
        // Views are looked up again on each start; they all live in the single overlay inflated in
        // onCreate.
        floatingFrame = floatingView.findViewById(R.id.fl_floating);
        playerView=floatingView.findViewById(R.id.exo_popUp_playerView);
        controlLayout=floatingView.findViewById(R.id.rl_control_popUp);
        rootContainer=floatingView.findViewById(R.id.root_container);
        backButton=floatingView.findViewById(R.id.img_backToActivity_popUp);
        screenSizeButton=floatingView.findViewById(R.id.img_screenSize_popUp);
        playButton=floatingView.findViewById(R.id.img_play_popUp);
        pauseButton=floatingView.findViewById(R.id.img_pause_popUp);
        closeButton=floatingView.findViewById(R.id.img_close_popUp);
        floatingTitle=floatingView.findViewById(R.id.tv_floating_name);
        progressBar=floatingView.findViewById(R.id.seek_popUp);
        volumeSeekBar=floatingView.findViewById(R.id.seek_volume_popUp);
        volumeLayout=floatingView.findViewById(R.id.ll_volume_seek);

        // Order matters here: the views above must be found first, and startPlayback creates the
        // player that the listeners and buttons use. hideControls runs last so each start shows
        // the video without its control strip.
        setupVolumeControl();
        startPlayback();
        setupClickListeners();
        hideControls();


        // START_NOT_STICKY means the system does not recreate the service after its process is
        // killed, because there would be no intent telling it what to play.
        return START_NOT_STICKY;
    }

    private void captureLayoutWidth() {
        floatingView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Removing itself first makes this a one-shot read of the measured width after the
                // first layout.
                floatingView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                videoWidth=floatingView.getMeasuredWidth();
            }
        });
    }

    private void hideControls(){
        controlLayout.setVisibility(View.GONE);
    }
    private void setupVolumeControl() {
        try{
            volumeSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    // progress is used directly as the STREAM_MUSIC volume index, with no flags,
                    // so no system volume panel appears. The listener ignores fromUser, so the
                    // setProgress call below writes the same volume back.
                    audioManager.setStreamVolume(AudioManager.STREAM_MUSIC,progress,0);
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {

                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {

                }
            });

            if(audioManager!=null){
                initialVolume=audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
            }

            // A muted stream leaves the bar at its layout default.
            if(initialVolume>0){
                volumeSeekBar.setProgress(initialVolume);
            }
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    private void setupClickListeners() {

        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(player!=null){
                    // Both buttons check the current state first, so a repeated tap does nothing,
                    // and they swap the two icons so only the useful one shows.
                    if(!player.getPlayWhenReady()){
                        player.setPlayWhenReady(true);
                        playButton.setVisibility(View.GONE);
                        pauseButton.setVisibility(View.VISIBLE);
                    }
                }
            }
        });
        pauseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(player!=null){
                    if(player.getPlayWhenReady()){
                        player.setPlayWhenReady(false);
                        playButton.setVisibility(View.VISIBLE);
                        pauseButton.setVisibility(View.GONE);
                    }
                }
            }
        });
        screenSizeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // In each branch the window, the frame and the root get the same width so the
                // overlay and its content agree. Leaving full screen goes back to videoWidth, and
                // entering uses MATCH_PARENT.
                if(isFullScreen){
                    volumeLayout.setVisibility(View.GONE);
                    layoutParams.width = videoWidth;
                    windowManager.updateViewLayout(floatingView, layoutParams);
                    ViewGroup.LayoutParams frameParams = floatingFrame.getLayoutParams();
                    frameParams.width = videoWidth;
                    floatingFrame.setLayoutParams(frameParams);

                    ViewGroup.LayoutParams rootParams = rootContainer.getLayoutParams();
                    rootParams.width = videoWidth;
                    rootContainer.setLayoutParams(rootParams);

                    isFullScreen = false;

                }else{
                    volumeLayout.setVisibility(View.VISIBLE);
                    layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
                    windowManager.updateViewLayout(floatingView, layoutParams);
                    ViewGroup.LayoutParams frameParams = floatingFrame.getLayoutParams();
                    frameParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                    floatingFrame.setLayoutParams(frameParams);
                    ViewGroup.LayoutParams rootParams = rootContainer.getLayoutParams();
                    rootParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                    rootContainer.setLayoutParams(rootParams);

                    isFullScreen = true;
                }
            }
        });
        // History is saved before stopSelf(), because stopping leads to onDestroy(), which
        // releases and nulls the player that saveWatchHistory() reads. The extra carries the
        // playlist index that arrived with the start intent; the playback position goes through
        // the saved history, which the player reads back on resume.
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                saveWatchHistory();
                Intent intent = new Intent(FloatingPlayerVideo.this.getApplicationContext(), VideoPlayer_Player.class);
                intent.putExtra("FROM","popUp");
                intent.putExtra("video_position_service",playlistIndex);
                // A service has no task of its own to start the activity in.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                stopSelf();
            }
        });
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Saving reads the player, so it comes before stopSelf here, just as in the back
                // button.
                saveWatchHistory();
                stopSelf();
            }
        });


    }

    private void initServices() {
        db = new VideoDatabase(getApplicationContext());
        prefUtils = new PlayerPreferences(getApplicationContext());
        audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);

    }

    private void startPlayback() {
        try{
            // The title is the last path segment, for example clip.mp4 for
            // /storage/videos/clip.mp4.
            File file = new File(videoUrl);
            String videoTitle = file.getName();
            floatingTitle.setText(videoTitle);
            trackSelector=new DefaultTrackSelector(new AdaptiveTrackSelection.Factory());
            // The user-agent string only matters for http sources; DefaultDataSourceFactory also
            // serves file and content URIs.
            dataSourceFactory= new DefaultDataSourceFactory(FloatingPlayerVideo.this.getApplicationContext(), Util.getUserAgent(FloatingPlayerVideo.this.getApplicationContext(), "SongShakes"), new DefaultBandwidthMeter());
            Uri videoUri=Uri.parse(videoUrl);
            player=new SimpleExoPlayer.Builder(FloatingPlayerVideo.this).setTrackSelector(trackSelector).build();
            playerView.setPlayer(player);
            MediaSource videoSource=buildMediaSource(videoUri);
            // prepare is called with resetPosition true, which puts playback at the default start,
            // so the seek to startPosition must come after it.
            player.prepare(videoSource,true,false);
            player.seekTo(startPosition);
            player.setPlayWhenReady(true);

            attachPlayerListeners();
        }catch (Exception e){
            e.printStackTrace();
            AppUtils.showToast(getApplicationContext(),"some error Occurs");
        }

    }
    /**
     * Positions are in milliseconds, matching the max set in the ready case. The runnable
     * reschedules itself every second only while player.getPlayWhenReady() holds, and stops once the player is
     * released.
     */
    private Runnable progressUpdater = new Runnable() {
        @Override
        public void run() {
            try{
                if (player!= null) {
                    if (progressBar!= null) {
                        if(player.getPlayWhenReady()){
                            progressBar.setProgress((int) player.getCurrentPosition());
                        }
                    }

                    if(player.getPlayWhenReady()){
                        // Posting through the progress bar keeps the loop on the main thread.
                        // After a pause nothing is posted, and the next onPlayerStateChanged in
                        // the ready state, which also fires when play is pressed, starts it again.
                        progressBar.postDelayed(progressUpdater, 1000);
                    }

                }
            }catch (Exception e){
                e.printStackTrace();
                AppUtils.showToast(getApplicationContext(),"Some Error Occurs");
            }

        }
    };
    private void attachPlayerListeners() {
        try{
            if(player!=null){
                player.addListener(new Player.EventListener() {
                    @Override
                    public void onPositionDiscontinuity(int reason) {

                    }

                    @Override
                    public void onTimelineChanged(Timeline timeline, Object manifest, int reason) {

                    }

                    @Override
                    public void onSeekProcessed() {

                    }

                    @Override
                    public void onRepeatModeChanged(int repeatMode) {

                    }

                    @Override
                    public void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {

                    }

                    @Override
                    public void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections) {
                        // The play button is hidden as soon as tracks are known, alongside the
                        // player.setPlayWhenReady(true) call in startPlayback().
                        playButton.setVisibility(View.GONE);
                    }

                    @Override
                    public void onShuffleModeEnabledChanged(boolean shuffleModeEnabled) {

                    }

                    @Override
                    public void onLoadingChanged(boolean isLoading) {

                    }

                    @Override
                    public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
                        switch (playbackState) {
                            case Player.STATE_READY:
                                // The max is the duration in milliseconds, the same unit the
                                // updater and the seek listener use; the int cast holds for
                                // lengths up to about 24 days.
                                progressBar.setMax((int) player.getDuration());
                                progressBar.postDelayed(progressUpdater, 1000);
                                break;
                            case Player.STATE_ENDED:
                                if(player!=null){
                                    // Jumps to the default start of window 0. playWhenReady is
                                    // left unchanged, so if it is still true the video plays again
                                    // from the start.
                                    player.seekTo(0,C.TIME_UNSET);
                                }
                                break;
                        }
                    }

                    @Override
                    public void onPlayerError(ExoPlaybackException error) {

                    }
                });
            }

            // This listener is attached even without a player, because its handler checks for one
            // on each change.
            progressBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    // Only user drags seek; the updater's own setProgress calls report fromUser
                    // false, so they do not feed back into seeking.
                    if (fromUser) {
                        if(player!=null){
                            player.seekTo(progress);
                        }
                    }
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {

                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {

                }

            });
        }catch (Exception e){
            e.printStackTrace();
            AppUtils.showToast(getApplicationContext(),"some error Occurs");
        }

    }
    private void releasePlayer() {
        if (player != null) {
            // Nulling the field ends the progress loop, whose runnable checks player before each
            // step, and makes the null checks in the click handlers skip.
            player.release();
            player = null;
            trackSelector = null;
        }
    }
    private MediaSource buildMediaSource(Uri uri){
        // Progressive source: one container file read straight through, with the default set of
        // extractors choosing the format.
        ProgressiveMediaSource.Factory factory=new ProgressiveMediaSource.Factory(dataSourceFactory);
        factory.setExtractorsFactory(new DefaultExtractorsFactory());
        return  factory.createMediaSource(uri);
    }

    private boolean areControlsVisible(){
        int visibility = controlLayout.getVisibility();
        // Only VISIBLE counts as shown; GONE and INVISIBLE both report hidden.
        if(visibility==View.GONE ||visibility!=View.VISIBLE){
            return false;
        }else{
            return true;
        }
    }
    private void saveWatchHistory() {
        try{
            // Any failure here, including a null player, is caught below and reported as a toast,
            // and nothing is saved.
            int resultPercent = computePercent(player.getCurrentPosition(),player.getDuration());
            progressPercent=resultPercent;
            List<VideoItem> videoItems = new ArrayList<>();
            videoItems=db.getAllVideos();
            Integer found=null;
            VideoItem videoItem = new VideoItem();
            // The first stored path that contains the current url, by contains rather than equals,
            // counts as a match. Its id is reused so that row is updated instead of a second one
            // being added.
            for(VideoItem obj:videoItems){
                if(obj.getPath()!=null){
                    if(obj.getPath().contains(videoUrl)){
                        found=1;
                        videoItem.setPath(videoUrl);
                        // The position is stored in milliseconds, together with the percent
                        // computed above.
                        videoItem.setPosition(player.getCurrentPosition());
                        videoItem.setId(obj.getId());
                        videoItem.setPercent(resultPercent);
                        break;
                    }
                }
            }

            // found serves only as a flag; without a match a new row is inserted.
            if(found!=null){
                db.updateVideo(videoItem);
            }else{
                db.insertVideo(videoUrl,player.getCurrentPosition(),resultPercent);
            }
        }catch (Exception e){
            e.printStackTrace();
            AppUtils.showToast(getApplicationContext(),"Some error Occurs");
        }

    }


}
