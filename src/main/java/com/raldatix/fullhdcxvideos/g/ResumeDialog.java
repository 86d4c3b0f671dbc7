package com.raldatix.fullhdcxvideos.g;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.raldatix.fullhdcxvideos.R;

/**
 * Asks whether a partly watched video resumes or starts over. The "video_title" argument is shown;
 * each click goes to the host's OnDialogClickListener (resume and start also close the dialog), and
 * closing it without a choice calls the host's OnResumeListener.
 */
public class ResumeDialog extends DialogFragment {

    public interface OnDialogClickListener {
        void onClicked(View v);
    }

    public interface OnResumeListener {
        void onResumeRequested(String videoTitle);
    }

    private OnDialogClickListener clickListener;
    private OnResumeListener resumeListener;
    private String title;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        clickListener = (OnDialogClickListener) context;
        resumeListener = (OnResumeListener) context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.resume_dialog, container, false);
        title = getArguments() != null ? getArguments().getString("video_title") : null;
        ((TextView) view.findViewById(R.id.tv_title_resume_dialog)).setText(title);

        View.OnClickListener closing = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickListener.onClicked(v);
                dismiss();
            }
        };
        view.findViewById(R.id.tv_res_resume_dialog).setOnClickListener(closing);
        view.findViewById(R.id.tv_start_resume_dialog).setOnClickListener(closing);
        view.findViewById(R.id.cb_resume_dialog).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickListener.onClicked(v);
            }
        });
        return view;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        // Back or a touch outside: no choice was made.
        resumeListener.onResumeRequested(title);
    }
}
