package com.raldatix.fullhdcxvideos.videopalyeractivity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.UriPermission;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.Settings;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.MenuItem;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.documentfile.provider.DocumentFile;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.bumptech.glide.Glide;
import com.raldatix.fullhdcxvideos.PojoClass.FloatingPlayerVideo;
import com.raldatix.fullhdcxvideos.PojoClass.PlayerPreferences;
import com.raldatix.fullhdcxvideos.PojoClass.VideoScanner;
import com.raldatix.fullhdcxvideos.R;
import com.raldatix.fullhdcxvideos.adapter.FolderAdapter;
import com.raldatix.fullhdcxvideos.adapter.SimpleVideoAdapter;
import com.raldatix.fullhdcxvideos.database.VideoDatabase;
import com.raldatix.fullhdcxvideos.database.VideoItem;
import com.raldatix.fullhdcxvideos.g.BottomSheetFragment;
import com.raldatix.fullhdcxvideos.g.SettingsFragment;
import com.raldatix.fullhdcxvideos.listener.VideoItemListener;
import com.raldatix.fullhdcxvideos.model.AdData;
import com.raldatix.fullhdcxvideos.model.VideoEntry;
import com.raldatix.fullhdcxvideos.videoplayerrutil.AppUtils;
import com.raldatix.fullhdcxvideos.videoplayerrutil.SdCardHelper;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.material.snackbar.Snackbar;

import hotchemi.android.rate.AppRate;
import hotchemi.android.rate.OnClickButtonListener;

import java.io.File;
import java.io.IOException;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

/**
 * Acts as listener for row clicks from both adapters, for bottom sheet options, and for popup menu
 * items. showPopupMenu builds only the framework PopupMenu and registers this activity on it.
 */
public class Video_MainActivity extends AppCompatActivity implements VideoItemListener, BottomSheetFragment.BottomSheetListener, PopupMenu.OnMenuItemClickListener, androidx.appcompat.widget.PopupMenu.OnMenuItemClickListener {
    private TextView titleText;
    private TextView selectedCountText;
    private TextView durationText;
    private TextView noVideoText;
    private EditText searchEdit;
    private ImageView thumbnailView;
    private ImageView toolbarMenuButton;
    private ImageView openSearchButton;
    private ImageView searchBackButton;
    private ImageView searchCloseButton;
    private ImageView privateFolderButton;
    private ImageView hideMultipleButton;
    private ImageView actionMoreButton;
    private ImageView actionCloseButton;
    private ImageView actionDeleteButton;
    private AlertDialog dialog;
    private RelativeLayout playerLayout;
    private RelativeLayout actionModeLayout;
    private RelativeLayout normalToolbarLayout;
    private RelativeLayout searchLayout;
    private RelativeLayout containerLayout;

    private Toolbar toolbar;
    private RecyclerView folderRecycler;
    private FolderAdapter folderAdapter;
    private DividerItemDecoration itemDecoration;
    private SwipeRefreshLayout refreshLayout;
    private FragmentManager fragmentManager;
    private RecyclerView.LayoutManager layoutManager;
    private ProgressBar progressBar;

    private AppUtils utils;
    private VideoDatabase watchedVideosDb;
    private SdCardHelper storageHelper;
    private PlayerPreferences prefs;

    /**
     * These are parallel lists: folderNames[i], folderPaths[i] and folderCounts[i] describe the
     * same folder. loadVideoList clears and refills all three together, so an adapter position
     * stays valid for opening, renaming and deleting.
     */
    private ArrayList<String> folderNames;
    private ArrayList<String> folderPaths;
    private ArrayList<String> folderCounts;
    /**
     * Holds the full folder paths of the checked rows. hideSelectedVideos rewrites its entries in
     * place to their last path segment, and exitActionMode empties it.
     */
    private ArrayList<String> selectedPaths;

    /**
     * Holds every scanned video that still exists on disk. searchVideos, prepareFolderVideos,
     * hideSelectedVideos and removeMissingWatchedVideos all read it, so loadVideoList must run
     * before any of them.
     */
    private ArrayList<VideoEntry> videoList;
    private ArrayList<VideoEntry> searchResults;
    /**
     * sdCardVideos also carries a deferred hide. It is filled before SD card access is requested
     * and read again by handlePendingPermission once the picker returns with a grant.
     */
    private ArrayList<VideoEntry> sdCardVideos;
    private ArrayList<VideoEntry> otherStorageVideos;
    private ArrayList<VideoEntry> selectedVideos;
    private ArrayList<VideoEntry> folderVideos;

    private ArrayList<AdData> adItems;
    private SimpleVideoAdapter searchAdapter;
    /**
     * Working reference to the private list. Each hide replaces it with the list loaded from
     * prefs, appends one item and saves the list back.
     */
    private ArrayList<VideoItem> hiddenEntries;

    /**
     * Set by enterActionMode and cleared by exitActionMode. Each change is followed by
     * notifyDataSetChanged on the folder adapter so the rows redraw.
     */
    public boolean actionMode = false;
    private boolean searchMode;
    /**
     * Stays false until the first onResume after setup. That onResume only flips the flag, so the
     * player bar built in onCreate is not rebuilt straight away.
     */
    private boolean resumed;
    private boolean permissionGranted;
    /**
     * Each flag marks an action waiting for an SD card tree grant. handlePendingPermission runs at
     * most one of them per picker result and clears its flag before running it.
     */
    private boolean pendingDelete;
    private boolean pendingLock;
    private boolean pendingRename;
    private boolean hasCurrentVideo;

    /**
     * Count shown in the action-mode toolbar. onCheckChanged moves it by one per check or uncheck,
     * and exitActionMode resets it to 0.
     */
    private int selectedCount;
    /**
     * Row last clicked in onItemClick. The folder ad's close callback reads it to open that same
     * folder after the ad is dismissed.
     */
    private int clickedPosition;
    /**
     * Request code for the storage request.
     */
    private int storagePermissionCode = 100;
    /**
     * Counts permission results whose request code is not storagePermissionCode. Only the first
     * such result shows the permission snackbar.
     */
    private int permissionDenyCount = 0;

    /**
     * Set by hideFile and hideSingleFile to the dot-prefixed target path. The callers read it
     * right after a successful rename to record the hidden item.
     */
    private String hiddenPath;
    /**
     * Written by prepareFolderVideos as the parent directory of the last matching video.
     * hideFolderVideos passes it to getStorageName to choose a route.
     */
    private String currentFolderPath;
    /**
     * Arguments saved for a delete or rename that must wait for the SD card picker.
     * handlePendingPermission reads them back when the grant arrives.
     */
    private String pendingPath;
    private String pendingName;
    private String pendingSourcePath;
    /**
     * Last result of getStorageName. When the canonical path lookup throws IOException, that
     * method returns this earlier value unchanged.
     */
    private String storageName;
    /**
     * Volume name such as "ABCD-1234", set by detectSdCardName. It stays null when no SD card is
     * reported. equalsIgnoreCase(null) is then false, so every path takes the direct File route.
     */
    private String sdcardName;

    /**
     * Target of the last rename, set by buildRenamedFile or renameOnDisk. It is read just after
     * the rename for the media scan.
     */
    private File renamedFile;
    private AlertDialog sdcardDialog;
    private RecyclerView searchRecycler;
    /**
     * One interstitial per gated action: folderAd before opening a folder, settingsAd before the
     * settings screen, privateFolderAd before the private list. Each is loaded in onCreate and
     * loaded again in its own onAdClosed, so one ad is ready for the next click.
     */
    InterstitialAd folderAd;
    InterstitialAd settingsAd;
    InterstitialAd privateFolderAd;
    /**
     * Non-cancelable dialog shown for the 1000 ms between a click and the interstitial's show().
     * It is dismissed right after show() runs.
     */
    ProgressDialog loadingDialog;


