/*
 * Drives the main folder screen under Robolectric. Each test copies clips onto emulated external
 * storage and adds them to a test media store, then builds Video_MainActivity and checks its
 * folder rows, bottom sheets, dialogs, files on disk and started intents. Most tests grant storage
 * permissions before setup through startGranted; the permission test grants them late and delivers
 * results by hand. Work posted to the main looper only runs when a test idles it, so taps are
 * followed by an idle before asserting. Rows are read as "folder count" strings from the views on
 * screen.
 */
package com.raldatix.fullhdcxvideos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import android.app.Application;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.raldatix.fullhdcxvideos.PojoClass.PlayerPreferences;
import com.raldatix.fullhdcxvideos.adapter.FolderAdapter;
import com.raldatix.fullhdcxvideos.database.VideoItem;
import com.raldatix.fullhdcxvideos.lists.Lists;
import com.raldatix.fullhdcxvideos.videopalyeractivity.VideoPlayer_Player;
import com.raldatix.fullhdcxvideos.videopalyeractivity.VideoPlayer_PrivateList;
import com.raldatix.fullhdcxvideos.videopalyeractivity.VideoPlayer_VideoList;
import com.raldatix.fullhdcxvideos.videopalyeractivity.Video_MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import device.ExternalStorageDocuments;
import device.MediaStoreProvider;

