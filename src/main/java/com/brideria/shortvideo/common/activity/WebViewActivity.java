/*
 * Shows a web page in the com.tencent.smtt WebView, with a title taken from the launching Intent.
 * When the Intent carries a non-empty "type", the page address is fetched from the helpagreement
 * API and the returned manual URL is loaded; otherwise the "url" extra is loaded directly. Links
 * clicked in the page open in the same view. onDestroy detaches and destroys the view, and the API
 * callback checks for that before loading.
 */
package com.brideria.shortvideo.common.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.allen.library.RxHttpUtils;
import com.allen.library.interceptor.Transformer;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.brideria.shortvideo.R;
import com.brideria.shortvideo.bean.HelpRes;
import com.brideria.shortvideo.common.Api;
import com.brideria.shortvideo.common.AppManager;
import com.brideria.shortvideo.common.utils.HTTPUtils;
import com.brideria.shortvideo.common.utils.MyObserver;
import com.brideria.shortvideo.common.widget.LoadingDialog;

import java.util.HashMap;

public class WebViewActivity extends AppCompatActivity {

    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.img_back)
    ImageView imgBack;

    @BindView(R.id.web_view)
    WebView webView;
    @BindView(R.id.ll)
    LinearLayout ll;
    /**
     * getStringExtra may replace this with null; TextUtils.isEmpty treats null like empty, so
     * either one selects the plain "url" extra in getInfo.
     */
    private String type = "";
    /**
     * Request parameters for helpagreement; only "type" is put into it.
     */
    private HashMap<String, Object> map = new HashMap<>();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview);
        /*屏幕常亮*/
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        /*Activity管理*/
        AppManager.getAppManager().addActivity(this);
        ButterKnife.bind(this);

        initData();
    }

    private void initData() {
        /*设置标题*/
        tvTitle.setText(getIntent().getStringExtra("title"));
        type = getIntent().getStringExtra("type");
        /*使用Java和页面中的JS交互*/
        webView.getSettings().setJavaScriptEnabled(true);
        // getInfo starts loading before the WebViewClient below is set.
        getInfo();
        webView.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                /*在点击请求的是链接才会调用，重写此方法返回true表明点击网页里面的链接还是在当前的webview里跳转，不跳到浏览器那边。*/
                view.loadUrl(url);
                return true;
            }
        });
    }

    private void getInfo() {
        if (!TextUtils.isEmpty(type)){
            map.put("type", type);
            // onError is empty, so a failed request leaves the page unloaded and shows no message.
            RxHttpUtils.createApi(Api.class)
                    .helpagreement(map)
                    .compose(Transformer.<String>switchSchedulers(new LoadingDialog(this)))
                    .subscribe(new MyObserver() {
                        @Override
                        protected void onSuccess(String data, String message) {
                            // The reply body is parsed as HelpRes, and its data's manual field is
                            // used as the URL.
                            HelpRes res = HTTPUtils.getGson().fromJson(data, HelpRes.class);
                            // onDestroy nulls webView when the screen closes before the answer.
                            if (webView == null) {
                                return;
                            }
                            webView.loadUrl( res.getData().getManual());
                        }

                        @Override
                        protected void onError(String message) {

                        }
                    });
        }else {
            webView.loadUrl(getIntent().getStringExtra("url"));

        }
    }


    @OnClick(R.id.img_back)
    public void onViewClicked() {
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        /*防止webview内存泄露*/
        ll.removeView(webView);
        webView.stopLoading();
        webView.removeAllViews();
        webView.destroy();
        // Setting webView to null is what the null check in onSuccess relies on.
        webView = null;
        ll = null;
    }
}
