/*
 * submit checks the form in a fixed order and shows the toast for the first rule that fails. A
 * bank-card request goes to showShareWithDrawalUnion together with name and bank. Every other
 * choice goes to showShareWithDrawal with a type code.
 */
package com.brideria.shortvideo.my.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.brideria.shortvideo.R;
import com.brideria.shortvideo.common.activity.BaseActivity;
import com.brideria.shortvideo.common.utils.Tools;

import es.dmoral.toasty.Toasty;

/**
 * 提现：金额、方式（微信 "0"、支付宝 "1"、银行卡 "2"）、账号，银行卡另需姓名和开户行。
 * 校验通过后分享到朋友圈，由 Tools 在分享成功后提交 cashout。
 */
public class CashWithdrawalActivity extends BaseActivity {

    /**
     * The balance as given in the "balance" extra, kept as text and compared only through
     * Tools.compare.
     */
    private String balance;
    private EditText etMoney, etAccount, etName, etBank;
    private RadioGroup rgType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cash_withdrawal);
        balance = getIntent().getStringExtra("balance");
        ((TextView) findViewById(R.id.tv_balance)).setText(balance + "元");
        etMoney = findViewById(R.id.et_money);
        etAccount = findViewById(R.id.et_account);
        etName = findViewById(R.id.et_name);
        etBank = findViewById(R.id.et_bank);
        rgType = findViewById(R.id.rg_type);
        View llBank = findViewById(R.id.ll_bank);
        // 只有银行卡需要姓名和开户行
        rgType.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                llBank.setVisibility(checkedId == R.id.rb_bank ? View.VISIBLE : View.GONE);
            }
        });
        findViewById(R.id.img_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.tv_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });
    }

    private void submit() {
        String money = etMoney.getText().toString().trim();
        String account = etAccount.getText().toString().trim();
        // The id of the checked button, or -1 when none is checked; -1 ends up in the last branch
        // and is sent as "0".
        int type = rgType.getCheckedRadioButtonId();
        // The amount must be digits with an optional one or two decimals, e.g. "12.5" passes while
        // "12.345" and ".5" fail; Tools.compare against "0" must also hold.
        if (!money.matches("\\d+(\\.\\d{1,2})?") || !Tools.compare(money, "0")) {
            Toasty.error(this, "请输入正确的提现金额").show();
        } else if (Tools.compare(money, balance)) {
            Toasty.error(this, "提现金额不能大于余额").show();
        } else if (TextUtils.isEmpty(account)) {
            Toasty.error(this, "请输入提现账号").show();
        } else if (type == R.id.rb_bank) {
            String name = etName.getText().toString().trim();
            String bank = etBank.getText().toString().trim();
            if (TextUtils.isEmpty(name) || TextUtils.isEmpty(bank)) {
                Toasty.error(this, "请输入真实姓名和开户银行").show();
                // The return keeps the share dialog from opening while name or bank is empty.
                return;
            }
            Tools.showShareWithDrawalUnion(this, money, name, account, bank);
        } else {
            // The rb_alipay button maps to "1" and any other id to "0"; a bank card never reaches
            // this branch, so "2" is not sent here.
            Tools.showShareWithDrawal(this, money, type == R.id.rb_alipay ? "1" : "0", account);
        }
    }

    @Override
    protected void onBackKeyDown() {

    }
}
