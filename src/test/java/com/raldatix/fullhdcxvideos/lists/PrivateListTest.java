/*
 * Robolectric tests of the private list screen. Each test writes hidden clips to storage, records
 * them in PlayerPreferences as the private list, opens VideoPlayer_PrivateList and drives its
 * rows, bottom sheet and toolbar. It then checks the files on disk, the rows shown and the paths
 * stored. hide and hideOnSdCard create the files and hand them to store, which turns each one into
 * a VideoItem. storedPath gives SD card files their /storage/<volume> form only once hideOnSdCard
 * has set card, so card must be set before store runs. storedPaths reads the list back for the
 * final checks.
 */
package com.raldatix.fullhdcxvideos.lists;

import static com.raldatix.fullhdcxvideos.lists.Lists.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.CheckBox;

import androidx.recyclerview.widget.RecyclerView;
import org.robolectric.RuntimeEnvironment;

import com.raldatix.fullhdcxvideos.PojoClass.PlayerPreferences;
import com.raldatix.fullhdcxvideos.R;
import com.raldatix.fullhdcxvideos.database.VideoItem;
import com.raldatix.fullhdcxvideos.videopalyeractivity.VideoPlayer_PrivateList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import device.ExternalStorageDocuments;

/** The private list (VideoPlayer_PrivateList) over videos hidden as the folder screen hides them. */
@RunWith(RobolectricTestRunner.class)
public class PrivateListTest {
    /**
     * The tests write the private list through this wrapper before the screen opens, and read it
     * back afterwards to see what the screen saved.
     */
    private final PlayerPreferences prefs = new PlayerPreferences(RuntimeEnvironment.getApplication());

    /**
     * Root of the SD card made by hideOnSdCard. JUnit builds a new instance for each test, so card
     * is null in tests that only call hide, and storedPath then keeps plain file paths.
     */
    private File card;

    /**
     * Each name gets a leading dot, so "a.mp4" becomes the file Movies/.a.mp4. An unlocked video
     * drops that dot again, and the first test finds a.mp4 beside the removed file.
     */
    private List<File> hide(String... names) throws Exception {
        List<File> files = new ArrayList<>();
        for (String name : names) files.add(clip("Movies", "." + name, -1));
        store(files);
        return files;
    }

    /**
     * Puts the sample clip on a new SD card at each place below its root and stores them hidden
     * under the card's device path (/storage/<volume>/...). Plain file calls cannot reach that
     * path, as a device refuses them on the card, so a delete goes through the picked tree.
     */
    private List<File> hideOnSdCard(String... places) throws Exception {
        // sdCardClip yields Trip/.x.mp4, so two getParentFile steps reach the card root. The same
        // clip is the copy source for every other place.
        File sample = sdCardClip("Trip", ".x.mp4");
        card = sample.getParentFile().getParentFile();
        List<File> files = new ArrayList<>();
        for (String place : places) {
            File file = new File(card, place);
            // A place that is the sample itself (Trip/.x.mp4) already exists and is kept.
            // Files.copy without options throws FileAlreadyExistsException on an existing target.
            if (!file.exists()) Files.copy(sample.toPath(), file.toPath());
            files.add(file);
        }
        store(files);
        return files;
    }

    /**
     * Cuts the card's own path prefix off and puts /storage/ plus the card's name in its place.
     * For example, card /t/V and file /t/V/Trip/.x.mp4 give /storage/V/Trip/.x.mp4. Without a card
     * the path is unchanged.
     */
    private String storedPath(File file) {
        return card == null ? file.getPath()
                : "/storage/" + card.getName() + file.getPath().substring(card.getPath().length());
    }

    /** Stores the files as the private list, each as a hidden video of 3 s. */
    private void store(List<File> files) {
        ArrayList<VideoItem> hidden = new ArrayList<>();
        for (File file : files) {
            VideoItem item = new VideoItem();
            // storedPaths is compared against this same form, so SD card checks must also go
            // through storedPath.
            item.setPath(storedPath(file));
            item.setName(file.getName());
            // The duration is milliseconds held as a string; 3000 shows in each row as 00:03.
            item.setDuration("3000");
            hidden.add(item);
        }
        prefs.setPrivateVideoList(hidden);
    }

    /**
     * A plain explicit intent with no extras, so the rows come only from the stored private list.
     */
    private static VideoPlayer_PrivateList openPrivateList() {
        return open(VideoPlayer_PrivateList.class, new Intent(RuntimeEnvironment.getApplication(),
                VideoPlayer_PrivateList.class));
    }

