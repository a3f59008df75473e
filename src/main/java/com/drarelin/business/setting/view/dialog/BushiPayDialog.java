/*
 * Shows a bottom dialog with a two-column grid of items loaded from BushiApi, plus a close button
 * and a pay button. On pay it checks the network, takes the adapter's selected item, and asks
 * BushiApi for an order with fixed channel arguments. It then reads the WeChat Pay fields from the
 * nested payContent JSON and sends them through WxPayRequester. When that request is sent, it
 * resets WxPayRequester's static payResultHandled flag and stores the decoded result URL in the
 * static payResultUrl field, where other code can find it after the payment app returns.
 */
package com.drarelin.business.setting.view.dialog;

import android.content.Context;
import android.util.Base64;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dzaoxian.muyu.R;
import com.drarelin.business.ApiUrls;
import com.drarelin.business.app.base.BaseDialog;
import com.drarelin.business.common.toast.ToastShortcuts;
import com.drarelin.business.pay.WxPayRequester;
import com.drarelin.business.setting.bushi.BushiAdapter;
import com.drarelin.business.setting.bushi.BushiApi;
import com.drarelin.business.setting.bushi.BushiBean;
import com.drarelin.lib.common.util.NetworkUtils;

import java.util.List;

import org.json.JSONObject;

public class BushiPayDialog extends BaseDialog implements View.OnClickListener {

    private Context context;

    private BushiAdapter bushiAdapter;

    public BushiPayDialog(@NonNull Context context) {
        super(context, R.style.fc);
        this.context = context;
        setContentView(LayoutInflater.from(context).inflate(R.layout.a8, null));
        bindViews();
        configureWindow();
    }

    private void bindViews() {

        final RecyclerView recyclerView = findViewById(R.id.fp);
        recyclerView.setLayoutManager(new GridLayoutManager(context, 2));

        // The adapter is created only when the list arrives in this callback. Until then
        // bushiAdapter is null and the pay button does nothing.
        BushiApi.fetchList(ApiUrls.danaItemsUrl, new BushiApi.BushiListCallback() {
            @Override
            public void onLoaded(List<BushiBean> data) {
                bushiAdapter = new BushiAdapter(context, data);
                recyclerView.setAdapter(bushiAdapter);
            }
        });

        findViewById(R.id.d_).setOnClickListener(this);
        findViewById(R.id.in).setOnClickListener(this);
    }

    private void configureWindow() {
        Window window = getWindow();
        window.setWindowAnimations(R.style.g);
        window.setGravity(Gravity.BOTTOM);

        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(layoutParams);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.d_:
                dismiss();
                break;
            case R.id.in:
                // The network check comes first, so an offline tap shows a toast and never reaches
                // the order request.
                if(!NetworkUtils.isNetworkAvailable(context)){
                    ToastShortcuts.showText("网络异常");
                    return;
                }

                if(bushiAdapter != null){
                    BushiBean bean = bushiAdapter.getSelectedBean();
                    // With no selected item the tap ends here without any message.
                    if(bean != null){

                        BushiApi.fetchOrderAndPay(bean.getId(), "10002", "WXPAY", new BushiApi.PayCallback() {
                            @Override
                            public void onPaid(JSONObject objectBean) {
                                if(objectBean != null){
                                    try{
                                        // payContent holds a second JSON document as a string, so
                                        // it is parsed separately. If it is malformed, a
                                        // JSONException is thrown and the catch below ends the
                                        // handler without a toast.
                                        JSONObject jsonObject = new JSONObject(objectBean.optString("payContent"));
                                        // optString returns an empty string for a missing key, so
                                        // absent fields are sent to the payment request as empty
                                        // values rather than raising an error.
                                        String partnerid = jsonObject.optString("partnerid");
                                        String prepayid = jsonObject.optString("prepayid");
                                        String noncestr = jsonObject.optString("noncestr");
                                        String timestamp = jsonObject.optString("timestamp");
                                        String sign = jsonObject.optString("sign");
                                        String packagev = jsonObject.optString("package");
                                        String urlContent = jsonObject.optString("wx_result_url");

                                        WxPayRequester wxPay = new WxPayRequester();
                                        boolean boo = wxPay.sendPayRequest(partnerid, prepayid, noncestr, timestamp, sign, packagev);
                                        // A false result means the WeChat app could not be
                                        // launched, so the user is asked to retry and the static
                                        // result fields are left as they were.
                                        if (!boo) {
                                            ToastShortcuts.showText("唤醒微信失败,请重试");
                                        } else {
                                            // The handled flag is cleared before the URL is
                                            // stored, so the result of this payment counts as not
                                            // yet processed. Base64.decode throws on bad input,
                                            // and that exception is also caught below.
                                            WxPayRequester.payResultHandled = false;
                                            WxPayRequester.payResultUrl = new String(Base64.decode(urlContent, Base64.DEFAULT));
                                        }
                                    }catch (Exception e){}
                                }
                            }
                        });

                    }
                }


                break;
        }
    }
}
