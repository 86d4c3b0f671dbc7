package com.raldatix.fullhdcxvideos.lists;

import static com.raldatix.fullhdcxvideos.lists.Lists.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.os.Parcel;
import android.text.format.Formatter;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import org.robolectric.RuntimeEnvironment;

import com.raldatix.fullhdcxvideos.PojoClass.PlayerPreferences;
import com.raldatix.fullhdcxvideos.PojoClass.VideoScanner;
import com.raldatix.fullhdcxvideos.R;
import com.raldatix.fullhdcxvideos.database.VideoItem;
import com.raldatix.fullhdcxvideos.model.AdData;
import com.raldatix.fullhdcxvideos.model.VideoEntry;
import com.raldatix.fullhdcxvideos.videopalyeractivity.VideoPlayer_PrivateList;
import com.raldatix.fullhdcxvideos.videopalyeractivity.VideoPlayer_VideoList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.RoboMenuItem;

import java.io.File;
import java.io.RandomAccessFile;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import device.ExternalStorageDocuments;
import device.MediaStoreProvider;

/** The folder screen (VideoPlayer_VideoList), opened as the main screen opens it. */
@RunWith(RobolectricTestRunner.class)
public class FolderScreenTest {
    /**
     * Kept so tests can check on disk whether a hide, rename or delete moved or removed the file.
     */
    private File a;
    private File b;

    @Before
    public void setUp() throws Exception {
        MediaStoreProvider.register();
        a = clip("Movies", "a.mp4", 3000);
        b = clip("Movies", "b.mp4", 125000);
        clip("Camera", "c.mp4", 2000);
    }

    /**
     * Passes a null ad list, so the screen opens without in-house ads.
     */
    private static VideoPlayer_VideoList openFolder(String name) {
        return openFolder(name, null);
    }

