package com.raldatix.fullhdcxvideos.lists;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.raldatix.fullhdcxvideos.R;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.List;

import device.ExternalStorageDocuments;
import device.MediaStoreProvider;

/** Shared steps of the folder-screen and private-list tests. */
public final class Lists {
    static File folder(String name) {
        // Folders sit directly under the external storage root; mkdirs is harmless when the folder
        // already exists.
        File dir = new File(Environment.getExternalStorageDirectory(), name);
        dir.mkdirs();
        return dir;
    }

    /** Copies the sample clip to folder/name and, when durationMs >= 0, adds it to the media store. */
    static File clip(String folder, String name, long durationMs) throws Exception {
        File file = new File(folder(folder), name);
        // REPLACE_EXISTING lets a test reuse a name that setUp already created.
        Files.copy(Lists.class.getResourceAsStream("/clip_landscape_3s.mp4"), file.toPath(),
                StandardCopyOption.REPLACE_EXISTING);
        // A negative duration puts the file on disk only, with no media store row.
        if (durationMs >= 0) {
            MediaStoreProvider.addVideo(file.getPath(), name, durationMs, folder);
        }
        return file;
    }

    /** Registers a removable SD card and copies the sample clip to folder/name on it. */
    public static File sdCardClip(String folder, String name) throws Exception {
        // The fresh temp directory is the card root, and the folder is made inside it, so the copy
        // below never finds an existing file.
        File dir = new File(Files.createTempDirectory("ABCD-1234").toFile(), folder);
        ExternalStorageDocuments.register(dir.getParentFile());
        dir.mkdirs();
        File file = new File(dir, name);
        Files.copy(Lists.class.getResourceAsStream("/clip_portrait_2s.mp4"), file.toPath());
        return file;
    }

    /** Accepts the SD card hint and picks the card's root in the document tree picker. */
    public static void pickSdCardRoot(Activity screen) {
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_sdcard_hint_yes).performClick();
        Intent picker = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_OPEN_DOCUMENT_TREE, picker.getAction());
        // Answers the picker as if the user chose the card's tree, then idles so the screen
        // finishes the pending action.
        shadowOf(screen).receiveResult(picker, Activity.RESULT_OK,
                new Intent().setData(ExternalStorageDocuments.treeUri()));
        idle();
    }

    static <T extends Activity> T open(Class<T> screen, Intent intent) {
        // setup() takes the activity through create, start and resume, so its views exist when it
        // is returned.
        T activity = Robolectric.buildActivity(screen, intent).setup().get();
        idle();
        return activity;
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static RecyclerView layout(RecyclerView list) {
        // The fixed height decides how many rows are bound; a position beyond it has no holder.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        return list;
    }

    /** "name duration" of each video row on screen, in order. */
    static List<String> videoRows(RecyclerView list) {
        layout(list);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView name = list.getChildAt(i).findViewById(R.id.tv_row_videoList_name);
            TextView duration = list.getChildAt(i).findViewById(R.id.tv_row_videoList_duration);
            // Rows without a name view, such as ad rows, are skipped.
            if (name != null) rows.add(name.getText() + " " + duration.getText());
        }
        return rows;
    }

    static View row(RecyclerView list, int position, int viewId) {
        layout(list);
        // The position must lie within the laid-out height; otherwise no holder is found and
        // itemView cannot be read.
        return list.findViewHolderForAdapterPosition(position).itemView.findViewById(viewId);
    }

    /** Long-presses the first of the given rows, then ticks each of them. */
    static void select(RecyclerView list, int... positions) {
        // The long press starts selection mode; the loop then ticks every position given, the
        // first one included.
        row(list, positions[0], R.id.cv_row_videoList).performLongClick();
        for (int position : positions) {
            row(list, position, R.id.ckb_row_videoList).performClick();
        }
    }

    /** Opens the row's option sheet and taps one of its entries. */
    static void sheetOption(AppCompatActivity activity, RecyclerView list, int position, int optionId) {
        row(list, position, R.id.img_row_more_videoList).performClick();
        idle();
        // The sheet is found by its fragment tag once the idle has let the fragment transaction
        // run.
        activity.getSupportFragmentManager().findFragmentByTag("bottom_view_video_list").getView()
                .findViewById(optionId).performClick();
        idle();
    }

    static AlertDialog dialog() {
        // The latest dialog must be an AlertDialog, or the cast fails.
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    static void confirm() {
        dialog().getButton(Dialog.BUTTON_POSITIVE).performClick();
        idle();
    }

    public static EditText editText(View view) {
        // Depth-first search that returns the first EditText found, or null when there is none.
        if (view instanceof EditText) return (EditText) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                EditText found = editText(((ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    private Lists() {
    }
}
