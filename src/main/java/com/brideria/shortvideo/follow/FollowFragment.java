/*
 * A fragment whose view is just the inflated follow layout, with no data or logic.
 */
package com.brideria.shortvideo.follow;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.brideria.shortvideo.R;

/**
 * 关注页：暂无关注数据，只显示一行提示
 */
public class FollowFragment extends Fragment {

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.follow_fragment, container, false);
    }
}
