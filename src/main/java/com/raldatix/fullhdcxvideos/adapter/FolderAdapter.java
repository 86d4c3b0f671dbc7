/*
 * Shows one row per folder with its name and video count. Row taps, more-button taps and long
 * presses go to a VideoItemListener, and check box taps go to the hosting Video_MainActivity. The
 * names and counts lists run in parallel, so index i in one matches index i in the other, and
 * removeItems keeps them aligned. At bind time the activity's actionMode flag decides whether a
 * row shows a check box or the more button.
 */
package com.raldatix.fullhdcxvideos.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.raldatix.fullhdcxvideos.R;
import com.raldatix.fullhdcxvideos.listener.VideoItemListener;
import com.raldatix.fullhdcxvideos.videoplayerrutil.AppUtils;
import com.raldatix.fullhdcxvideos.videopalyeractivity.Video_MainActivity;

import java.util.ArrayList;

public class FolderAdapter extends RecyclerView.Adapter<FolderAdapter.FolderViewHolder> {

    /**
     * Parallel to counts; getItemCount follows this list, so counts needs at least as many
     * entries.
     */
    private ArrayList<String> names;
    public VideoItemListener listener;
    private Context context;
    private Video_MainActivity activity;
    private ArrayList<String> counts;

    public FolderAdapter(ArrayList<String> names, ArrayList<String> counts, Context context) {

        this.names = names;
        this.context = context;
        this.counts = counts;
        // The context must be a Video_MainActivity, or this cast throws ClassCastException when
        // the adapter is built.
        activity = (Video_MainActivity) context;
    }

    @Override
    public FolderViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every row uses the same layout whatever viewType is passed.
        return new FolderViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.act_main, parent, false));
    }

    @Override
    public void onBindViewHolder(final FolderViewHolder holder, int position) {
        try {
            holder.title.setText(names.get(position));
            // The "%s" format prints the count text unchanged.
            holder.videoCount.setText(String.format("%s", counts.get(position)));
            holder.itemLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The position is read when the tap happens, not captured at bind, so it
                    // reflects any moves since then. Row and more-button taps report the same
                    // position, and the listener tells them apart by the view it receives.
                    if (listener != null) listener.onItemClick(view, holder.getAdapterPosition());
                }
            });
            holder.moreButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener != null) listener.onItemClick(view, holder.getAdapterPosition());
                }
            });
            holder.itemLayout.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    listener.onItemLongClick(view, holder.getAdapterPosition());
                    return true;
                }
            });

            // In action mode every bind resets the box to unchecked; this method never restores a
            // checked state.
            if (activity.actionMode) {
                holder.checkBox.setVisibility(View.VISIBLE);
                holder.checkBox.setChecked(false);
                holder.moreButton.setVisibility(View.GONE);
            } else {
                holder.checkBox.setVisibility(View.GONE);
                holder.moreButton.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            // Any failure while binding is logged and shown as a toast, and the row is left as far
            // as it got.
            e.printStackTrace();
            AppUtils.showToast(context ,"some error occurs main");
        }
    }

    public void setListener(VideoItemListener listener) {
        this.listener = listener;
    }

    /**
     * Each entry removes only the first equal name, so two equal names need two entries.
     * The count at the same position goes with it.
     */
    public void removeItems(ArrayList<String> namesToRemove) {
        for (String name : namesToRemove) {
            // The index is taken before removal, so it is the position of the first match. For a
            // missing name indexOf gives -1, remove returns false and counts is left untouched.
            int index = names.indexOf(name);
            if (names.remove(name)) counts.remove(index);
        }
    }

    @Override
    public int getItemCount() {

        return names.size();
    }

    class FolderViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private TextView title;
        private ImageView moreButton;
        private RelativeLayout itemLayout;
        private CheckBox checkBox;
        private TextView videoCount;

        FolderViewHolder(View view) {
            super(view);
            title = view.findViewById(R.id.tv_row_main);
            moreButton = view.findViewById(R.id.img_row_more);
            itemLayout = view.findViewById(R.id.cv_roe_main);
            checkBox = view.findViewById(R.id.ckb_row_main);
            videoCount = view.findViewById(R.id.tv_row_main_videoCount);
            // The holder handles its own check box clicks and hands the view and current adapter
            // position to onCheckChanged.
            checkBox.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            activity.onCheckChanged(view, getAdapterPosition());
        }
    }
}
