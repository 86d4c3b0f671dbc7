/*
 * Shows the privacy policy text as a single TextView built in code, with no layout file.
 */
package com.raldatix.fullhdcxvideos.g;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.raldatix.fullhdcxvideos.R;

/**
 * The privacy policy page opened from the settings list.
 */
public class PrivacyFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The container is not used and the view is not attached here; the fragment manager adds
        // the returned view itself.
        TextView text = new TextView(inflater.getContext());
        text.setText(R.string.privacy_text);
        return text;
    }
}
