/*
 * Lists a private set of videos mixed with ad rows, all stored as VideoItems in one list. Each
 * item's getViewType picks its row: 1 is a list row, 4 a grid row, and 2 and 3 are ad rows. Video
 * rows show a name built from the file name, a Glide thumbnail, a duration, and a check box while
 * the activity is in selection mode. Taps go to the VideoItemListener, and check box taps go to
 * VideoPlayer_PrivateList.onItemCheckChanged. Type 3 rows request a native ad. If the request
 * fails before an impression is logged, refreshThumbnails shows an image from adItems instead,
 * read from PlayerConfig.videoFolder if it is stored there, or else downloaded and saved there.
 * Static flags on VideoPlayer_PrivateList are shared with the activity and limit how many ads are
 * requested.
 */
package com.raldatix.fullhdcxvideos.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.raldatix.fullhdcxvideos.PojoClass.MyApplication;
import com.raldatix.fullhdcxvideos.PojoClass.PlayerPreferences;
import com.raldatix.fullhdcxvideos.R;
import com.raldatix.fullhdcxvideos.model.AdData;
import com.raldatix.fullhdcxvideos.listener.VideoItemListener;
import com.raldatix.fullhdcxvideos.database.VideoItem;
import com.raldatix.fullhdcxvideos.videoplayerrutil.AppUtils;
import com.raldatix.fullhdcxvideos.videoplayerrutil.PlayerConfig;
import com.raldatix.fullhdcxvideos.videopalyeractivity.VideoPlayer_PrivateList;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdBase;
import com.facebook.ads.NativeAdListener;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Locale;
import java.util.concurrent.TimeUnit;
import java.util.regex.Pattern;

/**
 * Mixes video rows and ad rows in one list. Each row's view type is the getViewType value of its
 * VideoItem.
 */
