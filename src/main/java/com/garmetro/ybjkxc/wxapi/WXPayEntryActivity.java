/*
 * Starts a WeChat payment from extras supplied by the caller and reports the result. onCreate runs
 * initViews, setListeners and initData in that order. initViews creates and registers the API,
 * passes the intent to the SDK and reads sentType. For type "pay", initData builds a PayReq from
 * the partnerId, prepayId, nonceStr, timeStamp and sign extras, sends it and finishes. Payment
 * replies reach onResp through handleIntent, where they produce a toast and a bus event.
 */
package com.garmetro.ybjkxc.wxapi;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.garmetro.mylibrary.rx.RxBean;
import com.garmetro.mylibrary.rx.RxBus;
import com.garmetro.mylibrary.utils.StringUtils;
import com.garmetro.mylibrary.widget.CustomToast;
import com.garmetro.ybjk.base.BaseActivity;
import com.garmetro.ybjk.common.Variable;
import com.garmetro.ybjkxc.R;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class WXPayEntryActivity extends BaseActivity implements IWXAPIEventHandler {

    private IWXAPI wxApi;
    private Intent intent = null;
    private String sentType = "";

    /**
     * packageValue and appId are fixed; the other fields are copied from the extras, missing ones
     * stay null, and the request is sent anyway.
     */
    private void sendPayRequest() {
        PayReq req = new PayReq();
        req.appId = Variable.wxAppId;
        req.partnerId = intent.getStringExtra("partnerId");
        req.prepayId = intent.getStringExtra("prepayId");
        req.packageValue = "Sign=WXPay";
        req.nonceStr = intent.getStringExtra("nonceStr");
        req.timeStamp = intent.getStringExtra("timeStamp");
        req.sign = intent.getStringExtra("sign");
        wxApi.registerApp(Variable.wxAppId);
        wxApi.sendReq(req);
    }

    @Override
    protected void initViews() {
        wxApi = WXAPIFactory.createWXAPI(this, Variable.wxAppId, false);
        if (!wxApi.isWXAppInstalled()) {
            CustomToast.getInstance(this).showToast("操作失败，没有安装微信客户端");
            finish();
            overridePendingTransition(R.anim.alpha_in, R.anim.alpha_out);
        }
        wxApi.registerApp(Variable.wxAppId);
        wxApi.handleIntent(getIntent(), this);
        intent = getIntent();
        if (null != intent) {
            this.sentType = intent.getStringExtra("sentType");
        }
    }

    @Override
    protected void setListeners() {

    }

    @Override
    public void onClick(View view) {
    }

    @Override
    protected void initData() {
        // For any other sentType the activity stays open and waits for a reply through
        // onNewIntent.
        if (!StringUtils.isEmpty(sentType) && "pay".equals(sentType)) {
            sendPayRequest();
            finish();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initViews();
        setListeners();
        initData();
    }

    /**
     * Unlike the share activity, this does not finish here; onResp finishes once it has handled
     * the reply.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        wxApi.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq baseReq) {
    }

    @Override
    public void onResp(BaseResp baseResp) {
        // Only replies whose type is 5 produce a toast and an event; every reply still ends with
        // finish.
        if (baseResp != null && baseResp.getType() == 5) {
            switch (baseResp.errCode) {
                case BaseResp.ErrCode.ERR_OK:
                    CustomToast.getInstance(mContext).showToast("微信支付成功");
                    break;
                case BaseResp.ErrCode.ERR_COMM:
                    CustomToast.getInstance(mContext).showToast("微信支付失败");
                    break;
                default:
                    break;
            }
            // Posts the raw error code for every such reply, including codes that get no toast.
            RxBus.getDefault().post(RxBean.instance(30007, baseResp.errCode));
        }
        finish();
    }

}
