/*
 * Asks the MDID SDK for the device OAID and passes it to the single listener given at
 * construction. getDeviceIds starts the SDK with this object as its identifier listener, and logs
 * only the returned code and how long the call took. The OAID reaches the listener only through
 * OnSupport.
 */
package com.obvator.androidsupport.oaid;

import android.content.Context;
import android.util.Log;

import com.bun.miitmdid.core.MdidSdkHelper;
import com.bun.miitmdid.interfaces.IIdentifierListener;
import com.bun.miitmdid.interfaces.IdSupplier;

public class MiitHelper implements IIdentifierListener {
    public interface AppIdsUpdater {
        public void OnIdsValid(String oaid);
    }

    private AppIdsUpdater _listener;

    public MiitHelper(AppIdsUpdater onIdsValid) {
        _listener = onIdsValid;
    }

    public void getDeviceIds(Context cxt) {
        long start = System.currentTimeMillis();
        //得到接口调用返回值
        int result = initSdk(cxt);
        long elapsed = System.currentTimeMillis() - start;
        Log.i(Oaid.TAG,"initSdk(cxt) consume time:" + elapsed);
        //返回值判断
        Log.i(Oaid.TAG, "getDeviceIds, return value: " + result);
    }

    private int initSdk(Context cxt) {
        //方法返回错误码；如果成功昨晚的话直接走回调处理；如果异步处理，通过回调返回错误码。
        return MdidSdkHelper.InitSdk(cxt, true, this);
    }

    @Override
    public void OnSupport(boolean isSupport, IdSupplier _supplier) {
        // Without a supplier the listener is never called, so the caller gets no value at all, not
        // even an empty one.
        if (_supplier == null) {
            return;
        }
        String oaid = "";
        if (isSupport) {
            oaid = _supplier.getOAID();
        }

        if (_listener != null) {
            _listener.OnIdsValid(oaid);
        }
    }
}
