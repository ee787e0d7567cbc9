/*
 * Lets the user request a withdrawal to an Alipay account. On create it asks the server for the
 * withdrawable amount using the user's token, and when the reply arrives it keeps a truncated
 * integer balance. Confirm checks the form in a fixed order: account, real name, amount, the login
 * password against the locally stored one, then the amount against the balance. It submits only
 * when all checks pass, and a status-1 reply to the submit closes the page. Replies from both
 * requests arrive through callBackForSuccess, keyed by task type.
 */
package com.alleto.haoyue.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.alleto.eframe.util.EFrameSharedPreferencesUtil;
import com.alleto.haoyue.BaseResult;
import com.alleto.haoyue.HuaQianApplication;
import com.alleto.haoyue.MResult;
import com.alleto.haoyue.R;
import com.alleto.haoyue.common.NetTaskType;
import com.alleto.haoyue.entity.GetMyCanWithDraw;

import xtom.frame.net.XtomNetTask;

/**
 * 申请提现
 */
public class WithdrawMoneyActivity extends TitleActivity {
    private EditText alipayAccount;// 支付宝账户
    private EditText alipayName;// 支付宝实名
    private EditText value;// 金额
    private EditText password;// 登录密码
    private Button confirm;// 确认提现

    private String token;// 当前用户的token
    /**
     * Stays 0 until the balance reply arrives, so any positive amount is rejected as insufficient
     * until then.
     */
    private int balance = 0;// 余额

    public static void actionStart(Context context) {
        Intent intent = new Intent(context, WithdrawMoneyActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_withdraw_money);
        // value is assigned only in findView, yet it is used right after this call, so the base
        // class setup must already have run findView by this point.
        super.onCreate(savedInstanceState);
        textCenter.setText("申请提现");

        // Caps the amount field at 8 characters.
        value.setFilters(new InputFilter[]{new InputFilter.LengthFilter(8)});// 限制输入字符长度

        getBalanceFromServer();// 先从网络获取余额
    }

    private void getBalanceFromServer() {
        netRequestFactory.getCanWithdraw(token);
    }

    @Override
    protected void initParameter() {
        token = ((HuaQianApplication) getApplication()).getPersonInfo().getToken();// 初始化token
    }

    @Override
    protected void findView() {
        alipayAccount = (EditText) findViewById(R.id.alipayAccount);
        alipayName = (EditText) findViewById(R.id.alipayName);
        value = (EditText) findViewById(R.id.value);
        password = (EditText) findViewById(R.id.password);
        confirm = (Button) findViewById(R.id.confirm);
        super.findView();
    }

    @Override
    protected void setListener() {
        textLeft.setOnClickListener(this);
        confirm.setOnClickListener(this);
    }

    @Override
    protected void callBackForBeforeExecute(XtomNetTask netTask) {

    }

    @Override
    protected void callBackForSuccess(XtomNetTask netTask, Object result) {
        switch (netTask.getType()) {
            case NetTaskType.GET_CAN_WITHDRAW:// 可提现金额
                doWhenGetCanWithDrawFinish(result);
                break;
            case NetTaskType.SUBMIT_WITHDRAW_MONEY:// 提交提现申请
                doWhenSubmitWithdrawMoneyFinish(result);
                break;
        }
    }

    @Override
    protected void callBackForFinish(XtomNetTask netTask) {
    }

    private void doWhenSubmitWithdrawMoneyFinish(Object result) {
        BaseResult baseResult = (BaseResult) result;
        // Only status 1 shows the toast and closes the page; any other status leaves the form as
        // it is with no message from here.
        if (baseResult.getStatus() == 1) {
            Toast.makeText(WithdrawMoneyActivity.this, "提现申请已提交请等待处理结果", Toast.LENGTH_SHORT).show();
            finish();
        }
    }

    private void doWhenGetCanWithDrawFinish(Object result) {
        MResult<GetMyCanWithDraw> mineBalanceResult = (MResult<GetMyCanWithDraw>) result;
        if (mineBalanceResult.getStatus() == 1) {
            if (mineBalanceResult.getObjects().size() > 0) {
                // The amount arrives as a decimal string and is truncated toward zero, for example
                // "12.75" becomes 12.
                balance = (int) Float.parseFloat((mineBalanceResult.getObjects().get(0).getKe_tixian()));
            }
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.textLeft:// 返回
                dealWithBackClick();
                break;
            case R.id.confirm:// 确认
                dealWithConfirmClick();
                break;
        }
        // The base class's click handling still runs after the page-specific cases.
        super.onClick(view);
    }

    private void dealWithBackClick() {
        this.finish();
    }

    private void dealWithConfirmClick() {
        if (alipayAccount.getText().toString().equals("")) {
            Toast.makeText(WithdrawMoneyActivity.this, "支付宝账户不能为空", Toast.LENGTH_SHORT).show();
        } else if (alipayName.getText().toString().equals("")) {
            Toast.makeText(WithdrawMoneyActivity.this, "支付宝实名不能为空", Toast.LENGTH_SHORT).show();
        } else if (value.getText().toString().equals("")) {
            Toast.makeText(WithdrawMoneyActivity.this, "提现金额不能为空", Toast.LENGTH_SHORT).show();
        } else if (!password.getText().toString().equals(EFrameSharedPreferencesUtil.getString(WithdrawMoneyActivity.this, "password"))) {
            Toast.makeText(WithdrawMoneyActivity.this, "登录密码输入错误", Toast.LENGTH_SHORT).show();
        } else if (Integer.parseInt(value.getText().toString().trim()) > balance) {
            Toast.makeText(WithdrawMoneyActivity.this, "余额不足不提现", Toast.LENGTH_SHORT).show();
        } else {// 提交信息
            // The arguments go in the order token, account, amount, real name, which differs from
            // the order of the form fields.
            netRequestFactory.submitWithdrawMoney(token, alipayAccount.getText().toString().trim(), value.getText().toString().trim(), alipayName.getText().toString().trim());
        }
    }
}
