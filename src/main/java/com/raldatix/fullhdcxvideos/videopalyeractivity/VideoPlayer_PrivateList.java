/*
 * Shows the user's private (hidden) videos and lets them play, unlock or delete them. On creation
 * it reads the stored private list from PlayerPreferences, adds saved playback data from
 * VideoDatabase, and shows the result in a RecyclerView as a list or a three-column grid with
 * header and ad items inserted. Unlocking renames a file by dropping the first character of its
 * name, and deleting removes the file. When a file is on the SD card, both fall back to a document
 * tree the user picks, with static flags recording which action resumes in onActivityResult. A
 * banner ad loads from AdMob and falls back to a Facebook banner.
 */
package com.raldatix.fullhdcxvideos.videopalyeractivity;

import android.app.ActivityManager;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.UriPermission;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.PopupMenu;
import androidx.appcompat.widget.Toolbar;
import androidx.documentfile.provider.DocumentFile;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.raldatix.fullhdcxvideos.R;
import com.raldatix.fullhdcxvideos.PojoClass.FloatingPlayerVideo;
import com.raldatix.fullhdcxvideos.PojoClass.MyApplication;
import com.raldatix.fullhdcxvideos.PojoClass.PlayerPreferences;
import com.raldatix.fullhdcxvideos.adapter.VideoListAdapter;
import com.raldatix.fullhdcxvideos.model.AdData;
import com.raldatix.fullhdcxvideos.database.VideoDatabase;
import com.raldatix.fullhdcxvideos.database.VideoItem;
import com.raldatix.fullhdcxvideos.g.VideoOptionsSheet;
import com.raldatix.fullhdcxvideos.listener.VideoItemListener;
import com.raldatix.fullhdcxvideos.videoplayerrutil.AppUtils;
import com.raldatix.fullhdcxvideos.videoplayerrutil.SdCardHelper;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSize;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.io.File;
import java.io.IOException;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

public class VideoPlayer_PrivateList extends AppCompatActivity implements PopupMenu.OnMenuItemClickListener, VideoItemListener, VideoOptionsSheet.VideoOptionsListener {
    private ImageView viewToggleButton, moreButton, backButton, closeActionButton, deleteButton,
            actionMoreButton, hideButton;
    private TextView selectedCountText, titleText;
    private Toolbar toolbar;
    private RecyclerView recyclerView;
    private VideoListAdapter videoAdapter;
    /**
     * videoList is what the adapter shows, header and ad items included. privateItems is the
     * stored list from preferences. allVideos keeps the loaded videos without separators.
     * selectedItems holds the checked rows. sdCardVideos and otherStorageVideos are the per-volume
     * buckets of a multi-item unlock, and unlockedVideos collects the rows renamed by one
     * moveUnlockedFiles pass.
     */
    private ArrayList<VideoItem> videoList,privateItems, allVideos,selectedItems,sdCardVideos,otherStorageVideos,unlockedVideos;
    private ArrayList<AdData> adList ;
    /**
     * existingPaths gets the name field of every database entry, which loadVideos compares against
     * private item paths.
     */
    private ArrayList<String>existingPaths, knownPaths;
    /**
     * Set by each rename to the file's new, visible location, and read right after for the media
     * scan.
     */
    private File visibleFile;
    public static boolean isFirstLoad;
    /**
     * Static count that rises by one for each ad item inserted. Nothing in this class resets it,
     * so it keeps growing across layout rebuilds.
     */
    public static int adSlotCount;
    /**
     * viewMode is 0 for list and 1 for grid. selectedCount mirrors the checkbox changes.
     * pendingPosition is an index into selectedItems for a delete waiting on folder access.
     */
    private int viewMode, selectedCount, pendingPosition;
    private RelativeLayout toolbarListMode, toolbarActionMode;
    private PlayerPreferences preferences;

    /**
     * Public flag that is true between enterSelectionMode and exitSelectionMode.
     */
    public boolean selectionMode = false;
    private AppUtils utils;
    /**
     * pendingPath is the file of a delete waiting on folder access. sdStorageId is the SD card
     * volume segment and stays null when there is no card.
     */
    private String pendingPath,sdStorageId;
    private AdView mAdView;
    private SdCardHelper sdCardHelper;
    private com.facebook.ads.AdView adView;
    private LinearLayout bannerContainer;
    private LinearLayoutManager linearLayoutManager;

    /**
     * Kept in a field so the Cancel listener can dismiss the dialog it belongs to.
     */
    private AlertDialog unlockDialog;
    private MyApplication myApplication;
    /**
     * Kept in a field because the dialog's two text views dismiss it from their own click
     * listeners.
     */
    private AlertDialog sdCardDialog;
    private VideoDatabase objVideoDatabase;
    private String storageId;
        /**
         * Static flags shared across the SD card round trip. pendingDelete and pendingUnlock pick
         * what handleDocumentUri resumes. videoDeleted is set by any successful delete and cleared
         * by whoever reads it. singleUnlock marks an unlock started from the options sheet.
         */
        public static boolean isInitializing;
        public static boolean videoDeleted;
        public static boolean pendingDelete;
        public static boolean pendingUnlock;
        public static boolean singleUnlock;

