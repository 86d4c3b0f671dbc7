/*
 * Feeds a RecyclerView with a mixed list of local videos and ad cells, where each VideoItem's own
 * view type picks the layout and the binding path. Video rows and grid cells get a title taken
 * from the file name, a Glide thumbnail, an mm:ss duration, and click, long-click and checkbox
 * callbacks that go to the listener or to the hosting VideoPlayer_VideoList activity. Ad cells
 * request a Facebook native ad. If that ad fails before an impression is logged, a house ad from
 * mediaItems is shown instead. Its image is read from PlayerConfig.videoFolder when a file of the
 * same name is already there, and otherwise it is downloaded and saved there. Tapping a house ad
 * stores a derived path in PlayerPreferences and opens the Play Store page for the ad's package.
 * Static flags on VideoPlayer_VideoList decide when ad loads may start, so loads happen only after
 * the activity has set those flags.
 */
package com.raldatix.fullhdcxvideos.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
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
import com.raldatix.fullhdcxvideos.R;
import com.raldatix.fullhdcxvideos.PojoClass.MyApplication;
import com.raldatix.fullhdcxvideos.PojoClass.PlayerPreferences;
import com.raldatix.fullhdcxvideos.model.AdData;
import com.raldatix.fullhdcxvideos.listener.VideoItemListener;
import com.raldatix.fullhdcxvideos.database.VideoItem;
import com.raldatix.fullhdcxvideos.videopalyeractivity.VideoPlayer_VideoList;
import com.raldatix.fullhdcxvideos.videoplayerrutil.AppUtils;
import com.raldatix.fullhdcxvideos.videoplayerrutil.PlayerConfig;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdIconView;
import com.facebook.ads.AdOptionsView;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdBase;
import com.facebook.ads.NativeAdLayout;
import com.facebook.ads.NativeAdListener;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;
import java.util.regex.Pattern;

/**
 * Uses the raw RecyclerView.Adapter type so that one adapter can create and bind several holder
 * classes. Each bind path casts the holder to the class that onCreateViewHolder built for that
 * view type.
 */
public class VideoListAdapter2 extends RecyclerView.Adapter {

    /**
     * Backing list held by reference, not copied. getItemViewType, getItemCount and removeVideos
     * all read or change this same list, so the caller's list sees every removal.
     */
    private ArrayList<VideoItem> videoList;
    private Context context;
    /**
     * Set through setItemListener. Until it is set, taps on a card or on the more button are
     * ignored.
     */
    private VideoItemListener listener;
    /**
     * Counts every loadSecondaryAd call across all binds and is never reset here. When it equals
     * VideoPlayer_VideoList.sectionCount, the secondary-ad gate closes.
     */
    private int adCounter = 0;
    /**
     * The same object as context, cast in the constructor. bindVideoItem reads its selectionMode,
     * and checkbox clicks call its onCheckChanged.
     */
    private VideoPlayer_VideoList activity;
    /**
     * Changed only by toggleListMode and resetListMode. The layout of each row is chosen from the
     * item's view type, not from this field.
     */
    private boolean listMode = true;
    /**
     * Holder of the latest primary ad cell that started a load. The ad listener callbacks read
     * this field at the moment they fire, not a holder captured at bind time.
     */
    private NativeAdViewHolder nativeAdHolder;
    /**
     * House ads. The primary fallback only ever uses entry 0, while secondary fallbacks rotate
     * through all entries using cursor.
     */
    private ArrayList<AdData> mediaItems;
    private MyApplication application;
    /**
     * Scratch lists rebuilt from the folder listing on each fallback bind. fileNames holds only
     * the last path segment of each file, and it is the key used to test whether an ad image is
     * already saved.
     */
    private ArrayList<String> fileNames, filePaths;
    /**
     * Receives the path built by buildAppPath just before the store page opens.
     */
    private PlayerPreferences playbackStore;
    /**
     * Index of the house ad for the next secondary fallback. It wraps to 0 after the last entry,
     * so with 3 items successive fallbacks use 0, 1, 2, 0.
     */
    private int cursor = 0;

