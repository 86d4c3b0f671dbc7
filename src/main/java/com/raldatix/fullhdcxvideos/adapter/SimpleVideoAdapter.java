/*
 * Binds VideoEntry items to rows showing a title, a Glide thumbnail loaded from the entry's thumb
 * path, and a duration as minutes and seconds. The more button is always hidden. Row taps go to
 * the VideoItemListener with the position read at click time. A parse failure while binding ends
 * in the toast from showError.
 */
package com.raldatix.fullhdcxvideos.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.raldatix.fullhdcxvideos.R;
import com.raldatix.fullhdcxvideos.model.VideoEntry;
import com.raldatix.fullhdcxvideos.listener.VideoItemListener;
import com.raldatix.fullhdcxvideos.videoplayerrutil.AppUtils;

import java.util.ArrayList;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

public class SimpleVideoAdapter extends RecyclerView.Adapter<SimpleVideoAdapter.SimpleVideoViewHolder> {

    private ArrayList<VideoEntry> items;
    private Context context;
    private VideoItemListener listener;

    public SimpleVideoAdapter(ArrayList<VideoEntry> items, Context context) {
        this.items = items;
        this.context = context;
    }

    @Override
    public SimpleVideoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.videolist, parent, false);
        return new SimpleVideoViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final SimpleVideoViewHolder holder, int position) {
        try {
            // Hidden on every bind, because recycled row views may come back with it visible.
            holder.moreButton.setVisibility(View.GONE);
            holder.title.setText(items.get(position).getTitle());
            Glide.with(context).load(items.get(position).getThumbPath()).into(holder.thumb);

            String durationText = items.get(position).getDuration();
            // Only an all-digit string is parsed, so a null or empty string, or text with a sign,
            // shows the fallback.
            if (durationText != null && durationText.matches("\\d+")) {
                // The duration is in milliseconds and must fit an int. 65000 shows "01:05", and
                // minutes are not capped at 60. Empty or other text shows "00:00".
                long duration = Integer.parseInt(durationText);
                // Seconds are total seconds minus the whole minutes in seconds: 65000 ms gives 1
                // minute and 65 - 60 = 5 seconds.
                holder.duration.setText(String.format(Locale.getDefault(), "%02d:%02d",
                        TimeUnit.MILLISECONDS.toMinutes(duration),
                        TimeUnit.MILLISECONDS.toSeconds(duration) -
                                TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(duration))));
            } else
                holder.duration.setText("00:00");

            holder.itemLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener != null) listener.onItemClick(view, holder.getAdapterPosition());
                }
            });
            // On success this returns before the error toast below.
            return;
        } catch (NumberFormatException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException ignored) {
        }
        showError();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public void setListener(VideoItemListener listener) {
        this.listener = listener;
    }

    public void showError() {
        AppUtils.showToast(context, "Some error occurs");
    }

    class SimpleVideoViewHolder extends RecyclerView.ViewHolder {
        private TextView title;
        private TextView duration;
        private ImageView moreButton;
        private RelativeLayout itemLayout;
        private ImageView thumb;

        SimpleVideoViewHolder(View view) {
            super(view);
            title = view.findViewById(R.id.tv_row_videoList_name);
            thumb = view.findViewById(R.id.img_row_videoList_thumb);
            itemLayout = view.findViewById(R.id.cv_row_videoList);
            moreButton = view.findViewById(R.id.img_row_more_videoList);
            duration = view.findViewById(R.id.tv_row_videoList_duration);
        }
    }
}
