/*
 * Relays WeChat SDK callbacks to the share listener: onCreate passes the launching intent to
 * ShareToWeChat with this activity as the handler, then finishes, and onResp reports the share as
 * succeeded or failed.
 */
package com.obvator.smsy.aligames.wxapi;

import android.app.Activity;
import android.os.Bundle;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.obvator.androidsupport.share.ShareToWeChat;

/**
 * 不要修改此文件,包名也不能改成别的，微信回调会调用
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

	
	@Override
	public void onReq(BaseReq req) {

	}

	@Override
	public void onResp(BaseResp resp) {
		// With no listener registered, the response is silently dropped.
		if( ShareToWeChat.getShareResponseListener() != null){
			// Any code other than ERR_OK, such as a user cancel, is reported as failure.
			if(resp.errCode == BaseResp.ErrCode.ERR_OK){
				ShareToWeChat.getShareResponseListener().shareResponse(true, null);
			}else{
				ShareToWeChat.getShareResponseListener().shareResponse(false, null);
			}
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		ShareToWeChat.handleIntent(getIntent(), this);
		this.finish();
	}

}