    /**
     * Holder for one video cell. It serves both the list layout (type 1) and the grid layout (type
     * 4), so both layouts are expected to carry all six view ids. The checkbox id matters most,
     * because its listener is set here.
     */
    class VideoViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private TextView title;
        private ImageView thumbnail;
        private RelativeLayout itemCard;
        private ImageView moreButton;
        private TextView durationText;
        private CheckBox checkBox;

        VideoViewHolder(View itemView) {

            super(itemView);

            title = itemView.findViewById(R.id.tv_row_videoList_name);
            thumbnail = itemView.findViewById(R.id.img_row_videoList_thumb);
            itemCard = itemView.findViewById(R.id.cv_row_videoList);
            moreButton = itemView.findViewById(R.id.img_row_more_videoList);
            durationText = itemView.findViewById(R.id.tv_row_videoList_duration);
            checkBox = itemView.findViewById(R.id.ckb_row_videoList);
            // Only the checkbox click is handled by the holder itself. The card and more-button
            // listeners are attached again on every bind.
            checkBox.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {

            // getAdapterPosition gives the row's current position, which can differ from the
            // bind-time position after removals. It returns -1 (NO_POSITION) while the row is
            // being removed.
            activity.onCheckChanged(view, getAdapterPosition());
        }
    }

    // Native ads container
    private class NativeAdViewHolder extends RecyclerView.ViewHolder {

        NativeAdLayout adContainer;
        AdIconView adIcon;
        TextView adTitle;
        MediaView adMedia;
        TextView socialContext;
        TextView adBody;
        Button callToAction;
        LinearLayout adChoicesContainer;
        TextView sponsoredLabel;
        /**
         * Stays true until the SDK logs an impression for this cell. While it is true, an ad error
         * swaps in the house ad; once it is false, a late error leaves the shown ad alone.
         */
        boolean impressionPending = true;
        /**
         * The house-ad image and its clickable layout, used only by the fallback path after a
         * native ad error.
         */
        ImageView customAdImage;
        RelativeLayout customAdLayout;

        /**
         * Both ad holder classes look up the same ids, because onCreateViewHolder inflates the
         * same outline and body layouts for types 2 and 3.
         */
        NativeAdViewHolder(View view) {

            super(view);

            adContainer = view.findViewById(R.id.fb_native_ad_container);
            adIcon = view.findViewById(R.id.native_ad_icon);
            adTitle = view.findViewById(R.id.native_ad_title);
            adMedia = view.findViewById(R.id.native_ad_media);
            socialContext = view.findViewById(R.id.native_ad_social_context);
            adBody = view.findViewById(R.id.native_ad_body);
            callToAction = view.findViewById(R.id.native_ad_call_to_action);
            adChoicesContainer = view.findViewById(R.id.ad_choices_container);
            sponsoredLabel = view.findViewById(R.id.sponsored_label);

            customAdLayout = view.findViewById(R.id.rl_custom_ad_fb);
            customAdImage = view.findViewById(R.id.img_ad_custom_fb);
        }
    }

    // Secondary Native ads container
    private class SecondaryAdViewHolder extends RecyclerView.ViewHolder {

        NativeAdLayout adContainer;
        AdIconView adIcon;
        TextView adTitle;
        MediaView adMedia;
        TextView socialContext;
        TextView adBody;
        Button callToAction;
        LinearLayout adChoicesContainer;
        TextView sponsoredLabel;
        /**
         * Same role as in NativeAdViewHolder, except this copy is set per secondary cell. Each
         * secondary load keeps its own holder.
         */
        boolean impressionPending = true;
        ImageView customAdImage;
        RelativeLayout customAdLayout;

        SecondaryAdViewHolder(View view) {

            super(view);

            adContainer = view.findViewById(R.id.fb_native_ad_container);
            adIcon = view.findViewById(R.id.native_ad_icon);
            adTitle = view.findViewById(R.id.native_ad_title);
            adMedia = view.findViewById(R.id.native_ad_media);
            socialContext = view.findViewById(R.id.native_ad_social_context);
            adBody = view.findViewById(R.id.native_ad_body);
            callToAction = view.findViewById(R.id.native_ad_call_to_action);
            adChoicesContainer = view.findViewById(R.id.ad_choices_container);
            sponsoredLabel = view.findViewById(R.id.sponsored_label);

            customAdLayout = view.findViewById(R.id.rl_custom_ad_fb);
            customAdImage = view.findViewById(R.id.img_ad_custom_fb);
        }
    }