    /**
     * Loads the AdMob banner only when the network is up, an AdMob id is configured and no AdMob
     * view exists yet. The view is built in code and added to the banner container.
     */
    private void loadBannerAd() {

        if (AppUtils.isNetworkAvailable(this)) {
            myApplication = ((MyApplication) getApplicationContext());
            if(myApplication!=null) {
                if (myApplication.getAdmobBannerId() != null) {
                    if (mAdView == null) {

                        bannerContainer = findViewById(R.id.ll_banner_privateList);
                        bannerContainer.setVisibility(View.VISIBLE);
                        mAdView = new AdView(this);

                        mAdView.setAdSize(com.google.android.gms.ads.AdSize.BANNER);
                        mAdView.setAdUnitId(myApplication.getAdmobBannerId());
                        if (mAdView != null) {
                            AdRequest adRequest = new AdRequest.Builder().build();
                            mAdView.loadAd(adRequest);
                            bannerContainer.addView(mAdView);
                            // The listener only handles failure. On failure the AdMob view is
                            // removed and the Facebook banner tries instead, provided an id for it
                            // exists.
                            mAdView.setAdListener(new com.google.android.gms.ads.AdListener() {
                                @Override
                                public void onAdClosed() {
                                    super.onAdClosed();
                                }

                                @Override
                                public void onAdFailedToLoad(int errorCode) {
                                    super.onAdFailedToLoad(errorCode);
                                    // Fall back to the Facebook banner when the AdMob banner fails
                                    bannerContainer.removeView(mAdView);
                                    if (myApplication != null) {
                                        if (myApplication.getFacebookBannerId() != null) {
                                            loadFacebookBanner();
                                        }
                                    }
                                }

                                @Override
                                public void onAdLoaded() {
                                    super.onAdLoaded();
                                }
                            });

                        }
                    }
                }
            }
        }
    }

    /**
     * Creates every working list and reads the saved layout choice. It must run before
     * readIntentExtras, which needs preferences. adList starts empty here and is replaced by the
     * intent's list when extras exist.
     */
    private void initializeData() {
        // These static flags are set on every creation, so any code reading them sees true once
        // this screen has started.
        this.isInitializing = true;
        isFirstLoad = true;

        preferences = new PlayerPreferences(this);
        knownPaths = new ArrayList<>();
        existingPaths = new ArrayList<>();
        videoList = new ArrayList<>();
        privateItems = new ArrayList<>();
        selectedItems = new ArrayList<>();
        utils = new AppUtils();
        sdCardVideos = new ArrayList<>();
        otherStorageVideos = new ArrayList<>();
        sdCardHelper = new SdCardHelper();
        unlockedVideos = new ArrayList<>();
        viewMode = preferences.getGridView();
        adList = new ArrayList<>();

    }

