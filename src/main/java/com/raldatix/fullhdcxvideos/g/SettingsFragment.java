/*
 * Lets the user view and change player settings stored through PlayerPreferences: resume
 * behaviour, screen orientation, remembering brightness and auto playing the next video.
 * onCreateView runs a fixed sequence: banner ad, view binding, preference objects, back button and
 * list adapter, then each stored value is loaded into an option index, and finally the row click
 * handler is set. Tapping a row opens a dialog preset to the stored index. A choice writes the
 * preference, updates the index and closes the dialog. The banner tries one ad network first,
 * falls back to another when loading fails, and is released in onDestroyView.
 */
package com.raldatix.fullhdcxvideos.g;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.raldatix.fullhdcxvideos.PojoClass.MyApplication;
import com.raldatix.fullhdcxvideos.PojoClass.PlayerPreferences;
import com.raldatix.fullhdcxvideos.R;
import com.raldatix.fullhdcxvideos.videoplayerrutil.AppUtils;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdSize;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

public class SettingsFragment extends Fragment {

    /**
     * Text forms of the stored settings; the parse methods map each one to the index of its option
     * in the dialogs.
     */
    private String resumeValue, brightnessValue, autoPlayValue;
    /**
     * Used as the checked item when a dialog opens; each stays 0, the " Yes" row, if the stored
     * text matches none of the parse cases.
     */
    private int resumeMode, brightnessMode, autoPlayMode;

    /**
     * Held in fields so each dialog's click listener, which is created before its dialog, can
     * dismiss it.
     */
    private AlertDialog resumeDialog, brightnessDialog, orientationDialog, autoPlayDialog;
    /**
     * Row order sets the positions handled in setupListClicks: 0 resume, 1 orientation, 2
     * brightness, 3 auto play.
     */
    private String settingNames[] = new String[] {"Resume Video", "Video Orientation", "Remember Brightness", "Auto Play Next Video"};
    /**
     * Index order must match parseResumeValue and the resume click switch: 0 resume, 1 start, 2
     * Ask.
     */
    private CharSequence[] resumeOptions = new CharSequence[]{" Yes", " NO ", " Ask Me First"};
    /**
     * In both the brightness and the auto play dialogs, index 0 means true and 1 means false.
     */
    private CharSequence[] yesNoOptions = new CharSequence[]{" Yes", " NO "};
    private ListView settingsList;
    private ImageView backButton;
    /**
     * Three separate instances, each built from the same activity in initPrefs.
     */
    private PlayerPreferences playerPrefs, brightnessPrefs, autoPlayPrefs;