    /**
     * The view type comes from the VideoItem itself, so ad placeholders sit in videoList as
     * ordinary entries. The values handled by onCreateViewHolder and onBindViewHolder are 1 to 4.
     */
    @Override
    public int getItemViewType(int position) {

        return videoList.get(position).getViewType();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        // 1: list row, 2: native ad, 3: secondary native ad, 4: grid cell
        switch (holder.getItemViewType()) {

            case 1: {

                // Types 1 and 4 share bindVideoItem because both are built as VideoViewHolder and
                // differ only in layout.
                bindVideoItem(position, holder);

                break;
            }

            case 2: {

                // When the device is offline or no native ad placement id is available, the cell
                // stays empty. No request is made and no house ad is shown either.
                if (AppUtils.isNetworkAvailable(context)) {

                    if (application != null && application.getNativeAdId() != null) {

                        loadNativeAd(holder);
                    }
                }

                break;
            }

            case 3: {

                // Same gates as type 2. Past them, loadSecondaryAd counts every bind, including
                // binds that start no load.
                if (AppUtils.isNetworkAvailable(context)) {

                    if (application != null && application.getNativeAdId() != null) {

                        loadSecondaryAd(holder);
                    }
                }
                break;
            }

            case 4: {

                bindVideoItem(position, holder);

                break;
            }
        }
    }

