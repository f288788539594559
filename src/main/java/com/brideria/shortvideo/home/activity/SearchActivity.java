/*
 * Searches users and videos by keyword and swaps between a history panel and a result panel.
 * search checks the keyword, stores it as history through Tools and rebuilds the history rows. It
 * then posts page 1 and the keyword to videosearch behind a loading dialog, and on success fills
 * both lists and shows the result panel. Tapping a user opens that user's home page by id. Tapping
 * a video opens the video pager with the keyword, the current result list and the tapped position.
 * Each history row either runs its keyword again or deletes it, and both actions rebuild the
 * panel.
 */
package com.brideria.shortvideo.home.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.allen.library.RxHttpUtils;
import com.allen.library.interceptor.Transformer;
import com.brideria.shortvideo.R;
import com.brideria.shortvideo.bean.SearchResultRes;
import com.brideria.shortvideo.common.Api;
import com.brideria.shortvideo.common.activity.BaseActivity;
import com.brideria.shortvideo.common.utils.HTTPUtils;
import com.brideria.shortvideo.common.utils.MyObserver;
import com.brideria.shortvideo.common.utils.Tools;
import com.brideria.shortvideo.common.widget.LoadingDialog;
import com.brideria.shortvideo.my.activity.PersonalHomePageActivity;
import com.brideria.shortvideo.my.activity.SearchVideoPageActivity;

import es.dmoral.toasty.Toasty;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 搜索：关键词搜索用户和视频，保存并展示搜索历史
 */
public class SearchActivity extends BaseActivity {

    private EditText etSearch;
    private LinearLayout llHistory, llHistoryList, llResult;
    private SearchResultUserAdapter userAdapter;
    private SearchResultVideoAdapter videoAdapter;
    /**
     * Refilled in place on each successful search, so the intent built on a video tap carries the
     * latest results.
     */
    private ArrayList<SearchResultRes.DataBean.VideoListBean> videoList = new ArrayList<>();
    /**
     * Request parameters reused by every search; each call overwrites both "page" and "keyword",
     * so no value from an earlier search is left behind.
     */
    private HashMap<String, Object> map = new HashMap<>();
    /**
     * Last keyword that passed the empty check; it is sent with a video tap so the next screen
     * knows what was searched.
     */
    private String content = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        etSearch = findViewById(R.id.et_search);
        llHistory = findViewById(R.id.ll_history);
        llHistoryList = findViewById(R.id.ll_history_list);
        llResult = findViewById(R.id.ll_result);
        ListView lvUser = findViewById(R.id.lv_user);
        ListView lvVideo = findViewById(R.id.lv_video);
        userAdapter = new SearchResultUserAdapter(this);
        videoAdapter = new SearchResultVideoAdapter(this);
        lvUser.setAdapter(userAdapter);
        lvVideo.setAdapter(videoAdapter);
        // 结果页时返回历史记录，否则关闭
        findViewById(R.id.img_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only panel visibility changes here; both result lists keep their data until the
                // next successful search.
                if (llResult.getVisibility() == View.VISIBLE) {
                    llResult.setVisibility(View.GONE);
                    llHistory.setVisibility(View.VISIBLE);
                } else {
                    finish();
                }
            }
        });
        findViewById(R.id.tv_search).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                search(etSearch.getText().toString().trim());
            }
        });
        findViewById(R.id.tv_delete_all).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Tools.deleteAllSearchHistory();
                showHistory();
            }
        });
        lvUser.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The user id is turned into a string by appending "", and is sent under the key
                // "seeuid".
                startActivity(new Intent(SearchActivity.this, PersonalHomePageActivity.class)
                        .putExtra("seeuid", userAdapter.getItem(position).getId() + ""));
            }
        });
        lvVideo.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Every extra except the list is text: the position is sent as text, and page is
                // fixed at "1", the same page that search requests.
                startActivity(new Intent(SearchActivity.this, SearchVideoPageActivity.class)
                        .putExtra("content", content)
                        .putExtra("list", videoList)
                        .putExtra("position", position + "")
                        .putExtra("page", "1"));
            }
        });
        // Fills the history panel from what Tools has stored before any search is made.
        showHistory();
    }

    /**
     * 历史记录：点击文字再次搜索，点击“×”删除该条
     */
    private void showHistory() {
        // Clears the old rows first; without this, each rebuild would append a second copy of the
        // whole history.
        llHistoryList.removeAllViews();
        // Adds one row per stored keyword, in the order Tools returns them.
        for (String keyword : Tools.getSearchHistory()) {
            LinearLayout row = new LinearLayout(this);
            TextView tvKeyword = new TextView(this);
            tvKeyword.setText(keyword);
            tvKeyword.setPadding(0, 20, 0, 20);
            tvKeyword.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Puts the keyword back in the search box so the box shows what is being
                    // searched.
                    etSearch.setText(keyword);
                    search(keyword);
                }
            });
            TextView tvDelete = new TextView(this);
            tvDelete.setText("×");
            tvDelete.setGravity(Gravity.CENTER);
            tvDelete.setPadding(30, 20, 30, 20);
            tvDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Deletes the entry and then rebuilds, so the row disappears at once.
                    Tools.deleteSearchHistory(keyword);
                    showHistory();
                }
            });
            // Width 0 with weight 1 gives the keyword all the width the "×" button leaves, which
            // keeps the button at the right end of the row.
            row.addView(tvKeyword, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
            row.addView(tvDelete);
            llHistoryList.addView(row);
        }
    }

    private void search(String keyword) {
        // Callers trim first, so input made only of spaces also stops here, with a toast, no
        // history entry and no request.
        if (TextUtils.isEmpty(keyword)) {
            Toasty.error(this, "请输入搜索内容").show();
            return;
        }
        content = keyword;
        // Saved before the request is sent, so the keyword enters history even if the request then
        // fails.
        Tools.saveSearchHistory(keyword);
        showHistory();
        map.put("page", 1);
        map.put("keyword", keyword);
        RxHttpUtils.createApi(Api.class)
                .videosearch(map)
                .compose(Transformer.switchSchedulers(new LoadingDialog(this)))
                .subscribe(new MyObserver() {
                    @Override
                    protected void onSuccess(String result, String msg) {
                        SearchResultRes res = HTTPUtils.getGson().fromJson(result, SearchResultRes.class);
                        // Clearing before addAll makes each success replace the previous results
                        // instead of appending to them.
                        videoList.clear();
                        videoList.addAll(res.getData().getVideo_list());
                        videoAdapter.setList(videoList);
                        userAdapter.setList(res.getData().getUser_list());
                        // The result panel is shown only on success; on error the history panel
                        // stays in view.
                        llHistory.setVisibility(View.GONE);
                        llResult.setVisibility(View.VISIBLE);
                    }

                    @Override
                    protected void onError(String msg) {
                    }
                });
    }

    @Override
    protected void onBackKeyDown() {

    }
}
