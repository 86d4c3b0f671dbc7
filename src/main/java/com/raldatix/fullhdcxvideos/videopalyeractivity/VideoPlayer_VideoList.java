/*
 * Shows the videos of one folder, named by the launching intent, as a list or a three-column grid,
 * and lets the user play, share, rename, delete, hide (lock) and inspect them. onCreate scans the
 * device into scannedList, keeps the folder's existing files in filteredList, merges them with the
 * history database into videoList and hands videoList to VideoListAdapter2. Rename, delete and
 * lock use plain File calls, or a persisted document-tree grant when the file sits on the volume
 * stored in sdCardVolume. Without a grant, the action is parked in the pending fields, the tree
 * picker opens, and onActivityResult resumes it through handleSdCardUri. Checked rows collect in
 * selectedList, which the delete, share, properties and hide actions read, and backupList keeps a
 * header-free copy of the rows for findPlaylistIndex.
 */
package com.raldatix.fullhdcxvideos.videopalyeractivity;

import android.app.ActivityManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.UriPermission;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.format.Formatter;
import android.view.ContextThemeWrapper;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.PopupMenu;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.FileProvider;
import androidx.documentfile.provider.DocumentFile;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.raldatix.fullhdcxvideos.AdManager;
import com.raldatix.fullhdcxvideos.PojoClass.PlayerPreferences;
import com.raldatix.fullhdcxvideos.PojoClass.FloatingPlayerVideo;
import com.raldatix.fullhdcxvideos.PojoClass.VideoScanner;
import com.raldatix.fullhdcxvideos.R;
import com.raldatix.fullhdcxvideos.adapter.VideoListAdapter2;
import com.raldatix.fullhdcxvideos.g.VideoOptionsSheet;
import com.raldatix.fullhdcxvideos.database.VideoDatabase;
import com.raldatix.fullhdcxvideos.database.VideoItem;
import com.raldatix.fullhdcxvideos.listener.VideoItemListener;
import com.raldatix.fullhdcxvideos.model.AdData;
import com.raldatix.fullhdcxvideos.model.VideoEntry;
import com.raldatix.fullhdcxvideos.videoplayerrutil.AppUtils;
import com.raldatix.fullhdcxvideos.videoplayerrutil.SdCardHelper;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.io.File;
import java.io.IOException;
import java.text.DateFormat;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.regex.Pattern;

/**
 * All user actions arrive here: adapter row clicks and checks through VideoItemListener,
 * bottom-sheet choices through VideoOptionsListener, and popup menu choices through
 * OnMenuItemClickListener.
 */