    public SettingsFragment() { }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_settings, container, false);
        // bindViews must run before the steps that use settingsList and backButton, and initPrefs
        // before the load steps. An exception stops the remaining steps and shows a toast, but the
        // inflated view is still returned.
        try {
            //method to load banner ads
            loadBannerAd(view);

            // TO INITIALIZE THE VIEW
            bindViews(view);


            // TO INITIALIZE THE PREF, USED TO STORE DATA
            initPrefs();


            // TO INITIALIZE THE VIEW TO SET THE CLICK LISTENER
            setupBackButton();


            // TO SET THE LIST
            setupList();

            //TO LOAD RESUME
            loadResumePref();

            //TO LOAD BRIGHTNESS PREF
            loadBrightnessPref();


            //TO LOAD AUTO PLAY PREF
            loadAutoPlayPref();


            //TO CLICK LISTENER TO THE LIST
            setupListClicks();


        }catch (Exception e){e.printStackTrace(); AppUtils.showToast(getActivity(), "Some Error Occurs");}
        return view;
    }

    // FOR btn TO GO BACK WHEN CLICK ON THEM
    private void setupBackButton() {
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (getActivity() != null) {
                    FragmentManager fm = getActivity().getSupportFragmentManager();
                    // Pops only when the back stack has an entry, so the button does nothing if
                    // this screen was not added to the back stack.
                    if (fm.getBackStackEntryCount() > 0) {fm.popBackStack();}
                }
            }
        });
    }


    // TO INITIALIZE THE PREF TO STORE DATA
    private void initPrefs() {
        playerPrefs= new PlayerPreferences(getActivity());
        brightnessPrefs= new PlayerPreferences(getActivity());
        autoPlayPrefs= new PlayerPreferences(getActivity());
    }


    // TO INITIALIZE THE VIEW
    private void bindViews(View view) {
        settingsList = view.findViewById(R.id.lv_setting);
        backButton = view.findViewById(R.id.img_back_settings);
    }

    // TO SET CLICK LISTENER TO VARIOUS ITEMS OF LIST
    private void setupListClicks(){
        settingsList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // Each position opens the editor for the row at the same index in settingNames.
                switch (position) {
                    case 0:
                        showResumeDialog(view);
                        break;
                    case 1:
                        showOrientationDialog();
                        break;
                    case 2:
                        showBrightnessDialog(view);
                        break;
                    case 3:
                        showAutoPlayDialog(view);
                        break;
                    case 4:
                        openPrivacyFragment();
                        break;
                }
            }
        });
    }

    // TO LOAD AUTO PLAY NEXT VIDEO OPTION
    private void loadAutoPlayPref() {
        // Example: a stored true becomes "yes", which parseAutoPlayValue turns into autoPlayMode
        // 0, so the dialog opens with " Yes" checked.
        autoPlayValue = autoPlayPrefs.getNextAutoSetting() ? "yes" : "no";
        parseAutoPlayValue();
    }


    // TO LOAD BRIGHTNESS REMEMBER OPTION
    private void loadBrightnessPref() {
        // Same mapping as auto play: true gives "yes" and then brightnessMode 0.
        brightnessValue = brightnessPrefs.getRememberBright() ? "yes" : "no";
        parseBrightnessValue();
    }

    // TO LOAD RESUME OPTION
    private void loadResumePref(){
        // The stored action text is expected to be "resume", "start" or "Ask", the strings written
        // by the resume dialog.
        resumeValue = playerPrefs.getDefaultAction();
        parseResumeValue();
    }


    // methods to handle list view items
    private void setupList(){
        if(getActivity() != null) {
            // Each setting name becomes one row built from list_item. When the fragment is
            // detached the list gets no adapter and has no rows to click.
            settingsList.setAdapter(new ArrayAdapter(getActivity(), R.layout.list_item, settingNames));
        }
    }

    // TO PUT POSITION (NUMBER LIKE 0,1,2 ) IN TEXT CASE FOR RESUMING
    private void parseResumeValue(){
        int res;
        // Matching ignores case. Example: "start" gives 1, so the dialog checks " NO ". Any
        // unknown text returns early and leaves resumeMode as it was.
        if(resumeValue.equalsIgnoreCase("start")){
            res= 1;
        }else if(resumeValue.equalsIgnoreCase("Ask")){
            res =2;
        }else if(resumeValue.equalsIgnoreCase("resume")){
            res = 0;
        } else return;
        resumeMode= res;
    }

    // TO PUT POSITION (NUMBER LIKE 0,1,2 ) IN TEXT CASE FOR BRIGHTNESS
    private void parseBrightnessValue(){
        int res;
        // "yes" maps to index 0 and "no" to 1, matching yesNoOptions; any other text leaves
        // brightnessMode unchanged.
        if(brightnessValue.equalsIgnoreCase("yes")){
            res=0;
        }else if(brightnessValue.equalsIgnoreCase("no")){
            res=1;
        }else return;
        brightnessMode =res;
    }

    // TO PUT POSITION (NUMBER LIKE 0,1,2 ) IN TEXT CASE FOR AUTO PLAY FOR NEXT VIDEO
    private void parseAutoPlayValue(){
        int res;
        // Same mapping as brightness, written to autoPlayMode.
        if(autoPlayValue.equalsIgnoreCase("yes")){
            res=0;
        }else if(autoPlayValue.equalsIgnoreCase("no")){
            res=1;
        }else return;
        autoPlayMode =res;
    }


    // TO SHOW THE ORIENTATION DIALOG
    private void showOrientationDialog(){
        if(getActivity() != null) {

            // Inflated without a parent because the dialog builder attaches it as its content.
            View content = getLayoutInflater().inflate(R.layout.orientation_dialog, null);
            final RadioButton landscapebtn = content.findViewById(R.id.tv_orDialog_landscape);
            final TextView currentOrientTV = content.findViewById(R.id.tv_orDialog_current);
            final RadioButton automaticbtn= content.findViewById(R.id.tv_orDialog_automatic);

            automaticbtn.setText(R.string.or_auto);
            landscapebtn.setText(R.string.or_land);


            String orientation = playerPrefs.getScreen();
            // Any stored value other than "landscape", including "automatic", is shown as
            // automatic.
            if(orientation.equals("landscape")){
                currentOrientTV.setText(R.string.land_ori);
                landscapebtn.setChecked(true);
            }else {
                currentOrientTV.setText(R.string.land_or);
                automaticbtn.setChecked(true);
            }

            AlertDialog.Builder dialogBuilder= new AlertDialog.Builder(getActivity());
            dialogBuilder.setView(content);

            landscapebtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The dialog is assigned to orientationDialog below, before show, so it is
                    // already set when this click arrives.
                    landscapebtn.setChecked(true);
                    playerPrefs.setScreen("landscape");
                    orientationDialog.dismiss();
                    AppUtils.showSnackbar(getActivity(), settingsList, getString(R.string.landscape_or_selected));
                }
            });

            automaticbtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    automaticbtn.setChecked(true);
                    // Only the two strings "landscape" and "automatic" are written, and the check
                    // above compares against the first.
                    playerPrefs.setScreen("automatic");
                    orientationDialog.dismiss();
                    AppUtils.showSnackbar(getActivity(), settingsList, getString(R.string.automatic_or_selected));
                }
            });

            // Created after both listeners are attached and before any click can happen.
            orientationDialog = dialogBuilder.create();
            orientationDialog.show();
        }
    }


    // SHOW THE RESUME DIALOG AFTER THE CLICK ON LIST ITEM
    private void showResumeDialog(View view) {
        try {
            AlertDialog.Builder builder = new AlertDialog.Builder(view.getContext());
            builder.setTitle("Resume");
            // resumeMode is the preselected row, so the dialog opens on the stored choice.
            builder.setSingleChoiceItems(resumeOptions, resumeMode, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int which) {
                    switch (which) {
                        case 0:
                            // The stored strings must stay the ones parseResumeValue recognises,
                            // or the next visit would open the dialog on a stale index.
                            playerPrefs.setDefaultAction("resume");
                            resumeMode = 0;
                            break;
                        case 1:
                            playerPrefs.setDefaultAction("start");
                            resumeMode = 1;
                            break;
                        case 2:
                            playerPrefs.setDefaultAction("Ask");
                            resumeMode = 2;
                            break;
                    }
                    // Runs for every choice, so one tap both saves and closes.
                    resumeDialog.dismiss();
                }
            });
            resumeDialog= builder.create();
            resumeDialog.show();
        }catch (Exception e){
            e.printStackTrace();
            AppUtils.showToast(getActivity(), "Some Error Occurs");

        }
    }



    // SHOW THE BRIGHTNESS DIALOG AFTER THE CLICK ON LIST ITEM
    private void showBrightnessDialog(View view) {
        try {
            AlertDialog.Builder builder = new AlertDialog.Builder(view.getContext());
            builder.setTitle("Remember Brightness of Video?");
            // brightnessMode preselects the row, and which is 0 or 1 because yesNoOptions has two
            // entries.
            builder.setSingleChoiceItems(yesNoOptions, brightnessMode, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int which) {
                    switch (which) {
                        case 0:
                            // Only the boolean flag is stored; loadBrightnessPref turns it back
                            // into the dialog's text.
                            brightnessMode = 0;
                            brightnessPrefs.setRememberBright(true);
                            showSavedToast();
                            break;
                        case 1:
                            brightnessMode = 1;
                            brightnessPrefs.setRememberBright(false);
                            showSavedToast();
                            break;
                    }
                    brightnessDialog.dismiss();
                }
            });
            brightnessDialog= builder.create();
            brightnessDialog.show();
        }catch (Exception e){
            e.printStackTrace();
            AppUtils.showToast(getActivity(), "Some Error Occurs");

        }
    }

    /**
     * Confirms a saved choice with a snackbar anchored to the settings list; the brightness and
     * auto play dialogs call it.
     */
    public void showSavedToast() {
        AppUtils.showSnackbar(getActivity(), settingsList, getString(R.string.sett_saved));
    }


    // SHOW THE AUTO PLAY DIALOG AFTER THE CLICK ON LIST ITEM
    private void showAutoPlayDialog(View view) {
        // Unlike the resume and brightness dialogs, this one is not shown when the fragment is
        // detached.
        if(getActivity()!= null) {
            try {
                AlertDialog.Builder builder = new AlertDialog.Builder(view.getContext());
                builder.setTitle(R.string.auto_play);
                builder.setSingleChoiceItems(yesNoOptions, autoPlayMode, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int which) {
                        switch (which) {
                            case 0:
                                // The boolean auto play flag goes through the playerPrefs
                                // instance; loadAutoPlayPref reads it back.
                                autoPlayMode = 0;
                                showSavedToast();
                                playerPrefs.setNextAutoSetting(true);
                                break;
                            case 1:
                                autoPlayMode = 1;
                                playerPrefs.setNextAutoSetting(false);
                                showSavedToast();
                                break;
                        }
                        autoPlayDialog.dismiss();
                    }
                });
                autoPlayDialog = builder.create();
                autoPlayDialog.show();
            } catch (Exception e) {
                e.printStackTrace();
                AppUtils.showToast(getActivity(), "Some Error Occurs");
            }
        }
    }

    // OPEN THE PRIVACY FRAGMENT AFTER THE CLICK ON LIST ITEM
    private void openPrivacyFragment() {
        if (getActivity() != null) {
            FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            // The tag "privacy_fragment" lets the fragment manager find this instance later.
            transaction.replace(R.id.rl_container_main, new PrivacyFragment(), "privacy_fragment");
            // Adding to the back stack means a back press pops PrivacyFragment and restores this
            // settings screen.
            transaction.addToBackStack(null);
            transaction.commit();
        }
    }

    /**
     * Set by loadBannerAd and loadFacebookAd and read by the ad listeners after loading finishes.
     */
    private MyApplication appInstance;
    private LinearLayout bannerContainer;
    private AdView bannerAdView;
    private com.facebook.ads.AdView facebookAdView;

    // method to load banner ad
    private void loadBannerAd(View view) {
        // Skips all ads when no network is reported or the fragment is detached, leaving the
        // banner container as laid out.
        if (!AppUtils.isNetworkAvailable(getActivity()) || getActivity() == null) return;
        appInstance = (MyApplication) getActivity().getApplicationContext();

        // A banner is built only when an ad unit id exists and bannerAdView is null, which
        // onDestroyView resets so the next view gets a new banner.
        if (appInstance != null && appInstance.getAdmobBannerId() != null) {
            if (bannerAdView == null) {
                bannerContainer = view.findViewById(R.id.ll_banner_setting);
                bannerContainer.setVisibility(View.VISIBLE);
                bannerAdView = new AdView(getActivity());
                bannerAdView.setAdSize(com.google.android.gms.ads.AdSize.BANNER);
                bannerAdView.setAdUnitId(appInstance.getAdmobBannerId());
                if (bannerAdView != null) {
                    bannerAdView.loadAd(new AdRequest.Builder().build());
                    // Placed in the container made visible above; on a failed load the listener
                    // removes it again.
                    bannerContainer.addView(bannerAdView);
                }

                // falls back to the Facebook banner when the AdMob banner fails
                bannerAdView.setAdListener(new com.google.android.gms.ads.AdListener() {
                    @Override
                    public void onAdClosed() {
                        super.onAdClosed();
                    }

                    @Override
                    public void onAdFailedToLoad(int errorCode) {
                        super.onAdFailedToLoad(errorCode);
                        // The failed banner is removed first; the second network is tried only
                        // when a Facebook banner id is configured.
                        bannerContainer.removeView(bannerAdView);
                        if (appInstance != null && appInstance.getFacebookBannerId() != null) {
                            loadFacebookAd();
                        }
                    }

                    @Override
                    public void onAdLoaded() {
                        super.onAdLoaded();
                    }
                });
            }
        }
    }

    private void loadFacebookAd() {
        if (getActivity() == null || !AppUtils.isNetworkAvailable(getActivity())) return;
        // Uses the id from appInstance, which loadBannerAd set before this fallback can be
        // reached.
        facebookAdView = new com.facebook.ads.AdView(getActivity(), appInstance.getFacebookBannerId(), AdSize.BANNER_HEIGHT_50);
        // Clears the container so only the new banner is shown.
        bannerContainer.removeAllViews();
        bannerContainer.addView(facebookAdView);

        if (facebookAdView != null) {
            facebookAdView.loadAd();
        }

        facebookAdView.setAdListener(new com.facebook.ads.AdListener() {
            @Override
            public void onError(Ad ad, AdError adError) {
                // If the fallback also fails, the whole banner area is hidden.
                bannerContainer.setVisibility(View.GONE);
            }

            @Override
            public void onAdLoaded(Ad ad) {
            }

            @Override
            public void onAdClicked(Ad ad) {

            }

            @Override
            public void onLoggingImpression(Ad ad) {

            }
        });
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The banners go with this view; loadBannerAd makes new ones for the next view.
        if (bannerAdView != null) bannerAdView.destroy();
        if (facebookAdView != null) facebookAdView.destroy();
        // Cleared so a later onDestroyView does not destroy the same ads again.
        bannerAdView = null;
        facebookAdView = null;
    }


}
