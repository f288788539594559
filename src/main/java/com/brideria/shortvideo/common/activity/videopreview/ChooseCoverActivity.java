/*
 * Shows cover candidates in a grid, with the chosen one enlarged above it. The starting choice is
 * the last item flagged as selected, or the first item if none is flagged. Tapping a cell moves
 * the index, redraws the grid so that only that cell stays bright, and reloads the large image.
 * Confirming returns the chosen file's absolute path as an OK result.
 */
package com.brideria.shortvideo.common.activity.videopreview;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.brideria.shortvideo.R;
import com.brideria.shortvideo.bean.CoverBean;
import com.brideria.shortvideo.common.activity.BaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择封面：显示 "list" 传入的缩略图，选中的一张放大，以 "cover" 返回其路径。
 */
public class ChooseCoverActivity extends BaseActivity {

    private List<CoverBean> list = new ArrayList<>();
    /**
     * Index into list, 0 by default. With an empty list it points nowhere, so confirm and
     * showSelected both check emptiness before using it.
     */
    private int selected = 0;
    private ImageView imgCover;
    private BaseAdapter adapter;

    @Override
    @SuppressWarnings("unchecked")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_cover);
        // Unchecked cast that assumes the extra is a serialized List of CoverBean. A missing extra
        // keeps the empty list.
        List<CoverBean> extra = (List<CoverBean>) getIntent().getSerializableExtra("list");
        if (extra != null) {
            list = extra;
        }
        // There is no break, so if several items are flagged the last one wins. For example, flags
        // false, true, true give index 2.
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).isSelected()) {
                selected = i;
            }
        }
        imgCover = findViewById(R.id.img_cover);
        findViewById(R.id.img_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.tv_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With nothing to choose, the page closes without calling setResult, so the caller
                // sees RESULT_CANCELED.
                if (list.isEmpty()) {
                    finish();
                    return;
                }
                setResult(RESULT_OK, new Intent().putExtra("cover", list.get(selected).getFile().getAbsolutePath()));
                finish();
            }
        });
        GridView gridView = findViewById(R.id.grid_view);
        adapter = new BaseAdapter() {
            @Override
            public int getCount() {
                return list.size();
            }

            @Override
            public Object getItem(int i) {
                return list.get(i);
            }

            @Override
            public long getItemId(int i) {
                return i;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // Cells are reused, so the image and alpha are set on every call; otherwise a
                // recycled cell would keep another item's look.
                if (convertView == null) {
                    convertView = getLayoutInflater().inflate(R.layout.item_cover, parent, false);
                }
                Glide.with(ChooseCoverActivity.this).load(list.get(position).getFile()).into((ImageView) convertView.findViewById(R.id.img_cover));
                // 未选中的封面变暗
                convertView.setAlpha(position == selected ? 1f : 0.4f);
                return convertView;
            }
        };
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                selected = position;
                showSelected();
            }
        });
        // This runs after setAdapter, so adapter is non-null and the large image shows the initial
        // choice.
        showSelected();
    }

    private void showSelected() {
        adapter.notifyDataSetChanged();
        if (!list.isEmpty()) {
            Glide.with(this).load(list.get(selected).getFile()).into(imgCover);
        }
    }

    /**
     * Left empty on purpose, so the back key falls through to default handling, which closes the
     * page without a result.
     */
    @Override
    protected void onBackKeyDown() {

    }
}