    private static VideoPlayer_VideoList openFolder(String name, ArrayList<AdData> ads) {
        // Same extras the main screen sends: FROM is "main_page", the folder name goes under
        // "mName" and the ad list under "ad_data".
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoPlayer_VideoList.class)
                .putExtra("FROM", "main_page").putExtra("mName", name).putParcelableArrayListExtra("ad_data", ads);
        return open(VideoPlayer_VideoList.class, intent);
    }

    /** One in-house ad, as the main screen passes it on. */
    private static ArrayList<AdData> ads() {
        // Writes three strings, then rewinds to position 0 so CREATOR reads from the first string
        // written, not from the end of the parcel.
        Parcel parcel = Parcel.obtain();
        parcel.writeString("com.example.game");
        parcel.writeString("https://ads.invalid/banner.png");
        parcel.writeString("https://ads.invalid/apps");
        parcel.setDataPosition(0);
        return new ArrayList<>(List.of(AdData.CREATOR.createFromParcel(parcel)));
    }

    /** Taps the row and returns the playlist index sent to the player. */
    private static int playlistIndexOfTap(VideoPlayer_VideoList screen, int position) {
        row(list(screen), position, R.id.cv_row_videoList).performClick();
        // Gives -1 if the started intent carries no "video_position".
        return shadowOf(screen).getNextStartedActivity().getIntExtra("video_position", -1);
    }

    private static RecyclerView list(VideoPlayer_VideoList screen) {
        return screen.findViewById(R.id.rv_videoList);
    }

    @Test
    @Config(qualifiers = "xxhdpi")
    public void listsTheFoldersVideosAndRemembersListOrGrid() throws Exception {
        // A file with no extension still lists, shown under its bare name.
        clip("Movies", "d", 1000);
        VideoPlayer_VideoList screen = openFolder("Movies");
        // Rows come in name order, each name without its extension; d's 1000 ms shows as 00:01.
        assertEquals(List.of("a 00:03", "b 02:05", "d 00:01"), videoRows(list(screen)));

        screen.findViewById(R.id.img_toolbar).performClick();
        assertTrue(list(screen).getLayoutManager() instanceof GridLayoutManager);
        // The grid choice is saved as 1 and list mode as 0.
        assertEquals(1, new PlayerPreferences(screen).getGridView());
        // A grid cell, a third of 360 dp, has room for the title.
        TextView title = (TextView) row(list(screen), 0, R.id.tv_row_videoList_name);
        assertTrue(title.getWidth() > 0);
        assertEquals("a", title.getText().toString());

        // A fresh screen reads the saved choice, so it opens straight in grid mode.
        VideoPlayer_VideoList again = openFolder("Movies");
        assertTrue(list(again).getLayoutManager() instanceof GridLayoutManager);
        again.findViewById(R.id.img_toolbar).performClick();
        assertFalse(list(again).getLayoutManager() instanceof GridLayoutManager);
        assertEquals(0, new PlayerPreferences(again).getGridView());
    }

    @Test
    public void sharesSelectedVideosThroughTheFileProvider() {
        VideoPlayer_VideoList screen = openFolder("Movies");
        // Positions 0 and 2 are a and b, because position 1 holds the ad row placed after the
        // first video.
        select(list(screen), 0, 2);
        screen.onMenuItemClick(new RoboMenuItem(R.id.action_list_action_share));

        Intent sent = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND_MULTIPLE, sent.getAction());
        ArrayList<Uri> uris = sent.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
        assertEquals(2, uris.size());
        for (Uri uri : uris) {
            assertEquals("content", uri.getScheme());
            assertEquals("com.raldatix.fullhdcxvideos", uri.getAuthority());
        }

        // A second share sends just the video selected now.
        screen.findViewById(R.id.img_toolBarVideoList_actionClose).performClick();
        // Closing the action bar clears the earlier selection, so only b (position 2) is ticked
        // now.
        select(list(screen), 2);
        screen.onMenuItemClick(new RoboMenuItem(R.id.action_list_action_share));
        uris = shadowOf(screen).getNextStartedActivity().getParcelableArrayListExtra(Intent.EXTRA_STREAM);
        assertEquals(1, uris.size());
        assertTrue(uris.get(0).getPath().endsWith("/b.mp4"));
    }

    @Test
    public void hidesAVideoFromItsSheet() {
        VideoPlayer_VideoList screen = openFolder("Movies");
        sheetOption(screen, list(screen), 0, R.id.lv_hide_bottom_main);
        confirm();

        // Hiding renames the file in place with a leading dot.
        File hidden = new File(a.getParent(), ".a.mp4");
        assertTrue(hidden.exists());
        assertFalse(a.exists());
        VideoItem stored = new PlayerPreferences(screen).getPrivateVideoList().get(0);
        assertEquals(hidden.getPath(), stored.getPath());
        // The stored duration is the media store's 3000 ms, saved as a string.
        assertEquals("3000", stored.getDuration());
        // Moves the main looper clock on by a second so delayed posted work runs before the rows
        // are read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(List.of("b 02:05"), videoRows(list(screen)));
        // b is the only video left, so a tap on its row sends index 0.
        assertEquals(0, playlistIndexOfTap(screen, 1));
        ArrayList<VideoEntry> listed = new ArrayList<>();
        // A fresh media scan must not list the hidden file under its old name.
        new VideoScanner().loadVideos(screen, listed);
        for (VideoEntry entry : listed) assertFalse(entry.getPath().endsWith("a.mp4"));
    }

    @Test
    public void hidesTheSelectionAfterACancelledSheetHide() {
        VideoPlayer_VideoList screen = openFolder("Movies");
        sheetOption(screen, list(screen), 0, R.id.lv_hide_bottom_main);
        // Cancelling the sheet's hide leaves a in place; the multi-select hide that follows must
        // act on b alone.
        dialog().getButton(Dialog.BUTTON_NEGATIVE).performClick();
        idle();
        select(list(screen), 2);
        screen.findViewById(R.id.img_tbVideoList_hideMultiple).performClick();
        confirm();
        assertTrue(a.exists());
        assertFalse(b.exists());
    }

    @Test
    public void renamesAVideoButNotToABlankOrUnchangedName() {
        VideoPlayer_VideoList screen = openFolder("Movies");
        View progress = screen.findViewById(R.id.pb_videoList);
        // Three tries in turn: a blank name, the prefilled name left unchanged (null), and a real
        // new name. Only the last may rename.
        for (String title : new String[]{"  ", null, "holiday"}) {
            sheetOption(screen, list(screen), 0, R.id.lv_bottomSheet_rename);
            if (title != null) editText(dialog().getWindow().getDecorView()).setText(title);
            else assertEquals("a", editText(dialog().getWindow().getDecorView()).getText().toString());
            confirm();
            if (!"holiday".equals(title)) {
                assertTrue(a.exists());
                // A refused rename must also leave the progress bar hidden.
                assertEquals(View.GONE, progress.getVisibility());
            }
        }
        assertFalse(a.exists());
        assertTrue(new File(a.getParent(), "holiday.mp4").exists());
        // The app's scan of the new name lists it in the media store.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // After the rescan, "holiday" sorts after b.
        assertEquals(List.of("b 02:05", "holiday 00:03"), videoRows(list(screen)));
        // Position 2 is holiday, the second video. The ad row at position 1 is not counted, so the
        // index is 1.
        assertEquals(1, playlistIndexOfTap(screen, 2));
    }

    @Test
    public void deletesSelectedVideos() {
        VideoPlayer_VideoList screen = openFolder("Movies");
        // Position 2 is b; a, at position 0, must survive the delete.
        select(list(screen), 2);
        screen.findViewById(R.id.img_tbVideoList_actionDelete).performClick();
        confirm();

        assertFalse(b.exists());
        assertTrue(a.exists());
        assertEquals(List.of("a 00:03"), videoRows(list(screen)));
    }

    @Test
    public void showsPropertiesOfOneAndOfSeveralVideos() throws Exception {
        VideoPlayer_VideoList screen = openFolder("Movies");
        try (RandomAccessFile large = new RandomAccessFile(a, "rw")) {
            // 1 << 31 is 2147483648 bytes, one more than Integer.MAX_VALUE, so the size shown
            // holds only if it is kept as a long.
            large.setLength(1L << 31);
        }
        sheetOption(screen, list(screen), 0, R.id.lv_properties_main);
        assertEquals("a.mp4", text(dialog(), R.id.tv_propDialog_valueName));
        assertEquals(Formatter.formatFileSize(screen, a.length()), text(dialog(), R.id.tv_propDialog_valueSize));
        confirm();

        select(list(screen), 0, 2);
        screen.onMenuItemClick(new RoboMenuItem(R.id.action_list_action_properties));
        AlertDialog several = dialog();
        // The several-videos dialog shows the count and the summed size of both files.
        assertEquals("2", text(several, R.id.tv_propDialMultiValueContain));
        assertEquals(Formatter.formatFileSize(screen, a.length() + b.length()),
                text(several, R.id.tv_propDialMultiValueSize));
    }

    @Test
    public void withoutAdFillAdRowsFallBackToInHouseAdsAndBannersHide() throws Exception {
        ArrayList<AdData> ads = ads();
        VideoPlayer_VideoList screen = openFolder("Movies", ads);
        // Row 1 is the ad row placed after the first video.
        View facebookAd = row(list(screen), 1, R.id.fb_native_ad_container);
        idle();
        // With no ad filled in the test run, the native ad box goes GONE once the looper idles.
        assertEquals(View.GONE, facebookAd.getVisibility());
        View inHouseAd = row(list(screen), 1, R.id.rl_custom_ad_fb);
        assertEquals(View.VISIBLE, inHouseAd.getVisibility());
        inHouseAd.performClick();
        assertEquals(Uri.parse("https://play.google.com/store/apps/details?id=com.example.game"),
                shadowOf(screen).getNextStartedActivity().getData());
        // The tap also saves a value built from the ad's third string; the expected value ends in
        // "game/2".
        assertEquals("https://ads.invalid/apps/game/2", new PlayerPreferences(screen).getSendData());
        // Ad rows carry no video name, so only a and b appear.
        assertEquals(List.of("a 00:03", "b 02:05"), videoRows(list(screen)));

        ArrayList<VideoItem> hidden = new ArrayList<>();
        // Sixteen hidden entries make the private list long enough to reach the ad row at position
        // 14.
        for (int i = 0; i < 16; i++) {
            VideoItem item = new VideoItem();
            item.setPath(a.getParent() + "/.h" + i + ".mp4");
            assertTrue(new File(item.getPath()).createNewFile());
            hidden.add(item);
        }
        new PlayerPreferences(screen).setPrivateVideoList(hidden);
        VideoPlayer_PrivateList privateList = open(VideoPlayer_PrivateList.class,
                new Intent(screen, VideoPlayer_PrivateList.class).putParcelableArrayListExtra("ad_list", ads));
        View privateAd = row(privateList.findViewById(R.id.rv_PrivateVideoList), 14, R.id.rl_custom_ad_fb);
        idle();
        assertEquals(View.VISIBLE, privateAd.getVisibility());
        assertEquals(View.GONE, privateList.findViewById(R.id.ll_banner_privateList).getVisibility());
    }

    @Test
    public void everySecondaryAdRowFallsBackToItsOwnInHouseAd() throws Exception {
        for (int i = 0; i < 28; i++) clip("Movies", "v" + i + ".mp4", 1000);
        // With a and b that makes 30 videos; layout binds the rows so each ad row can be checked.
        RecyclerView list = layout(list(openFolder("Movies", ads())));
        idle();
        List<Integer> shown = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            // View type 3 marks the secondary ad rows; each must show its in-house fallback.
            if (list.getAdapter().getItemViewType(i) == 3) shown.add(row(list, i, R.id.rl_custom_ad_fb).getVisibility());
        }
        assertEquals(List.of(View.VISIBLE, View.VISIBLE), shown);
    }

    @Test
    @Config(shadows = ExternalStorageDocuments.RemovableVolume.class)
    public void hidesAndRenamesSdCardVideosThroughThePickedDocumentTree() throws Exception {
        File x = sdCardClip("Trip", "x.mp4");
        File trip = x.getParentFile();
        File y = new File(trip, "y.mp4");
        Files.copy(x.toPath(), y.toPath());
        // sdCardClip only copies the file, so both media store rows are added here.
        MediaStoreProvider.addVideo(x.getPath(), "x.mp4", 3000, "Trip");
        MediaStoreProvider.addVideo(y.getPath(), "y.mp4", 3000, "Trip");
        VideoPlayer_VideoList screen = openFolder("Trip");

        sheetOption(screen, list(screen), 0, R.id.lv_hide_bottom_main);
        confirm();
        // Hiding a card file first asks for the card's document tree; the move happens only after
        // the pick.
        pickSdCardRoot(screen);
        assertFalse(x.exists());
        assertTrue(new File(trip, ".x.mp4").exists());
        assertEquals("3000", new PlayerPreferences(screen).getPrivateVideoList().get(0).getDuration());

        // The grant is kept: the rename goes through the tree without asking again.
        VideoPlayer_VideoList again = openFolder("Trip");
        // x is now hidden, so position 0 is y.
        sheetOption(again, list(again), 0, R.id.lv_bottomSheet_rename);
        editText(dialog().getWindow().getDecorView()).setText("beach");
        confirm();
        assertFalse(y.exists());
        assertTrue(new File(trip, "beach.mp4").exists());
    }

    // Rules

    @Test
    public void listModePutsAnAdRowAfterTheFirstVideoAndAnotherAfterFifteenRows() throws Exception {
        // With a and b that makes 20 videos, listed as 22 rows: two of them are ad rows.
        for (int i = 0; i < 18; i++) clip("Movies", "v" + i + ".mp4", 1000);
        RecyclerView.Adapter<?> adapter = list(openFolder("Movies")).getAdapter();
        List<Integer> adRows = new ArrayList<>();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            // Packs position and view type into one number: 12 is position 1 with type 2, and 143
            // is position 14 with type 3.
            if (adapter.getItemViewType(i) != 1) adRows.add(i * 10 + adapter.getItemViewType(i));
        }
        assertEquals(22, adapter.getItemCount());
        assertEquals(List.of(12, 143), adRows);
    }

    @Test
    public void tappingARowOpensThePlayerAtItsPlaylistIndex() {
        VideoPlayer_VideoList screen = openFolder("Movies");
        row(list(screen), 2, R.id.cv_row_videoList).performClick();
        Intent play = shadowOf(screen).getNextStartedActivity();
        // The player is told it was opened from the video list.
        assertEquals("videoList", play.getStringExtra("FROM"));
        assertEquals(1, play.getIntExtra("video_position", -1));
    }
}
