/*
 * Shows the user's wallet. One request on creation fetches the balance and two other counts, and
 * the balance is drawn as a large white amount followed by a small grey currency unit. Detail
 * links open WalletDetailsActivity with a type code, the income link opens a web page, and
 * withdrawal opens CashWithdrawalActivity with the balance text. The price field links the
 * response callback to the click handler: withdrawal goes ahead only when it differs from the text
 * "0.00".
 */
package com.brideria.shortvideo.my.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.allen.library.RxHttpUtils;
import com.allen.library.interceptor.Transformer;
import com.brideria.shortvideo.R;
import com.brideria.shortvideo.bean.WalletRes;
import com.brideria.shortvideo.common.Api;
import com.brideria.shortvideo.common.activity.BaseActivity;
import com.brideria.shortvideo.common.activity.WebViewActivity;
import com.brideria.shortvideo.common.utils.HTTPUtils;
import com.brideria.shortvideo.common.utils.MyObserver;
import com.brideria.shortvideo.common.widget.LoadingDialog;

import es.dmoral.toasty.Toasty;

import java.util.HashMap;

public class WalletActivity extends BaseActivity {

    @BindView(R.id.img_back)
    ImageView imgBack;
    @BindView(R.id.tv_price)
    TextView tvPrice;
    @BindView(R.id.tv_details_light)
    TextView tvDetailsLight;
    @BindView(R.id.tv_light)
    TextView tvLight;
    @BindView(R.id.tv_nb)
    TextView tvNb;
    @BindView(R.id.tv_details_nb)
    TextView tvDetailsNb;
    @BindView(R.id.tv_details_banlance)
    TextView tvDetailsBanlance;
    @BindView(R.id.tv_my_light)
    TextView tvMyLight;
    @BindView(R.id.tv_my_nb)
    TextView tvMyNb;
    @BindView(R.id.tv_my_balance)
    TextView tvMyBalance;
    @BindView(R.id.tv_details)
    TextView tvDetails;
    @BindView(R.id.tv_cash_withdrawal)
    TextView tvCashWithdrawal;

    /**
     * Balance text from the latest wallet response. Until one arrives it is the layout's "0.00",
     * so withdrawal is refused.
     */
    private String price = "0.00";

    private HashMap<String, Object> map = new HashMap<>();

    private String url = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wallet);
        ButterKnife.bind(this);
        initData();
    }

    private void initData() {
        // Called only from onCreate, so the figures shown are the ones fetched when the screen was
        // created.
        getWallet();

    }

    private void getWallet() {
        RxHttpUtils
                .createApi(Api.class)
                .wallet()
                .compose(Transformer.switchSchedulers(new LoadingDialog(this)))
                .subscribe(new MyObserver() {
                    // Errors are ignored. The views keep their layout values and price stays
                    // "0.00", which keeps withdrawal blocked.
                    @Override
                    protected void onError(String errorMsg) {

                    }

                    @Override
                    protected void onSuccess(String result, String msg) {
                        Log.d("WalletDetailsActivity", result);
                        WalletRes res = HTTPUtils.getGson().fromJson(result, WalletRes.class);
                        // Replaces price with the server's figure as text. The withdrawal check
                        // later compares this exact string.
                        price = res.getData().getMoney()+"";
                        // For example, price "12.50" gives "12.50元", where indexOf("元") is 5.
                        // Characters 0 to 4 get 35 dp and white, and character 5 gets 12 dp and
                        // grey.
                        String str = price+"元";
                        Spannable spannable = new SpannableStringBuilder(str);
                        spannable.setSpan(new AbsoluteSizeSpan(getResources().getDimensionPixelSize(R.dimen.dp_35)), 0, str.indexOf("元"), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                        spannable.setSpan(new AbsoluteSizeSpan(getResources().getDimensionPixelSize(R.dimen.dp_12)), str.indexOf("元"), str.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                        spannable.setSpan(new ForegroundColorSpan(Color.parseColor("#BEBEBE")), str.indexOf("元"), str.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                        spannable.setSpan(new ForegroundColorSpan(Color.parseColor("#FFFFFF")), 0, str.indexOf("元"), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                        tvPrice.setText(spannable);
                        // Both counts are shown as plain text, with no span styling.
                        tvLight.setText(res.getData().getLight()+"");
                        tvNb.setText(res.getData().getCattle()+"");

                    }
                });
    }


    /**
     * Every listed id is routed here, and the switch picks the action by the clicked view's id.
     */
    @OnClick({R.id.img_back, R.id.tv_details_light, R.id.tv_details_nb, R.id.tv_details_banlance, R.id.tv_details, R.id.tv_cash_withdrawal})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.img_back:
                finish();
                break;
            case R.id.tv_details_light://牛能详细信息
                // WalletDetailsActivity is opened with a type extra. The mapping is not in view
                // order: "1" here, "3" for the nb link and "2" for the balance link.
                startActivity(new Intent(this, WalletDetailsActivity.class)
                        .putExtra("type", "1")
                );
                break;
            case R.id.tv_details_nb://牛币详细信息
                startActivity(new Intent(this, WalletDetailsActivity.class)
                        .putExtra("type", "3"));

                break;
            case R.id.tv_details_banlance://余额详细信息
                startActivity(new Intent(this, WalletDetailsActivity.class)
                        .putExtra("type", "2"));
                break;
            case R.id.tv_details://收益说明
                // The web view receives a title and the type key "income".
                startActivity(new Intent(this, WebViewActivity.class)
                        .putExtra("title", "收益说明")
                        .putExtra("type", "income"));
                break;
            case R.id.tv_cash_withdrawal://提现
                // The test compares text, not a number. Only the exact string "0.00", which price
                // also holds before any response, blocks withdrawal.
                if (!price.equals("0.00")) {
                    // Passes the balance on as the same text shown on screen.
                    startActivity(new Intent(this, CashWithdrawalActivity.class)
                            .putExtra("balance", price)
                    );
                } else {
                    Toasty.error(WalletActivity.this, "当前余额为0，暂时不能提现").show();
                }

                break;
        }
    }

    @Override
    protected void onBackKeyDown() {

    }
}
