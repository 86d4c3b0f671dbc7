/*
 * Stand-in for the equalizer library's EqualizerFragment (com.bullhead.equalizer, not served): it
 * attaches an android.media.audiofx.Equalizer to the audio session and shows one slider per band
 * in the accent colour.
 */
package com.bullhead.equalizer;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.media.audiofx.Equalizer;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

/**
 * Builds a vertical black panel with one label and one slider per band of an Equalizer attached to
 * the audio session id from the builder's arguments. Slider progress p sets the band level to p
 * plus the minimum level in millibels, so with a range of -1500 to 1500, progress 1500 gives 0 mB.
 * The equalizer is released when the view is destroyed.
 */
public class EqualizerFragment extends Fragment {
    private static final String ARG_SESSION = "audio_session_id";
    private static final String ARG_COLOR = "accent_color";

    private Equalizer equalizer;

    public static Builder newBuilder() {
        return new Builder();
    }

    public static class Builder {
        private int accentColor = Color.WHITE;
        private int audioSessionId;

        public Builder setAccentColor(int color) {
            accentColor = color;
            return this;
        }

        public Builder setAudioSessionId(int sessionId) {
            audioSessionId = sessionId;
            return this;
        }

        public EqualizerFragment build() {
            EqualizerFragment fragment = new EqualizerFragment();
            Bundle args = new Bundle();
            args.putInt(ARG_SESSION, audioSessionId);
            args.putInt(ARG_COLOR, accentColor);
            fragment.setArguments(args);
            return fragment;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        int color = requireArguments().getInt(ARG_COLOR);
        LinearLayout root = new LinearLayout(requireContext());
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.BLACK);
        root.setClickable(true);
        root.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));

        equalizer = new Equalizer(0, requireArguments().getInt(ARG_SESSION));
        equalizer.setEnabled(true);
        final short minLevel = equalizer.getBandLevelRange()[0];
        short maxLevel = equalizer.getBandLevelRange()[1];
        for (short band = 0; band < equalizer.getNumberOfBands(); band++) {
            TextView label = new TextView(requireContext());
            label.setTextColor(color);
            label.setText((equalizer.getCenterFreq(band) / 1000) + " Hz");
            root.addView(label);

            SeekBar slider = new SeekBar(requireContext());
            slider.setMax(maxLevel - minLevel);
            // A new Equalizer starts flat: 0 mB in every band.
            slider.setProgress(-minLevel);
            slider.setProgressTintList(ColorStateList.valueOf(color));
            slider.setThumbTintList(ColorStateList.valueOf(color));
            final short thisBand = band;
            slider.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    if (fromUser) {
                        equalizer.setBandLevel(thisBand, (short) (progress + minLevel));
                    }
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {
                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                }
            });
            root.addView(slider);
        }
        return root;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (equalizer != null) {
            equalizer.release();
            equalizer = null;
        }
    }
}
