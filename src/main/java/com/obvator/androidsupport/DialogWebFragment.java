/*
 * Shows a web page in a dialog, looking up its address in the permission.json asset by urlType and
 * appending the channel as a ch query parameter. setUrlType and the public channel field must be
 * set before the view is created, because onCreateView reads them only once.
 */
package com.obvator.androidsupport;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.obvator.smsy.aligames.R;

/**
 * 协议页面弹窗：按链接类型从 permission.json 取页面地址，带上渠道显示
 */
public class DialogWebFragment extends DialogFragment {

    public String channel;
    private String urlType;

    public void setUrlType(String urlType) {
        this.urlType = urlType;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_web_dialog, container, false);
        WebView webView = view.findViewById(R.id.web_view);
        webView.setWebViewClient(new WebViewClient());
        // The host must be a FirstDialogActivity; in any other activity this cast throws.
        FirstDialogActivity activity = (FirstDialogActivity) getActivity();
        // If urlType resolves to page P and channel is "ucf", the address loaded is P?ch=ucf.
        webView.loadUrl(activity.getSpannableStringFromAsset(activity, "permission.json", urlType) + "?ch=" + channel);
        return view;
    }
}