public class VideoPlayer_VideoList extends AppCompatActivity implements VideoItemListener,
        VideoOptionsSheet.VideoOptionsListener, PopupMenu.OnMenuItemClickListener {

    /**
     * Request code for the document tree picker; onActivityResult ignores results that carry any
     * other code.
     */
    private static final int SDCARD_REQUEST_CODE = 99;

    /**
     * Raised once for each type-3 header row that insertHeaders adds; this class only ever
     * increments it.
     */
    public static int sectionCount;
    /**
     * Set to true by initData; being static, the value outlives this activity instance.
     */
    public static boolean permissionGranted;
    public static boolean listLoaded;
    /**
     * True from enterSelectionMode until clearSelection; it is public and is flipped before the
     * adapter is told to rebind.
     */
    public boolean selectionMode = false;
    private Toolbar toolbar;
    private RecyclerView recyclerView;
    private LinearLayoutManager layoutManager;
    private VideoListAdapter2 adapter;
    private ImageView viewToggleButton;
    private TextView toolbarTitle;
    private ImageView moreButton;
    private RelativeLayout actionBarLayout;
    private RelativeLayout actionModeBar;
    private ImageView closeActionButton;
    private ImageView deleteButton;
    private ImageView actionMoreButton;
    private ImageView backButton;

    private TextView selectedCountText;
    private ImageView hideButton;

    private PlayerPreferences prefs;
    /**
     * refreshList fills this with the name of every history-database row and tests scanned paths
     * against it to decide which rows carry saved progress.
     */
    private ArrayList<String> allPaths;
    /**
     * Rows bound by the adapter: videos with view type 1, plus header rows of type 2 and 3 after
     * insertHeaders has run in list mode.
     */
    private ArrayList<VideoItem> videoList;
    /**
     * Copy of the rows as refreshList built them, before headers are inserted; findPlaylistIndex
     * looks positions up here.
     */
    private ArrayList<VideoItem> backupList;
    /**
     * Every video that VideoScanner finds on the device, refilled by reloadVideoList.
     */
    private ArrayList<VideoEntry> scannedList;
    /**
     * The scanned videos whose folder name equals folderName (ignoring case) and whose file still
     * exists.
     */
    private ArrayList<VideoEntry> filteredList;
    /**
     * Ad entries from the launching intent, passed into each new adapter.
     */
    private ArrayList<AdData> adData;
    private ProgressBar progressBar;
    /**
     * Reused buffer that getSelectedPaths clears and refills, so callers receive this same list
     * object.
     */
    private ArrayList<String> selectedPaths;
    /**
     * Videos renamed to hidden during the current lock run; cleared at the start of lockVideos and
     * read by the delayed refresh.
     */
    private ArrayList<VideoItem> lockedList;
    /**
     * Copy of the videos to lock, kept while the tree picker is open, because selectedList is
     * cleared before the grant returns.
     */
    private ArrayList<VideoItem> pendingLockList;
    /**
     * Copy of selectedList taken before the tree picker opens, since clearSelection empties the
     * live list.
     */
    private ArrayList<VideoItem> pendingDeleteList;
    /**
     * Replaced by the stored private list on every lock, then extended with the new hidden entry
     * and saved back.
     */
    private ArrayList<VideoItem> hiddenList;
    /**
     * Rows checked in selection mode, or the single row chosen from the options sheet for a hide.
     */
    private ArrayList<VideoItem> selectedList;

    /**
     * Dialog fields are kept so that their button handlers can dismiss the same instance they
     * belong to.
     */
    private AlertDialog propsDialog;
    private AlertDialog multiPropsDialog;
    private AlertDialog sdCardDialog;
    private AlertDialog lockDialog;
    private TextView propTitle;
    private TextView fileTypeText;
    private TextView nameText;
    private TextView locationText;
    private TextView dateText;
    private TextView sizeText;
    private TextView multiTitle;
    private TextView multiNameText;
    private TextView multiSizeText;
    /**
     * One inflated view holds both the single and the multi properties layouts, and each dialog
     * detaches it before reusing it.
     */
    private View propertiesView;
    private LinearLayout singlePropsLayout;
    private LinearLayout multiPropsLayout;
    private AppUtils appUtils;
    private SdCardHelper sdCardHelper;
    private VideoDatabase databaseHelper;

    /**
     * 1 means grid and 0 means list, read from prefs in initData and written back by the toggle
     * button.
     */
    private int viewMode;
    /**
     * Position last sent to the player, reused when the interstitial's onAdClosed starts the
     * player again.
     */
    private int currentPosition;
    /**
     * Path of the dot-prefixed file produced by the latest hide rename; set by renameHidden or
     * lockVideo and read straight after.
     */
    private String currentPath;
    /**
     * Volume segment of the SD card path, set by detectStorageRoot; stays null when no SD card is
     * detected.
     */
    private String sdCardVolume;
    /**
     * Last result of getStorageName; on an IOException that method returns this previous value
     * unchanged.
     */
    private String storageName;
    /**
     * File path that deleteWithUri resolves once the tree grant arrives.
     */
    private String pendingPath;
    private String pendingRenamePath;
    private String pendingNewTitle;
    /**
     * Folder of the first video in a lock batch, as a path string; it decides the SD card route
     * for the whole batch.
     */
    private String parentDir;
    /**
     * Target of the latest rename, set before the rename call and read afterwards for the media
     * scan.
     */
    private File renamedFile;
    /**
     * Pending flags say which action to resume after the picker; handleSdCardUri checks delete,
     * then lock, then rename, and clears the flag it acts on.
     */
    private boolean pendingDelete;
    private boolean pendingLock;
    private boolean pendingRename;
    private boolean firstResume;
    private AdView bannerAdView;
    private AdView bannerAdView2;

    /**
     * Builds the four values in the order fillPropertiesView reads them: file name, absolute path,
     * modification date, formatted size. The name field of a row holds a path, so File.getName
     * strips the directory.
     */
    private String[] getVideoInfo(int position){
        String[] videoInfo = new String[4];
        String name = new File(videoList.get(position).getName()).getName();
        String path = formatPath(videoList.get(position).getPath());
        String date = formatDate(videoList.get(position).getPath());
        String size = formatSize(videoList.get(position).getPath());

        videoInfo[0] = name;
        videoInfo[1] = path;
        videoInfo[2] = date;
        videoInfo[3] = size;

        return videoInfo;
    }

    /**
     * Chooses the dialog by selection size: none shows a snackbar, one shows the single-file
     * properties, two or more show the count and total size. Only NumberFormatException is caught
     * here.
     */
    private void showPropertiesAction() {
        String[] multiPropertiesData;

        try {

            if (selectedList == null || selectedList.isEmpty()) {
                AppUtils.showSnackbar(this, recyclerView, "No Video Selected");
            } else if (selectedList.size() < 2) {

                String name = new File(selectedList.get(0).getName()).getName();
                String sSize = formatSize(selectedList.get(0).getPath());
                String sPath = formatPath(selectedList.get(0).getPath());
                String sDate = formatDate(selectedList.get(0).getPath());
                String[] singlePropertiesData = {name, sPath, sDate, sSize};
                showSingleProperties(singlePropertiesData);

            } else {
                // Example: selected files of 1.5 GB and 1 GB sum to 2.5 GB, which Formatter
                // renders in the device's units.
                long allSize = 0;
                for (int a = 0; a < selectedList.size(); a++) {
                    // The total is summed as a long, so files of 2 GiB or more add up too.
                    allSize += new File(selectedList.get(a).getPath()).length();
                }

                // Index 0 is the count and index 1 the total size, the order
                // fillMultiPropertiesView expects.
                multiPropertiesData = new String[]{String.valueOf(selectedList.size()), Formatter.formatFileSize(this, allSize)};
                showMultiProperties(multiPropertiesData);

            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
            AppUtils.showToast(this, getString(R.string.some_error));
        }
    }

    /**
     * A relative path would be resolved against the process working directory; scanned paths are
     * used as they are.
     */
    private String formatPath(String videoPath) {
        return new File(videoPath).getAbsolutePath();
    }

    /**
     * File.length returns 0 for a file that does not exist, so a vanished file shows as zero
     * bytes.
     */
    private String formatSize(String videoPath) {
        // A long, so a length of 2 GiB or more is shown too.
        long size = new File(videoPath).length();
        return Formatter.formatFileSize(this, size);
    }

    /**
     * File.lastModified returns 0 for a missing file, so such a file shows the date of the epoch
     * in the device's locale format.
     */
    private String formatDate(String videoPath) {
        return DateFormat.getDateInstance().format(new Date(new File(videoPath).lastModified()));
    }

    /**
     * Returns the shared selectedPaths field itself, so its contents are overwritten by the next
     * call.
     */
    private ArrayList<String> getSelectedPaths() {
        selectedPaths.clear();
        if (selectedList != null && !selectedList.isEmpty()) {
            for (int a = 0; a < selectedList.size(); a++) {
                selectedPaths.add(selectedList.get(a).getPath());
            }
        }
        return selectedPaths;
    }

    /**
     * The row's name is a path; only its last segment is kept before SdCardHelper strips the
     * extension.
     */
    private String getVideoTitle(int position) {
        String name = new File(videoList.get(position).getName()).getName();
        return SdCardHelper.getNameWithoutExtension(name);
    }

    /**
     * The extension is the text after the last dot of the full path. Example:
     * "/storage/1234-ABCD/Movies/a.b.mp4" with "New" splits into ["/storage/1234-ABCD/Movies/a",
     * "b", "mp4"] and gives "/storage/1234-ABCD/Movies/New.mp4".
     */
    private File buildRenamedFile(DocumentFile sourceFile, String filePath, String newTitle) {
        String[] fileParts = filePath.split("\\.");
        String extension = fileParts[fileParts.length - 1];
        String parentPath = new File(filePath).getParent();
        // renamedFile is read by renameViaSaf for the media scan after the rename succeeds.
        renamedFile = new File(parentPath, newTitle + "." + extension);
        return renamedFile;
    }

    /**
     * Rebuilds filteredList from a fresh device scan; refreshList must run afterwards to turn it
     * into adapter rows.
     */
    private void reloadVideoList() {
        scannedList.clear();
        filteredList.clear();
        new VideoScanner().loadVideos(this, scannedList);
        // Nothing is kept when the scan finds no videos or folderName is empty, so filteredList
        // then stays empty.
        if (scannedList != null && !scannedList.isEmpty() && !folderName.isEmpty()) {
            for (int a = 0; a < scannedList.size(); a++) {
                if (folderName.equalsIgnoreCase(scannedList.get(a).getFolderName())) {
                    filteredList.add(scannedList.get(a));
                }
            }
            for (int a = 0; a < filteredList.size(); a++) {
                // After a removal, a-- makes the loop recheck the same index, which now holds the
                // next element. Example: [missing A, B] removes A at 0, a becomes -1, then 0, and
                // B is checked.
                if (!new File(filteredList.get(a).getPath()).exists()) {
                    filteredList.remove(a);
                    a--;
                }
            }
        }
    }

    /**
     * Deletes one file through the stored tree by walking the tree root down to it, one findFile
     * call per path segment.
     */
    public void deleteWithUri(Context context, Uri treeUri, String path) {
        DocumentFile documentFile = DocumentFile.fromTreeUri(context, treeUri);

        // Walk the tree down to the file, skipping "/storage/<volume>"
        String relativePath = new File(path).getPath();
        String[] parts = relativePath.split("\\/");
        // Example: "/storage/1234-ABCD/Movies/a.mp4" splits into ["", "storage", "1234-ABCD",
        // "Movies", "a.mp4"], so the walk uses "Movies" and then "a.mp4" below the tree root.
        for (int i = 3; i < parts.length; i++) {
            // Once a segment is not found the document stays null for the rest of the walk, and
            // nothing is deleted.
            if (documentFile != null) {
                documentFile = documentFile.findFile(parts[i]);
            }
        }
        // The whole selection, as deleteViaSaf copied it, is removed from the adapter after this
        // one file is deleted.
        if (documentFile != null && documentFile.delete()) {
            appUtils.scanMedia(path, this);
            adapter.removeVideos(pendingDeleteList);
            backupList.removeAll(pendingDeleteList);
            AppUtils.showSnackbar(this, recyclerView, pendingDeleteList.size() + " video is Deleted");
        }
    }

    private String getVideoPath(int item_position) {
        String path = videoList.get(item_position).getPath();
        return path;
    }

    /**
     * Reports whether FloatingPlayerVideo appears among the running services returned by
     * ActivityManager, by comparing class names.
     */
    private boolean isFloatingPlayerRunning(Context context) {
        for (ActivityManager.RunningServiceInfo service : ((ActivityManager) context.getSystemService(context.ACTIVITY_SERVICE))
                .getRunningServices(Integer.MAX_VALUE)) {
            if (FloatingPlayerVideo.class.getName().equals(service.service.getClassName())) {
                return true;
            }
        }
        return false;
    }

    // Hides the video by renaming it with a leading dot through the document tree
    private void lockVideo(File videoFile, DocumentFile documentFile, String path, int videoID, String duration) {
        String parent = videoFile.getParent();
        String fileName = videoFile.getName();
        // Example: "/storage/1234-ABCD/Movies/a.mp4" becomes "/storage/1234-ABCD/Movies/.a.mp4", a
        // sibling whose name starts with a dot.
        String hiddenPath = new File(parent, "." + fileName).getPath();
        currentPath = hiddenPath;
        // DocumentFile.renameTo takes a display name rather than a path, so only ".a.mp4" is
        // passed.
        String hiddenName = hiddenPath.substring(hiddenPath.lastIndexOf("/") + 1);
        if (documentFile.renameTo(hiddenName)) {

            appUtils.scanMedia(path, this);

            // The private-list entry keeps the original id and duration but records the new hidden
            // path and name.
            VideoItem hiddenVideo = new VideoItem();

            hiddenVideo.setId(videoID);
            hiddenVideo.setDuration(duration);
            hiddenVideo.setPath(currentPath);
            hiddenVideo.setName(new File(currentPath).getName());
            hiddenList.clear();
            // Loading the stored list first means entries saved by earlier locks survive when the
            // list is written back.
            hiddenList = prefs.getPrivateVideoList();
            hiddenList.add(hiddenVideo);
            prefs.setPrivateVideoList(hiddenList);
            // The folder is rescanned and the adapter rebuilt at once, so the hidden file drops
            // out of the rows.
            reloadVideoList();
            refreshList();
            setupRecyclerView();
            adapter.notifyDataSetChanged();
            AppUtils.showSnackbar(this, selectedCountText, "Video is locked");
        }
    }

    /**
     * OK locks and then leaves selection mode; lockSelectedVideo must run first because it reads
     * selectedList before clearSelection empties it. Cancel also clears hidePending.
     */
    private void showLockConfirmDialog(final int item_position) {
        try {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(R.string.lock_conform);
            builder.setMessage(R.string.lock_conform_desc);
            builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    lockSelectedVideo(item_position);
                    clearSelection();
                }
            });
            builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    hidePending = false;
                    lockDialog.dismiss();
                    clearSelection();
                }
            });
            lockDialog = builder.create();
            lockDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
            AppUtils.showToast(this, getString(R.string.some_error));
        }
    }

    /**
     * With hidePending set, from the options sheet's "hide", the selection is replaced by the one
     * row at item_position; otherwise the checked rows are locked. The list passed on is
     * selectedList itself.
     */
    private void lockSelectedVideo(int item_position) {
        ArrayList<VideoItem> videosToLock;
        try {
            if (hidePending) {
                hidePending = false;
                if (selectedList == null) return;
                selectedList.clear();
                selectedList.add(videoList.get(item_position));
                videosToLock = selectedList;
            } else {
                if (selectedList == null || selectedList.isEmpty()) return;
                videosToLock = selectedList;
            }
            lockVideos(videosToLock);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Renames the file to a dot-prefixed sibling with File.renameTo and records that path in
     * currentPath for the private-list entry.
     */
    public boolean renameHidden(File videoFile) {
        File hiddenFile = null;
        if (videoFile.exists()) {
            String parent = videoFile.getParent();
            String fileName = videoFile.getName();
            hiddenFile = new File(parent, "." + fileName);
            currentPath = hiddenFile.getPath();
        }
        return videoFile.renameTo(hiddenFile);
    }

    /**
     * Only the first persisted grant is compared, as a string, with the tree URI saved by
     * persistUri; callers must pass a non-empty list because index 0 is read.
     */
    public boolean hasPermissionFor(List<UriPermission> permissionList) {

        String storedUri = prefs.getValidPath();
        String grantedUri = permissionList.get(0).getUri().toString();

        if (grantedUri.equals(storedUri)) {
            return true;
        }
        return false;
    }

    // Returns the volume segment of the parent path, e.g. "emulated" or the SD card id
    public String getStorageName(String fullPath) {
        try {
            storageName = new File(fullPath).getCanonicalFile().getParent().split(Pattern.quote("/"))[2];
        } catch (IOException e) {
            e.printStackTrace();
        }
        return storageName;
    }

    /**
     * The first video's folder decides between the tree route and the plain File route for the
     * whole batch.
     */
    private void lockVideos(ArrayList<VideoItem> videos) {
        lockedList.clear();
        if (videos == null || videos.isEmpty()) return;

        // Concatenation with "" turns the parent File into its path string.
        parentDir = "" + new File(videos.get(0).getPath()).getParentFile();

        // getStorageName takes the parent again, so for the folder "/storage/1234-ABCD/Movies" it
        // reads index 2 of "/storage/1234-ABCD", which is "1234-ABCD".
        if (getStorageName(parentDir).equalsIgnoreCase(sdCardVolume)) {

            requestUriAndLock(videos);

        } else {
            for (int a = 0; a < videos.size(); a++) {
                File videoFile = new File(videos.get(a).getPath());

                // Each successful rename saves a private-list entry and posts a delayed refresh
                // with the shared lockedList; the runnable reads that list when it runs, so it
                // removes everything locked by then.
                if (renameHidden(videoFile)) {
                    lockedList.add(videos.get(a));
                    appUtils.scanMedia(videos.get(a).getPath(), this);
                    VideoItem hiddenVideo = new VideoItem();
                    hiddenVideo.setId(videos.get(a).getId());
                    hiddenVideo.setDuration(videos.get(a).getDuration());
                    hiddenVideo.setPath(currentPath);
                    hiddenVideo.setName(new File(currentPath).getName());
                    hiddenList.clear();
                    hiddenList = prefs.getPrivateVideoList();
                    hiddenList.add(hiddenVideo);
                    prefs.setPrivateVideoList(hiddenList);
                    progressBar.setVisibility(View.VISIBLE);
                    refreshAfterLock(lockedList);
                    AppUtils.showSnackbar(this, recyclerView, "Videos is Locked, watch in at private folder");
                }
            }
        }
    }

    /**
     * When a grant exists but does not match the stored tree URI, neither branch runs and the
     * videos are left as they are.
     */
    private void requestUriAndLock(ArrayList<VideoItem> videos) {
        List<UriPermission> permissionList = getContentResolver().getPersistedUriPermissions();
        // With no persisted grant, the lock and a copy of its videos (the selection is cleared
        // meanwhile) are remembered and resumed in handleSdCardUri once the user picks the tree.
        if (permissionList.size() <= 0) {
            pendingLock = true;
            pendingLockList = new ArrayList<>(videos);
            showSdCardHintDialog();
        } else if (hasPermissionFor(permissionList)) {
            Uri uri = permissionList.get(0).getUri();
            lockVideosWithUri(videos, uri);
        }
    }

    /**
     * new Handler() binds to the calling thread's looper, the UI thread for these callers, so the
     * removal runs there 1000 ms later and then hides the progress bar.
     */
    public void refreshAfterLock(final ArrayList<VideoItem> lockedVideos) {
        final Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                adapter.removeVideos(lockedVideos);
                backupList.removeAll(lockedVideos);
                adapter.notifyDataSetChanged();
                progressBar.setVisibility(View.GONE);
            }
        }, 1000);
    }

    /**
     * Each video walks from a fresh tree root, because the walk overwrites documentFile as it
     * descends.
     */
    private void lockVideosWithUri(ArrayList<VideoItem> videos, Uri treeUri) {
        for (int a = 0; a < videos.size(); a++) {
            DocumentFile documentFile = DocumentFile.fromTreeUri(this, treeUri);

            File videoFile = new File(videos.get(a).getPath());

            // Turns the id into an int through its text form; Integer.parseInt would throw on text
            // that is not a whole number.
            int videoID = Integer.parseInt(String.valueOf(videos.get(a).getId()));

            String relativePath = videoFile.getPath();
            String[] pathSegments = relativePath.split("\\/");

            // The same walk as deleteWithUri: segments from index 3 on lie below
            // "/storage/<volume>".
            for (int x = 3; x < pathSegments.length; x++) {
                if (documentFile != null) {
                    documentFile = documentFile.findFile(pathSegments[x]);
                }
            }
            if (documentFile != null) {
                lockedList.addAll(videos);
                lockVideo(new File(videos.get(a).getPath()), documentFile, videos.get(a).getPath(), videoID,
                        videos.get(a).getDuration());
            }
        }
    }

    /**
     * Must run before readIntentExtras, refreshList and setupRecyclerView, which use the lists
     * created here; adData and the pending lists are not created here.
     */
    private void initData() {
        listLoaded = true;
        permissionGranted = true;
        prefs = new PlayerPreferences(this);
        ArrayList<String> recentVideos = new ArrayList<>();
        allPaths = new ArrayList<>();
        videoList = new ArrayList<>();
        filteredList = new ArrayList<>();
        scannedList = new ArrayList<>();
        selectedList = new ArrayList<>();
        appUtils = new AppUtils();
        hiddenList = new ArrayList<>();
        sdCardHelper = new SdCardHelper();
        selectedPaths = new ArrayList<>();
        lockedList = new ArrayList<>();
        viewMode = prefs.getGridView();
        backupList = new ArrayList<>();
    }

    private void findToolbar() {
        toolbar = findViewById(R.id.toolbar_videoList);
    }

    /**
     * Must run before readIntentExtras, which writes toolbarTitle, and before setClickListeners,
     * which attaches listeners to these views.
     */
    private void findViews() {
        recyclerView = findViewById(R.id.rv_videoList);
        viewToggleButton = findViewById(R.id.img_toolbar);
        toolbarTitle = findViewById(R.id.tv_toolbar);
        moreButton = findViewById(R.id.img_toolbarList_more);
        actionBarLayout = findViewById(R.id.rl_toolBarVideoList);
        actionModeBar = findViewById(R.id.rl_toolBarVideoList_actionMode);
        closeActionButton = findViewById(R.id.img_toolBarVideoList_actionClose);
        deleteButton = findViewById(R.id.img_tbVideoList_actionDelete);
        actionMoreButton = findViewById(R.id.img_tbVideoList_actionMore);
        backButton = findViewById(R.id.img_tbList_back);
        selectedCountText = findViewById(R.id.tv_tbSelected);
        hideButton = findViewById(R.id.img_tbVideoList_hideMultiple);
        progressBar = findViewById(R.id.pb_videoList);
        inflatePropertiesView();
    }

    /**
     * Inflated once with no parent; the single and multi sections share this view, and the fill
     * methods switch which one is visible.
     */
    private void inflatePropertiesView() {
        propertiesView = getLayoutInflater().inflate(R.layout.dialog_properties, null);
        multiPropsLayout = propertiesView.findViewById(R.id.ll_proDiaMul_layout);
        singlePropsLayout = propertiesView.findViewById(R.id.ll_propDialog_video);

        nameText = propertiesView.findViewById(R.id.tv_propDialog_valueName);
        locationText = propertiesView.findViewById(R.id.tv_propDialog_valueLocation);
        dateText = propertiesView.findViewById(R.id.tv_propDialog_valueDate);
        sizeText = propertiesView.findViewById(R.id.tv_propDialog_valueSize);
        propTitle = propertiesView.findViewById(R.id.tv_propDialog_title);
        fileTypeText = propertiesView.findViewById(R.id.tv_propDialog_file_type);
        multiTitle = propertiesView.findViewById(R.id.tv_propDialogMultiple_title);
        multiNameText = propertiesView.findViewById(R.id.tv_propDialMultiValueContain);
        multiSizeText = propertiesView.findViewById(R.id.tv_propDialMultiValueSize);
    }

    private void showSingleProperties(String[] videoInfo) {
        try {
            fillPropertiesView(videoInfo);
            AlertDialog.Builder builder = new AlertDialog.Builder(this);

            // A View can have only one parent, and a dialog adding a view that already has one
            // throws IllegalStateException, so the view is detached from the last dialog first.
            if (propertiesView.getParent() != null) {
                ((ViewGroup) propertiesView.getParent()).removeView(propertiesView);
            }
            builder.setView(propertiesView);
            builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    propsDialog.dismiss();
                }
            });

            propsDialog = builder.create();
            propsDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
            AppUtils.showToast(this, getString(R.string.some_error));
        }

    }

    /**
     * Expects name, location, date and size in that order; the name also becomes the dialog title.
     */
    private void fillPropertiesView(String[] videoInfo) {
        String name = videoInfo[0];
        String location = videoInfo[1];
        String date = videoInfo[2];
        String size = videoInfo[3];
        singlePropsLayout.setVisibility(View.VISIBLE);
        multiPropsLayout.setVisibility(View.GONE);
        fileTypeText.setText(R.string.file_type_prop);
        propTitle.setText(name);
        nameText.setText(name);
        locationText.setText(location);
        dateText.setText(date);
        sizeText.setText(size);
    }

    /**
     * Shares propertiesView with the single-file dialog, hence the same detach step before
     * setView.
     */
    private void showMultiProperties(String[] videoInfo) {
        fillMultiPropertiesView(videoInfo);
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        if (propertiesView.getParent() != null) {
            ((ViewGroup) propertiesView.getParent()).removeView(propertiesView);
        }
        builder.setView(propertiesView);
        builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                multiPropsDialog.dismiss();
            }
        });

        multiPropsDialog = builder.create();
        multiPropsDialog.show();
    }

    /**
     * Index 0 holds the selected count as text and index 1 the formatted total size.
     */
    private void fillMultiPropertiesView(String[] videoInfo) {
        String size = videoInfo[0];
        String allSize = videoInfo[1];
        singlePropsLayout.setVisibility(View.GONE);
        multiPropsLayout.setVisibility(View.VISIBLE);
        multiTitle.setText(R.string.prop_multi_dialog);
        multiNameText.setText(size);
        multiSizeText.setText(allSize);
    }

    /**
     * The field is prefilled with the title without extension; the rename methods add the old
     * extension back.
     */
    private void showRenameDialog(final int item_position, String title) {
        try {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            final EditText input = new EditText(this);
            input.setText(title);
            builder.setView(input);
            builder.setTitle("Rename to");
            builder.setPositiveButton("Rename", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    renameVideo(input.getText().toString(), item_position);
                }
            });
            builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    Toast.makeText(VideoPlayer_VideoList.this, "Cancel", Toast.LENGTH_SHORT).show();
                }
            });
            builder.create().show();
        } catch (Exception e) {
            e.printStackTrace();
            AppUtils.showToast(this, getString(R.string.some_error));
        }
    }

    private void renameVideo(String newTitle, int item_position) {
        try {
            String path = videoList.get(item_position).getPath();
            // Example: with the current title "Clip", the input "clip" or "   " leaves the file
            // untouched.
            String oldName = getVideoTitle(item_position);
            // Blank titles and titles equal to the current title (ignoring case) are ignored.
            if (newTitle.trim().length() != 0 && !newTitle.equalsIgnoreCase(oldName)) {
                renameVideoPath(path, newTitle);
            }
        } catch (Exception e) {
            e.printStackTrace();
            AppUtils.showToast(this, "Some error occurs");
        }
    }

    /**
     * Files whose volume segment equals sdCardVolume go through the document tree; all others use
     * File.renameTo. Example: "/storage/emulated/0/Movies/a.mp4" yields "emulated" and takes the
     * File route.
     */
    private void renameVideoPath(String filePath, String newTitle) {
        String storageRoot = getStorageName(filePath);
        if (storageRoot.equalsIgnoreCase(sdCardVolume)) {
            renameOrRequest(filePath, newTitle);
        } else {
            renameFile(filePath, newTitle);
        }
    }

    private void renameOrRequest(String filePath, String newTitle) {
        // The source path and the new title are kept
        // until the tree picker returns.
        pendingRenamePath = filePath;
        pendingNewTitle = newTitle;
        // With a matching grant the rename goes straight through the saved tree URI; otherwise
        // pendingRename makes handleSdCardUri finish it after the picker.
        if (hasSdCardPermission()) {
            String savedUri = prefs.getValidPath();
            Uri uri = Uri.parse(savedUri);
            renameWithUri(uri, filePath, newTitle);
        } else {
            pendingRename = true;
            requestSdCardAccess();
        }
    }

    /**
     * The size check comes first, so && stops before hasPermissionFor reads index 0 of an empty
     * list.
     */
    private boolean hasSdCardPermission() {
        List<UriPermission> permissionList = getContentResolver().getPersistedUriPermissions();
        boolean hasPermission = false;
        if (permissionList.size() > 0 && hasPermissionFor(permissionList)) {
            hasPermission = true;
        }
        return hasPermission;
    }

    /**
     * Shows the hint dialog, whose Yes button opens the tree picker.
     */
    private void requestSdCardAccess() {
        showSdCardHintDialog();
    }

    /**
     * On success the new path is scanned and the progress bar stays visible until the delayed
     * refresh hides it; a failed rename shows a snackbar.
     */
    private void renameFile(String oldPath, String newTitle) {
        if (renameOnDisk(oldPath, newTitle)) {
            appUtils.scanMedia(renamedFile.getAbsolutePath(), this);
            progressBar.setVisibility(View.VISIBLE);
            refreshAfterRename();
        } else {
            AppUtils.showSnackbar(this, recyclerView, "Some error occurs");
        }
    }

    /**
     * Example: "/sdcard/Movies/Clip.mp4" with "Holiday" splits on dots to the extension "mp4" and
     * becomes "/sdcard/Movies/Holiday.mp4" in the same folder.
     */
    private boolean renameOnDisk(String oldPath, String newTitle) {
        String[] fileParts = oldPath.split("\\.");
        String extension = fileParts[fileParts.length - 1];
        String newFileName = newTitle + "." + extension;
        File sourceFile = new File(oldPath);
        if (sourceFile.exists()) {
            // renamedFile must be set here because renameFile reads it for the media scan after
            // success.
            renamedFile = new File(sourceFile.getParent(), newFileName);
        }
        return sourceFile.renameTo(renamedFile);
    }

    /**
     * After 1000 ms on the UI thread, rebuilds everything from a fresh scan: reloadVideoList, then
     * refreshList, then a new adapter from setupRecyclerView.
     */
    public void refreshAfterRename() {
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                reloadVideoList();
                refreshList();
                setupRecyclerView();
                adapter.notifyDataSetChanged();
                progressBar.setVisibility(View.GONE);
                AppUtils.showSnackbar(VideoPlayer_VideoList.this, recyclerView, "Video is Renamed");
            }
        }, 1000);
    }

    /**
     * When any path segment is missing from the tree, the walk ends in null and no rename happens.
     */
    private void renameWithUri(Uri treeUri, String oldPath, String newTitle) {
        DocumentFile documentFile = DocumentFile.fromTreeUri(this, treeUri);

        String relativePath = new File(oldPath).getPath();
        String[] pathSegments = relativePath.split("\\/");
        for (int x = 3; x < pathSegments.length; x++) {
            if (documentFile != null) {
                documentFile = documentFile.findFile(pathSegments[x]);
            }
        }
        if (documentFile != null) {
            renameViaSaf(documentFile, oldPath, newTitle);
        }
    }

    /**
     * Only the name part of the computed target is passed, because DocumentFile.renameTo takes a
     * display name.
     */
    private void renameViaSaf(DocumentFile documentFile, String filePath, String newTitle) {
        File targetFile = buildRenamedFile(documentFile, filePath, newTitle);
        String targetName = targetFile.getName();
        if (documentFile.renameTo(targetName)) {
            appUtils.scanMedia(renamedFile.getAbsolutePath(), this);
            progressBar.setVisibility(View.VISIBLE);
            refreshAfterRename();
        }
    }

    private void onToolbarMoreClick() {
    }

    /**
     * The menu is chosen by the anchor's id: the toolbar button gets the list menu, the
     * action-mode button the action menu, and any other anchor shows an empty popup. Clicks go to
     * onMenuItemClick.
     */
    private void showPopupMenu(View anchorView) {
        int menuResource;
        // ContextThemeWrapper applies the PopupMenu style to this popup only.
        PopupMenu popupMenu = new PopupMenu(new ContextThemeWrapper(this, R.style.PopupMenu), anchorView);
        popupMenu.setOnMenuItemClickListener(this);
        MenuInflater menuInflater = popupMenu.getMenuInflater();
        if (anchorView.getId() == R.id.img_toolbarList_more) {
            menuResource = R.menu.hdmxplayermenu_list;
            menuInflater.inflate(menuResource, popupMenu.getMenu());
        } else if (anchorView.getId() == R.id.img_tbVideoList_actionMore) {
            menuResource = R.menu.hdmxplayermenu_action;
            menuInflater.inflate(menuResource, popupMenu.getMenu());
        }

        popupMenu.show();
    }

    private void setMoreClickListener() {
        moreButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showPopupMenu(view);
            }
        });
    }

    private com.facebook.ads.AdView fbAdView;

    /**
     * Folder name from the intent extra "mName"; reloadVideoList keeps only videos whose folder
     * name matches it.
     */
    private String folderName;

    /**
     * Loads the folder only when the extra "FROM" equals "main_page", ignoring case; must run
     * after findViews, because toolbarTitle is set here.
     */
    private void readIntentExtras() {
        Bundle extras = getIntent().getExtras();
        if (extras != null && getIntent().getStringExtra("FROM").equalsIgnoreCase("main_page")) {
            adData = new ArrayList<>();
            folderName = getIntent().getStringExtra("mName");
            adData = getIntent().getParcelableArrayListExtra("ad_data");
            toolbarTitle.setText(folderName);
            reloadVideoList();
        }
    }

    /**
     * Each call creates a new adapter over videoList. Grid mode uses three columns and no header
     * insertion; list mode inserts header rows first.
     */
    private void setupRecyclerView() {
        if (viewMode == 1) {
            adapter = new VideoListAdapter2(videoList,VideoPlayer_VideoList.this,false,adData);
            GridLayoutManager layoutManager = new GridLayoutManager(VideoPlayer_VideoList.this,3);
            layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    int viewType = adapter.getItemViewType(position);
                    // Header rows of type 2 or 3 span all three columns; a video row (type 1)
                    // spans one, so three videos fit in a grid row.
                    return (viewType == 2 || viewType == 3) ? 3 : 1;
                }
            });
            layoutManager.setOrientation(RecyclerView.VERTICAL);
            recyclerView.setLayoutManager(layoutManager);

        } else if (viewMode == 0) {
            insertHeaders();
            adapter = new VideoListAdapter2(videoList,VideoPlayer_VideoList.this,true,adData);
            layoutManager = new LinearLayoutManager(VideoPlayer_VideoList.this);
            recyclerView.setLayoutManager(new LinearLayoutManager(VideoPlayer_VideoList.this));
        }
        // Keeps as many off-screen row views cached as there are rows, instead of returning them
        // to the recycled pool.
        recyclerView.setItemViewCacheSize(videoList.size());
        recyclerView.setAdapter(adapter);
        adapter.setItemListener(VideoPlayer_VideoList.this);
    }

    /**
     * The toggle handler reads adapter when clicked, so setupRecyclerView must have run before any
     * click.
     */
    private void setClickListeners() {
        viewToggleButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The toggle swaps only the layout manager and the stored preference; the adapter
                // and its rows stay the same and notifyDataSetChanged rebinds them.
                if (adapter.toggleListMode()) {
                    prefs.setGridView(0);
                    viewMode = 0;
                    viewToggleButton.setImageResource(R.drawable.ic_view_list);
                    layoutManager = new LinearLayoutManager(VideoPlayer_VideoList.this);
                    recyclerView.setLayoutManager(layoutManager);
                } else {
                    prefs.setGridView(1);
                    viewMode = 1;
                    viewToggleButton.setImageResource(R.drawable.ic_view_grid);
                    GridLayoutManager layoutManager = new GridLayoutManager(VideoPlayer_VideoList.this,3);
                    layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                        @Override
                        public int getSpanSize(int position) {
                            int viewType = adapter.getItemViewType(position);
                            return (viewType == 2 || viewType == 3) ? 3 : 1;
                        }
                    });
                    layoutManager.setOrientation(RecyclerView.VERTICAL);
                    recyclerView.setLayoutManager(layoutManager);

                }
                adapter.notifyDataSetChanged();
            }
        });
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        actionMoreButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showPopupMenu(view);
            }
        });
        deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                confirmDelete();
            }
        });
        closeActionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                clearSelection();
            }
        });
        hideButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Position 0 matters only when hidePending is set; from this button the locked
                // videos come from selectedList.
                showLockConfirmDialog(0);
            }
        });
    }

    /**
     * Leaves selection mode: empties selectedList, resets the counter, shows the normal toolbar
     * again and rebinds rows.
     */
    private void clearSelection() {
        selectedList.clear();
        selectedCount = 0;
        selectionMode = false;
        actionBarLayout.setVisibility(View.VISIBLE);
        actionModeBar.setVisibility(View.GONE);
        adapter.notifyDataSetChanged();
    }

    /**
     * Shares the checked rows' paths; with nothing checked the share intent carries an empty
     * stream list.
     */
    private void shareSelected() {
        try {
            ArrayList<String> selectedPaths = getSelectedPaths();
            if (selectedPaths != null) {
                shareVideos(selectedPaths);
            }

        } catch (Exception e) {
            e.printStackTrace();
            AppUtils.showToast(this, getString(R.string.some_error));
        }
    }

    /**
     * Rebuilds videoList from filteredList. With an empty history database every video becomes a
     * plain row; otherwise rows found in history take their saved position, id and percent, and
     * others start at zero.
     */
    private void refreshList() {
        videoList.clear();
        databaseHelper = new VideoDatabase(this);
        // The history table stores the video path in its name field, so these names are compared
        // with scanned paths.
        for (int x = 0; x < databaseHelper.getAllVideos().size(); x++) {
            allPaths.add(databaseHelper.getAllVideos().get(x).getName());
        }
        if (allPaths.isEmpty()) {
            for (int y = 0; y < filteredList.size(); y++) {
                VideoItem video = new VideoItem();
                video.setName(filteredList.get(y).getPath());
                video.setDuration(filteredList.get(y).getDuration());
                video.setPath(filteredList.get(y).getPath());
                video.setViewType(1);
                videoList.add(video);
            }
        } else {
            for (int a = 0; a < filteredList.size(); a++) {
                VideoItem video = null;
                // Name and path are both taken from the history name, which equals the scanned
                // path at this point.
                if (allPaths.contains(filteredList.get(a).getPath())) {
                    for (VideoItem v : databaseHelper.getAllVideos()) {
                        if (v.getName() != null) {
                            if (v.getName().equals(filteredList.get(a).getPath())) {
                                video = new VideoItem();
                                video.setPosition(v.getPosition());
                                video.setName(v.getName());
                                video.setPath(v.getName());
                                video.setId(v.getId());
                                video.setPercent(v.getPercent());
                                video.setDuration(filteredList.get(a).getDuration());
                                break;
                            }
                        }
                    }
                    // Videos without a matching history entry are skipped
                    if (video == null) {
                        continue;
                    }
                } else {
                    video = new VideoItem();
                    video.setName(filteredList.get(a).getPath());
                    video.setId(0);
                    video.setPercent(0);
                    video.setPath(filteredList.get(a).getPath());
                    video.setDuration(filteredList.get(a).getDuration());
                    video.setPosition(0);
                }
                // Every row built here gets view type 1; headers are added later by insertHeaders.
                video.setViewType(1);
                videoList.add(video);
            }
        }
        appendToBackup(videoList);
    }

    // Inserts ad rows: one at position 1 and one after every 15 items
    private void insertHeaders() {
        // Old header rows are taken out before new ones go in.
        removeHeaders();
        if (videoList == null || videoList.size() <= 1) return;
        int videoCount = 0;
        // The loop walks the growing list and counts inserted rows too. Example: 20 videos get a
        // type-2 row at index 1; at a = 14 the count reaches 15 and a type-3 row goes in at index
        // 14, just before the 14th video.
        for (int a = 0; a < videoList.size(); a++) {
            if (a == 1) {
                VideoItem header = new VideoItem();
                header.setViewType(2);
                videoList.add(1, header);
            }
            if (++videoCount == 15) {
                sectionCount++;
                VideoItem header = new VideoItem();
                header.setViewType(3);
                videoList.add(a, header);
                videoCount = 0;
            }
        }
    }

    /**
     * Lists of one row or fewer are left alone, matching insertHeaders; an exception shows a short
     * toast.
     */
    private void removeHeaders() {
        try {
            if (videoList != null && videoList.size() > 1) {
                for (int a = 0; a < videoList.size(); a++) {
                    if (videoList.get(a).getViewType() == 2) {
                        videoList.remove(a);
                    } else if (videoList.get(a).getViewType() == 3) {
                        videoList.remove(a);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(this, "some error remove", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * addAll copies references, so backupList holds the same VideoItem objects as videoList at
     * this moment.
     */
    private void appendToBackup(ArrayList<VideoItem> videos) {
        // backupList is refilled here, so it holds the rows of the last refreshList call only.
        backupList.clear();
        backupList.addAll(videos);
    }

    /**
     * Builds one content URI per path through FileProvider with the package name as authority;
     * getUriForFile throws IllegalArgumentException for a path outside the provider's configured
     * roots, which the catch turns into a toast.
     */
    private void shareVideos(ArrayList<String> videoPaths) {
        try {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_SEND_MULTIPLE);
            intent.setType("video/*");
            ArrayList<Uri> uris = new ArrayList<>();

            String packageName = VideoPlayer_VideoList.this.getPackageName();
            Iterator<String> iterator = videoPaths.iterator();
            while (iterator.hasNext()) {
                uris.add(FileProvider.getUriForFile(VideoPlayer_VideoList.this, packageName, new File(iterator.next())));
            }
            intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
            AppUtils.showToast(VideoPlayer_VideoList.this, getString(R.string.some_error));
        }

    }

    /**
     * Wraps the one row's path in a list so the multi-file share intent is reused.
     */
    private void shareSingle(int item_position) {
        ArrayList singlePath = new ArrayList<String>();
        singlePath.add(getVideoPath(item_position));
        shareVideos(singlePath);
    }

    /**
     * Swaps the normal toolbar for the action bar and rebinds rows after selectionMode is set.
     */
    private void enterSelectionMode() {
        try {
            selectionMode = true;
            actionBarLayout.setVisibility(View.GONE);
            actionModeBar.setVisibility(View.VISIBLE);
            adapter.notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
            AppUtils.showToast(this, getString(R.string.some_error));
        }
    }

    /**
     * Each row's name holds its path, set that way by refreshList. clearSelection runs last, so
     * deleteViaSaf copies the selection before it is emptied.
     */
    private void deleteSelected() {
        if (selectedList.isEmpty()) {
            Toast.makeText(this, "No video selected, no video delete", Toast.LENGTH_SHORT).show();
        } else {
            for (int i = 0; i < selectedList.size(); i++) {
                deleteVideoFile(selectedList.get(i).getName());
            }
        }
        clearSelection();
    }

    /**
     * Missing files and directories are skipped silently. When File.delete fails, the delete moves
     * to the document-tree route; on success the whole selection is removed from the adapter and
     * backupList.
     */
    private void deleteVideoFile(String path) {
        try {
            File videoFile = new File(path);
            if (!videoFile.exists() || videoFile.isDirectory()) return;
            boolean deleted = videoFile.delete();
            if (!deleted) {
                deleteViaSaf(path);
                return;
            }
            appUtils.scanMedia(path, this);
            adapter.removeVideos(selectedList);
            backupList.removeAll(selectedList);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Keeps the path and a copy of the selection for a later resume; when a grant exists but does
     * not match the stored tree URI, nothing is deleted.
     */
    private void deleteViaSaf(String videoPath) {
        pendingPath = videoPath;
        pendingDeleteList = new ArrayList<>(selectedList);
        List<UriPermission> permissionList = getContentResolver().getPersistedUriPermissions();
        // With no persisted grant, the delete and a copy of the selection (cleared meanwhile) are
        // remembered and resumed in handleSdCardUri.
        if (permissionList.size() <= 0) {
            pendingDelete = true;
            showSdCardHintDialog();
        } else if (hasPermissionFor(permissionList)) {
            Uri treeUri = permissionList.get(0).getUri();
            deleteWithUri(this, treeUri, pendingPath);
        }
    }

    /**
     * Cancel also leaves selection mode, so both buttons end with an empty selection.
     */
    private void confirmDelete() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.delete_dialog);
        builder.setMessage(R.string.delete_message);
        builder.setPositiveButton(R.string.del, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                deleteSelected();
            }
        });
        builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                clearSelection();
            }
        });
        builder.create().show();
    }

    /**
     * Yes opens the tree picker; Cancel only dismisses, leaving any pending flag set, so a later
     * grant from the picker still resumes that action.
     */
    private void showSdCardHintDialog() {
        View dialogView = getLayoutInflater().inflate(R.layout.sdcard_dialog, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        TextView yesButton = dialogView.findViewById(R.id.tv_sdcard_hint_yes);
        TextView cancelButton = dialogView.findViewById(R.id.tv_sdcard_hint_cancel);
        builder.setView(dialogView);
        yesButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openDocumentTree();
                sdCardDialog.dismiss();
            }
        });
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sdCardDialog.dismiss();
                Toast.makeText(VideoPlayer_VideoList.this, "Failed", Toast.LENGTH_SHORT).show();
            }
        });
        sdCardDialog = builder.create();
        sdCardDialog.show();
    }

    /**
     * The chosen tree comes back in onActivityResult under SDCARD_REQUEST_CODE.
     */
    private void openDocumentTree() {
        Intent intent = new Intent("android.intent.action.OPEN_DOCUMENT_TREE");
        startActivityForResult(intent, SDCARD_REQUEST_CODE);
    }

    /**
     * The option names come from VideoOptionsSheet and match ignoring case; any other name is
     * ignored. "hide" sets hidePending before the dialog so that only this row is locked.
     */
    @Override
    public void onOptionSelected(String actionName, int item_position) {
        try {
            if (actionName.equalsIgnoreCase("hide")) {
                hidePending = true;
                showLockConfirmDialog(item_position);
            } else if (actionName.equalsIgnoreCase("properties")) {
                String[] videoInfo = getVideoInfo(item_position);
                showSingleProperties(videoInfo);
            } else if (actionName.equalsIgnoreCase("rename_video_list")) {
                showRenameDialog(item_position, getVideoTitle(item_position));
            } else if (actionName.equalsIgnoreCase("share_video")) {
                shareSingle(item_position);
            }

        } catch (Exception e) {
            e.printStackTrace();
            AppUtils.showToast(this, getString(R.string.some_error));
        }

    }

    /**
     * Set by the "hide" option and cleared either by lockSelectedVideo or by the lock dialog's
     * Cancel.
     */
    private boolean hidePending;

    /**
     * Only turns on selection mode; rows are then added or removed through onCheckChanged.
     */
    @Override
    public void onItemLongClick(View view, int item_position) {
        enterSelectionMode();
    }

    /**
     * Count shown in the action bar; kept beside selectedList and reset by clearSelection.
     */
    private int selectedCount = 0;

    /**
     * The view must be the row's CheckBox, since it is cast. Unchecking removes the first equal
     * row from selectedList. Example: checking two rows sets the count to 2.
     */
    public void onCheckChanged(View view, int item_position) {
        final CheckBox checkBox = (CheckBox) view;
        if (checkBox.isChecked()) {
            selectedList.add(videoList.get(item_position));
            selectedCount++;
        } else {
            selectedList.remove(videoList.get(item_position));
            selectedCount--;
        }
        updateSelectedCount(selectedCount);
    }

    /**
     * Example: a count of 3 shows "3  items selected"; MessageFormat formats numbers with the
     * locale's grouping, so 1234 shows as "1,234".
     */
    public void updateSelectedCount(int selectedCount) {
        if (selectedCount == 0) {
            selectedCountText.setText(R.string.zero_item);
        } else {
            selectedCountText.setText(MessageFormat.format("{0}  items selected", selectedCount));
        }
    }

    /**
     * Dispatches on the clicked view's id: the row card opens the player, the row's more icon
     * opens the options sheet, the toolbar more icon calls onToolbarMoreClick.
     */
    @Override
    public void onItemClick(View view, int item_position) {
        if (view.getId() == R.id.cv_row_videoList) {
            int pos = findPlaylistIndex(item_position);
            clearSelection();
            // A running floating player is stopped before the full-screen player starts.
            if (isFloatingPlayerRunning(this))
                stopService(new Intent(VideoPlayer_VideoList.this, FloatingPlayerVideo.class));
            // The row position is mapped to its index in backupList, which counts no header rows.
            openPlayer(findPlaylistIndex(item_position));
        } else if (view.getId() == R.id.img_row_more_videoList) {
            // The sheet receives the row's name and position as arguments under the tag
            // "bottom_view_video_list".
            VideoOptionsSheet sheet = new VideoOptionsSheet();
            Bundle args = new Bundle();
            args.putString("FROM", "video_list");
            args.putString("name", videoList.get(item_position).getName());
            args.putInt("click_position", item_position);
            sheet.setArguments(args);
            sheet.show(getSupportFragmentManager(), "bottom_view_video_list");
        } else if (view.getId() == R.id.img_toolbarList_more) {
            onToolbarMoreClick();
        }
    }

    /**
     * putExtra with an ArrayList uses the Serializable overload, so the list's items must be
     * serializable. currentPosition is kept for the interstitial's onAdClosed.
     */
    private void openPlayer(int item_position) {
        this.currentPosition = item_position;
        Intent intent = new Intent(VideoPlayer_VideoList.this, VideoPlayer_Player.class);
        intent.putExtra("video_list", videoList);
        intent.putExtra("video_position", item_position);
        intent.putExtra("FROM", "videoList");
        startActivity(intent);
    }

    /**
     * Finds the first backupList row whose path equals the row's path, ignoring case. Example: a
     * list row at index 5 behind a header at index 1 with its path at backupList index 4 returns
     * 4; an out-of-range position or no match returns 0.
     */
    public int findPlaylistIndex(int item_position) {
        String videoPath = "";
        if (videoList != null && !videoList.isEmpty() && item_position < videoList.size())
            videoPath = videoList.get(item_position).getPath();
        if (backupList != null) {
            for (int a = 0; a < backupList.size(); a++) {
                if (videoPath.equalsIgnoreCase(backupList.get(a).getPath())) return a;
            }
        }
        return 0;
    }

    /**
     * Accepts only the tree picker's successful result. A tree that SdCardHelper.isSdCardRoot
     * rejects reopens the picker with a hint; an accepted one is saved and the parked action
     * resumes.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK && requestCode == SDCARD_REQUEST_CODE && data != null) {
            Uri treeUri = data.getData();

            if (treeUri == null) return;
            if (sdCardHelper.isSdCardRoot(treeUri)) {
                persistUri(data);
                handleSdCardUri(treeUri);
            } else {
                openDocumentTree();
                AppUtils.showSnackbar(this, recyclerView, "please select SDCARD");
            }
        }
    }

    /**
     * The URI string is saved for hasPermissionFor's comparison, and the persistable read and
     * write grant lets the app keep access across restarts.
     */
    private void persistUri(Intent data) {
        Uri treeUri = data.getData();
        String uriString = treeUri.toString();
        prefs.setValidPath(uriString);
        int flags = Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION;
        getContentResolver().takePersistableUriPermission(treeUri, flags);
    }

    /**
     * Resumes at most one parked action, checking delete, then lock, then rename. The rename reads
     * back the URI just saved by persistUri.
     */
    private void handleSdCardUri(Uri treeUri) {
        if (pendingDelete) {
            pendingDelete = false;
            deleteWithUri(this, treeUri, pendingPath);
        } else if (pendingLock) {
            pendingLock = false;
            lockVideosWithUri(pendingLockList, treeUri);
        } else if (pendingRename) {
            pendingRename = false;
            String savedUri = prefs.getValidPath();
            Uri uri = Uri.parse(savedUri);
            renameWithUri(uri, pendingRenamePath, pendingNewTitle);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Setup steps run in a fixed order, since each uses what the one before prepared: views, then
     * data, then the SD volume, the intent folder, rows, adapter and listeners. An exception
     * anywhere skips the remaining steps and shows a toast.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mytactivity_video_list);

        // Each banner view gets its own ad request.
        bannerAdView = findViewById(R.id.ad_view);
        AdRequest adRequest = new AdRequest.Builder().build();
        bannerAdView.loadAd(adRequest);

        bannerAdView2 = findViewById(R.id.ad_view1);
        AdRequest adRequest2 = new AdRequest.Builder().build();
        bannerAdView2.loadAd(adRequest2);


        firstResume = true;

        try {
            findToolbar();
            findViews();
            initData();
            detectStorageRoot();
            setMoreClickListener();
            readIntentExtras();
            refreshList();
            setupRecyclerView();
            setClickListeners();
        } catch (Exception e) {
            e.printStackTrace();
            AppUtils.showToast(this, "Some Error Occurs");
        }
    }

    /**
     * Must run before any rename, lock or delete, because those compare volume segments against
     * sdCardVolume; it uses the first volume path that Video_MainActivity returns.
     */
    public void detectStorageRoot() {
        String storagePath = "";
        if (AppUtils.hasSdCard(this)) {
            storagePath = Video_MainActivity.getExternalStorageVolumes(this)[0];
            // sdCardVolume is the third "/" segment of the first volume path, e.g.
            // "/storage/1234-ABCD" gives "1234-ABCD". It stays null when no SD card is found, and
            // equalsIgnoreCase(null) is false, so every path then takes the plain File route.
            sdCardVolume = storagePath.split(Pattern.quote("/"))[2];
        }
    }

    /**
     * Destroys each ad view that is present when the activity ends.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (bannerAdView != null) {
            bannerAdView.destroy();
        }
        if (bannerAdView2 != null) {
            bannerAdView2.destroy();
        }
        if (fbAdView != null) {
            fbAdView.destroy();
        }
    }

    /**
     * Handles items from both popup menus; ids not listed here return false.
     */
    @Override
    public boolean onMenuItemClick(MenuItem item) {
        int id = item.getItemId();

        if (id == R.id.action_list_action_properties) {
            showPropertiesAction();
            return true;
        } else if (id == R.id.action_list_action_share) {
            shareSelected();
            return true;
        } else if (id == R.id.action_list_select) {
            enterSelectionMode();
            return true;
        }
        return false;
    }

    @Override
    public void onPause() {
        super.onPause();

        if (bannerAdView != null) {
            bannerAdView.pause();
        }

    }

    /**
     * The interstitial is a static shared by the app, so its listener is set again on every resume
     * to open the player with this instance's videoList and currentPosition when the ad closes.
     * Any exception from the ad calls is swallowed.
     */
    @Override
    public void onResume() {
        super.onResume();

        try {
            AdManager.interstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdClosed() {
                    Intent intent = new Intent(getApplicationContext(), VideoPlayer_Player.class);
                    intent.putExtra("video_list", videoList);
                    intent.putExtra("video_position", currentPosition);
                    intent.putExtra("FROM", "videoList");
                    startActivity(intent);
                    // A new interstitial is requested after each close, so one is ready for the
                    // next showing.
                    AdManager.loadInterstitial();
                }

                @Override
                public void onAdLoaded() {
                }

                @Override
                public void onAdFailedToLoad(int errorCode) {
                }
            });

            AdManager.loadInterstitial();

        } catch (Exception e) {
        }

        if (firstResume) {
            firstResume = false;
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

}