public class VideoListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Holds both video and ad rows; item count and view types come from this list, so positions
     * count ad rows too.
     */
    private ArrayList<VideoItem> videos;
    private Context context;
    private VideoPlayer_PrivateList activity;
    private VideoItemListener listener;
    /**
     * Counts every type 3 bind for the life of the adapter and is compared with
     * VideoPlayer_PrivateList.adSlotCount.
     */
    private int adCounter = 0;
    private boolean listMode = true;
    private ArrayList<AdData> adItems;
    /**
     * The next adItems entry that refreshThumbnails shows; it wraps back to 0 after the last
     * entry.
     */
    private int adIndex = 0;
    /**
     * Rebuilt by refreshThumbnails from a listing of the video folder and used to check whether an
     * ad image is already stored there.
     */
    private ArrayList<String> fileNames;
    private ArrayList<String> filePaths;
    private PlayerPreferences prefs;
    private MyApplication app;
    /**
     * Only the most recently requested ad and its holder are kept. The ad callbacks read these
     * fields, so they act on the latest row.
     */
    private NativeAdViewHolder adHolder;
    private NativeAd nativeAd;

    public VideoListAdapter(ArrayList<VideoItem> videos,
                            Context context,
                            boolean listMode,
                            ArrayList<AdData> adItems) {
        this.videos = videos;
        this.context = context;
        // The context must be a VideoPlayer_PrivateList, or this cast throws when the adapter is
        // built.
        this.activity = (VideoPlayer_PrivateList) context;
        this.listMode = listMode;
        this.adItems = adItems;
        fileNames = new ArrayList<>();
        filePaths = new ArrayList<>();
        prefs = new PlayerPreferences(context);
        app = (MyApplication) context.getApplicationContext();
    }

    public void showError() {
        AppUtils.showToast(context, "Some error occurs");
    }

    // View types: 1 = video row, 2 and 3 = ad rows, 4 = grid item
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // getViewType must return 1 to 4; any other value reaches the null return at the end.
        switch (viewType) {
            case 1:
                view = inflater.inflate(R.layout.videolist, parent, false);
                return new VideoViewHolder(view);
            // Types 2 and 3 inflate the same outline with the inner ad view added to ad_container;
            // only the holder class differs.
            case 2:
                view = inflater.inflate(R.layout.fooknative_ad_outline, parent, false);
                ViewGroup adContainer = view.findViewById(R.id.ad_container);
                RelativeLayout adView = (RelativeLayout) LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.fooknative_ad, parent, false);
                adContainer.addView(adView);
                return new AdViewHolder(view);
            case 3:
                view = LayoutInflater.from(context)
                        .inflate(R.layout.fooknative_ad_outline, parent, false);
                ViewGroup nativeContainer = view.findViewById(R.id.ad_container);
                RelativeLayout nativeView = (RelativeLayout) LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.fooknative_ad, parent, false);
                nativeContainer.addView(nativeView);
                return new NativeAdViewHolder(view);
            case 4:
                view = inflater.inflate(R.layout.layout_grid, parent, false);
                // Grid rows reuse VideoViewHolder, so layout_grid must carry the same view ids as
                // videolist.
                return new VideoViewHolder(view);
        }
        return null;
    }

    @Override
    public int getItemViewType(int position) {
        return videos.get(position).getViewType();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        switch (holder.getItemViewType()) {
            case 1:
                bindVideoItem(position, holder);
                break;
            case 2:
                // Ad rows are only filled when the network is up and the application has a native
                // ad id; otherwise the row stays as inflated or recycled.
                if (AppUtils.isNetworkAvailable(context)) {
                    if (app != null && app.getNativeAdId() != null)
                        resetAdView(holder);
                }
                break;
            case 3:
                if (AppUtils.isNetworkAvailable(context)) {
                    if (app != null && app.getNativeAdId() != null)
                        loadNativeAd(holder);
                }
                break;
            case 4:
                bindVideoItem(position, holder);
                break;
        }
    }

    private void loadNativeAd(final RecyclerView.ViewHolder holder) {
        // Incremented on every type 3 bind, even after loading has stopped.
        adCounter++;
        if (VideoPlayer_PrivateList.isFirstLoad) {
            // With adSlotCount 3, the third bind clears isFirstLoad and zeroes the count, but
            // still requests its own ad below. Later binds request nothing.
            if (adCounter == VideoPlayer_PrivateList.adSlotCount) {
                VideoPlayer_PrivateList.isFirstLoad = false;
                VideoPlayer_PrivateList.adSlotCount = 0;
            }

            adHolder = (NativeAdViewHolder) holder;
            nativeAd = new NativeAd(context, "");
            nativeAd.loadAd(NativeAdBase.MediaCacheFlag.NONE);
            nativeAd.setAdListener(new NativeAdListener() {
                @Override
                public void onError(Ad ad, AdError adError) {
                    // Falls back to the adItems image only while no impression has been logged for
                    // that holder.
                    if (adHolder.waiting)
                        refreshThumbnails(adHolder);
                }

                @Override
                public void onAdLoaded(Ad ad) {
                    // Media is only downloaded for the ad currently held, so callbacks from an ad
                    // that has since been replaced are ignored.
                    if (nativeAd == ad)
                        nativeAd.downloadMedia();
                }

                @Override
                public void onAdClicked(Ad ad) {
                }

                @Override
                public void onLoggingImpression(Ad ad) {
                    // Once an impression is logged, a later error no longer replaces the row with
                    // a fallback image.
                    adHolder.waiting = false;
                }

                @Override
                public void onMediaDownloaded(Ad ad) {
                }
            });
        }
    }

    private void resetAdView(RecyclerView.ViewHolder holder) {
        if (VideoPlayer_PrivateList.isInitializing) {
            VideoPlayer_PrivateList.isInitializing = false;
            AdViewHolder adHolder = (AdViewHolder) holder;
        }
    }

    private void bindVideoItem(final int position, RecyclerView.ViewHolder holder) {
        try {
            VideoViewHolder vHolder = (VideoViewHolder) holder;
            // The name is the last segment of the item's path.
            String fileName = new File(videos.get(position).getPath()).getName();
            // The first character is always dropped and the name is cut at the next dot, if any.
            // For example, ".holiday.mp4" gives "holiday", ".clip" "clip", "name.part.mp4" "ame".
            fileName = fileName.substring(1);
            if (fileName.contains(".")) fileName = fileName.substring(0, fileName.indexOf("."));
            vHolder.name.setText(fileName);
            Glide.with(context).load(videos.get(position).getPath()).into(vHolder.thumb);

            String durationText = videos.get(position).getDuration();
            if (durationText != null) {
                // Text that is not a number makes parseInt throw. The catch below then shows a
                // toast, and the click listeners and check box for this row are not set on this
                // bind. For example, 125000 ms shows "02:05".
                long duration = Integer.parseInt(durationText);
                vHolder.duration.setText(String.format(Locale.getDefault(), "%02d:%02d",
                        TimeUnit.MILLISECONDS.toMinutes(duration),
                        TimeUnit.MILLISECONDS.toSeconds(duration) -
                                TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(duration))));
            } else vHolder.duration.setText("00:00");

            vHolder.itemLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The position is read at click time. It indexes the mixed list, so ad rows
                    // count toward it.
                    if (listener != null) listener.onItemClick(view, holder.getAdapterPosition());
                }
            });

            vHolder.itemLayout.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    listener.onItemLongClick(view, holder.getAdapterPosition());
                    return true;
                }
            });

            vHolder.moreButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener != null) listener.onItemClick(view, holder.getAdapterPosition());
                }
            });

            // In selection mode the box shows whether the activity holds the row as selected.
            if (activity.selectionMode) {
                vHolder.checkBox.setVisibility(View.VISIBLE);
                vHolder.checkBox.setChecked(activity.isSelected(videos.get(position)));
                vHolder.moreButton.setVisibility(View.GONE);
            } else {
                vHolder.checkBox.setVisibility(View.GONE);
                vHolder.moreButton.setVisibility(View.VISIBLE);
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
            showError();
        }
    }

    /**
     * A tap from an ad uses the given adItems entry; any other call always uses the first entry.
     */
    private void openItem(boolean fromAd, int position) {
        String packageName;
        PlayerConfig.launching = true;

        if (fromAd) {
            packageName = adItems.get(position).getPackageName();
            String ext = getExtension(packageName);
            String url = buildUrl(ext, adItems.get(position).getPathPrefix());
            launchStore(url, packageName);
        } else {
            packageName = adItems.get(0).getPackageName();
            String ext = getExtension(packageName);
            String url = buildUrl(ext, adItems.get(0).getPathPrefix());
            launchStore(url, packageName);
        }
    }

    /**
     * Returns the text after the last dot, trimmed: "com.sample.player" gives "player". With no
     * dot, lastIndexOf gives -1 and the whole name is returned.
     */
    private String getExtension(String packageName) {
        if (packageName == null) return null;

        try {
            String ext = packageName.substring(packageName.lastIndexOf(".") + 1);
            return ext.trim();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Joins the parts with slashes, so prefix "p" and ext "player" give "p/player/2". If either
     * part is null, the result is null.
     */
    private String buildUrl(String ext, String prefix) {
        if (ext == null || prefix == null) return null;

        return prefix + "/" + ext + "/2";
    }

    /**
     * The built URL is saved with setSendData before an ACTION_VIEW intent opens the store details
     * page for the package.
     */
    private void launchStore(String packageUrl, String packageName) {
        prefs.setSendData(packageUrl);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=" + packageName));
        context.startActivity(intent);
    }

    private void refreshThumbnails(NativeAdViewHolder holder) {
        try {
            // Does nothing when there are no ad entries.
            if (adItems != null && !adItems.isEmpty()) {
                // Both lists are cleared and rebuilt on each call, so the lookup below also sees
                // images saved by earlier downloads.
                filePaths.clear();
                fileNames.clear();

                File videoFolder = new File(PlayerConfig.videoFolder);

                if (videoFolder.isDirectory()) {
                    File[] filesArray = videoFolder.listFiles();

                    if (filesArray.length > 0) {
                        for (int i = 0; i < filesArray.length; i++) {
                            filePaths.add(filesArray[i].getAbsolutePath());
                            String[] parts = filesArray[i].getAbsolutePath()
                                    .split(Pattern.quote("/"));
                            // Names come from the last "/" segment of each absolute path, to match
                            // the image name taken from the URL below.
                            fileNames.add(parts[parts.length - 1]);
                        }
                    }
                }

                holder.adContainer.setVisibility(View.VISIBLE);
                // The image's file name is the last segment of its URL, and the stored copy is
                // looked up by that name.
                String adImage = adItems.get(adIndex).getImageUrl();
                String[] parts = adImage.split(Pattern.quote("/"));

                // If a stored copy exists it is loaded from the folder; otherwise the URL is
                // loaded and the result saved under the same name.
                if (fileNames.contains(parts[parts.length - 1])) {
                    String path = PlayerConfig.videoFolder + "/" + parts[parts.length - 1];

                    RequestManager requestManager = Glide.with(context);
                    // Glide caches everything on disk and skips its memory cache for these
                    // requests.
                    requestManager.setDefaultRequestOptions(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL).skipMemoryCache(true));
                    RequestBuilder<Drawable> request = requestManager.load(path);
                    request.listener(new RequestListener<Drawable>() {
                        @Override
                        public boolean onLoadFailed(GlideException e, Object model,
                                                    Target<Drawable> target,
                                                    boolean isFirstResource) {
                            // Returning false lets Glide go on with its normal handling and
                            // display.
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Drawable resource, Object model,
                                                       Target<Drawable> target,
                                                       DataSource dataSource, boolean isFirstResource) {
                            return false;
                        }
                    });
                    request.into(holder.adImage);
                } else {
                    RequestManager requestManager = Glide.with(context);
                    requestManager.setDefaultRequestOptions(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL).skipMemoryCache(true));
                    RequestBuilder<Drawable> request = requestManager.load(adItems.get(adIndex).getImageUrl());
                    request.listener(new RequestListener<Drawable>() {
                        @Override
                        public boolean onLoadFailed(GlideException e, Object model,
                                                    Target<Drawable> target,
                                                    boolean isFirstResource) {
                            return false;
                        }

                        // Caches the downloaded image in the local folder
                        @Override
                        @SuppressLint("NewApi")
                        public boolean onResourceReady(Drawable resource, Object model,
                                                       Target<Drawable> target,
                                                       DataSource dataSource, boolean isFirstResource) {
                            // The image is written to the folder as soon as it is ready. Returning
                            // false below still lets Glide place it in the view.
                            Bitmap bitmap = ((BitmapDrawable) resource).getBitmap();

                            try (FileOutputStream fos =
                                         new FileOutputStream(PlayerConfig.videoFolder
                                                 + "/" + parts[parts.length - 1])) {
                                // The format follows a substring of the name: "jpg" or "jpeg"
                                // gives JPEG at quality 100, and any other name PNG.
                                if (parts[parts.length - 1].toLowerCase()
                                        .contains("jpg") ||
                                        parts[parts.length - 1].toLowerCase()
                                                .contains("jpeg")) {
                                    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                                } else {
                                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            return false;
                        }
                    });
                    request.into(holder.adImage);
                }

                // The index is captured now, so a tap opens the entry this row shows even after
                // adIndex advances.
                final int index = adIndex;
                holder.adContainer.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        openItem(true, index);
                    }
                });

                // With 3 entries, successive fallback rows use entries 0, 1, 2, then 0 again.
                if (adItems.size() - 1 == adIndex) {
                    adIndex = 0;
                } else {
                    adIndex++;
                }
            }
        } catch (Exception e) {
            // Any failure is logged and shown as the some_error string in a toast.
            e.printStackTrace();
            Toast.makeText(context, context.getResources().getString(R.string.some_error),
                    Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public int getItemCount() {
        return videos.size();
    }

    public void setListener(VideoItemListener listener) {
        this.listener = listener;
    }

    /**
     * Each entry removes the first equal item from videos. Any exception is logged and shown as a
     * toast.
     */
    public void removeItems(ArrayList<VideoItem> items) {
        try {
            for (VideoItem item : items) {
                videos.remove(item);
            }
        } catch (Exception e) {
            e.printStackTrace();
            showError();
        }
    }

    public boolean toggleViewMode() {
        // Flips between list (true) and grid (false) and returns the new mode.
        listMode = !listMode;
        return listMode;
    }

    /**
     * Forces list mode and always returns true.
     */
    public boolean resetListMode() {
        listMode = true;
        return true;
    }

    /**
     * Holds the ad row views for type 2; the layout is the same as for type 3.
     */
    private static class AdViewHolder extends RecyclerView.ViewHolder {
        TextView sponsoredLabel;
        ImageView adImage;
        LinearLayout choicesContainer;
        RelativeLayout adContainer;

        AdViewHolder(View itemView) {
            super(itemView);
            choicesContainer = itemView.findViewById(R.id.ad_choices_container);
            sponsoredLabel = itemView.findViewById(R.id.sponsored_label);
            adContainer = itemView.findViewById(R.id.rl_custom_ad_fb);
            adImage = itemView.findViewById(R.id.img_ad_custom_fb);
        }
    }

    private static class NativeAdViewHolder extends RecyclerView.ViewHolder {
        TextView sponsoredLabel;
        ImageView adImage;
        LinearLayout choicesContainer;
        RelativeLayout adContainer;
        /**
         * Starts true and is cleared when the ad logs an impression. It decides whether an ad
         * error may show the fallback image.
         */
        boolean waiting = true;

        NativeAdViewHolder(View itemView) {
            super(itemView);
            choicesContainer = itemView.findViewById(R.id.ad_choices_container);
            sponsoredLabel = itemView.findViewById(R.id.sponsored_label);
            adContainer = itemView.findViewById(R.id.rl_custom_ad_fb);
            adImage = itemView.findViewById(R.id.img_ad_custom_fb);
        }
    }

    class VideoViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private TextView name;
        private TextView duration;
        private ImageView moreButton;
        private RelativeLayout itemLayout;
        private ImageView thumb;
        private CheckBox checkBox;

        VideoViewHolder(View view) {
            super(view);
            name = view.findViewById(R.id.tv_row_videoList_name);
            thumb = view.findViewById(R.id.img_row_videoList_thumb);
            itemLayout = view.findViewById(R.id.cv_row_videoList);
            moreButton = view.findViewById(R.id.img_row_more_videoList);
            duration = view.findViewById(R.id.tv_row_videoList_duration);
            checkBox = view.findViewById(R.id.ckb_row_videoList);
            checkBox.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            try {
                // Passes the check box view and the current position to the activity. Any
                // exception is logged and shown as a toast.
                activity.onItemCheckChanged(v, getAdapterPosition());
            } catch (Exception e) {
                e.printStackTrace();
                showError();
            }
        }
    }
}
