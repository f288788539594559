// Replacement for VideoWorkProgressFragment (com.tencent.liteav.demo.common.view, SDK demo code): a dialog showing a message and the upload progress.
package com.tencent.liteav.demo.common.view;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.tencent.liteav.demo.common.utils.DensityUtil;

public class VideoWorkProgressFragment extends DialogFragment {
    private static final String KEY_MSG = "msg";
    private ProgressBar progressBar;
    private TextView textView;
    private int progress;

    public static VideoWorkProgressFragment newInstance(String msg) {
        VideoWorkProgressFragment fragment = new VideoWorkProgressFragment();
        Bundle args = new Bundle();
        args.putString(KEY_MSG, msg);
        fragment.setArguments(args);
        return fragment;
    }

    /** Progress in percent; call on the main thread. */
    public void setProgress(int progress) {
        this.progress = progress;
        if (progressBar != null) {
            progressBar.setProgress(progress);
            // The text is the message, a space and the percent, e.g. "Uploading 40%".
            textView.setText(requireArguments().getString(KEY_MSG) + " " + progress + "%");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        int pad = DensityUtil.dip2px(requireContext(), 24);
        LinearLayout root = new LinearLayout(requireContext());
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(pad, pad, pad, pad);
        textView = new TextView(requireContext());
        progressBar = new ProgressBar(requireContext(), null, android.R.attr.progressBarStyleHorizontal);
        progressBar.setMax(100);
        root.addView(textView);
        root.addView(progressBar, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // Applies progress set before the view existed, which setProgress could only store.
        setProgress(progress);
        return root;
    }
}
