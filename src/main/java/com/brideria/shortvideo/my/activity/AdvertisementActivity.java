package com.brideria.shortvideo.my.activity;

import android.os.Bundle;
import android.view.View;

import com.allen.library.RxHttpUtils;
import com.allen.library.interceptor.Transformer;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.brideria.shortvideo.R;
import com.brideria.shortvideo.bean.HelpRes;
import com.brideria.shortvideo.common.Api;
import com.brideria.shortvideo.common.activity.BaseActivity;
import com.brideria.shortvideo.common.utils.HTTPUtils;
import com.brideria.shortvideo.common.utils.MyObserver;
import com.brideria.shortvideo.common.widget.LoadingDialog;

import java.util.HashMap;

/**
 * 广告页：显示 helpagreement 为 type "advert" 返回的页面
 */
public class AdvertisementActivity extends BaseActivity {

    private WebView webView;
    private HashMap<String, Object> map = new HashMap<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_advertisement);
        webView = findViewById(R.id.web_view);
        findViewById(R.id.img_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }
        });
        map.put("type", "advert");
        RxHttpUtils.createApi(Api.class)
                .helpagreement(map)
                .compose(Transformer.switchSchedulers(new LoadingDialog(this)))
                .subscribe(new MyObserver() {
                    @Override
                    protected void onSuccess(String data, String message) {
                        HelpRes res = HTTPUtils.getGson().fromJson(data, HelpRes.class);
                        webView.loadUrl(res.getData().getManual());
                    }

                    @Override
                    protected void onError(String message) {
                    }
                });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        webView.destroy();
    }

    @Override
    protected void onBackKeyDown() {

    }
}