    private AdView adView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.myplayeractivity_main);

        // Each interstitial gets its own ad unit id resource. setAdListener follows the first
        // loadAd, but show() is only called from click handlers, so the listener is already in
        // place before any ad is shown.
        folderAd = new InterstitialAd(getApplicationContext());
        folderAd.setAdUnitId(getString(R.string.adinter));
        settingsAd = new InterstitialAd(getApplicationContext());
        settingsAd.setAdUnitId(getString(R.string.adinter1));
        privateFolderAd = new InterstitialAd(getApplicationContext());
        privateFolderAd.setAdUnitId(getString(R.string.adinter2));

        loadingDialog = new ProgressDialog(this);
        loadingDialog.setMessage("Loading Ads Wait...");
        loadingDialog.setCancelable(false);

        folderAd.loadAd(new AdRequest.Builder().build());
        // onAdClosed opens the folder at clickedPosition, as the no-ad path in onItemClick does,
        // and then loads a new request.
        folderAd.setAdListener(new AdListener(){
            @Override
            public void onAdClosed() {
                exitActionMode();
                try
                {

                    String folderName = folderNames.get(clickedPosition);
                    Intent intent = new Intent(Video_MainActivity.this, VideoPlayer_VideoList.class);
                    intent.putExtra("FROM", "main_page");
                    intent.putExtra("mName", folderName);
                    if (adItems != null && !adItems.isEmpty()) {
                        intent.putParcelableArrayListExtra("ad_data", adItems);
                    }
                    startActivity(intent);
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
                folderAd.loadAd(new AdRequest.Builder().build());
            }

            @Override
            public void onAdFailedToLoad(int i) {
                // The failure code i is shown as a toast. The ad then does not report isLoaded(),
                // so a folder click takes the branch that opens the folder directly.
                super.onAdFailedToLoad(i);
                Toast.makeText(getApplicationContext(),String.valueOf(i), Toast.LENGTH_SHORT).show();

            }

            @Override
            public void onAdLoaded() {
            }
        });
        // Settings ad: closing it opens SettingsFragment, the same action as the no-ad branch in
        // onMenuItemClick. Any error is shown as a toast, and a new ad is then requested.
        settingsAd.loadAd(new AdRequest.Builder().build());
        settingsAd.setAdListener(new AdListener(){
            @Override
            public void onAdClosed() {
                try {
                    openSettingsFragment();
                } catch (Exception e) {
                    e.printStackTrace();
                    AppUtils.showToast(Video_MainActivity.this, "Some Error Occurs");
                }
                settingsAd.loadAd(new AdRequest.Builder().build());
            }

            @Override
            public void onAdFailedToLoad(int i) {
                super.onAdFailedToLoad(i);
                Toast.makeText(getApplicationContext(),String.valueOf(i), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onAdLoaded() {
            }
        });
        // Private-list ad: closing it starts VideoPlayer_PrivateList with adItems under "ad_list",
        // matching the no-ad branch of the private folder button.
        privateFolderAd.loadAd(new AdRequest.Builder().build());
        privateFolderAd.setAdListener(new AdListener(){
            @Override
            public void onAdClosed() {
                Intent intent = new Intent(Video_MainActivity.this, VideoPlayer_PrivateList.class);
                if (adItems != null && !adItems.isEmpty()) {
                    intent.putParcelableArrayListExtra("ad_list", adItems);
                }
                startActivity(intent);
                privateFolderAd.loadAd(new AdRequest.Builder().build());
            }

            @Override
            public void onAdFailedToLoad(int i) {
                super.onAdFailedToLoad(i);
                Toast.makeText(getApplicationContext(),String.valueOf(i), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onAdLoaded() {
            }
        });

        // Banner ad, loaded once with a default request and given no listener.
        adView = (AdView) findViewById(R.id.ad_view);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);


        // Runs on every onCreate, before the storage check. Its answer arrives as request code
        // 101. From API 23 that answer reaches onActivityResult. Below API 23 it reaches
        // onRequestPermissionsResult, where 101 takes the else branch and counts toward
        // permissionDenyCount.
        requestWriteSettings(this);




        // The rating prompt can appear once the app has been launched three times, with zero days
        // since install and a one-day remind interval, and it shows a Later button. monitor()
        // records this launch before the conditions are checked, and button presses are ignored.
        AppRate config = AppRate.with(this);
        config.setInstallDays(0);
        config.setLaunchTimes(3);
        config.setRemindInterval(1);
        config.setShowLaterButton(true);
        config.setOnClickButtonListener(new OnClickButtonListener() {
            @Override
            public void onClickButton(int result) {
            }
        });
        config.monitor();
        AppRate.showRateDialogIfMeetsConditions(this);



        try {
            findContainer();
            // Only read permission gates the setup. Without it, the same steps run later from
            // initMainScreen, once onRequestPermissionsResult sees READ granted.
            if (hasReadPermission()) {
                createHiddenFolder();
                AppUtils.setupScreen(this);
                permissionGranted = true;
                // Order matters here. showLoading looks up progressBar, which loadVideoList uses.
                // initHelpers creates the lists and prefs that later steps read. loadVideoList
                // precedes updateFolderList, updateVideoPlayer and removeMissingWatchedVideos, which
                // read its results.
                showLoading();
                watchedVideosDb = new VideoDatabase(this);
                resumed = false;
                findToolbar();
                findViews();
                initHelpers();
                setupMenuButton();
                setupClickListeners();
                loadVideoList();
                updateFolderList();
                updateVideoPlayer();
                removeMissingWatchedVideos();
                setupRefresh();
                detectSdCardName();
                setupButtons();
            } else {
                permissionGranted = false;
                requestStoragePermission();
            }
        } catch (Exception ex) {
            AppUtils.showToast(this, "Some Error Occurs");
            ex.printStackTrace();
        }
    }



    /**
     * Builds a new dialog on each call and keeps it in sdcardDialog so both buttons can dismiss
     * it. OK opens the tree picker, whose result resumes the pending action. Cancel leaves any
     * pending flag set, ends action mode and shows "Failed".
     */
    private void showSdCardDialog() {
        View dialogView = getLayoutInflater().inflate(R.layout.sdcard_dialog, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        TextView okBtn = (TextView) dialogView.findViewById(R.id.tv_sdcard_hint_yes);
        TextView cancelBtn = (TextView) dialogView.findViewById(R.id.tv_sdcard_hint_cancel);

        builder.setView(dialogView);

        okBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openSdCardPicker();
                sdcardDialog.dismiss();
            }
        });

        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sdcardDialog.dismiss();
                exitActionMode();
                Toast.makeText(Video_MainActivity.this, "Failed", Toast.LENGTH_SHORT).show();
            }
        });

        sdcardDialog = builder.create();
        sdcardDialog.show();
    }

    /**
     * Returns the folder name at an adapter position. A stale position throws
     * IndexOutOfBoundsException, which onSheetOption catches.
     */
    private String getFolderName(int position) {
        return folderNames.get(position);
    }

    /**
     * toolbarMenuButton has the id R.id.img_toolbar_main. showPopupMenu checks that id to choose
     * the main menu over the action menu.
     */
    private void setupMenuButton() {
        toolbarMenuButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPopupMenu(v);
            }
        });
    }

    /**
     * Shows the resume bar only when prefs hold a saved path and some scanned video's path
     * contains it. It then fills the title, the thumbnail and two saved values from prefs joined
     * by a slash. An empty saved path leaves the bar and hasCurrentVideo unchanged.
     */
    @SuppressLint("WrongConstant")
    private void updateVideoPlayer() {
        if (!prefs.getValidPath().equalsIgnoreCase("")) {
            hasCurrentVideo = true;
            String savedPath = prefs.getValidPath();

            for (VideoEntry entry : videoList) {
                if (entry.getPath() != null && entry.getPath().contains(savedPath)) {
                    playerLayout.setVisibility(0);
                    String fileName = new File(prefs.getValidPath()).getName();
                    // The title is the file name up to its first dot: "clip.part1.mp4" shows
                    // "clip". A name with no dot shows whole.
                    titleText.setText(fileName.contains(".")
                            ? fileName.substring(0, fileName.indexOf(".")) : fileName);
                    Glide.with(this)
                            .load(prefs.getValidPath())
                            .into(thumbnailView);
                    durationText.setText(String.format("%s/%s", prefs.getVideoDuration(), prefs.getVideoTotal()));
                    return;
                }

                // Reached for each entry checked before a match, so the bar stays hidden and the
                // flag cleared until a later entry matches and returns.
                hasCurrentVideo = false;
                playerLayout.setVisibility(8);
            }
        }
    }

    /**
     * Each app-specific directory is cut at "/Android" to get its volume root:
     * "/storage/ABCD-1234/Android/data/<package>/files" gives "/storage/ABCD-1234". && binds
     * tighter than ||, so a path also counts when it occurs within "/storage/sdcard1", at any API
     * level.
     */
    public static String[] getExternalStorageVolumes(Context context) {
        // getExternalFilesDirs(null) returns one app-specific directory per mounted external
        // volume, with the primary volume first.
        ArrayList<String> volumeList = new ArrayList<>();
        File[] dirs = context.getExternalFilesDirs(null);

        for (File dir : dirs) {
            String path = dir.getPath().split("/Android")[0];
            if (Build.VERSION.SDK_INT >= 21
                    && Environment.isExternalStorageRemovable(dir)
                    || "/storage/sdcard1".contains(path)) {
                volumeList.add(path);
            }
        }
        return volumeList.toArray(new String[0]);
    }

    /**
     * uri must be a tree grant for the volume root, and filePath is a folder path from
     * folderPaths. The same descent by path segments is used for rename and hide.
     */
    public void deleteFilesWithUri(Context context, Uri uri, String filePath) {
        try {
            DocumentFile documentTree = DocumentFile.fromTreeUri(context, uri);
            // Walk the document tree down to the file, skipping the storage root segments
            String[] pathSegments = new File(filePath).getPath().split("\\/");
            // For "/storage/ABCD-1234/Movies/clip.mp4" the split gives ["", "storage",
            // "ABCD-1234", "Movies", "clip.mp4"], so starting at 3 passes "Movies" and then
            // "clip.mp4" to findFile. Once it yields null, the rest are skipped and nothing
            // is deleted. This relies on the tree being the volume root, which onActivityResult
            // requires before saving it.
            for (int i = 3; i < pathSegments.length; i++) {
                if (documentTree != null) {
                    documentTree = documentTree.findFile(pathSegments[i]);
                }
            }
            if (documentTree != null) {
                if (documentTree.delete()) {
                    // The toast takes the count from folderCounts at the index of filePath in
                    // folderPaths. A folder of three videos shows "3 Video Is Deleted".
                    Toast.makeText(this, folderCounts.get(folderPaths.indexOf(filePath)) + " Video Is Deleted",
                            Toast.LENGTH_SHORT).show();
                }
                // Once the document is reached, the adapter drops every entry in selectedPaths,
                // whatever delete() returns, and the list is read again, as on the File route.
                FolderAdapter adapter = folderAdapter;
                adapter.removeItems(selectedPaths);
                adapter.notifyDataSetChanged();
                refreshList();
            }
        } catch (Exception e) {
            e.printStackTrace();
            AppUtils.showToast(this, "Some Error Occurs");
        }
    }

    /**
     * From API 23 the user grants write-settings access on the system settings
     * screen; below that a runtime request is made. Both paths use request code 101, which
     * onActivityResult checks.
     */
    public static void requestWriteSettings(Activity activity) {
        boolean needsWriteSettings;
        // From API 23, Settings.System.canWrite is the only check. Earlier levels use the ordinary
        // permission check instead.
        if (Build.VERSION.SDK_INT >= 23) {
            needsWriteSettings = !Settings.System.canWrite(activity);
        } else {
            needsWriteSettings = ContextCompat.checkSelfPermission(activity, "android.permission.WRITE_SETTINGS")
                    != PackageManager.PERMISSION_GRANTED;
        }
        if (needsWriteSettings) {
            if (Build.VERSION.SDK_INT >= 23) {
                Intent intent = new Intent("android.settings.action.MANAGE_WRITE_SETTINGS");
                intent.setData(Uri.parse("package:" + activity.getPackageName()));
                activity.startActivityForResult(intent, 101);
            } else {
                ActivityCompat.requestPermissions(activity,
                        new String[]{"android.permission.WRITE_SETTINGS"}, 101);
            }
        }
    }

    /**
     * Builds a new FolderAdapter and layout manager over the three folder lists on every call, so
     * a reload replaces the adapter. With no folders, it shows the empty text and returns with the
     * earlier adapter still attached.
     */
    @SuppressLint("WrongConstant")
    private void updateFolderList() {
        try {
            if (folderNames == null || folderNames.isEmpty()) {
                progressBar.setVisibility(8);
                noVideoText.setVisibility(0);
                return;
            }

            noVideoText.setVisibility(8);
            folderAdapter = new FolderAdapter(folderNames, folderCounts, this);
            layoutManager = new LinearLayoutManager(this);
            folderRecycler.setLayoutManager((LinearLayoutManager) layoutManager);
            folderRecycler.setAdapter(folderAdapter);
            folderAdapter.setListener(this);
            progressBar.setVisibility(8);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Places the new name in the same parent directory and stores the result in renamedFile, which
     * renameFile reads after the rename. Only the name part reaches DocumentFile.renameTo.
     */
    private File buildRenamedFile(DocumentFile documentRoot, String path, String newName) {
        renamedFile = new File(new File(path).getParent(), newName);
        return renamedFile;
    }

    /**
     * Appends one count to folderCounts for a folder name, matched ignoring case. counter ends one
     * past the number of matches and countStr keeps the last value, so three videos in "Movies"
     * give "3". A name with no match gives "".
     */
    private void addFolderCount(String folderName) {
        try {
            String countStr = "";
            int counter = 1;
            for (int i = 0; i < videoList.size(); i++) {
                if (folderName.equalsIgnoreCase(videoList.get(i).getFolderName())) {
                    countStr = String.valueOf(counter);
                    counter++;
                }
            }
            folderCounts.add(countStr);
        } catch (Exception e) {
            e.printStackTrace();
            AppUtils.showToast(this, "Some Error Occurs");
        }
    }

    /**
     * Wires the player bar, the three action-mode buttons, the private folder button and the
     * hide-multiple button. It must run after findViews, which looks up these views.
     */
    private void setupClickListeners() {
        try {
            playerLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // isPlayerServiceRunning finds the floating player by class name among the
                    // running services. It is stopped before VideoPlayer_Player starts.
                    if (isPlayerServiceRunning(Video_MainActivity.this)) {
                        stopService(new Intent(Video_MainActivity.this, FloatingPlayerVideo.class));
                    }
                    startActivity(new Intent(Video_MainActivity.this, VideoPlayer_Player.class));
                }
            });

            actionDeleteButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // "action" makes deleteVideos work on every checked folder in selectedPaths.
                    // The position argument is ignored on that route.
                    showDeleteDialog("action", 0);
                }
            });

            actionCloseButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    exitActionMode();
                }
            });

            actionMoreButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showPopupMenu(v);
                }
            });

            privateFolderButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Same pattern as the folder click: if isLoaded(), show() runs after 1000 ms;
                    // otherwise the private folder screen opens directly.
                    if (privateFolderAd.isLoaded())
                    {
                        loadingDialog.show();
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                privateFolderAd.show();
                                loadingDialog.dismiss();
                            }
                        },1000);
                    }
                    else
                    {
                        Intent intent = new Intent(Video_MainActivity.this, VideoPlayer_PrivateList.class);
                        if (adItems != null && !adItems.isEmpty()) {
                            intent.putParcelableArrayListExtra("ad_list", adItems);
                        }
                        startActivity(intent);
                    }

                }
            });

            hideMultipleButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showHideAllDialog();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            AppUtils.showToast(this, "Some Error Occurs");
        }
    }

    /**
     * Each video is resolved from a fresh tree root, and its duration text is parsed to an int. A
     * NumberFormatException ends the whole loop after a toast: earlier videos stay hidden and
     * later ones are left untouched.
     */
    private void hideFilesWithUri(ArrayList<VideoEntry> videoEntries, Uri uri) {
        for (int i = 0; i < videoEntries.size(); i++) {
            try {
                DocumentFile documentTree = DocumentFile.fromTreeUri(this, uri);
                File file = new File(videoEntries.get(i).getPath());
                int duration = Integer.parseInt(videoEntries.get(i).getDuration());
                String[] segments = file.getPath().split("\\/");
                // Same descent as in deleteFilesWithUri: from index 3 on, stopping once findFile
                // yields null.
                for (int j = 3; j < segments.length; j++) {
                    if (documentTree != null) {
                        documentTree = documentTree.findFile(segments[j]);
                    }
                }
                if (documentTree != null) {
                    hideSingleFile(new File(videoEntries.get(i).getPath()),
                            documentTree, videoEntries.get(i).getPath(), duration);
                }
            } catch (NumberFormatException e) {
                e.printStackTrace();
                AppUtils.showToast(this, "Some Error Occurs");
                return;
            }
        }
    }

    /**
     * Only the first persisted grant is looked at. With none, pendingLock is set and the SD card
     * dialog leads to the picker; the hide then resumes in handlePendingPermission with
     * sdCardVideos. With a grant that differs from the saved tree, nothing is hidden and no
     * message is shown.
     */
    private void hideFilesWithPermission(ArrayList<VideoEntry> videoEntries) {
        try {
            List<UriPermission> uriList = getContentResolver().getPersistedUriPermissions();
            if (uriList.size() <= 0) {
                pendingLock = true;
                showSdCardDialog();
            } else if (hasPermissionForUri(uriList)) {
                hideFilesWithUri(videoEntries, uriList.get(0).getUri());
            }
        } catch (Exception e) {
            e.printStackTrace();
            AppUtils.showToast(this, "Some Error Occurs");
        }
    }

    /**
     * Rebuilds searchResults on each text change with a case-insensitive substring match on
     * titles. An empty query matches every title. A new SimpleVideoAdapter and layout manager are
     * attached each time, and the folder list and player bar are hidden.
     */
    private void searchVideos(String query) {
        searchResults = new ArrayList<>();
        try {
            for (VideoEntry entry : videoList) {
                if (entry.getTitle().toLowerCase().contains(query.toLowerCase())) {
                    searchResults.add(entry);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            AppUtils.showToast(this, "Some Error Occurs");
        }

        layoutManager = new LinearLayoutManager(this);
        searchAdapter = new SimpleVideoAdapter(searchResults, this);
        searchRecycler.setVisibility(0);
        playerLayout.setVisibility(8);
        folderRecycler.setVisibility(8);
        searchRecycler.setAdapter(searchAdapter);
        searchRecycler.setLayoutManager(layoutManager);
        searchAdapter.setListener(this);
    }

    /**
     * File route for hiding. Each video that hideFile renames is media-scanned at its old path,
     * recorded in the private list and followed by a list refresh. A video whose rename fails is
     * skipped without a message.
     */
    private void hideFiles(ArrayList<VideoEntry> videoEntries) {
        for (int i = 0; i < videoEntries.size(); i++) {
            try {
                // The rename happens first; the duration text is recorded as it is, unparsed.
                if (hideFile(new File(videoEntries.get(i).getPath()))) {
                    utils.scanMedia(videoEntries.get(i).getPath(), this);

                    VideoItem item = new VideoItem();
                    item.setDuration(videoEntries.get(i).getDuration());
                    item.setPath(hiddenPath);
                    item.setName(new File(hiddenPath).getName());

                    // The private list is read from prefs, extended by one item and written back,
                    // so items from earlier hides are kept.
                    hiddenEntries.clear();
                    hiddenEntries = prefs.getPrivateVideoList();
                    hiddenEntries.add(item);
                    prefs.setPrivateVideoList(hiddenEntries);

                    AppUtils.showSnackbar(this, folderRecycler, "Folder is locked");
                    refreshList();
                }
            } catch (NumberFormatException e) {
                e.printStackTrace();
                AppUtils.showToast(this, "Some Error Occurs");
                return;
            }
        }
    }

    /**
     * DocumentFile counterpart of hideFile. The new name comes from the File path, but the rename
     * happens on documentFile. duration arrives as an int already parsed by hideFilesWithUri and
     * is stored back as text.
     */
    private void hideSingleFile(File file, DocumentFile documentFile,
                                String path, int duration) {
        try {
            String parentPath = file.getParent();
            String fileName = file.getName();
            hiddenPath = new File(parentPath, "." + fileName).getPath();

            String targetName = hiddenPath.substring(hiddenPath.lastIndexOf("/") + 1);
            // targetName is the dot-prefixed file name, e.g. ".clip.mp4", passed to renameTo on
            // the document reached for the original file. Only a true result records the item and
            // refreshes the list.
            if (documentFile.renameTo(targetName)) {
                utils.scanMedia(path, this);

                VideoItem item = new VideoItem();
                item.setDuration(String.valueOf(duration));
                item.setPath(hiddenPath);
                item.setName(new File(hiddenPath).getName());

                hiddenEntries.clear();
                hiddenEntries = prefs.getPrivateVideoList();
                hiddenEntries.add(item);
                prefs.setPrivateVideoList(hiddenEntries);

                AppUtils.showSnackbar(this, folderRecycler, "Folder is locked");
                refreshList();
            }
        } catch (Exception e) {
            e.printStackTrace();
            AppUtils.showToast(this, "Some Error Occurs");
        }
    }

    /**
     * currentFolderPath ends as the parent of the last matching video. hideFolderVideos uses it to
     * choose the storage route for the whole folder.
     */
    private void prepareFolderVideos(int position) {
        try {
            // Collects the folder's videos by folder name, ignoring case, drops those no longer on
            // disk, then passes the list to hideFolderVideos. With an empty name or an empty
            // videoList, an empty list is passed on.
            folderVideos.clear();
            String folderName = folderNames.get(position);
            if (videoList != null && !videoList.isEmpty() && !folderName.isEmpty()) {
                for (int i = 0; i < videoList.size(); i++) {
                    if (folderName.equalsIgnoreCase(videoList.get(i).getFolderName())) {
                        folderVideos.add(videoList.get(i));
                        String parentPath = String.valueOf(
                                new File(videoList.get(i).getPath()).getParentFile());
                        currentFolderPath = parentPath;
                    }
                }

                for (int i = 0; i < folderVideos.size(); i++) {
                    if (!new File(folderVideos.get(i).getPath()).exists()) {
                        // Removing at i and then stepping i back makes the next pass check the
                        // element that shifted into slot i.
                        folderVideos.remove(i);
                        i--;
                    }
                }
            }
            hideFolderVideos(folderVideos);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * A folder on the volume named sdcardName goes through the document tree. Its videos are
     * copied into sdCardVideos so a deferred grant can finish the hide. Any other folder is
     * renamed directly.
     */
    private void hideFolderVideos(ArrayList<VideoEntry> videos) {
        try {
            getStorageName(currentFolderPath);
            if (getStorageName(currentFolderPath).equalsIgnoreCase(sdcardName)) {
                if (videos != null && sdCardVideos != null) {
                    sdCardVideos.clear();
                    sdCardVideos.addAll(videos);
                }
                hideFilesWithPermission(videos);
            } else {
                hideFiles(videos);
            }
        } catch (Exception e) {
            e.printStackTrace();
            AppUtils.showToast(this, "Some Error Occurs");
        }
    }

    /**
     * Hides every video whose folder name is among the checked folders, split by volume. SD card
     * videos go through the tree grant and the rest through direct renames, and both groups run in
     * one call when the selection spans volumes.
     */
    private void hideSelectedVideos() {
        try {
            selectedVideos.clear();

            // Replace each selected folder path with its last segment
            int count = 0;
            // Trace with ["/a/X", "/b/Y"]: "X" is appended and "/a/X" removed; count 1 < 2 steps i
            // back to 0. Then "Y" is appended and "/b/Y" removed; count 2 is not < 2, so the loop
            // ends with ["X", "Y"].
            for (int i = 0; i < selectedPaths.size(); i++) {
                count++;
                selectedPaths.add(selectedPaths.get(i).substring(selectedPaths.get(i).lastIndexOf("/") + 1));
                selectedPaths.remove(i);
                if (count < selectedPaths.size()) {
                    i--;
                }
            }

            for (int i = 0; i < videoList.size(); i++) {
                // Compares each video's folder name with the last path segments that selectedPaths
                // now holds.
                if (selectedPaths.contains(videoList.get(i).getFolderName())) {
                    selectedVideos.add(videoList.get(i));
                    String parentPath = String.valueOf(new File(videoList.get(i).getPath()).getParentFile());
                }
            }

            // Both lists come from initHelpers, so after setup this check passes and both are
            // emptied before the split.
            if (otherStorageVideos != null && sdCardVideos != null) {
                sdCardVideos.clear();
                otherStorageVideos.clear();
            }

            for (int i = 0; i < selectedVideos.size(); i++) {
                if (getStorageName(selectedVideos.get(i).getPath()).equalsIgnoreCase(sdcardName)) {
                    sdCardVideos.add(selectedVideos.get(i));
                } else {
                    otherStorageVideos.add(selectedVideos.get(i));
                }
            }

            if (sdCardVideos != null && !sdCardVideos.isEmpty()) {
                hideFilesWithPermission(sdCardVideos);
            }

            if (otherStorageVideos != null && !otherStorageVideos.isEmpty()) {
                hideFiles(otherStorageVideos);
            }
        } catch (Exception e) {
            e.printStackTrace();
            AppUtils.showToast(this, "Some Error Occurs");
        }
    }

    /**
     * Creates every list and helper that later steps read. It must run before loadVideoList, which
     * clears these lists but does not create them.
     */
    private void initHelpers() {
        utils = new AppUtils();
        videoList = new ArrayList<>();
        folderNames = new ArrayList<>();
        folderPaths = new ArrayList<>();
        prefs = new PlayerPreferences(this);
        selectedPaths = new ArrayList<>();
        folderVideos = new ArrayList<>();
        selectedVideos = new ArrayList<>();
        hiddenEntries = new ArrayList<>();
        otherStorageVideos = new ArrayList<>();
        sdCardVideos = new ArrayList<>();
        itemDecoration = new DividerItemDecoration(this, DividerItemDecoration.VERTICAL);
        storageHelper = new SdCardHelper();
        folderCounts = new ArrayList<>();
        fragmentManager = getSupportFragmentManager();
    }

    private void findToolbar() {
        toolbar = (Toolbar) findViewById(R.id.tb_main);
    }

    private void findViews() {
        folderRecycler = (RecyclerView) findViewById(R.id.rv_main);
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.srl_main);
        toolbarMenuButton = (ImageView) findViewById(R.id.img_toolbar_main);
        playerLayout = (RelativeLayout) findViewById(R.id.rl_player);
        titleText = (TextView) findViewById(R.id.tv_videoTitle_main);
        durationText = (TextView) findViewById(R.id.tv_duration_main);
        thumbnailView = (ImageView) findViewById(R.id.img_videoThumb_main);
        noVideoText = (TextView) findViewById(R.id.tv_main_noVideo);
        actionModeLayout = (RelativeLayout) findViewById(R.id.rl_tbMain_actionMode);
        normalToolbarLayout = (RelativeLayout) findViewById(R.id.rl_tbMain);
        actionMoreButton = (ImageView) findViewById(R.id.img_tbMain_actionMore);
        actionCloseButton = (ImageView) findViewById(R.id.img_tbMainAction_Close);
        actionDeleteButton = (ImageView) findViewById(R.id.img_tbMain_actionDelete);
        selectedCountText = (TextView) findViewById(R.id.tv_tbMainSelected);
        openSearchButton = (ImageView) findViewById(R.id.img_tbMain_OpenSearch);
        searchBackButton = (ImageView) findViewById(R.id.img_tbMainSearch_back);
        searchCloseButton = (ImageView) findViewById(R.id.img_tbMainSearch_close);
        searchLayout = (RelativeLayout) findViewById(R.id.rl_tbMainSearch);
        searchEdit = (EditText) findViewById(R.id.et_tbMainSearch);
        searchRecycler = (RecyclerView) findViewById(R.id.rv_search_main);
        privateFolderButton = (ImageView) findViewById(R.id.img_tbMainPrivateFolder);
        hideMultipleButton = (ImageView) findViewById(R.id.img_tbMain_hideMultiple);
    }

    /**
     * "activity" is the key for the ActivityManager service. The whole running services list is
     * searched for FloatingPlayerVideo by class name.
     */
    @SuppressLint("WrongConstant")
    private boolean isPlayerServiceRunning(Context context) {
        ActivityManager manager = (ActivityManager) context.getSystemService("activity");
        for (ActivityManager.RunningServiceInfo serviceInfo : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (FloatingPlayerVideo.class.getName().equals(serviceInfo.service.getClassName())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Checks only READ_EXTERNAL_STORAGE. requestStoragePermission checks WRITE before asking for
     * both permissions.
     */
    private boolean hasReadPermission() {
        return ContextCompat.checkSelfPermission(this, "android.permission.READ_EXTERNAL_STORAGE")
                == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * OK hides every video of the folder at position through prepareFolderVideos. The dialog is
     * kept in the dialog field so Cancel can dismiss it.
     */
    private void showHideConfirmDialog(int position) {
        try {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(R.string.lock_conform);
            builder.setMessage(R.string.lock_conform_desc);
            builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    prepareFolderVideos(position);
                }
            });
            builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    Video_MainActivity.this.dialog.dismiss();
                }
            });
            dialog = builder.create();
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
            AppUtils.showToast(this, "Some Error Occurs");
        }
    }

    /**
     * OK hides the checked folders and only then leaves action mode. exitActionMode clears
     * selectedPaths, which hideSelectedVideos must read first.
     */
    private void showHideAllDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.lock_conform);
        builder.setMessage(R.string.lock_conform_desc);
        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                hideSelectedVideos();
                exitActionMode();
            }
        });
        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Video_MainActivity.this.dialog.dismiss();
                Video_MainActivity.this.exitActionMode();
            }
        });
        dialog = builder.create();
        dialog.show();
    }

    private void showProperties(int position) {
    }

    /**
     * The text field opens with the current folder name. onRenameConfirmed ignores blank input and
     * a name equal to the old one ignoring case.
     */
    private void showRenameDialog(int position, String name) {
        try {
            AlertDialog.Builder builder =
                    new AlertDialog.Builder(this);
            final EditText input = new EditText(this);
            input.setText(name);
            builder.setView(input);
            builder.setTitle("Rename to");

            builder.setPositiveButton("Rename", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    onRenameConfirmed(input.getText().toString(), position);
                }
            });

            builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    Toast.makeText(Video_MainActivity.this, "Cancel", Toast.LENGTH_SHORT).show();
                }
            });

            builder.create().show();
        } catch (Exception e) {
            e.printStackTrace();
            AppUtils.showToast(this, "Some Error Occurs");
        }
    }

    /**
     * Entering search disables pull-to-refresh and hides the player bar. exitSearch restores both.
     */
    private void showSearchBar() {
        try {
            searchMode = true;
            refreshLayout.setEnabled(false);
            searchEdit.requestFocus();
            normalToolbarLayout.setVisibility(8);
            searchLayout.setVisibility(0);
            playerLayout.setVisibility(8);
            AppUtils.showKeyboard(this, searchEdit);
        } catch (Exception e) {
            e.printStackTrace();
            AppUtils.showToast(this, "Some Error Occurs");
        }
    }

    /**
     * Replaces the container's content with SettingsFragment and adds the change to the back
     * stack, so onBackPressed pops it instead of finishing.
     */
    private void openSettingsFragment() {
        try {
            SettingsFragment fragment = new SettingsFragment();
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.replace(R.id.rl_container_main, fragment);
            transaction.addToBackStack(null);
            transaction.commit();
        } catch (Exception e) {
            e.printStackTrace();
            showErrorToast();
        }
    }

    private void requestSdCardAccess() {
        showSdCardDialog();
    }

    /**
     * The spinner is switched off at once, and reloadVideos then runs synchronously on the UI
     * thread.
     */
    private void setupRefresh() {
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refreshLayout.setRefreshing(false);
                reloadVideos();
            }
        });
    }

    /**
     * Scans storage again and rebuilds the folder adapter and the player bar. notifyDataSetChanged
     * runs only when at least one folder exists.
     */
    private void reloadVideos() {
        folderRecycler.removeItemDecoration(itemDecoration);
        loadVideoList();
        updateFolderList();
        updateVideoPlayer();
        try {
            if (folderNames != null && !folderNames.isEmpty()) {
                folderAdapter.notifyDataSetChanged();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Tree route for a rename. On success it scans the new path, shows the progress bar and
     * schedules refreshAfterRename. A false result shows a snackbar.
     */
    private void renameFile(DocumentFile documentFile, String path, String newName) {
        try {
            if (documentFile.renameTo(buildRenamedFile(documentFile, path, newName).getName())) {
                utils.scanMedia(renamedFile.getAbsolutePath(), this);
                progressBar.setVisibility(0);
                refreshAfterRename();
            } else {
                AppUtils.showSnackbar(this, folderRecycler, "some Error occurs");
            }
        } catch (Exception e) {
            e.printStackTrace();
            AppUtils.showToast(this, "Some Error Occurs");
        }
    }

    private void findContainer() {
        containerLayout = (RelativeLayout) findViewById(R.id.rl_container_main);
    }

    /**
     * The arguments are saved first so handlePendingPermission can finish the rename after the
     * picker. With a matching grant, the rename runs now on the tree URI saved in prefs.
     */
    private void renameVideo(String path, String newName) {
        try {
            pendingSourcePath = path;
            pendingName = newName;
            if (hasSdCardPermission()) {
                renameWithUri(Uri.parse(prefs.getValidPath()), path, newName);
            } else {
                pendingRename = true;
                requestSdCardAccess();
            }
        } catch (Exception e) {
            e.printStackTrace();
            AppUtils.showToast(this, "Some Error Occurs");
        }
    }

    /**
     * True only when some grant is persisted and the first one equals the tree URI string saved in
     * prefs.
     */
    private boolean hasSdCardPermission() {
        List<UriPermission> uriList = getContentResolver().getPersistedUriPermissions();
        return uriList.size() > 0 && hasPermissionForUri(uriList);
    }

    private void renameWithUri(Uri uri, String path, String newName) {
        try {
            DocumentFile documentTree = DocumentFile.fromTreeUri(this, uri);
            String[] pathSegments = new File(path).getPath().split("\\/");
            for (int i = 3; i < pathSegments.length; i++) {
                if (documentTree != null) {
                    documentTree = documentTree.findFile(pathSegments[i]);
                }
            }
            if (documentTree != null) {
                renameFile(documentTree, path, newName);
            }
        } catch (Exception e) {
            e.printStackTrace();
            AppUtils.showToast(this, "Some Error Occurs");
        }
    }

    /**
     * An SD card path takes the tree route; any other path gets a plain File rename.
     */
    private void renameVideoFile(String path, String newName) {
        try {
            if (getStorageName(path).equalsIgnoreCase(sdcardName)) {
                renameVideo(path, newName);
            } else {
                renameFileDirect(path, newName);
            }
        } catch (Exception e) {
            e.printStackTrace();
            AppUtils.showToast(this, "Some Error Occurs");
        }
    }

    /**
     * position indexes folderPaths, so the folder directory itself is renamed: "/sdcard/Movies"
     * renamed to "Films" becomes "/sdcard/Films".
     */
    private void onRenameConfirmed(String newName, int position) {
        try {
            String path = folderPaths.get(position);
            String oldName = new File(folderPaths.get(position)).getName();
            if (newName.trim().length() != 0 && !newName.equalsIgnoreCase(oldName)) {
                renameVideoFile(path, newName);
            }
        } catch (Exception e) {
            e.printStackTrace();
            AppUtils.showToast(this, "Some Error Occurs");
        }
    }

    /**
     * Same outcomes as renameFile, but through File.renameTo: a media scan and a delayed refresh
     * on success, a snackbar on failure.
     */
    private void renameFileDirect(String path, String newName) {
        if (renameOnDisk(path, newName)) {
            utils.scanMedia(renamedFile.getAbsolutePath(), this);
            progressBar.setVisibility(0);
            refreshAfterRename();
        } else {
            AppUtils.showSnackbar(this, folderRecycler, "Some error occurs");
        }
    }

    /**
     * Restores the folder list and toolbar and clears the query and results. The player bar
     * returns only if it was showing a video, and it is refreshed once the activity has resumed at
     * least once.
     */
    private void exitSearch() {
        searchMode = false;
        refreshLayout.setEnabled(true);
        searchEdit.setText("");
        searchResults.clear();
        folderRecycler.setVisibility(0);
        normalToolbarLayout.setVisibility(0);
        searchLayout.setVisibility(8);
        searchRecycler.setVisibility(8);
        AppUtils.hideKeyboard(this);
        if (hasCurrentVideo) {
            playerLayout.setVisibility(0);
        }
        if (resumed) {
            updateVideoPlayer();
        }
    }

    /**
     * The new file sits beside the old one under newName. renamedFile is assigned only when the
     * old file exists.
     */
    private boolean renameOnDisk(String oldPath, String newName) {
        File oldFile = new File(oldPath);
        if (oldFile.exists()) {
            renamedFile = new File(oldFile.getParent(), newName);
        }
        return oldFile.renameTo(renamedFile);
    }

    /**
     * Deletes from the watched-videos database every row whose path is not among the scanned
     * videos. One VideoItem is reused, with only its id changing for each delete. The ids come
     * from findIdByPath over the same rows, so each lookup finds its row.
     */
    private void removeMissingWatchedVideos() {
        ArrayList<VideoItem> dbItems = watchedVideosDb.getAllVideos();
        ArrayList<String> dbPaths = new ArrayList<>();
        ArrayList<String> localPaths = new ArrayList<>();

        for (VideoEntry entry : videoList) {
            localPaths.add(entry.getPath());
        }
        for (VideoItem item : dbItems) {
            dbPaths.add(item.getPath());
        }

        VideoItem item = new VideoItem();
        for (int i = 0; i < dbPaths.size(); i++) {
            if (!localPaths.contains(dbPaths.get(i))) {
                item.setId(findIdByPath(dbItems, dbPaths.get(i)));
                watchedVideosDb.deleteVideo(item);
            }
        }
    }

    private void requestStoragePermission() {
        if (ContextCompat.checkSelfPermission(this, "android.permission.WRITE_EXTERNAL_STORAGE")
                != PackageManager.PERMISSION_GRANTED) {
            // The order WRITE then READ is relied on by onRequestPermissionsResult, which reads
            // grantResults by position. Nothing is requested when write access is already granted.
            // A due rationale does not stop the request: the snackbar's OK asks again through here.
            ActivityCompat.requestPermissions(this,
                    new String[]{
                            "android.permission.WRITE_EXTERNAL_STORAGE",
                            "android.permission.READ_EXTERNAL_STORAGE"},
                    storagePermissionCode);
        }
    }

    /**
     * Creates ".MyVideoPlayer" under the external storage root if it is missing. The result of
     * mkdir is not checked.
     */
    private void createHiddenFolder() {
        String basePath = String.valueOf(Environment.getExternalStorageDirectory());
        File hiddenFolder = new File(basePath + "/.MyVideoPlayer");
        if (!hiddenFolder.exists()) {
            hiddenFolder.mkdir();
        }
    }

    /**
     * Stores the tree URI string as prefs' valid path, which hasPermissionForUri compares against.
     * It then persists read and write access so the grant survives restarts.
     */
    private void saveSdCardUri(Intent intent) {
        try {
            Uri uri = intent.getData();
            prefs.setValidPath(uri.toString());
            getContentResolver().takePersistableUriPermission(uri,
                    Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        } catch (Exception e) {
            e.printStackTrace();
            AppUtils.showToast(this, "Some Error Occurs");
        }
    }

    /**
     * Recurses into directories and deletes only files. Each deleted file is media-scanned, and
     * the adapter drops selectedPaths and redraws.
     */
    private void deleteRecursive(File file) throws IOException {
        if (file.isDirectory()) {
            for (File child : file.listFiles()) {
                deleteRecursive(child);
            }
        } else if (file.delete()) {
            utils.scanMedia(file.getAbsolutePath(), this);
            FolderAdapter adapter = folderAdapter;
            adapter.removeItems(selectedPaths);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Searches only while searchEdit holds focus, so text set while another view has focus starts
     * no search.
     */
    private void setupSearchWatcher() {
        try {
            searchEdit.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    if (getCurrentFocus() == searchEdit) {
                        searchVideos(s.toString());
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            AppUtils.showToast(this, "Some Error Occurs");
        }
    }

    /**
     * "action" deletes every checked folder; "Bottom" deletes the folder at position chosen from
     * the sheet. Either way action mode ends afterwards, which clears selectedPaths.
     */
    private void deleteVideos(String action, int position) {
        try {
            if (action.equalsIgnoreCase("action")) {
                if (selectedPaths.isEmpty()) {
                    Toast.makeText(this, "No video selected, no video delete",
                            Toast.LENGTH_SHORT).show();
                } else {
                    for (int i = 0; i < selectedPaths.size(); i++) {
                        deleteVideo(selectedPaths.get(i));
                    }
                }
            } else if (action.equalsIgnoreCase("Bottom")) {
                deleteVideo(folderPaths.get(position));
            }
            exitActionMode();
        } catch (Exception e) {
            e.printStackTrace();
            AppUtils.showToast(this, "Some Error Occurs");
        }
    }

    /**
     * Opens the system folder picker with request code 99. onActivityResult accepts only a tree
     * that is an SD card root.
     */
    private void openSdCardPicker() {
        try {
            startActivityForResult(new Intent("android.intent.action.OPEN_DOCUMENT_TREE"), 99);
        } catch (Exception e) {
            e.printStackTrace();
            AppUtils.showToast(this, "Some Error Occurs");
        }
    }

    /**
     * An SD card path is handed to requestDeletePermission, which deletes now or waits for a
     * grant. Any other path is deleted directly, and the list then reloads.
     */
    private void deleteVideo(String path) {
        try {
            getStorageName(path);
            if (getStorageName(path).equalsIgnoreCase(sdcardName)) {
                requestDeletePermission(path);
                return;
            }
            try {
                deleteRecursive(new File(path));
                refreshList();
            } catch (IOException e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
            AppUtils.showToast(this, "Some Error Occurs");
        }
    }

    /**
     * Action mode needs at least one folder. With no folder counts, a toast is shown and the mode
     * is not entered.
     */
    private void enterActionMode() {
        try {
            if (folderCounts.isEmpty()) {
                AppUtils.showToast(this, "No Folder Available");
                return;
            }
            actionMode = true;
            actionModeLayout.setVisibility(0);
            normalToolbarLayout.setVisibility(8);
            folderAdapter.notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
            showErrorToast();
        }
    }

    private void confirmDelete(int position) {
        showDeleteDialog("Bottom", position);
    }

    private void showDeleteDialog(String action, int position) {
        try {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(R.string.delete_dialog);
            builder.setMessage(R.string.delete_message);

            builder.setPositiveButton("Delete", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    deleteVideos(action, position);
                }
            });

            builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    exitActionMode();
                }
            });

            builder.create().show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same steps as the granted branch of onCreate, except createHiddenFolder and the
     * permissionGranted flag, which onRequestPermissionsResult handles before calling this.
     */
    private void initMainScreen() {
        AppUtils.setupScreen(this);
        showLoading();
        watchedVideosDb = new VideoDatabase(this);
        resumed = false;
        findToolbar();
        findViews();
        initHelpers();
        setupMenuButton();
        setupClickListeners();
        loadVideoList();
        updateFolderList();
        updateVideoPlayer();
        removeMissingWatchedVideos();
        setupRefresh();
        detectSdCardName();
        setupButtons();
    }

    private void showErrorToast() {
        AppUtils.showToast(this, "Some error occur");
    }

    private void handlePendingPermission(Uri uri) {
        // Only one deferred action runs per picker result, checked in the order lock, delete,
        // rename. Its flag is cleared before it runs. The lock branch reads sdCardVideos, which
        // hideFolderVideos or hideSelectedVideos filled before access was requested.
        if (pendingLock) {
            pendingLock = false;
            hideFilesWithUri(sdCardVideos, uri);
        } else if (pendingDelete) {
            pendingDelete = false;
            deleteFilesWithUri(this, uri, pendingPath);
        } else if (pendingRename) {
            pendingRename = false;
            renameWithUri(Uri.parse(prefs.getValidPath()), pendingSourcePath, pendingName);
        }
    }

    /**
     * The anchor's id chooses the menu: the toolbar button gets the main menu, and any other
     * anchor, such as the action-mode More button, gets the action menu.
     */
    private void showPopupMenu(View anchor) {
        PopupMenu popup = new PopupMenu(
                new ContextThemeWrapper(this, R.style.PopupMenu), anchor);
        popup.setOnMenuItemClickListener(this);

        if (anchor.getId() == R.id.img_toolbar_main) {
            popup.getMenuInflater().inflate(R.menu.hdmxplayermenu_main, popup.getMenu());
        } else {
            popup.getMenuInflater().inflate(R.menu.hdmxplayermenu_action, popup.getMenu());
        }
        popup.show();
    }

    /**
     * pendingPath is saved before the grant check so a deferred delete can read it. A first grant
     * that differs from the saved tree leaves the folder undeleted and shows nothing.
     */
    private void requestDeletePermission(String path) {
        try {
            pendingPath = path;
            List<UriPermission> uriList = getContentResolver().getPersistedUriPermissions();
            if (uriList.size() <= 0) {
                pendingDelete = true;
                showSdCardDialog();
            } else if (hasPermissionForUri(uriList)) {
                deleteFilesWithUri(this, uriList.get(0).getUri(), pendingPath);
            }
        } catch (Exception e) {
            e.printStackTrace();
            AppUtils.showToast(this, "Some Error Occurs");
        }
    }

    /**
     * Also looks up progressBar, which loadVideoList and updateFolderList use, so it must run
     * before them.
     */
    private void showLoading() {
        progressBar = (ProgressBar) findViewById(R.id.pb_main);
        progressBar.setVisibility(0);
    }

    /**
     * Indefinite snackbar whose OK runs requestStoragePermission again.
     */
    private void showPermissionSnackbar() {
        try {
            Snackbar snackbar = Snackbar.make(containerLayout, R.string.req_perm, Snackbar.LENGTH_INDEFINITE);
            snackbar.setAction("OK", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    requestStoragePermission();
                }
            });
            snackbar.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the id of the first item with an equal path, or
     * 0 when none matches. With duplicate paths, every lookup yields the first id.
     */
    public int findIdByPath(ArrayList<VideoItem> dbItems, String path) {
        for (VideoItem item : dbItems) {
            if (item.getPath().equals(path)) {
                return item.getId();
            }
        }
        return 0;
    }

    /**
     * A volume "/storage/ABCD-1234" splits on "/" into ["", "storage", "ABCD-1234"], so sdcardName
     * becomes "ABCD-1234". The first removable volume is used. An empty volume list throws at
     * index 0, and the catch shows a toast.
     */
    public void detectSdCardName() {
        try {
            if (AppUtils.hasSdCard(this)) {
                String volume = getExternalStorageVolumes(this)[0];
                sdcardName = volume.split(Pattern.quote("/"))[2];
            }
        } catch (Exception e) {
            e.printStackTrace();
            AppUtils.showToast(this, "Some Error Occurs");
        }
    }

    /**
     * 0 shows the zero_item string. Any other count uses the pattern "{0}  items selected", so 2
     * reads "2  items selected".
     */
    public void updateSelectedCount(int count) {
        if (count == 0) {
            try {
                selectedCountText.setText(R.string.zero_item);
                return;
            } catch (Exception e) {
                e.printStackTrace();
                AppUtils.showToast(this, "Some Error Occurs");
                return;
            }
        }
        selectedCountText.setText(MessageFormat.format("{0}  items selected", count));
    }

    /**
     * The reload waits 1000 ms after the rename, then hides the progress bar and confirms with a
     * snackbar.
     */
    public void refreshAfterRename() {
        try {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    refreshList();
                    progressBar.setVisibility(8);
                    AppUtils.showSnackbar(Video_MainActivity.this, folderRecycler, "Folder is Renamed");
                }
            }, 1000L);
        } catch (Exception e) {
            e.printStackTrace();
            AppUtils.showToast(this, "Some Error Occurs");
        }
    }

    /**
     * A dot is prefixed to the name, which file listings conventionally hide:
     * "/sdcard/Movies/clip.mp4" becomes "/sdcard/Movies/.clip.mp4" in the same folder. hiddenPath
     * is set as a side effect, and hideFiles reads it right after a true return to record the
     * hidden path.
     */
    public boolean hideFile(File file) {
        File hiddenFile = null;
        try {
            if (file.exists()) {
                String parentPath = file.getParent();
                String fileName = file.getName();
                hiddenFile = new File(parentPath, "." + fileName);
                hiddenPath = hiddenFile.getPath();
            }
        } catch (Exception e) {
            e.printStackTrace();
            AppUtils.showToast(this, "Some Error Occurs");
        }
        return file.renameTo(hiddenFile);
    }

    /**
     * Compares only the first persisted grant with the tree URI saved in prefs. Callers check that
     * the list is not empty first.
     */
    public boolean hasPermissionForUri(List<UriPermission> uriList) {
        return uriList.get(0).getUri().toString().equals(prefs.getValidPath());
    }

    /**
     * Bottom sheet options arrive as strings, matched ignoring case. An unknown option does
     * nothing.
     */
    @Override
    public void onSheetOption(String option, int position) {
        try {
            if (option.equalsIgnoreCase("for_hide")) {
                showHideConfirmDialog(position);
            } else if (option.equalsIgnoreCase("properties_main")) {
                showProperties(position);
            } else if (option.equalsIgnoreCase("rename_main")) {
                showRenameDialog(position, getFolderName(position));
            } else if (option.equalsIgnoreCase("delete_main")) {
                confirmDelete(position);
            }
        } catch (Exception e) {
            e.printStackTrace();
            AppUtils.showToast(this, "Some Error Occurs");
        }
    }

    /**
     * Clears the four lists, scans into videoList, drops files no longer on disk, then groups by
     * folder name ignoring case. The first video seen for a name supplies its folder path.
     */
    public void loadVideoList() {
        try {
            videoList.clear();
            folderNames.clear();
            folderPaths.clear();
            folderCounts.clear();
            progressBar.setVisibility(0);
            new VideoScanner().loadVideos(this, videoList);
            for (int i = 0; i < videoList.size(); i++) {
            }

            for (int i = 0; i < videoList.size(); i++) {
                if (!new File(videoList.get(i).getPath()).exists()) {
                    videoList.remove(i);
                    i--;
                }
            }

            // The inner loop stops at the matching folder. An index equal to the size means no
            // folder matched, so a new folder is added with this video's parent as its path.
            // "Movies" and "movies" share one entry.
            for (int i = 0; i < videoList.size(); i++) {
                int index = 0;
                while (index < folderNames.size()) {
                    if (folderNames.get(index).equalsIgnoreCase(videoList.get(i).getFolderName())) {
                        break;
                    }
                    index++;
                }
                if (index == folderNames.size()) {
                    folderNames.add(videoList.get(i).getFolderName());
                    folderPaths.add(String.valueOf(new File(videoList.get(i).getPath()).getParentFile()));
                }
            }

            // Counts are added after grouping, so folderCounts lines up by index with folderNames
            // and folderPaths.
            for (String folderName : folderNames) {
                addFolderCount(folderName);
            }
        } catch (Exception e) {
            e.printStackTrace();
            AppUtils.showToast(this, "Some Error Occurs");
        }
    }

    /**
     * The checkbox state chooses between add and remove. remove drops one equal path string, and
     * the count moves by one either way.
     */
    public void onCheckChanged(View view, int position) {
        try {
            if (((CheckBox) view).isChecked()) {
                selectedPaths.add(folderPaths.get(position));
                updateSelectedCount(++selectedCount);
            } else {
                selectedPaths.remove(folderPaths.get(position));
                updateSelectedCount(--selectedCount);
            }
        } catch (Exception e) {
            e.printStackTrace();
            AppUtils.showToast(this, "Some Error Occurs");
        }
    }

    @Override
    public void onItemLongClick(View view, int position) {
        enterActionMode();
    }

    /**
     * Posting to refreshLayout runs the reload later on the UI thread, after the caller returns.
     * The spinner is on only while reloadVideos runs.
     */
    public void refreshList() {
        refreshLayout.post(new Runnable() {
            @Override
            public void run() {
                refreshLayout.setRefreshing(true);
                reloadVideos();
                refreshLayout.setRefreshing(false);
            }
        });
    }

    /**
     * clickedPosition is set first because folderAd's onAdClosed reads it to open the same folder
     * after the ad.
     */
    @Override
    public void onItemClick(View view, int position) {
        clickedPosition = position;
        try {
            // img_row_more opens the bottom sheet with the position and folder name. cv_roe_main
            // opens the folder, after the ad if one is loaded. cv_row_videoList is a search result
            // row.
            if (view.getId() == R.id.img_row_more) {
                BottomSheetFragment sheet = new BottomSheetFragment();
                Bundle args = new Bundle();
                args.putInt("pos", position);
                args.putString("name_file", folderNames.get(position));
                sheet.setArguments(args);
                sheet.show(getSupportFragmentManager(), "exampleBottomSheet");

            } else if (view.getId() == R.id.cv_roe_main) {

                // If isLoaded(), the loading dialog stays up for 1000 ms before show() is
                // called. Otherwise the folder opens at once.
                if (folderAd.isLoaded()) {
                    loadingDialog.show();
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            folderAd.show();
                            loadingDialog.dismiss();
                        }
                    }, 1000);
                } else {
                    exitActionMode();
                    try {
                        String folderName = folderNames.get(position);
                        Intent intent = new Intent(this, VideoPlayer_VideoList.class);
                        intent.putExtra("FROM", "main_page");
                        intent.putExtra("mName", folderName);
                        if (adItems != null && !adItems.isEmpty()) {
                            intent.putParcelableArrayListExtra("ad_data", adItems);
                        }
                        startActivity(intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

            } else if (view.getId() == R.id.cv_row_videoList) {
                Intent intent = new Intent(this, VideoPlayer_Player.class);
                intent.putExtra("FROM", "main_search");
                // Here position comes from the search adapter, so it indexes searchResults, not
                // the folder lists.
                intent.putExtra("video_url_search", searchResults.get(position).getPath());
                startActivity(intent);
            }
        } catch (Exception e) {
            e.printStackTrace();
            AppUtils.showToast(this, "Some Error Occurs");
        }
    }

    /**
     * Resets the selection, the count text and the toolbar. It calls folderAdapter directly, so an
     * adapter must already be built.
     */
    public void exitActionMode() {
        selectedCount = 0;
        actionMode = false;
        selectedCountText.setText(R.string.zero_item);
        normalToolbarLayout.setVisibility(0);
        actionModeLayout.setVisibility(8);
        selectedPaths.clear();
        folderAdapter.notifyDataSetChanged();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Code 101 is requestWriteSettings' request. A granted result is only logged.
        if (requestCode == 101 && Settings.System.canWrite(this)) {
            Log.d("TAG", "MainActivity.CODE_WRITE_SETTINGS_PERMISSION success");
        }

        // 99 is the request code used by openSdCardPicker.
        if (resultCode == RESULT_OK && requestCode == 99 && data != null) {
            Uri treeUri = data.getData();
            if (treeUri != null) {
                // A tree that is not the SD card root is refused, and the picker opens again.
                // Pending actions stay waiting until a root is chosen.
                if (storageHelper.isSdCardRoot(treeUri)) {
                    saveSdCardUri(data);
                    handlePendingPermission(treeUri);
                } else {
                    AppUtils.showSnackbar(this, folderRecycler, "Please select SDCARD");
                    openSdCardPicker();
                }
            }
        }

        if (Build.VERSION.SDK_INT >= 23) {
            if (requestCode == 100) {
                boolean canWrite = Settings.System.canWrite(this);
            }
        }
    }

    /**
     * With back stack entries, popBackStack() is called; otherwise the activity finishes.
     */
    @Override
    public void onBackPressed() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        if (fragmentManager.getBackStackEntryCount() > 0) {
            fragmentManager.popBackStack();
        } else {
            finish();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Properties and share are consumed with no action. action_main_ enters action mode, and
     * action_main_settings shows the settings ad or opens settings directly. Unknown items return
     * false.
     */
    public boolean onMenuItemClick(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_list_action_properties:
            case R.id.action_list_action_share:
                return true;
            case R.id.action_main_:
                enterActionMode();
                return true;
            case R.id.action_main_settings:
                // Same 1000 ms pattern; the settings fragment opens directly unless isLoaded().
                if (settingsAd.isLoaded()) {
                    loadingDialog.show();
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            settingsAd.show();
                            loadingDialog.dismiss();
                        }
                    }, 1000);
                } else {
                    try {
                        openSettingsFragment();
                    } catch (Exception e) {
                        e.printStackTrace();
                        AppUtils.showToast(this, "Some Error Occurs");
                    }
                }
                return true;
            default:
                return false;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        try {
            // grantResults[0] is WRITE and grantResults[1] is READ, in the order
            // requestStoragePermission asks. Each permission that calls for a rationale shows the
            // snackbar. An empty grantResults makes the index throw, and the catch shows the error
            // toast.
            if (requestCode == storagePermissionCode) {
                for (String permission : permissions) {
                    if (ActivityCompat.shouldShowRequestPermissionRationale(this, permission)) {
                        showPermissionSnackbar();
                    }
                }

                if (requestCode == storagePermissionCode
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    createHiddenFolder();
                }

                if (requestCode == storagePermissionCode
                        && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                    permissionGranted = true;
                    // initMainScreen runs only when READ is granted. WRITE alone only creates the
                    // hidden folder.
                    initMainScreen();
                }
            } else {
                // Reached for any other request code, such as 101 from requestWriteSettings below
                // API 23.
                permissionDenyCount++;
                if (permissionDenyCount == 1) {
                    showPermissionSnackbar();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            AppUtils.showToast(this, getString(R.string.some_error));
        }
    }

    /**
     * The first onResume after setup only marks resumed. Later ones refresh the player bar unless
     * search is open or permission was not granted.
     */
    @Override
    public void onResume() {
        super.onResume();
        try {
            if (!resumed) {
                resumed = true;
            } else if (!searchMode && permissionGranted) {
                updateVideoPlayer();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Wires open, clear and back for the search bar, then adds the text watcher. Clear empties the
     * text but keeps search mode; back leaves search.
     */
    public void setupButtons() {
        try {
            openSearchButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showSearchBar();
                }
            });

            searchCloseButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    searchEdit.setText("");
                }
            });

            searchBackButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    exitSearch();
                }
            });

            setupSearchWatcher();
        } catch (Exception e) {
            e.printStackTrace();
            AppUtils.showToast(this, "Some Error Occurs");
        }
    }

    /**
     * "/storage/ABCD-1234/Movies/clip.mp4" has the canonical parent "/storage/ABCD-1234/Movies",
     * whose third part after splitting on "/" is "ABCD-1234". The folder path
     * "/storage/ABCD-1234/Movies" gives the same name, and "/storage/emulated/0/Movies" gives
     * "emulated".
     */
    public String getStorageName(String path) {
        try {
            storageName = new File(path).getCanonicalFile()
                    .getParent().split(Pattern.quote("/"))[2];
        } catch (IOException e) {
            e.printStackTrace();
        }
        return storageName;
    }
}
