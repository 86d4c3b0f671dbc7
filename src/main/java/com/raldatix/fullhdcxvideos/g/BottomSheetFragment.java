/*
 * Shows a bottom sheet of actions for one file entry, whose position and name come from the
 * fragment arguments "pos" and "name_file". onAttach casts the host context to BottomSheetListener
 * before the view is built. onCreateView then reads the arguments, shows the name, hides the
 * properties row and relabels another row as delete. Each of the three clickable rows reports its
 * action key and the stored position to the host, then closes the sheet, so the host carries out
 * the action.
 */
package com.raldatix.fullhdcxvideos.g;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.raldatix.fullhdcxvideos.R;
import com.raldatix.fullhdcxvideos.videoplayerrutil.AppUtils;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

public class BottomSheetFragment extends BottomSheetDialogFragment {
    public interface BottomSheetListener{
        /**
         * option is an action key: "for_hide", "rename_main" or "delete_main". position is the
         * "pos" argument.
         */
        void onSheetOption(String option, int position);
    }

    /**
     * deleteLayout is the row found by lv_share_vList; configureDeleteItem gives it the delete
     * icon and text so it serves as the delete entry.
     */
    private LinearLayout hideLayout, deleteLayout, propertiesLayout, renameLayout;
    private BottomSheetListener listener;
    private ImageView deleteIcon;
    private TextView deleteText, nameText;
    /**
     * Stays 0, and fileName stays null, when there are no arguments, because readArguments then
     * leaves both untouched.
     */
    private int position;
    private String fileName;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.sheet_layout, container, false);

        hideLayout = view.findViewById(R.id.lv_hide_bottom_main);
        // Must run before the name is shown and the listeners are attached, since nameText and
        // every click use the values it stores.
        readArguments();
        renameLayout = view.findViewById(R.id.lv_bottomSheet_rename);
        deleteLayout = view.findViewById(R.id.lv_share_vList);
        propertiesLayout = view.findViewById(R.id.lv_properties_main);
        deleteIcon = view.findViewById(R.id.img_delete_main_bottomView);
        deleteText = view.findViewById(R.id.tv_delete_main_bottomView);
        nameText = view.findViewById(R.id.tv_bottomScreen_name);


        propertiesLayout.setVisibility(View.GONE);   // SHOWING DELETE ITEM INSTEAD OF PROPERTIES ITEM


        configureDeleteItem();   // SHOWING DELETE ITEM INSTEAD OF PROPERTIES ITEM

        nameText.setText(fileName);

        hideLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The key is sent before dismiss, so the host receives the position before the
                // sheet closes.
                listener.onSheetOption("for_hide", position);
                dismiss();
            }
        });
        renameLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onSheetOption("rename_main", position);
                dismiss();
            }
        });
        deleteLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onSheetOption("delete_main", position);
                dismiss();
            }
        });
        return view;
    }



    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            // A host that does not implement the interface fails here at attach time, with a
            // message naming it, rather than on the first click.
            listener = (BottomSheetListener) context;
        }catch (ClassCastException e){
            throw new ClassCastException(context.toString()+ "must implement BottomSheetListener");
        }
    }


    private void configureDeleteItem(){
        deleteIcon.setImageResource(R.drawable.ic_delete);   // CHANGE THE ICON
        deleteText.setText(R.string.delete);  // SET THE TEXT DELETE
    }

    private void readArguments() {
        try {
            Bundle arguments= getArguments();
            if(arguments != null){
                // getInt gives 0 when "pos" is missing, so a missing key reports position 0 to the
                // listener.
                position= arguments.getInt("pos");
                fileName = arguments.getString("name_file");

            }
        }catch (Exception e){
            // A failure while reading shows a toast and leaves position and fileName at their
            // defaults.
            e.printStackTrace();
            AppUtils.showToast(getActivity(), "Some error occurs");
        }
    }
}
