/*
 * Shows a bottom sheet for one video row that works in one of two modes, chosen by the "FROM"
 * argument. Each option tap sends an action key plus the row position from the arguments back to
 * the host activity through VideoOptionsListener, then dismisses the sheet. The host activity is
 * taken as the listener in onAttach, so it must implement the interface before the sheet is shown.
 */
package com.raldatix.fullhdcxvideos.g;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.raldatix.fullhdcxvideos.R;

import java.io.File;

/**
 * Bottom sheet of actions for one video row. "FROM" is "video_list" (folder screen: hide,
 * properties, rename, share) or "private" (private list: unlock, properties, delete). Each tap
 * reports an action key and the "click_position" argument to the host activity, then closes.
 */
public class VideoOptionsSheet extends BottomSheetDialogFragment {
    /**
     * action is one of the fixed keys passed to report below; position is the "click_position"
     * argument, unchanged.
     */
    public interface VideoOptionsListener {
        void onOptionSelected(String action, int position);
    }

    private VideoOptionsListener listener;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.sheet_layout, container, false);
        Bundle arguments = getArguments();
        // Private mode needs the arguments present and "FROM" exactly "private"; a missing bundle,
        // a missing key or any other value gives folder mode.
        final boolean fromPrivate = arguments != null && "private".equals(arguments.getString("FROM"));
        // With no arguments the position falls back to 0, so the host would act on its first row.
        final int position = arguments == null ? 0 : arguments.getInt("click_position");
        String name = arguments == null ? null : arguments.getString("name");

        LinearLayout hideLayout = view.findViewById(R.id.lv_hide_bottom_main);
        LinearLayout renameLayout = view.findViewById(R.id.lv_bottomSheet_rename);
        LinearLayout shareLayout = view.findViewById(R.id.lv_share_vList);
        LinearLayout propertiesLayout = view.findViewById(R.id.lv_properties_main);
        TextView hideText = view.findViewById(R.id.tv_hide_main_bottomView);
        TextView shareText = view.findViewById(R.id.tv_delete_main_bottomView);
        TextView nameText = view.findViewById(R.id.tv_bottomScreen_name);
        // Only the last path segment is shown, for example "/storage/Movies/a.mp4" shows "a.mp4";
        // a missing name shows an empty line.
        nameText.setText(name == null ? "" : new File(name).getName());

        if (fromPrivate) {
            // The private list unlocks instead of hiding, deletes instead of sharing, and has no
            // rename.
            hideText.setText(R.string.unLock);
            shareText.setText(R.string.delete);
            renameLayout.setVisibility(View.GONE);
        }

        hideLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // One view serves both modes; only the reported key changes, "unlock_private" in
                // private mode and "hide" otherwise.
                report(fromPrivate ? "unlock_private" : "hide", position);
            }
        });
        propertiesLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                report(fromPrivate ? "properties_private" : "properties", position);
            }
        });
        renameLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only reachable in folder mode, because private mode hides this row with GONE.
                report("rename_video_list", position);
            }
        });
        shareLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The row labelled as share in folder mode reports "share_video", and in private
                // mode its text becomes delete and it reports "delete_private".
                report(fromPrivate ? "delete_private" : "share_video", position);
            }
        });
        return view;
    }

    /**
     * The listener runs before dismiss, so the host handles the action while the sheet is still
     * attached.
     */
    private void report(String action, int position) {
        listener.onOptionSelected(action, position);
        dismiss();
    }

    /**
     * The cast throws ClassCastException at attach time if the host activity does not implement
     * VideoOptionsListener.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host activity must implement VideoOptionsListener.
        listener = (VideoOptionsListener) context;
    }
}
