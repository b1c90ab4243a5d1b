/*
 * Fetches the app's OAID once and keeps it in static state, but only when the manifest metadata
 * flag enableoaid is true. init saves the context and starts a MiitHelper. That helper's callback
 * stores the value in _oaid, sends device binding info using the saved context, then notifies the
 * optional listener. Get returns the last stored value, which is an empty string until that
 * callback runs. A listener set after the callback has fired is never told the value.
 */
package com.obvator.androidsupport.oaid;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import com.obvator.androidsupport.device_info.DeviceInfo;

public class Oaid {
    public static String TAG = "Unity/OAID";

    public interface OaidListener {
        public void OnSuccess(String oaid);
    }

    private static boolean _is_init = false;
    private static OaidListener listener;
    private static Context application_context;

    public static void setListener(OaidListener onSuccess) {
        listener = onSuccess;
    }

    public static void init(Context c) {
        try {
            if (_is_init) {
                return;
            }
            // The flag is set before any work is done, so every later call returns early, even if
            // this call threw or OAID was disabled.
            _is_init = true;
            application_context = c;
            if (enableOAID(c)) {
                _get(c);
            } else {
                Log.w(TAG, "JLibrary oaid init: disabled");
            }
            Log.i(TAG, "JLibrary.InitEntry(this) success,_oaid=" + _oaid);
        } catch (Exception ex) {
            Log.e(TAG, "JLibrary.InitEntry(this) failed!");
            ex.printStackTrace();
        }
    }

    private static void _get(Context c) {
        MiitHelper helper = new MiitHelper(_AppIdsUpdater);
        helper.getDeviceIds(c);
        Log.i(TAG, "wait for get oaid");
    }

    private static boolean enableOAID(Context c) {
        try {
            ApplicationInfo ai = c.getPackageManager().getApplicationInfo(c.getPackageName(), PackageManager.GET_META_DATA);
            // A missing key yields false, so OAID stays off unless the manifest sets the flag to
            // true.
            boolean b = ai.metaData.getBoolean("enableoaid", false);
            Log.i(TAG, "enableoaid=" + b);
            return b;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return false;
        }
    }

    private static MiitHelper.AppIdsUpdater _AppIdsUpdater = new MiitHelper.AppIdsUpdater() {
        @Override
        public void OnIdsValid(String oaid) {
            _oaid = oaid;
            Log.i(TAG, "get oaids: " + oaid);
            DeviceInfo.sendDidBindInfo(application_context);
            if(listener!=null){
                listener.OnSuccess(oaid);
            }
        }
    };

    private static String _oaid = "";
    public static String Get() {
        return _oaid;
    }
}