/**
 * Robolectric gives each test method a fresh application, so saved preferences and granted
 * permissions do not carry between tests.
 */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
    private Application app;

    /**
     * Runs before every test and ahead of any addClip or MediaStoreProvider.addVideo call.
     */
    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        MediaStoreProvider.register();
    }

    /** Copies a sample clip to folder/name on external storage and adds it to the media store. */
    static File addClip(String folder, String name, long durationMs) throws Exception {
        // mkdirs may find the folder already there when a test adds several clips to one folder.
        File dir = new File(Environment.getExternalStorageDirectory(), folder);
        dir.mkdirs();
        File file = new File(dir, name);
        // REPLACE_EXISTING lets a test add the same name twice without failing.
        Files.copy(MainScreenTest.class.getResourceAsStream("/clip_landscape_3s.mp4"), file.toPath(),
                StandardCopyOption.REPLACE_EXISTING);
        // The title is the name up to its last dot, for example "Holiday beach.mp4" gives "Holiday
        // beach". A name with no dot would make substring(0, -1) throw, which is why the dotless
        // file in the search test is added through addVideo directly.
        MediaStoreProvider.addVideo(file.getPath(), name.substring(0, name.lastIndexOf('.')), durationMs, folder);
        return file;
    }

    /**
     * Only children currently laid out are read, so rows scrolled off screen are not included.
     * Each entry joins the folder name and count text, for example "Movies 2".
     */
    static List<String> rows(RecyclerView list) {
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            rows.add(((TextView) row.findViewById(R.id.tv_row_main)).getText() + " "
                    + ((TextView) row.findViewById(R.id.tv_row_main_videoCount)).getText());
        }
        return rows;
    }

    /**
     * Three clips in two folders give one row per folder with its clip count, in the order
     * asserted.
     */
    @Test
    public void listsVideoFoldersWithCounts() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        addClip("Movies", "a.mp4", 3000);
        addClip("Movies", "b.mp4", 3000);
        addClip("Camera", "c.mp4", 2000);

        Video_MainActivity activity = Robolectric.buildActivity(Video_MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        List<String> rows = rows(activity.findViewById(R.id.rv_main));
        assertEquals(List.of("Movies 2", "Camera 1"), rows);

        // A removed folder takes its count along: the row that moves up keeps its own count.
        RecyclerView list = activity.findViewById(R.id.rv_main);
        ((FolderAdapter) list.getAdapter()).removeItems(new ArrayList<>(List.of("Movies")));
        // The adapter is notified by hand after removeItems, and the looper is idled for a second
        // so the relayout has run before rows are read.
        list.getAdapter().notifyDataSetChanged();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(List.of("Camera 1"), rows(list));
    }

    /**
     * Permissions start ungranted here, so setup itself makes the request.
     */
    @Test
    public void asksForStoragePermissionWithoutIt() {
        ActivityController<Video_MainActivity> controller = Robolectric.buildActivity(Video_MainActivity.class).setup();
        // Kept so assertNotSame can later show that a new request object was made.
        Object first = shadowOf(controller.get()).getLastRequestedPermission();
        String[] asked = shadowOf(controller.get()).getLastRequestedPermission().requestedPermissions;
        assertTrue(List.of(asked).contains(Manifest.permission.READ_EXTERNAL_STORAGE));

        // Denied once, a rationale is due: the snackbar's OK asks again.
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(
                Manifest.permission.WRITE_EXTERNAL_STORAGE, true);
        // Request code 100 with -1 for each permission, the value of
        // PackageManager.PERMISSION_DENIED.
        controller.get().onRequestPermissionsResult(100, asked, new int[]{-1, -1});
        shadowOf(Looper.getMainLooper()).idle();
        controller.get().findViewById(R.id.snackbar_action).performClick();
        assertNotSame(first, shadowOf(controller.get()).getLastRequestedPermission());

        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        try {
            // The test method declares no checked exceptions, so the IOException from addClip is
            // rethrown as an AssertionError.
            addClip("Movies", "a.mp4", 3000);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        // 0 is PackageManager.PERMISSION_GRANTED. The clip was added before this result, so the
        // rows loaded afterwards include it.
        controller.get().onRequestPermissionsResult(100, asked, new int[]{0, 0});
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("Movies 1"), rows(controller.get().findViewById(R.id.rv_main)));
    }

    /**
     * Permissions are granted before setup, so the activity loads folders at once instead of
     * asking; the idle runs the posted loading work.
     */
    private Video_MainActivity startGranted() {
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Video_MainActivity activity = Robolectric.buildActivity(Video_MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /**
     * findViewHolderForAdapterPosition returns null for a position that is not laid out, so this
     * throws NullPointerException for such rows.
     */
    private static View row(Activity activity, int position) {
        RecyclerView list = activity.findViewById(R.id.rv_main);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Taps the row's more button and then the sheet's row with the given id. */
    private static void sheetOption(Video_MainActivity activity, int position, int optionId) {
        row(activity, position).findViewById(R.id.img_row_more).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment sheet = (DialogFragment) activity.getSupportFragmentManager()
                .findFragmentByTag("exampleBottomSheet");
        sheet.getView().findViewById(optionId).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The latest dialog must be an androidx AlertDialog, or the cast fails. The two-second idle
     * lets delayed work after the click finish.
     */
    private static void clickDialogButton(int which) {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(which).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    /**
     * Three videos exist, and "BEACH" matches only "Holiday beach", which shows the search ignores
     * case.
     */
    @Test
    public void searchFindsVideosByTitleAndOpensThePlayer() throws Exception {
        addClip("Movies", "Holiday beach.mp4", 3000);
        File birthday = addClip("Camera", "birthday.mp4", 2000);
        // The last played video's name has no dot: the player bar shows it whole, and the
        // setup after it (the search button) still runs.
        File plain = new File(birthday.getParent(), "party");
        Files.copy(birthday.toPath(), plain.toPath());
        MediaStoreProvider.addVideo(plain.getPath(), "party", 2000, "Camera");
        // Stores the dotless file's path, so the player bar at the bottom of the screen shows
        // "party" once the activity starts.
        new PlayerPreferences(app).setValidPath(plain.getPath());
        Video_MainActivity activity = startGranted();
        assertEquals("party", ((TextView) activity.findViewById(R.id.tv_videoTitle_main)).getText().toString());

        activity.findViewById(R.id.img_tbMain_OpenSearch).performClick();
        EditText search = activity.findViewById(R.id.et_tbMainSearch);
        search.requestFocus(); // the user taps the field
        shadowOf(activity).setCurrentFocus(search); // Robolectric's activity does not track focus itself
        search.setText("BEACH");
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView results = activity.findViewById(R.id.rv_search_main);
        // One result: "birthday" and "party" do not contain the query.
        assertEquals(1, results.getAdapter().getItemCount());

        results.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.cv_row_videoList).performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(VideoPlayer_Player.class.getName(), started.getComponent().getClassName());
        assertTrue(started.getStringExtra("video_url_search").endsWith("Movies/Holiday beach.mp4"));
    }

    /**
     * Nothing loads the interstitial in this test, so clicks go straight to the next screen.
     */
    @Test
    public void foldersAndPrivateListOpenAtOnceWhenNoInterstitialIsLoaded() throws Exception {
        addClip("Movies", "a.mp4", 3000);
        Video_MainActivity activity = startGranted();

        row(activity, 0).performClick();
        Intent folder = shadowOf(activity).getNextStartedActivity();
        assertEquals(VideoPlayer_VideoList.class.getName(), folder.getComponent().getClassName());
        // The folder screen receives the folder name, not a path, in "mName".
        assertEquals("Movies", folder.getStringExtra("mName"));

        activity.findViewById(R.id.img_tbMainPrivateFolder).performClick();
        assertEquals(VideoPlayer_PrivateList.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * Hiding renames every clip of the folder to a dot-prefixed name in the same place and stores
     * them in the private list with their durations, for example ".a.mp4 3000".
     */
    @Test
    public void hidingAFolderRenamesItsVideosIntoThePrivateList() throws Exception {
        File a = addClip("Movies", "a.mp4", 3000);
        addClip("Movies", "b.mp4", 3000);
        addClip("Camera", "c.mp4", 2000);
        Video_MainActivity activity = startGranted();

        sheetOption(activity, 0, R.id.lv_hide_bottom_main);
        clickDialogButton(AlertDialog.BUTTON_POSITIVE);

        assertFalse(a.exists());
        assertTrue(new File(a.getParent(), ".a.mp4").exists());
        List<String> hidden = new ArrayList<>();
        for (VideoItem item : new PlayerPreferences(app).getPrivateVideoList()) {
            hidden.add(item.getName() + " " + item.getDuration());
        }
        assertEquals(List.of(".a.mp4 3000", ".b.mp4 3000"), hidden);
        assertEquals(List.of("Camera 1"), rows(activity.findViewById(R.id.rv_main)));
    }

    /**
     * A long click enters selection mode, and the checkboxes of rows 0 and 2 select Movies and
     * Downloads, leaving Camera.
     */
    @Test
    public void hidesSeveralSelectedFolders() throws Exception {
        File a = addClip("Movies", "a.mp4", 3000);
        File c = addClip("Camera", "c.mp4", 2000);
        File d = addClip("Downloads", "d.mp4", 2000);
        Video_MainActivity activity = startGranted();

        row(activity, 0).performLongClick();
        shadowOf(Looper.getMainLooper()).idle();
        row(activity, 0).findViewById(R.id.ckb_row_main).performClick();
        row(activity, 2).findViewById(R.id.ckb_row_main).performClick();
        activity.findViewById(R.id.img_tbMain_hideMultiple).performClick();
        clickDialogButton(AlertDialog.BUTTON_POSITIVE);

        assertTrue(new File(a.getParent(), ".a.mp4").exists());
        assertTrue(new File(d.getParent(), ".d.mp4").exists());
        assertTrue(c.exists());
        assertEquals(List.of("Camera 1"), rows(activity.findViewById(R.id.rv_main)));
    }

    /**
     * A name of only spaces is refused, and the file stays where it was. A real name renames the
     * folder to a sibling, so Movies/a.mp4 becomes Clips/a.mp4.
     */
    @Test
    public void renamesAFolderButNotToABlankName() throws Exception {
        File a = addClip("Movies", "a.mp4", 3000);
        Video_MainActivity activity = startGranted();

        sheetOption(activity, 0, R.id.lv_bottomSheet_rename);
        Lists.editText(ShadowDialog.getLatestDialog().getWindow().getDecorView()).setText("  ");
        clickDialogButton(AlertDialog.BUTTON_POSITIVE);
        assertTrue(a.exists());

        sheetOption(activity, 0, R.id.lv_bottomSheet_rename);
        Lists.editText(ShadowDialog.getLatestDialog().getWindow().getDecorView()).setText("Clips");
        clickDialogButton(AlertDialog.BUTTON_POSITIVE);
        assertFalse(a.exists());
        assertTrue(new File(a.getParentFile().getParentFile(), "Clips/a.mp4").exists());
        // The app's scan of the renamed folder lists it in the media store.
        assertEquals(List.of("Clips 1"), rows(activity.findViewById(R.id.rv_main)));
    }

    /**
     * The first delete removes Movies, so the rows become Camera at 0 and Downloads at 1. Checking
     * row 1 afterwards selects Downloads, so only d.mp4 goes.
     */
    @Test
    public void deletesAFolderFromTheSheetAndSelectedFolders() throws Exception {
        File a = addClip("Movies", "a.mp4", 3000);
        File c = addClip("Camera", "c.mp4", 2000);
        File d = addClip("Downloads", "d.mp4", 2000);
        Video_MainActivity activity = startGranted();

        // The sheet's third row reports "delete_main".
        sheetOption(activity, 0, R.id.lv_share_vList);
        clickDialogButton(AlertDialog.BUTTON_POSITIVE);
        assertFalse(a.exists());
        assertTrue(c.exists());

        // Nothing selected: the delete deletes nothing.
        row(activity, 0).performLongClick();
        activity.findViewById(R.id.img_tbMain_actionDelete).performClick();
        clickDialogButton(AlertDialog.BUTTON_POSITIVE);
        assertTrue(c.exists() && d.exists());

        row(activity, 0).performLongClick();
        shadowOf(Looper.getMainLooper()).idle();
        row(activity, 1).findViewById(R.id.ckb_row_main).performClick();
        activity.findViewById(R.id.img_tbMain_actionDelete).performClick();
        clickDialogButton(AlertDialog.BUTTON_POSITIVE);
        assertTrue(c.exists());
        assertFalse(d.exists());
    }

    /**
     * Opens the setting at row, then taps choice in the single-choice dialog it shows, building
     * the option view from the list adapter.
     */
    private static void chooseSetting(Video_MainActivity activity, int row, int choice) {
        ListView settings = activity.findViewById(R.id.lv_setting);
        settings.performItemClick(settings.getChildAt(row), row, row);
        shadowOf(Looper.getMainLooper()).idle();
        ListView options = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        options.performItemClick(options.getAdapter().getView(choice, null, options), choice, choice);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The popup is only fetched to find the settings item, which is passed straight to the
     * activity's onMenuItemClick.
     */
    private static void openSettings(Video_MainActivity activity) {
        activity.findViewById(R.id.img_toolbar_main).performClick();
        android.widget.PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        activity.onMenuItemClick(menu.getMenu().findItem(R.id.action_main_settings));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void settingsKeepEachChoiceUnderItsOwnKey() throws Exception {
        Video_MainActivity activity = startGranted();
        openSettings(activity);
        // The banner finds no fill, nor does the Facebook fallback: no empty banner space stays.
        assertEquals(View.GONE, activity.findViewById(R.id.ll_banner_setting).getVisibility());

        // Row 0 choice 0 sets the default action to "resume", row 2 choice 0 turns brightness
        // memory on, and row 3 choice 1 turns auto next off.
        chooseSetting(activity, 0, 0);
        chooseSetting(activity, 2, 0);
        chooseSetting(activity, 3, 1);
        PlayerPreferences prefs = new PlayerPreferences(app);
        assertEquals("resume", prefs.getDefaultAction());
        assertTrue(prefs.getRememberBright());
        assertFalse(prefs.getNextAutoSetting());

        // popBackStackImmediate closes the settings page, so reopening it rebuilds the list from
        // preferences, and each dialog must show the saved choice as checked.
        activity.getSupportFragmentManager().popBackStackImmediate();
        openSettings(activity);
        for (int[] rowAndChecked : new int[][]{{0, 0}, {2, 0}, {3, 1}}) {
            ListView settings = activity.findViewById(R.id.lv_setting);
            settings.performItemClick(settings.getChildAt(rowAndChecked[0]), rowAndChecked[0], rowAndChecked[0]);
            shadowOf(Looper.getMainLooper()).idle();
            Dialog dialog = ShadowDialog.getLatestDialog();
            assertEquals(rowAndChecked[1], ((AlertDialog) dialog).getListView().getCheckedItemPosition());
            dialog.dismiss();
        }
    }

    /**
     * Three activities are built in one test and share its preferences, so the launch count
     * reaches three and only the third setup shows a dialog.
     */
    @Test
    public void ratePromptShowsFromTheThirdLaunch() {
        Robolectric.buildActivity(Video_MainActivity.class).setup();
        Robolectric.buildActivity(Video_MainActivity.class).setup();
        assertEquals(null, ShadowDialog.getLatestDialog());
        Robolectric.buildActivity(Video_MainActivity.class).setup();
        assertNotNull(ShadowDialog.getLatestDialog());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    /**
     * Runs with a shadowed removable volume, so the clips created here sit on a simulated SD card.
     */
    @Test
    @Config(shadows = ExternalStorageDocuments.RemovableVolume.class)
    public void hidesAndDeletesSdCardFoldersThroughThePickedDocumentTree() throws Exception {
        File a = Lists.sdCardClip("Movies", "a.mp4");
        File movies = a.getParentFile();
        File festival = new File(movies.getParentFile(), "Festival");
        festival.mkdirs();
        Files.copy(a.toPath(), new File(festival, "b.mp4").toPath());
        Files.copy(a.toPath(), new File(festival, "c.mp4").toPath());
        MediaStoreProvider.addVideo(a.getPath(), "a", 2000, "Movies");
        // Festival's two clips are added by scanning the folder, and the Movies clip by addVideo.
        MediaStoreProvider.scan(festival);
        Video_MainActivity activity = startGranted();

        sheetOption(activity, 0, R.id.lv_hide_bottom_main);
        clickDialogButton(AlertDialog.BUTTON_POSITIVE);
        // No grant yet: the SD card hint leads to the document tree picker.
        Lists.pickSdCardRoot(activity);

        assertFalse(a.exists());
        assertTrue(new File(movies, ".a.mp4").exists());
        // After the pick, the granted tree URI is saved in preferences, as the assertion compares.
        assertEquals(ExternalStorageDocuments.treeUri().toString(), new PlayerPreferences(app).getValidPath());
        assertEquals(".a.mp4", new PlayerPreferences(app).getPrivateVideoList().get(0).getName());

        // The grant is kept: the folder and the files it holds go through the tree.
        assertEquals(List.of("Festival 2"), rows(activity.findViewById(R.id.rv_main)));
        sheetOption(activity, 0, R.id.lv_share_vList);
        clickDialogButton(AlertDialog.BUTTON_POSITIVE);
        // Deleting Festival through the saved grant removes the folder itself as well as its two
        // clips, which leaves the list empty.
        assertFalse(festival.exists());
        assertEquals(List.of(), rows(activity.findViewById(R.id.rv_main)));
    }
}