    /**
     * titleText must already be bound by bindViews, or setText fails.
     */
    private void setupToolbar() {
        toolbar = findViewById(R.id.toolbar_videoListPrivate);
        setSupportActionBar(toolbar);
        titleText.setText(R.string.private_video);
    }
    /**
     * Besides finding the views, this creates allVideos, which loadVideos later fills.
     */
    private void bindViews() {
        recyclerView = findViewById(R.id.rv_PrivateVideoList);
        viewToggleButton = findViewById(R.id.img_toolbar);
        titleText = findViewById(R.id.tv_toolbar);
        moreButton = findViewById(R.id.img_toolbarList_more);
        toolbarListMode = findViewById(R.id.rl_toolBarVideoList);
        toolbarActionMode = findViewById(R.id.rl_toolBarVideoList_actionMode);
        closeActionButton = findViewById(R.id.img_toolBarVideoList_actionClose);
        deleteButton = findViewById(R.id.img_tbVideoList_actionDelete);
        actionMoreButton = findViewById(R.id.img_tbVideoList_actionMore);
        backButton = findViewById(R.id.img_tbList_back);
        selectedCountText = findViewById(R.id.tv_tbSelected);
        allVideos = new ArrayList<>();
        hideButton = findViewById(R.id.img_tbVideoList_hideMultiple);
    }
    /**
     * Scans the running services for one whose class name matches FloatingPlayerVideo. If the
     * system refuses the query with a SecurityException, a toast shows and the method answers
     * false.
     */
    private boolean isFloatingPlayerRunning(Context context) {
        boolean isRunning = false;
        try {
            ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE))
                if (FloatingPlayerVideo.class.getName().equals(service.service.getClassName())) isRunning = true;
        } catch (SecurityException e) {
            e.printStackTrace();
            AppUtils.showToast(getApplicationContext(), "Some Error Occurs");
        }
        return isRunning;
    }
    /**
     * Both buttons leave selection mode. The position reaches unlockVideoAt, which uses it only
     * when singleUnlock is set.
     */
    private void showUnlockDialog(int position) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.unLock);
        builder.setMessage(R.string.unlock_des);
        builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                unlockVideoAt(position);
                exitSelectionMode();
            }
        });
        builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                unlockDialog.dismiss();
                exitSelectionMode();
            }
        });

        unlockDialog = builder.create();
        unlockDialog.show();
    }
    /**
     * viewMode 1 builds a three-column grid and 0 a single-column list. Any other value leaves the
     * view without an adapter. An empty list also returns before an adapter is made, so
     * videoAdapter stays null, which the view toggle checks for.
     */
    private void setupRecyclerView() {
        if (this.viewMode == 1) {
            // In grid mode, separators and the type 4 conversion happen before the empty check. In
            // list mode they happen after it.
            addGridSeparators();
            applyGridViewType();
            if(videoList == null || videoList.isEmpty()){
                return;
            }
            videoAdapter = new VideoListAdapter(videoList, this, false, adList);
            final GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 3);
            gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    int viewType = videoAdapter.getItemViewType(position);
                    // Header and ad rows span the full width of the grid
                    if (viewType == 2 || viewType == 3) {
                        return 3;
                    }
                    return 1;
                }
            });
            gridLayoutManager.setOrientation(RecyclerView.VERTICAL);
            // The cache is sized to the whole list, so every row view stays cached once it has
            // been bound.
            recyclerView.setItemViewCacheSize(videoList.size());
            recyclerView.setLayoutManager(gridLayoutManager);

        } else if (this.viewMode == 0) {
            if(videoList == null || videoList.isEmpty()){
                return;
            }
            addListSeparators();
            videoAdapter = new VideoListAdapter(videoList, this, true, adList);
            linearLayoutManager = new LinearLayoutManager(this);
            recyclerView.setItemViewCacheSize(videoList.size());
            recyclerView.setLayoutManager(linearLayoutManager);

        } else {
            return;
        }
        recyclerView.setAdapter(videoAdapter);
        videoAdapter.setListener(this);
    }

    /**
     * Stored lists can contain header (2) and ad (3) items, because unlock paths save videoList
     * with its separators through setPrivateVideoList. This strips them from privateItems in
     * place.
     */
    private void removePrivateSeparators() {
        try {
            if (privateItems != null && privateItems.size() >= 1) {
                for (int i = 0; i < privateItems.size(); i++) {
                    if ((privateItems.get(i).getViewType() == 2)) {
                        privateItems.remove(i);
                    } else if ((privateItems.get(i).getViewType() == 3)) {
                        privateItems.remove(i);
                    }
                }
            }
        }catch(Exception e){
            e.printStackTrace();
            showError();
        }
    }
    /**
     * Strips header and ad items from videoList so the separator builders start from plain videos
     * and do not pile up separators on each rebuild. Lists with a single item are left untouched.
     */
    private void removeSeparators() {
        try {
            if (videoList != null && videoList.size() > 1) {
                for (int i = 0; i < videoList.size(); i++) {
                    if ((videoList.get(i).getViewType() == 2)) {
                        videoList.remove(i);
                    } else if ((videoList.get(i).getViewType() == 3)) {
                        videoList.remove(i);
                    }
                }
            }
        } catch (Exception e) {
        e.printStackTrace();
        Toast.makeText(this, "some error remove", Toast.LENGTH_SHORT).show();
    }

    }

    /**
     * Saves the picked tree URI as text so hasSavedSdPermission can match it later. It then takes
     * a persistable read/write grant, which keeps the URI in getPersistedUriPermissions across
     * restarts.
     */
    private void takeUriPermission(Intent intent) {
        try {
            Uri treeUri = intent.getData();
            preferences.setValidPath(treeUri.toString());
            final int takeFlags = Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION;
            getContentResolver().takePersistableUriPermission(treeUri, takeFlags);
        }catch (Exception e){
            e.printStackTrace();
            showError();
        }
    }
    /**
     * Request code 99 is the one onActivityResult acts on.
     */
    private void openDocumentTree() {
        Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT_TREE);
        startActivityForResult(intent, 99);
    }
    private void enterSelectionMode() {
        if (videoList.isEmpty()) {
            AppUtils.showToast(this, "No Folder available");
        } else {
            // A new selection starts empty: items of a finished unlock or delete stay in
            // selectedItems for the deferred SD card step, not for the next action.
            selectedItems.clear();
            selectionMode = true;
            toolbarListMode.setVisibility(View.GONE);
            toolbarActionMode.setVisibility(View.VISIBLE);
            videoAdapter.notifyDataSetChanged();
        }
    }
    /**
     * From the options sheet, singleItem is true and position is the tapped row. The toolbar
     * passes false and 0, and the current selection is used. Delete leaves selection mode inside
     * deleteSelectedVideos, and Cancel does it here.
     */
    private void showDeleteDialog(final boolean singleItem, final int position) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.delete_dialog);
        builder.setMessage(R.string.delete_message);
        builder.setPositiveButton("Delete", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                deleteSelectedVideos(singleItem,position);
            }
        });
        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                exitSelectionMode();
            }
        });
        AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }
    /**
     * Replaces whatever the container holds with a Facebook banner. It relies on myApplication
     * having been set by loadBannerAd. If that ad fails, the whole container is hidden.
     */
    private void loadFacebookBanner() {
        if (AppUtils.isNetworkAvailable(this)) {
            adView = new com.facebook.ads.AdView(this, myApplication.getFacebookBannerId(), AdSize.BANNER_HEIGHT_50);
            bannerContainer.removeAllViews();
            bannerContainer.addView(adView);
            if (adView != null) {
                adView.loadAd();
            }
            adView.setAdListener(new AdListener() {
                @Override
                public void onError(Ad ad, AdError adError) {
                    bannerContainer.setVisibility(View.GONE);
                }

                @Override
                public void onAdLoaded(Ad ad) {
                }

                @Override
                public void onAdClicked(Ad ad) {
                }

                @Override
                public void onLoggingImpression(Ad ad) {


                }
            });
        }
    }
    /**
     * The toolbar's more icon gets the list menu and the action-mode more icon gets the action
     * menu. Any other view shows an empty popup. Item clicks arrive at onMenuItemClick.
     */
    private void showPopupMenu(View view) {
        try {
        PopupMenu popup = new PopupMenu(new ContextThemeWrapper(this, R.style.PopupMenu), view);
        popup.setOnMenuItemClickListener(this);
        MenuInflater inflater = popup.getMenuInflater();
            if (view.getId() == R.id.img_toolbarList_more) {
                inflater.inflate(R.menu.hdmxplayermenu_list, popup.getMenu());
            } else if (view.getId() == R.id.img_tbVideoList_actionMore) {
                inflater.inflate(R.menu.hdmxplayermenu_action, popup.getMenu());
            }
        popup.show();
        }catch (Exception e){
            e.printStackTrace();
            showError();
        }
    }
    /**
     * Yes opens the tree picker, whose result returns through onActivityResult. No only dismisses
     * the dialog and shows a toast. Either way, pendingDelete or pendingUnlock stays as the caller
     * set it.
     */
    private void showSdCardDialog() {
        try {
            final View view = getLayoutInflater().inflate(R.layout.sdcard_dialog, null);

            AlertDialog.Builder builder = new AlertDialog.Builder(this);

            TextView tvHintYes = view.findViewById(R.id.tv_sdcard_hint_yes);
            TextView tvHintNo = view.findViewById(R.id.tv_sdcard_hint_cancel);

            builder.setView(view);
            tvHintYes.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View viewx) {
                    openDocumentTree();
                    sdCardDialog.dismiss();
                }
            });
            tvHintNo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View viewx) {
                    sdCardDialog.dismiss();
                    Toast.makeText(VideoPlayer_PrivateList.this, "Failed", Toast.LENGTH_SHORT).show();
                }
            });
            sdCardDialog = builder.create();
            sdCardDialog.show();
        }catch (Exception e){
            e.printStackTrace();
            showError();
        }

    }
    /**
     * Renames through the document API, for files direct File calls cannot rename. For example,
     * ".clip.mp4" becomes "clip.mp4" in the same folder. The entry removed from videoList is
     * items.get(position), matched by equals. The adapter is rebuilt, and it uses list style when
     * the saved choice is 0.
     */
    private void unlockFileWithDocument(File file, DocumentFile documentFile, String path, int position, ArrayList<VideoItem> items) {
        try {
        final String parent = file.getParent();
        final String filename = file.getName();
        final String displayName = filename.substring(1);
            visibleFile = new File(parent, displayName);
        final String targetName = visibleFile.getName();
        // The list, the stored private list and the adapter change only when renameTo returns true.
        if (documentFile.renameTo(targetName)) {
            utils.scanMedia(visibleFile.getAbsolutePath(), this);
            videoList.remove(items.get(position));
            // videoList, separators included, becomes the stored private list, which is why later
            // readers strip separators.
            preferences.setPrivateVideoList(videoList);
            videoAdapter = new VideoListAdapter(videoList, this, preferences.getGridView() == 0, adList);
            recyclerView.setItemViewCacheSize(videoList.size());
            recyclerView.setAdapter(videoAdapter);
            videoAdapter.setListener(this);
            videoAdapter.notifyDataSetChanged();

            AppUtils.showSnackbar(this, recyclerView, "Video is unlock");
        }
        }catch (Exception e){
            e.printStackTrace();
            showError();
        }
    }
    /**
     * Uses the first persisted tree grant without comparing it to the saved path. With no grant,
     * it marks an unlock as pending and asks for the folder. After that pick, handleDocumentUri
     * unlocks selectedItems, not the list passed here.
     */
    private void unlockWithPermission(ArrayList<VideoItem> items) {
        try {
        List<UriPermission> persistedUriPermissions = getContentResolver().getPersistedUriPermissions();
        if (persistedUriPermissions.size() > 0) {
            unlockViaDocumentUri(items, persistedUriPermissions.get(0).getUri());
        } else {
            pendingUnlock = true;
            // A delete left waiting by a declined or cancelled pick must not take this pick.
            pendingDelete = false;
            showSdCardDialog();
        }
        }catch (Exception e){
            e.printStackTrace();
            showError();
        }

    }
    /**
     * The route is chosen from the first item's volume alone, and every item follows it. Single
     * unlocks from the options sheet come here with a one-item list.
     */
    private void unlockFiles(ArrayList<VideoItem> items) {
        if (items == null || items.isEmpty()) {
            return;
        }
        File firstFile = new File(items.get(0).getPath());
        String firstStorageId = getStorageId(firstFile.getPath());
        if (firstStorageId.equalsIgnoreCase(sdStorageId)) {
            unlockWithPermission(items);
        } else {
            moveUnlockedFiles(items);
        }
    }
    /**
     * Sorts the items by volume into the two reused buckets, which is why they are cleared first.
     * Internal-storage items are renamed directly before the SD card items go through the document
     * tree.
     */
    private void splitAndUnlock(ArrayList<VideoItem> items) {
        sdCardVideos.clear();
        otherStorageVideos.clear();
        for (int i = 0; i < items.size(); i++) {
            String storageId = this.getStorageId(items.get(i).getPath());
            if (storageId.equalsIgnoreCase(sdStorageId)) {
                this.sdCardVideos.add(items.get(i));
            } else {
                this.otherStorageVideos.add(items.get(i));
            }
        }
        if (otherStorageVideos != null && !otherStorageVideos.isEmpty()) {
            moveUnlockedFiles(otherStorageVideos);
        }
        if (sdCardVideos != null && !sdCardVideos.isEmpty()) {
            unlockWithPermission(sdCardVideos);
        }
    }
    /**
     * For each item the walk restarts at the tree root. For example,
     * "/storage/ABCD-1234/Movies/.a.mp4" splits into "", "storage", "ABCD-1234", "Movies",
     * ".a.mp4", and segments from index 3 are looked up under the root. This assumes the tree is
     * the volume root, which onActivityResult checks. Only NumberFormatException is caught, and it
     * stops the whole loop.
     */
    private void unlockViaDocumentUri(ArrayList<VideoItem> items, Uri treeUri) {
        DocumentFile document;
        File videoFile;
        int segmentIndex;
        for (int i = 0; i < items.size(); i++) {
            try {
                document = DocumentFile.fromTreeUri(this, treeUri);
                videoFile = new File(items.get(i).getPath());
                String[] segments = videoFile.getPath().split("\\/");
                // Walk the document tree from the storage root down to the file
                for (segmentIndex = 3; segmentIndex < segments.length; segmentIndex++) {
                    if (document != null) {
                        document = document.findFile(segments[segmentIndex]);
                    }
                }
                // Once findFile gives null for any segment, document stays null for the rest of the
                // walk and the item is skipped.
                if (document != null) {
                    // Passing i and items lets unlockFileWithDocument remove this exact item from
                    // videoList.
                    unlockFileWithDocument(new File(items.get(i).getPath()), document, items.get(i).getPath(), i, items);
                }
            } catch (NumberFormatException e) {
                e.printStackTrace();
                showError();
                return;
            }
        }
    }

    // Renames the file without its first character, making it visible again
    private boolean renameToVisible(final File file) {
        // Uses the same name rule as unlockFileWithDocument: the first character is dropped and
        // the folder stays the same. The result is File.renameTo's answer.
        final String parent = file.getParent();
        final String filename = file.getName();
        final String displayName = filename.substring(1);
        // visibleFile is left pointing at the new name. moveUnlockedFiles reads it right after this
        // call to scan the renamed file.
        visibleFile = new File(parent, displayName);
        return file.renameTo(visibleFile);
    }
    /**
     * position indexes selectedItems, not privateItems. Every private entry whose path matches the
     * selected item's path, ignoring case, is removed.
     */
    private void removeFromPrivateList(int position) {
        for (int a = 0; a < privateItems.size(); a++) {
            try {
                if (privateItems.get(a).getPath().equalsIgnoreCase(selectedItems.get(position).getPath())) {
                    privateItems.remove(a);
                }
            } catch (Exception e) {
                e.printStackTrace();
                showError();
                return;
            }
        }
    }
    /**
     * Called by loadVideos before any separators exist, so allVideos holds only videos.
     * findIndexInAllVideos depends on this.
     */
    private void addToAllVideos(ArrayList<VideoItem> items) {
        try{
        allVideos.addAll(items);
        }catch (Exception e){
            e.printStackTrace();
            showError();
        }
    }
    // List layout: a header item after the first video and an ad slot every 15 items
    private void addListSeparators() {
        removeSeparators();
        if (videoList != null && videoList.size() > 1) {
            int counter = 0;
            for (int i = 0; i < videoList.size(); i++) {
                if (i == 1) {
                    VideoItem sep = new VideoItem();
                    sep.setViewType(2);
                    videoList.add(1, sep);
                }
                counter++;
                if (counter == 15) {
                    adSlotCount++;
                    VideoItem separator = new VideoItem();
                    separator.setViewType(3);
                    videoList.add(i, separator);
                    counter = 0;
                }
            }
        }
    }
    // Grid layout: a header item after the first row, the first ad slot after 23 items, then every 22
    private void addGridSeparators() {
        removeSeparators();
        if (videoList != null && videoList.size() > 1) {
            int gridCounter = 0;
            int gridPhase = 1;
            for (int i = 0; i < videoList.size(); i++) {
                if (i == 3) {
                    VideoItem sep = new VideoItem();
                    sep.setViewType(2);
                    videoList.add(3, sep);
                }
                gridCounter++;
                if (gridPhase == 1) {
                    if (gridCounter == 23) {
                        adSlotCount++;
                        VideoItem separator = new VideoItem();
                        separator.setViewType(3);
                        videoList.add(i, separator);
                        gridCounter = 0;
                        gridPhase = 2;
                    }
                } else {
                    if (gridCounter == 22) {
                        adSlotCount++;
                        VideoItem separator = new VideoItem();
                        separator.setViewType(3);
                        videoList.add(i, separator);
                        gridCounter = 0;
                    }
                }
            }
        }
    }
    /**
     * All toolbar listeners are attached here. Any exception while attaching stops the rest and
     * shows a toast.
     */
    private void setClickListeners() {
        try {
            viewToggleButton.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    // An empty list has no adapter to switch.
                    if (videoAdapter == null) return;
                    // A true result means the adapter switched to list layout. The separators are
                    // rebuilt for the new layout and the row types converted. The choice is saved
                    // so the next onCreate opens in the same mode.
                    if (videoAdapter.toggleViewMode()) {
                        addListSeparators();
                        applyListViewType();
                        preferences.setGridView(0);
                        viewToggleButton.setImageResource(R.drawable.ic_view_list);
                        linearLayoutManager = new LinearLayoutManager(VideoPlayer_PrivateList.this);
                        recyclerView.setLayoutManager(linearLayoutManager);
                        recyclerView.setItemAnimator(new DefaultItemAnimator());
                    } else {
                        addGridSeparators();
                        applyGridViewType();
                        preferences.setGridView(1);
                        viewToggleButton.setImageResource(R.drawable.ic_view_grid);
                        final GridLayoutManager gridLayoutManager = new GridLayoutManager(VideoPlayer_PrivateList.this, 3);
                        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                            @Override
                            public int getSpanSize(int position) {
                                int viewType = videoAdapter.getItemViewType(position);
                                if (viewType == 2 ||
                                        viewType == 3) {
                                    return 3;
                                }
                                return 1;
                            }
                        });
                        gridLayoutManager.setOrientation(RecyclerView.VERTICAL);
                        recyclerView.setLayoutManager(gridLayoutManager);
                        recyclerView.setItemAnimator(new DefaultItemAnimator());
                    }
                    videoAdapter.notifyDataSetChanged();

                }
            });

            backButton.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    onBackPressed();
                }
            });
            actionMoreButton.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    showPopupMenu(view);
                }
            });

            // Passing false with position 0 makes the delete act on selectedItems.
            deleteButton.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    showDeleteDialog(false, 0);
                }
            });
            closeActionButton.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    exitSelectionMode();
                }
            });
            hideButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The bar's unlock is never a single one, even after a cancelled sheet unlock.
                    singleUnlock = false;
                    showUnlockDialog(0);

                }
            });
        }catch(Exception e){
            e.printStackTrace();
            showError();
        }
    }
    /**
     * selectedItems is kept here on purpose, as the note in enterSelectionMode explains. The
     * counter resets so the next selection counts from zero.
     */
    private void exitSelectionMode() {
        selectedCount = 0;
        selectionMode = false;
        toolbarListMode.setVisibility(View.VISIBLE);
        toolbarActionMode.setVisibility(View.GONE);
        videoAdapter.notifyDataSetChanged();

    }
    /**
     * Builds videoList from privateItems with every row set to type 1. Database entries store a
     * video's path in their name field. When a private path has an entry, that entry's position,
     * id and percent are copied. Otherwise the row starts at position 0 and percent 0.
     */
    private void loadVideos() {
        videoList.clear();
        objVideoDatabase = new VideoDatabase(this);
        for (int j = 0; j < objVideoDatabase.getAllVideos().size(); j++) {
            existingPaths.add(objVideoDatabase.getAllVideos().get(j).getName());
        }
                // With an empty database, each private item is copied with its name, path,
                // duration and id text only.
                if (existingPaths.isEmpty()) {
                    if (privateItems != null && !privateItems.isEmpty()) {
                        for (int a = 0; a < privateItems.size(); a++) {
                            VideoItem obj = new VideoItem();
                            obj.setName(privateItems.get(a).getName());
                            obj.setPath(privateItems.get(a).getPath());
                            obj.setDuration(privateItems.get(a).getDuration());
                            obj.setIdString(String.valueOf(privateItems.get(a).getId()));
                            obj.setViewType(1);
                            videoList.add(obj);
                        }
                    }
                } else {
                    if (this.privateItems != null && !this.privateItems.isEmpty()) {
                        for (int a = 0; a < this.privateItems.size(); a++) {
                            if (existingPaths.contains(this.privateItems.get(a).getPath())) {
                                // Take the stored playback data for videos already in the database
                                for (VideoItem obj : objVideoDatabase.getAllVideos()) {
                                    if (obj.getName() != null && obj.getName().equals(this.privateItems.get(a).getPath())) {
                                        VideoItem videoItem = new VideoItem();
                                        videoItem.setPosition(obj.getPosition());
                                        videoItem.setName(obj.getName());
                                        videoItem.setId(obj.getId());
                                        videoItem.setPercent(obj.getPercent());
                                        videoItem.setPath(this.privateItems.get(a).getPath());
                                        videoItem.setDuration(this.privateItems.get(a).getDuration());
                                        videoItem.setIdString(String.valueOf(this.privateItems.get(a).getId()));
                                        videoItem.setViewType(1);
                                        videoList.add(videoItem);
                                        break;
                                    }
                                }
                            } else {
                                VideoItem videoItem = new VideoItem();
                                videoItem.setName(this.privateItems.get(a).getName());
                                videoItem.setPercent(0);
                                videoItem.setPath(this.privateItems.get(a).getPath());
                                videoItem.setDuration(this.privateItems.get(a).getDuration());
                                videoItem.setIdString(String.valueOf(this.privateItems.get(a).getId()));
                                videoItem.setPosition(0);
                                videoItem.setViewType(1);
                                videoList.add(videoItem);
                            }
                        }
                    }

            }

        // allVideos receives the videos before setupRecyclerView inserts separators.
        addToAllVideos(videoList);
        for(int o=0;o<videoList.size();o++){
        }
        for (int a = 0; a < objVideoDatabase.getAllVideos().size(); a++) {
            if (knownPaths.contains(objVideoDatabase.getAllVideos().get(a).getName())) {
            }
        }
    }

    /**
     * Directories are skipped without a message. A successful delete removes the private entry,
     * rescans the path, and sets videoDeleted for deleteSelectedVideos to read after its loop.
     * Exceptions are only printed.
     */
    private void deleteVideoFile(String path, final int position) {
        try {
        File locatedFile = new File(path);
        if (locatedFile.isDirectory()) return;
        boolean deleted = locatedFile.delete();
        if (deleted) {
            removeFromPrivateList(position);
            utils.scanMedia(path, this);
            videoDeleted = true;
        } else {
            // Direct delete failed; the file is on the SD card and needs document access
            pendingPosition = position;
            requestSdCardAccess(path, position);
        }
        }catch (Exception e){
        e.printStackTrace();
    }
    }

    /**
     * For a single delete, the tapped row replaces the selection, but only if privateItems is
     * non-empty. Each selected path is then deleted in order.
     */
    private void deleteSelectedVideos(boolean singleItem, int position) {
            try {
            if (singleItem) {
                if (selectedItems != null && privateItems != null && !privateItems.isEmpty()) {
                    selectedItems.clear();
                    selectedItems.add(videoList.get(position));
                }
            }
            }catch(Exception e){
                e.printStackTrace();
                showError();
                return;
            }

            if (selectedItems != null && !selectedItems.isEmpty()) {
                // Unlocks since loading saved the shown list, so the stored list is read again.
                privateItems = preferences.getPrivateVideoList();
                removePrivateSeparators();
                for (int i = 0; i < selectedItems.size(); i++) {
                    String id = selectedItems.get(i).getPath();
                    deleteVideoFile(id, i);
                }
                // One successful delete is enough to save the list and remove every selected row
                // from the adapter. The method always ends by leaving selection mode.
                if (videoDeleted) {
                    videoDeleted = false;
                    preferences.setPrivateVideoList(privateItems);
                    videoAdapter.removeItems(selectedItems);
                    AppUtils.showSnackbar(this, recyclerView, "Video is deleted");
                }
            } else {
                Toast.makeText(this, "No video selected, no video delete", Toast.LENGTH_SHORT).show();
            }
            exitSelectionMode();
    }
    private void unlockVideoAt(int position) {
        // A single unlock from the options sheet replaces selectedItems with the tapped item.
        // Otherwise position is ignored and the current selection is split by volume.
        if (singleUnlock) {
            singleUnlock = false;
            if (selectedItems != null) {
                selectedItems.clear();
                selectedItems.add(videoList.get(position));
                unlockFiles(selectedItems);
            }
        } else {
            splitAndUnlock(selectedItems);
        }
    }
    private void handleDocumentUri(Uri treeUri) {
        if (pendingDelete) {
            pendingDelete = false;
            // pendingPath and pendingPosition hold the values of the most recent failed direct
            // delete, so only that one item is retried here.
            deleteWithUri(this, treeUri, pendingPath, pendingPosition);
            // The delete itself has already ended, so its entry and row go here.
            if (videoDeleted) {
                videoDeleted = false;
                preferences.setPrivateVideoList(privateItems);
                videoList.remove(selectedItems.get(pendingPosition));
                videoAdapter.notifyDataSetChanged();
            }
        } else if (pendingUnlock) {
            pendingUnlock = false;
            unlockViaDocumentUri(selectedItems, treeUri);
        }
    }

    /**
     * Renames each item straight through File. For each success, the new path is scanned, the row
     * is removed from videoList and the list is saved. An adapter removal of everything unlocked
     * so far is scheduled one second later. Failed renames are left in the list without a message.
     */
    private void moveUnlockedFiles(ArrayList<VideoItem> items) {
        try {
        unlockedVideos.clear();
        for (int i = 0; i < items.size(); i++) {
            File file = new File(items.get(i).getPath());
            boolean success = renameToVisible(file);
            if (success) {
                unlockedVideos.add(items.get(i));
                utils.scanMedia(visibleFile.getAbsolutePath(), this);
                videoList.remove(items.get(i));
                preferences.setPrivateVideoList(videoList);
                refreshAdapterDelayed(unlockedVideos);
                AppUtils.showSnackbar(this, recyclerView, "Video is unlock");
            }
        }
        }catch (Exception e){
        e.printStackTrace();
        showError();
    }}
    /**
     * A persisted grant that matches the saved path deletes at once through the document tree. A
     * grant that does not match does nothing. No grant marks the delete as pending and asks for
     * the folder.
     */
    private void requestSdCardAccess(String path, int index) {
            try {
                pendingPath = path;
                ContentResolver contentResolver = getContentResolver();
                List<UriPermission> persistedUriPermissions = contentResolver.getPersistedUriPermissions();
                if (persistedUriPermissions.size() > 0) {
                    if (hasSavedSdPermission(persistedUriPermissions)) {
                        Uri sdCardExtUri = persistedUriPermissions.get(0).getUri();
                        deleteWithUri(this, sdCardExtUri, pendingPath, index);
                        return;
                    }
                } else {
                    pendingDelete = true;
                    showSdCardDialog();
                }
            }catch (Exception e){
                e.printStackTrace();
                showError();
            }
    }
    private void setMoreButtonListener() {
        moreButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showPopupMenu(view);
            }
        });
    }
    /**
     * The ads list comes from the "ad_list" extra when extras exist. privateItems is read from
     * preferences and stripped of separators before loadVideos uses it.
     */
    private void readIntentExtras() {
        if (getIntent().getExtras() != null) {
            adList = getIntent().getExtras().getParcelableArrayList("ad_list");
        }
        privateItems = preferences.getPrivateVideoList();
        removePrivateSeparators();
    }

    /**
     * Expects a non-empty list and compares only its first grant with the text takeUriPermission
     * saved.
     */
    public boolean hasSavedSdPermission(List<UriPermission> persistedUriPermissions) {
        String sdCardAccessPathLoaded = preferences.getValidPath();
        String persistedUri = persistedUriPermissions.get(0).getUri().toString();
        if (persistedUri.equals(sdCardAccessPathLoaded)) {
            return true;
        }
        return false;
    }

    /**
     * The view must be a CheckBox. position indexes videoList, separators included. selectedCount
     * goes up or down with each change and is kept apart from selectedItems' size.
     */
    public void onItemCheckChanged(View view, int position) {
        boolean checked = ((CheckBox) view).isChecked();
        if (checked) {
            selectedItems.add(videoList.get(position));
            selectedCount++;
        } else {
            selectedItems.remove(videoList.get(position));
            selectedCount--;
        }
        updateSelectedCount(selectedCount);
    }
    /**
     * Matching uses VideoItem.equals, the same test the remove calls use.
     */
    public boolean isSelected(VideoItem item) {
        return selectedItems.contains(item);
    }
    public void showError() {
        AppUtils.showToast(this, "Some error occurs ");
    }
    /**
     * For example, 3 gives "3  items selected", and 0 uses the zero-item string.
     */
    public void updateSelectedCount(int count) {
        if (count == 0) {
            selectedCountText.setText(R.string.zero_item);
        } else {
            selectedCountText.setText(MessageFormat.format("{0}  items selected", count));
        }
    }

    /**
     * The options sheet calls this with the action text and the row position it was opened for.
     * Properties does nothing.
     */
    @Override
    public void onOptionSelected(String action, int position) {
        switch (action) {
            case "unlock_private":
                // Setting singleUnlock makes unlockVideoAt unlock just this row.
                singleUnlock = true;
                showUnlockDialog(position);
                break;
            case "properties_private":
                break;
            case "delete_private":
                showDeleteDialog(true, position);
                break;
        }
    }

    /**
     * After 1000 ms, removes the given items from whatever adapter videoAdapter holds at that
     * moment. moveUnlockedFiles passes its shared unlockedVideos list, so a later run sees every
     * item added by then.
     */
    public void refreshAdapterDelayed(final ArrayList<VideoItem> items) {
        new Handler().postDelayed(new Runnable() {
            public void run() {
                VideoListAdapter adapter = videoAdapter;
                Log.d("zzz", "run: " + String.valueOf(items));
                adapter.removeItems(items);
            }
        }, 1000);
    }

    /**
     * The pressed position is ignored, so a long press only opens selection mode and leaves every
     * row unchecked.
     */
    @Override
    public void onItemLongClick(View v, int position) {
        enterSelectionMode();

    }
    /**
     * The reverse of applyGridViewType: grid rows of type 4 become type 1 again. Header and ad
     * items keep their types.
     */
    public void applyListViewType() {
        for (int i = 0; i < videoList.size(); i++) {
            if (videoList.get(i).getViewType() == 4) {
                videoList.get(i).setViewType(1);
            }
        }
    }
    /**
     * In grid mode, video rows use view type 4. applyListViewType turns them back into type 1
     * for list mode.
     */
    public void applyGridViewType() {
        for (int i = 0; i < videoList.size(); i++) {
            if (videoList.get(i).getViewType() == 1) {
                videoList.get(i).setViewType(4);
            }
        }
    }
    /**
     * A row tap stops the floating player if it is running and leaves selection mode. It then
     * opens the player with videoList and the tapped video's index in allVideos, since the adapter
     * position counts separators. The more icon opens the options sheet with the row's name and
     * position, which come back through onOptionSelected.
     */
    @Override
    public void onItemClick(View view, int i) {
        try {
            if (view.getId() == R.id.cv_row_videoList) {
                if (isFloatingPlayerRunning(this)) {
                    stopService(new Intent(this, FloatingPlayerVideo.class));
                }
                exitSelectionMode();
                Intent intent = new Intent(this, VideoPlayer_Player.class);
                intent.putExtra("video_list_private", videoList);
                intent.putExtra("video_position_private", findIndexInAllVideos(i));
                intent.putExtra("FROM", "private_list");
                startActivity(intent);
            } else if (view.getId() == R.id.img_row_more_videoList) {
                Bundle bundle = new Bundle();
                final VideoOptionsSheet objVideoOptionBottomSheet = new VideoOptionsSheet();
                bundle.putString("FROM", "private");
                bundle.putString("name", videoList.get(i).getName());
                bundle.putInt("click_position", i);
                objVideoOptionBottomSheet.setArguments(bundle);
                objVideoOptionBottomSheet.show(getSupportFragmentManager(), "bottom_view_video_list");
            } else {
                int id = view.getId();
            }
        }catch (Exception e){
            e.printStackTrace();
            showError();
        }

    }

    /**
     * context resolves the tree, but the media scan uses this activity. index is passed to
     * removeFromPrivateList, so it is an index into selectedItems.
     */
    public void deleteWithUri(Context context, Uri treeUri, String filePath, int index) {
        DocumentFile document = DocumentFile.fromTreeUri(context, treeUri);
        File videoFile = new File(filePath);
        int segmentIndex;
        String[] segments = videoFile.getPath().split("\\/");
        // This uses the same walk from segment 3 as unlockViaDocumentUri. The item counts as
        // deleted only if every segment resolves and delete() returns true.
        for (segmentIndex = 3; segmentIndex < segments.length; segmentIndex++) {
            if (document != null) {
                document = document.findFile(segments[segmentIndex]);
            }
        }
        if (document != null && document.delete()) {
            utils.scanMedia(filePath, this);
            removeFromPrivateList(index);
            videoDeleted = true;
        }
    }
    /**
     * Only a successful result for request 99 with data goes on. A tree that is not the SD card
     * root reopens the picker after a snackbar. A cancelled pick does nothing, and any pending
     * flag stays set.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        if (resultCode == RESULT_OK) {
            if (requestCode == 99 && intent != null) {
                try {
                    Uri treeUri = intent.getData();
                    if (treeUri == null) return;
                    if(sdCardHelper.isSdCardRoot(treeUri)){
                        takeUriPermission(intent);
                        handleDocumentUri(treeUri);

                }else {
                        AppUtils.showSnackbar(this, recyclerView, "Please select SDCARD");
                        openDocumentTree();
                    }
            }catch(Exception e){
                    e.printStackTrace();
                    showError();
                    return;
                }
            }
        }

    }
    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before any findViewById call. loadBannerAd comes first and looks
        // up its own container.
        setContentView(R.layout.allactivity_private_list);
        // Order matters. bindViews sets titleText for setupToolbar, initializeData creates
        // preferences for readIntentExtras, and readIntentExtras fills privateItems for loadVideos.
        // An exception skips every later step.
        try {
        loadBannerAd();
        bindViews();
        initializeData();
        initSdCardStorageId();
        setupToolbar();
        readIntentExtras();
        setMoreButtonListener();
        loadVideos();
        setupRecyclerView();
        setClickListeners();
        }catch (Exception e){
            e.printStackTrace();
            AppUtils.showToast(this,"Some Error Occurs");
        }
    }

    /**
     * Share and properties consume the click without doing anything, and select opens selection
     * mode. Unknown ids return false so others can handle them.
     */
    @Override
    public boolean onMenuItemClick(MenuItem menuItem) {
        switch (menuItem.getItemId()) {
            case R.id.action_list_action_share:
                break;
            case R.id.action_list_action_properties:
                break;
            case R.id.action_list_select:
                enterSelectionMode();
                break;
            default:
                return false;
        }
        return true;
    }
    @Override
    public void onResume() {
        super.onResume();
    }
    /**
     * Returns the third "/" segment of the canonical parent folder.
     * "/storage/ABCD-1234/Movies/a.mp4" gives "ABCD-1234", and "/storage/emulated/0/a.mp4" gives
     * "emulated". On IOException, the value left in the storageId field by an earlier call is
     * returned.
     */
    public String getStorageId(String path) {
        try {
            File file = new File(path);
            storageId = file.getCanonicalFile().getParent().split(Pattern.quote("/"))[2];
        } catch (IOException e) {
            e.printStackTrace();
        }
        return storageId;
    }
    /**
     * Maps an adapter position to a path, then to the first allVideos index with that path,
     * ignoring case. For example, with a header at 1, position 2 is the second video and maps to
     * 1. A position out of range, a path not found or an error gives 0.
     */
    public int findIndexInAllVideos(int position) {
        String videoPath = "";

        int currentPlayingPosition = position;
        if (videoList != null && !videoList.isEmpty()) {
            if (currentPlayingPosition < videoList.size()) {
                videoPath = videoList.get(position).getPath();
            }
        }

        if(allVideos == null ){
            return 0;
        }

        int finalPosition = 0;
        for (int a = 0; a < allVideos.size(); a++) {
            try {
                if (videoPath.equalsIgnoreCase(allVideos.get(a).getPath())) {
                    finalPosition = a;
                    break;
                }
            }catch(Exception e){
                e.printStackTrace();
                showError();
                return 0;
            }
        }
        return finalPosition;
    }

        /**
         * Takes the first path Video_MainActivity.getExternalStorageVolumes returns, and only when
         * AppUtils reports an SD card.
         */
        public void initSdCardStorageId() {
            try {
                if (AppUtils.hasSdCard(this)) {
                    String sdCardExternalFilePath = Video_MainActivity.getExternalStorageVolumes(this)[0];
                    // The SD volume id uses the same segment-2 rule as getStorageId, so the two
                    // values can be compared directly. Without an SD card, sdStorageId stays
                    // null, equalsIgnoreCase(null) is false, and every unlock takes the
                    // direct-rename path.
                    sdStorageId = sdCardExternalFilePath.split(Pattern.quote("/"))[2];
                }
            } catch (Exception e) {
                e.printStackTrace();
                showError();
            }
        }
    }
