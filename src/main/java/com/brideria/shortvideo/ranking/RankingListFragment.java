/*
 * Shows a paged ranking list under a banner image. Each request sends the current page number to
 * the ranklight API: page 1 replaces the list and loads the banner, and later pages are appended.
 * The page counter, the haveMore flag and the entry list are shared by the request callback, the
 * load-more hook and the row click handler, which opens a personal home page for the tapped
 * entry's uid. Pull-to-refresh and each newly created view reset to page 1, and reaching the end
 * of the list calls onLoadingMore, which asks for the next page while haveMore holds.
 */
package com.brideria.shortvideo.ranking;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.allen.library.RxHttpUtils;
import com.allen.library.interceptor.Transformer;
import com.brideria.shortvideo.R;
import com.brideria.shortvideo.bean.RankListRes;
import com.brideria.shortvideo.common.Api;
import com.brideria.shortvideo.common.utils.GlideUtils;
import com.brideria.shortvideo.common.utils.HTTPUtils;
import com.brideria.shortvideo.common.utils.MyObserver;
import com.brideria.shortvideo.common.widget.LoadMoreListView;
import com.brideria.shortvideo.common.widget.LoadingDialog;
import com.brideria.shortvideo.my.activity.PersonalHomePageActivity;
import com.brideria.shortvideo.ranking.adapter.RankAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

//排行
public class RankingListFragment extends Fragment implements LoadMoreListView.OnRefreshListener {
    @BindView(R.id.img)
    ImageView img;
    @BindView(R.id.listview)
    LoadMoreListView listview;
    @BindView(R.id.refresh_layout)
    SwipeRefreshLayout refreshLayout;
    /**
     * Set in onCreateView and released in onDestroyView; unbinding nulls the bound views, and the
     * request callbacks test for that before touching them.
     */
    Unbinder unbinder;

    private RankAdapter adapter;
    /**
     * The page last requested, counting from 1. It is raised before a load-more request and
     * lowered again by onError, so a retry asks for the same page.
     */
    private int page = 1;
    /**
     * The same list object is handed to the adapter, so a ListView position indexes straight into
     * it for clicks.
     */
    private List<RankListRes.DataBean.ListBean> list = new ArrayList<>();
    /**
     * Request parameters, reused by every call; only the "page" key is written here, each time
     * replacing the previous value.
     */
    private HashMap<String, Object> map = new HashMap<>();
    /**
     * Set false only when a page after the first comes back empty; pull-to-refresh and a new view
     * set it true again.
     */
    private boolean haveMore = true;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.ranking_list_fragment_activity, container, false);
        unbinder = ButterKnife.bind(this, view);
        // This runs each time the view is created, so every new view sends a fresh first-page request.
        initData();
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // After this, img, listview and refreshLayout are null, so a request still in flight skips
        // its view updates.
        unbinder.unbind();
    }

    private void initData() {
        listview.setFocusable(false);
        // Each new view gets a fresh, empty adapter; it is given the shared list once the first
        // page arrives.
        adapter = new RankAdapter(getActivity());
        listview.setAdapter(adapter);
        // Lets the list call onLoadingMore when it is scrolled to its end.
        listview.setOnRefreshListener(this);

        // A new view starts again from the first page, which also loads the banner.
        page = 1;
        haveMore = true;
        getList();

        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes the fragment's list, which is also the adapter's list, and the
                // uid is passed as a string extra.
                startActivity(new Intent(getActivity(), PersonalHomePageActivity.class)
                        .putExtra("seeuid", "" + list.get(position).getUid()));
            }
        });

        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // On success, page 1 clears the list, so a refresh replaces the loaded entries
                // instead of adding to them.
                page = 1;
                haveMore = true;
                getList();
            }
        });
    }

    private void getList() {
        // Written just before each request, so the shared map carries the page this call asks for.
        map.put("page", page);
        RxHttpUtils.createApi(Api.class)
                .ranklight(map)
                .compose(Transformer.switchSchedulers(new LoadingDialog(getActivity())))
                .subscribe(new MyObserver() {
                    @Override
                    protected void onError(String errorMessage) {
                        // A failed later page is asked for again by the next load-more.
                        if (page > 1) {
                            page--;
                        }
                        // The views are gone once the screen has left.
                        if (refreshLayout == null) {
                            return;
                        }
                        // Both indicators are stopped on every result, whether a refresh or a
                        // load-more started the request.
                        refreshLayout.setRefreshing(false);
                        listview.loadMoreComplete();
                    }

                    @Override
                    protected void onSuccess(String response, String message) {
                        if (refreshLayout == null) {
                            return;
                        }
                        refreshLayout.setRefreshing(false);
                        listview.loadMoreComplete();
                        Log.d("WalletDetailsActivity", response);
                        RankListRes res = HTTPUtils.getGson().fromJson(response, RankListRes.class);
                        // Example: after three pages are loaded, a refresh sets page to 1, and
                        // this branch clears the list and refills it with the first page only.
                        if (page == 1) {
                            list.clear();
                            list.addAll(res.getData().getList());
                            adapter.setList(list);
                            GlideUtils.loadImageView(RankingListFragment.this, res.getData().getBanner().getPicture(), img);
                        } else {
                            // An empty later page stops paging but leaves page raised. If page 3
                            // comes back empty, page stays 3 and haveMore stays false until a
                            // refresh.
                            if (res.getData().getList().size() > 0) {
                                list.addAll(res.getData().getList());
                                adapter.setList(list);
                            } else {
                                haveMore = false;
                            }
                        }
                    }
                });
    }

    @Override
    public void onLoadingMore() {
        // While haveMore is false, reaching the end sends no request.
        if (haveMore){
            page++;
            getList();
        }
    }
    
}