    /**
     * Fills a video cell from videoList at position. If the duration text fails to parse, the
     * exception skips the listener and selection setup for this bind and ends in an error toast.
     */
    private void bindVideoItem(final int position, final RecyclerView.ViewHolder holder) {

        try {

            VideoViewHolder vHolder = (VideoViewHolder) holder;

            // The displayed name is the last segment of the file path, not a stored title.
            String videoName = new File(videoList.get(position).getPath()).getName();

            // Drops everything from the first dot onward, so "clip.final.mp4" shows as "clip". A
            // name without a dot shows whole.
            vHolder.title.setText(videoName.split("\\.", 2)[0]);

            // Glide loads the thumbnail straight from the file path into the cell's image view.
            Glide.with(context).load(videoList.get(position).getPath())
                    .into(vHolder.thumbnail);

            // The duration is a string of milliseconds and may be null.
            String videoDuration = videoList.get(position).getDuration();

            if (videoDuration != null) {

                // Worked example: for "125000", minutes = 2 and seconds = 125 - 120 = 5, which
                // gives "02:05". Minutes are not capped at 59, so a 75-minute clip shows "75:00",
                // and the minute field grows to three digits past 99 minutes.
                vHolder.durationText.setText(String.format(Locale.getDefault(), "%02d:%02d",

                        TimeUnit.MILLISECONDS.toMinutes(Integer.parseInt(videoDuration)),

                        TimeUnit.MILLISECONDS.toSeconds(Integer.parseInt(videoDuration)) -

                                TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(Integer.parseInt(videoDuration)))));

            } else {

                // Writing zero for a null duration keeps a recycled view from showing the previous
                // row's time.
                vHolder.durationText.setText("00:00");
            }

            // The listeners capture the holder rather than the bind position, so a tap reports the
            // row's position at tap time.
            vHolder.itemCard.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {

                    if (listener != null) {
                        listener.onItemClick(view, holder.getAdapterPosition());
                    }
                }
            });

            vHolder.itemCard.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    listener.onItemLongClick(view, holder.getAdapterPosition());
                    // Returning true consumes the long press, so the card's click listener does
                    // not also fire.
                    return true;
                }
            });

            vHolder.moreButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {

                    if (listener != null) {
                        // Goes to the same onItemClick as the card, but with the more button as
                        // the view argument.
                        listener.onItemClick(view, holder.getAdapterPosition());
                    }
                }
            });

            // selectionMode is read only at bind time, so a row switches between checkbox and more
            // button only when it is bound again.
            if (activity.selectionMode) {

                vHolder.checkBox.setVisibility(View.VISIBLE);
                // Every bind clears the check mark. A recycled view never shows another row's
                // state, and a row scrolled back into view also shows unchecked.
                vHolder.checkBox.setChecked(false);
                vHolder.moreButton.setVisibility(View.GONE);

            } else {

                vHolder.checkBox.setVisibility(View.GONE);
                vHolder.moreButton.setVisibility(View.VISIBLE);
            }

        } catch (NumberFormatException e) {

            // NumberFormatException is a subclass of IllegalArgumentException, so it has to be
            // caught before the broader catch below. Both catches show the same toast; this one
            // also logs the trace.
            e.printStackTrace();
            showError();

        } catch (IllegalArgumentException e) {
            showError();
        }
    }

    // Load native ad item
    private void loadNativeAd(RecyclerView.ViewHolder holder) {

        try {

            // listLoaded acts as a one-shot gate. The first primary ad cell bound after the
            // activity sets it true starts a load and clears the flag, and later type-2 binds do
            // nothing until the flag is set again.
            if (VideoPlayer_VideoList.listLoaded) {

                VideoPlayer_VideoList.listLoaded = false;
                // Stored in the field so that the callbacks below find the holder when they fire.
                nativeAdHolder = (NativeAdViewHolder) holder;

                final NativeAd nativeAd = new NativeAd(context, application.getNativeAdId());

                nativeAd.loadAd(NativeAdBase.MediaCacheFlag.NONE);

                nativeAd.setAdListener(new NativeAdListener() {
                    @Override
                    public void onMediaDownloaded(Ad ad) {

                        // The cell is filled on media download, not in onAdLoaded, which is left
                        // empty.
                        populateNativeAd(nativeAdHolder, nativeAd);
                    }

                    @Override
                    public void onError(Ad ad, AdError adError) {

                        // Falls back to the house ad only if no impression has been logged for
                        // this holder yet.
                        if (nativeAdHolder.impressionPending) {

                            nativeAdHolder.adContainer.setVisibility(View.GONE);
                            bindNativeAdImage(nativeAdHolder);
                        }
                    }

                    @Override
                    public void onAdLoaded(Ad ad) {

                    }

                    @Override
                    public void onAdClicked(Ad ad) {

                    }

                    @Override
                    public void onLoggingImpression(Ad ad) {

                        // Recorded so that a later error cannot hide an ad that has already been
                        // seen.
                        nativeAdHolder.impressionPending = false;
                    }
                });
            }

        } catch (Resources.NotFoundException e) {

            // Only Resources.NotFoundException is caught here, and its only visible result is the
            // toast.
            e.printStackTrace();
            showError();
        }
    }

    // Show custom ads
    private void bindNativeAdImage(NativeAdViewHolder holder) {

        try {

            // The shared name lists are rebuilt from scratch on each call, so they reflect the
            // folder as it is now. The secondary binder clears and refills the same two lists.
            filePaths.clear();
            fileNames.clear();

            // This is made visible before the folder scan and the mediaItems check, so the layout
            // appears even when there is no house ad to load into it.
            holder.customAdLayout.setVisibility(View.VISIBLE);

            File file = new File(PlayerConfig.videoFolder);

            // If the folder path is missing or is not a directory, the name list stays empty and
            // the image is downloaded instead.
            if (file.isDirectory()) {

                File[] dirFiles = file.listFiles();

                if (dirFiles.length > 0) {

                    for (int i = 0; i < dirFiles.length; i++) {

                        filePaths.add(dirFiles[i].getAbsolutePath());

                        String string = dirFiles[i].getAbsolutePath();
                        // Keeps only the text after the last '/', so "/x/y/banner.png" gives
                        // "banner.png". Pattern.quote makes the split treat '/' literally.
                        String lastPath[] = string.split(Pattern.quote("/"));
                        int lenght = lastPath.length;
                        fileNames.add(lastPath[lenght - 1]);
                    }
                }
            }

            if (mediaItems != null && !mediaItems.isEmpty()) {

                // The last segment of the image URL serves both as the lookup key and as the saved
                // file name. Two ads whose URLs end in the same file name therefore share one
                // saved image.
                String string = mediaItems.get(0).getImageUrl();
                final String lastPath2[] = string.split(Pattern.quote("/"));
                int lenght2 = lastPath2.length;

                // A saved copy is loaded from the folder. Otherwise the URL is fetched, and the
                // result is written to the folder so the next fallback finds it.
                if (fileNames.contains(lastPath2[lenght2 - 1])) {

                    String path = PlayerConfig.videoFolder;
                    String imageName = lastPath2[lenght2 - 1];

                    RequestManager requestManager = Glide.with(context);
                    // Default options set on the RequestManager apply to the requests it builds
                    // afterwards: all variants are cached on disk, and the memory cache is
                    // skipped.
                    requestManager.setDefaultRequestOptions(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL).skipMemoryCache(true));
                    RequestBuilder<Drawable> builder = requestManager.load(path + "/" + imageName);
                    // Both callbacks return false, so Glide still places the image into the target
                    // itself.
                    builder.listener(new RequestListener<Drawable>() {
                        @Override
                        public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                            return false;
                        }
                    });

                    builder.into(holder.customAdImage);

                } else {

                    RequestManager requestManager = Glide.with(context);
                    requestManager.setDefaultRequestOptions(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL).skipMemoryCache(true));
                    RequestBuilder<Drawable> builder = requestManager.load(mediaItems.get(0).getImageUrl());
                    builder.listener(new RequestListener<Drawable>() {
                        @Override
                        public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                            return false;
                        }

                        @SuppressLint("NewApi")
                        @Override
                        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {

                            // Takes the bitmap behind the downloaded drawable so it can be
                            // compressed into the folder before Glide shows it.
                            Bitmap bitmap = ((BitmapDrawable) resource).getBitmap();

                            // The file gets the URL's last segment as its name, which matches the
                            // key checked above. try-with-resources closes the stream even if
                            // compress throws.
                            try (FileOutputStream out = new FileOutputStream(PlayerConfig.videoFolder + "/" + lastPath2[lenght2 - 1])) {

                                // The format is picked by substring: a name containing "jpg" or
                                // "jpeg" is written as JPEG, any other as PNG. "jpg" is checked
                                // first, so a name containing both is written as JPEG.
                                if (lastPath2[lenght2 - 1].toLowerCase().contains("jpg".toLowerCase())
                                        || lastPath2[lenght2 - 1].toLowerCase().contains("jpeg".toLowerCase())) {

                                    // 100 is the highest JPEG quality. PNG is lossless and ignores
                                    // the quality value.
                                    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);

                                } else {

                                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                                }

                            } catch (Exception e) {

                                // A failed save is only logged. The image still shows, because the
                                // callback returns false.
                                e.printStackTrace();
                            }

                            return false;
                        }
                    });

                    builder.into(holder.customAdImage);
                }

                holder.customAdLayout.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {

                        // Primary house-ad clicks always open entry 0.
                        openAdInStore(false, 0);
                    }
                });
            }

        } catch (Exception e) {
            // Any failure in this method is only logged, including a null folder listing. The cell
            // may then show the custom layout without an image.
            e.printStackTrace();
        }
    }

    private void populateNativeAd(NativeAdViewHolder holder, NativeAd nativeAd) {

        // Releases views registered for this ad earlier, before new views are registered below.
        nativeAd.unregisterView();

        // Setting the Text.
        holder.sponsoredLabel.setText(nativeAd.getSponsoredTranslation());
        holder.callToAction.setText(nativeAd.getAdCallToAction());
        // INVISIBLE rather than GONE keeps the button's space, so the layout does not shift when
        // an ad has no call to action.
        holder.callToAction.setVisibility(nativeAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
        holder.adTitle.setText(nativeAd.getAdvertiserName());
        holder.adBody.setText(nativeAd.getAdBodyText());
        holder.socialContext.setText(nativeAd.getAdSocialContext());

        // Add the AdChoices icon
        AdOptionsView adOptionsView = new AdOptionsView(holder.adContainer.getContext(), nativeAd, holder.adContainer);

        holder.adChoicesContainer.removeAllViews();
        holder.adChoicesContainer.addView(adOptionsView, 0);

        // Only the title and the button are passed as clickable views; the body, social text and
        // sponsored label are not.
        List<View> clickableViews = new ArrayList<>();
        clickableViews.add(holder.adTitle);
        clickableViews.add(holder.callToAction);

        // Ties the container, media, icon and clickable views to this ad. The SDK's impression
        // callback later clears impressionPending.
        nativeAd.registerViewForInteraction(holder.adContainer, holder.adMedia, holder.adIcon, clickableViews);

        // Shown only after every field is filled. The error path hides this same container.
        holder.adContainer.setVisibility(View.VISIBLE);
    }

    private void populateSecondaryAd(SecondaryAdViewHolder holder, NativeAd nativeAd) {

        // Same steps as populateNativeAd, applied to the secondary holder class.
        nativeAd.unregisterView();

        // Setting the Text.
        holder.sponsoredLabel.setText(nativeAd.getSponsoredTranslation());
        holder.callToAction.setText(nativeAd.getAdCallToAction());
        holder.callToAction.setVisibility(nativeAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
        holder.adTitle.setText(nativeAd.getAdvertiserName());
        holder.adBody.setText(nativeAd.getAdBodyText());
        holder.socialContext.setText(nativeAd.getAdSocialContext());

        // Add the AdChoices icon
        AdOptionsView adOptionsView = new AdOptionsView(holder.adContainer.getContext(), nativeAd, holder.adContainer);

        holder.adChoicesContainer.removeAllViews();
        holder.adChoicesContainer.addView(adOptionsView, 0);

        List<View> clickableViews = new ArrayList<>();
        clickableViews.add(holder.adTitle);
        clickableViews.add(holder.callToAction);

        nativeAd.registerViewForInteraction(holder.adContainer, holder.adMedia, holder.adIcon, clickableViews);

        holder.adContainer.setVisibility(View.VISIBLE);
    }

    private void loadSecondaryAd(RecyclerView.ViewHolder holder) {

        try {

            // Counted before the gate check, so binds made while the gate is closed still advance
            // the counter.
            ++adCounter;

            // While permissionGranted is true, every secondary cell bound starts its own load,
            // unlike the one-shot primary gate.
            if (VideoPlayer_VideoList.permissionGranted) {

                // The test is for equality. When the count reaches sectionCount, the gate closes
                // and sectionCount resets, but the current bind still loads. Example: with
                // sectionCount 3 and adCounter starting at 0, binds 1, 2 and 3 load, and later
                // binds do not.
                if (adCounter == VideoPlayer_VideoList.sectionCount) {

                    VideoPlayer_VideoList.permissionGranted = false;
                    VideoPlayer_VideoList.sectionCount = 0;
                }

                // Unlike the primary ad, each secondary cell keeps its own holder for the callbacks.
                final SecondaryAdViewHolder secondaryAdHolder = (SecondaryAdViewHolder) holder;

                final NativeAd nativeAd = new NativeAd(context, application.getNativeAdId());

                nativeAd.loadAd(NativeAdBase.MediaCacheFlag.NONE);

                nativeAd.setAdListener(new NativeAdListener() {
                    @Override
                    public void onMediaDownloaded(Ad ad) {

                        populateSecondaryAd(secondaryAdHolder, nativeAd);
                    }

                    @Override
                    public void onError(Ad ad, AdError adError) {

                        if (secondaryAdHolder.impressionPending) {

                            secondaryAdHolder.adContainer.setVisibility(View.GONE);
                            // Each failing secondary cell takes the next house ad in the cursor
                            // rotation.
                            bindSecondaryAdImage(secondaryAdHolder);
                        }
                    }

                    @Override
                    public void onAdLoaded(Ad ad) {

                    }

                    @Override
                    public void onAdClicked(Ad ad) {

                    }

                    @Override
                    public void onLoggingImpression(Ad ad) {

                        secondaryAdHolder.impressionPending = false;
                    }
                });
            }

        } catch (Resources.NotFoundException e) {

            e.printStackTrace();
            showError();
        }
    }

    private void bindSecondaryAdImage(SecondaryAdViewHolder holder) {

        try {

            // Unlike the primary fallback, the layout is made visible only inside this check, so
            // nothing is shown when mediaItems is empty.
            if (mediaItems != null && !mediaItems.isEmpty()) {

                filePaths.clear();
                fileNames.clear();

                File file = new File(PlayerConfig.videoFolder);

                if (file.isDirectory()) {

                    File[] dirFiles = file.listFiles();

                    if (dirFiles.length > 0) {

                        for (int i = 0; i < dirFiles.length; i++) {

                            filePaths.add(dirFiles[i].getAbsolutePath());

                            String string = dirFiles[i].getAbsolutePath();
                            String lastPath[] = string.split(Pattern.quote("/"));
                            int lenght = lastPath.length;
                            fileNames.add(lastPath[lenght - 1]);
                        }
                    }
                }

                holder.customAdLayout.setVisibility(View.VISIBLE);

                // Uses the entry at cursor, which is advanced at the end of this method.
                String string = mediaItems.get(cursor).getImageUrl();
                final String lastPath2[] = string.split(Pattern.quote("/"));
                int lenght2 = lastPath2.length;

                if (fileNames.contains(lastPath2[lenght2 - 1])) {

                    String path = PlayerConfig.videoFolder;
                    String imageName = lastPath2[lenght2 - 1];

                    RequestManager requestManager = Glide.with(context);
                    requestManager.setDefaultRequestOptions(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL).skipMemoryCache(true));
                    RequestBuilder<Drawable> builder = requestManager.load(path + "/" + imageName);
                    builder.listener(new RequestListener<Drawable>() {
                        @Override
                        public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                            return false;
                        }
                    });

                    builder.into(holder.customAdImage);

                } else {

                    RequestManager requestManager = Glide.with(context);
                    requestManager.setDefaultRequestOptions(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL).skipMemoryCache(true));
                    RequestBuilder<Drawable> builder = requestManager.load(mediaItems.get(cursor).getImageUrl());
                    builder.listener(new RequestListener<Drawable>() {
                        @Override
                        public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                            return false;
                        }

                        @SuppressLint("NewApi")
                        @Override
                        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {

                            Bitmap bitmap = ((BitmapDrawable) resource).getBitmap();

                            try (FileOutputStream out = new FileOutputStream(PlayerConfig.videoFolder + "/" + lastPath2[lenght2 - 1])) {

                                if (lastPath2[lenght2 - 1].toLowerCase().contains("jpg".toLowerCase())
                                        || lastPath2[lenght2 - 1].toLowerCase().contains("jpeg".toLowerCase())) {

                                    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);

                                } else {

                                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                                }

                            } catch (Exception e) {

                                e.printStackTrace();
                            }

                            return false;
                        }
                    });

                    builder.into(holder.customAdImage);
                }

                // The index is copied before cursor advances, so a click opens the ad that was
                // displayed, not the next one.
                final int currentIndex = cursor;

                holder.customAdLayout.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {

                        openAdInStore(true, currentIndex);
                    }
                });

                // Wraps after the last entry. With 2 items, cursor goes 0, 1, 0.
                if ((mediaItems.size() - 1) == cursor) {

                    cursor = 0;

                } else {

                    ++cursor;
                }
            }

        } catch (Exception e) {

            e.printStackTrace();
            // Unlike the primary fallback, errors here also show a toast built from the string
            // resource.
            Toast.makeText(context, context.getResources().getString(R.string.some_error), Toast.LENGTH_SHORT).show();
        }
    }

    private void openAdInStore(boolean isSecondaryAd, int position) {

        // Sets the shared launching flag before the store is opened.
        PlayerConfig.launching = true;

        // Entry 0 is used for primary ads; the position argument counts only when isSecondaryAd is
        // true.
        int index = 0;

        if (isSecondaryAd) {

            index = position;
        }

        // The package name becomes the store id in the Play Store URL. Its extension is taken by
        // getFileExtension, so "com.example.tool" gives "tool".
        String playUrl = mediaItems.get(index).getPackageName();
        String extension = getFileExtension(playUrl);

        String playPackage = mediaItems.get(index).getBaseUrl();

        // With base URL "B" and package "com.example.tool", this gives "B/tool/2". The result is
        // null if either part is null.
        String packageUrl = buildAppPath(extension, playPackage);

        openStore(packageUrl, playUrl);
    }

    /**
     * Returns null unless both the extension and the base URL are non-null. Otherwise it joins
     * them as base/extension/2.
     */
    private String buildAppPath(String extension, String playPackageUrl) {

        String packageUrl = null;

        if (extension != null) {

            if (playPackageUrl != null) {

                packageUrl = playPackageUrl + "/" + extension + "/2";
            }
        }

        return packageUrl;
    }

    private void openStore(String packageUrl, String playUrl) {

        // The value saved here may be null when buildAppPath was missing a part.
        playbackStore.setSendData(packageUrl);

        Intent intent = new Intent(Intent.ACTION_VIEW);
        // Opens the Play Store details page for playUrl. context is the activity, so startActivity
        // needs no new-task flag.
        intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=" + playUrl));
        context.startActivity(intent);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int type) {

        LayoutInflater layoutInflater = LayoutInflater.from(viewGroup.getContext());

        switch (type) {
            case 1:
                // List rows inflate videolist, and grid cells (type 4) use the same holder class
                // with layout_grid.
                return new VideoViewHolder(layoutInflater.inflate(R.layout.videolist, viewGroup, false));

            case 2:
                // Ad cells nest a body layout inside the outline's ad_container. The holder's
                // lookups start from the outer view, so they search both layouts.
                View view = layoutInflater.inflate(
                        R.layout.fooknative_ad_outline, viewGroup, false);

                // Add the Native Ad to the native ad view.
                ViewGroup nativeAdContainer = view.findViewById(R.id.ad_container);
                // The parent is passed only for layout params (attachToRoot is false), and addView
                // then attaches the body to ad_container.
                RelativeLayout adBody = (RelativeLayout) layoutInflater.inflate(R.layout.fooknative_ad, viewGroup, false);
                nativeAdContainer.addView(adBody);

                return new NativeAdViewHolder(view);

            case 3:
                // Same two-layout build as type 2, returned as the secondary holder class.
                View secondaryAdView = LayoutInflater.from(context).inflate(R.layout.fooknative_ad_outline, viewGroup, false);

                // Add the Native Ad to the native ad view.
                ViewGroup secondaryAdContainer = secondaryAdView.findViewById(R.id.ad_container);
                RelativeLayout secondaryAdBody = (RelativeLayout) LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.fooknative_ad, viewGroup, false);
                secondaryAdContainer.addView(secondaryAdBody);

                return new SecondaryAdViewHolder(secondaryAdView);

            case 4:
                return new VideoViewHolder(layoutInflater.inflate(R.layout.layout_grid, viewGroup, false));
        }

        return null;
    }

    @Override
    public int getItemCount() {

        // Includes the ad placeholder items, since they are ordinary entries in videoList.
        return videoList.size();
    }

    public void setItemListener(VideoItemListener itemListener) {

        this.listener = itemListener;
    }

    public boolean toggleListMode() {

        // Flips between list (true) and grid (false) and returns the new mode.
        listMode = !listMode;
        return listMode;
    }

    public boolean resetListMode() {

        // Forces list mode and returns true, which is the value of the assignment.
        return listMode = true;
    }

    /**
     * Nothing here notifies the RecyclerView, so the visible rows update only when the caller
     * notifies it.
     */
    public void removeVideos(ArrayList<VideoItem> list) {

        try {

            for (VideoItem items : list) {
                // Uses VideoItem.equals and removes only the first match for each item. Items not
                // present in the list are ignored.
                videoList.remove(items);
            }

        } catch (Exception e) {

            e.printStackTrace();
            showError();
        }
    }

    private void showError() {

        // Shared toast for bind and removal errors.
        AppUtils.showToast(context, "Some error occur");
    }

    /**
     * Returns the trimmed text after the last dot, or null for null input. With no dot,
     * lastIndexOf gives -1, so the whole string comes back; for example, "com.foo.bar" gives
     * "bar".
     */
    private String getFileExtension(String playUrl) {

        String extension = null;

        if (playUrl == null)
            return null;

        try {
            extension = playUrl.substring(playUrl.lastIndexOf(".") + 1).trim();

        } catch (Exception e) {

            e.printStackTrace();
        }

        return extension;
    }

    /**
     * context has to be a VideoPlayer_VideoList, because it is cast to that class. Its application
     * context has to be MyApplication for the same reason.
     */
    public VideoListAdapter2(ArrayList<VideoItem> videoList, Context context, boolean listMode, ArrayList<AdData> mediaItems) {

        this.videoList = videoList;
        this.context = context;
        this.activity = (VideoPlayer_VideoList) context;
        this.listMode = listMode;
        this.mediaItems = mediaItems;
        this.application = (MyApplication) context.getApplicationContext();
        this.fileNames = new ArrayList<>();
        this.filePaths = new ArrayList<>();
        // Built once here and reused by every store open from this adapter.
        this.playbackStore = new PlayerPreferences(context);
    }
}