    /** Opens the private list and confirms its first row's Delete from the sheet. */
    private static VideoPlayer_PrivateList openAndDeleteFirstRow() {
        VideoPlayer_PrivateList screen = openPrivateList();
        // Adapter position 0 here is the first video. lv_share_vList is the sheet entry that
        // deletes its row, as the first test shows.
        sheetOption(screen, screen.findViewById(R.id.rv_PrivateVideoList), 0, R.id.lv_share_vList);
        confirm();
        return screen;
    }

    private List<String> storedPaths() {
        List<String> paths = new ArrayList<>();
        // Header and ad rows (no path) may be stored too; the list drops them when it loads.
        for (VideoItem item : prefs.getPrivateVideoList()) {
            if (item.getPath() != null) paths.add(item.getPath());
        }
        return paths;
    }

    @Test
    public void showsHiddenVideosUnlocksOneAndDeletesSelectedAndOne() throws Exception {
        // Four hidden clips. Each row shows the name without its dot and extension, then the
        // duration.
        List<File> files = hide("a.mp4", "b.mp4", "c.mp4", "d.mp4");
        VideoPlayer_PrivateList screen = openPrivateList();
        RecyclerView list = screen.findViewById(R.id.rv_PrivateVideoList);
        assertEquals(List.of("a 00:03", "b 00:03", "c 00:03", "d 00:03"), videoRows(list));

        // lv_hide_bottom_main unlocks row 0. After confirming, .a.mp4 is renamed to a.mp4 in the
        // same folder and its row leaves the list.
        sheetOption(screen, list, 0, R.id.lv_hide_bottom_main);
        confirm();
        assertTrue(new File(files.get(0).getParent(), "a.mp4").exists());
        assertFalse(files.get(0).exists());
        assertEquals(List.of("b 00:03", "c 00:03", "d 00:03"), videoRows(list));

        // Adapter positions run one ahead of the videos here: the tap test starts index 1 from
        // position 2. So with b, c and d left, position 2 is c, which is files.get(2).
        select(list, 2);
        screen.findViewById(R.id.img_tbVideoList_actionDelete).performClick();
        confirm();
        assertFalse(files.get(2).exists());
        // The unlocked video is no longer selected, so no SD card access is asked for it.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(List.of("b 00:03", "d 00:03"), videoRows(list));

        // The sheet's Delete deletes just its row (an ad row now stands first).
        sheetOption(screen, list, 1, R.id.lv_share_vList);
        confirm();
        assertFalse(files.get(1).exists());
        assertTrue(files.get(3).exists());
        assertEquals(List.of("d 00:03"), videoRows(list));
        // Only d remains stored, so each delete also wrote the list back. card is null here, so
        // the stored path equals the file path.
        assertEquals(List.of(files.get(3).getPath()), storedPaths());
    }

    @Test
    @Config(shadows = ExternalStorageDocuments.RemovableVolume.class)
    public void unlocksAnSdCardVideoThroughThePickedDocumentTree() throws Exception {
        // The item keeps the clip's local path and gets no duration, unlike the items made by
        // store.
        File hidden = sdCardClip("Trip", ".x.mp4");
        File trip = hidden.getParentFile();
        VideoItem item = new VideoItem();
        item.setPath(hidden.getPath());
        item.setName(hidden.getName());
        prefs.setPrivateVideoList(new ArrayList<>(List.of(item)));
        VideoPlayer_PrivateList screen = openPrivateList();

        sheetOption(screen, screen.findViewById(R.id.rv_PrivateVideoList), 0, R.id.lv_hide_bottom_main);
        confirm();
        // The unlock completes only after the card root's document tree is picked. Then .x.mp4
        // becomes x.mp4 in Trip and nothing is stored any more.
        pickSdCardRoot(screen);
        assertFalse(hidden.exists());
        assertTrue(new File(trip, "x.mp4").exists());
        assertEquals(List.of(), storedPaths());
    }

    @Test
    @Config(shadows = ExternalStorageDocuments.RemovableVolume.class)
    public void deletesAnSdCardVideoThroughThePickedDocumentTree() throws Exception {
        // Both clips are in Trip: the first is the sample itself, the second a copy of it.
        List<File> files = hideOnSdCard("Trip/.x.mp4", "Trip/.y.mp4");
        VideoPlayer_PrivateList screen = openAndDeleteFirstRow();
        // Picking the root lets the delete remove .x.mp4. .y.mp4 stays listed and stays stored
        // under its /storage path.
        pickSdCardRoot(screen);
        assertFalse(files.get(0).exists());
        assertEquals(List.of("y 00:03"), videoRows(screen.findViewById(R.id.rv_PrivateVideoList)));
        assertEquals(List.of(storedPath(files.get(1))), storedPaths());
    }

