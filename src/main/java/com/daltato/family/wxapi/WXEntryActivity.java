/*
 * Receives WeChat SDK callbacks through WeChatCallBackActivity and ignores both requests and
 * responses, since both handlers are empty.
 */
package com.daltato.family.wxapi;

import androidx.annotation.Nullable;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.daltato.share.core.worker.wxconfig.WeChatCallBackActivity;

public class WXEntryActivity extends WeChatCallBackActivity {
    @Override
    public void onRequest(@Nullable BaseReq baseReq) {

    }

    @Override
    public void onResponse(@Nullable BaseResp baseResp) {

    }
}