    @Test
    @Config(shadows = ExternalStorageDocuments.RemovableVolume.class)
    public void aDeclinedSdCardDeleteLeavesALaterUnlockAtTheCardRootItsPick() throws Exception {
        // .r.mp4 sits directly at the card root; Trip/.x.mp4 is the row that gets deleted.
        List<File> files = hideOnSdCard("Trip/.x.mp4", ".r.mp4");
        VideoPlayer_PrivateList screen = openAndDeleteFirstRow();
        // Cancelling the SD card hint declines the delete, so .x.mp4 and its row stay.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_sdcard_hint_cancel).performClick();
        // Position 2 is .r.mp4, one past the .x.mp4 row at position 1.
        sheetOption(screen, screen.findViewById(R.id.rv_PrivateVideoList), 2, R.id.lv_hide_bottom_main);
        confirm();
        // The root picked for this later unlock renames .r.mp4 to r.mp4. .x.mp4 stays untouched
        // and is the only path still stored.
        pickSdCardRoot(screen);
        assertTrue(files.get(0).exists());
        assertTrue(new File(card, "r.mp4").exists());
        assertEquals(List.of(storedPath(files.get(0))), storedPaths());
    }

    @Test
    public void aCancelledSheetUnlockLeavesTheUnlockButtonToTheTickedVideo() throws Exception {
        List<File> files = hide("a.mp4", "b.mp4", "c.mp4");
        VideoPlayer_PrivateList screen = openPrivateList();
        RecyclerView list = screen.findViewById(R.id.rv_PrivateVideoList);
        sheetOption(screen, list, 0, R.id.lv_hide_bottom_main);
        // The negative button cancels the sheet's unlock of row 0, so a stays hidden.
        dialog().getButton(Dialog.BUTTON_NEGATIVE).performClick();
        idle();

        // Position 2 is b, the second video.
        select(list, 2);
        // A rebind, as rows get when they scroll back, keeps the tick.
        list.getAdapter().notifyDataSetChanged();
        assertTrue(((CheckBox) row(list, 2, R.id.ckb_row_videoList)).isChecked());
        // The toolbar's unlock then acts only on the ticked b. a, which the cancelled sheet had
        // aimed at, stays hidden.
        screen.findViewById(R.id.img_tbVideoList_hideMultiple).performClick();
        confirm();
        assertTrue(files.get(0).exists());
        assertTrue(new File(files.get(1).getParent(), "b.mp4").exists());
    }

    // Rules

    @Test
    public void gridModePutsTheHeaderRowAfterTheFirstRowOfThree() throws Exception {
        // Grid mode is on. Five videos and one header give six items, and the header (type 2)
        // follows the first three videos (type 4).
        prefs.setGridView(1);
        hide("a.mp4", "b.mp4", "c.mp4", "d.mp4", "e.mp4");
        RecyclerView.Adapter<?> adapter = ((RecyclerView) openPrivateList().findViewById(R.id.rv_PrivateVideoList)).getAdapter();
        List<Integer> types = new ArrayList<>();
        for (int i = 0; i < adapter.getItemCount(); i++) types.add(adapter.getItemViewType(i));
        assertEquals(List.of(4, 4, 4, 2, 4, 4), types);
    }

    @Test
    public void tappingARowPlaysThePrivateListAtItsIndex() throws Exception {
        hide("a.mp4", "b.mp4");
        VideoPlayer_PrivateList screen = openPrivateList();
        // Position 2 is b, the second video, so the player is started at private list index 1.
        row(screen.findViewById(R.id.rv_PrivateVideoList), 2, R.id.cv_row_videoList).performClick();
        Intent play = shadowOf(screen).getNextStartedActivity();
        assertEquals("private_list", play.getStringExtra("FROM"));
        assertEquals(1, play.getIntExtra("video_position_private", -1));
    }

    @Test
    public void aHiddenVideoWithoutExtensionShowsItsWholeName() throws Exception {
        // The second file is .clip. With no dot-extension, its whole name is shown.
        hide("a.mp4", "clip");
        assertEquals(List.of("a 00:03", "clip 00:03"),
                videoRows(openPrivateList().findViewById(R.id.rv_PrivateVideoList)));
    }

    @Test
    public void theViewToggleOfAnEmptyListKeepsTheScreen() {
        // No hidden videos are stored here. The view toggle must change the view without finishing
        // the screen.
        VideoPlayer_PrivateList screen = openPrivateList();
        screen.findViewById(R.id.img_toolbar).performClick();
        assertFalse(screen.isFinishing());
    }
}
