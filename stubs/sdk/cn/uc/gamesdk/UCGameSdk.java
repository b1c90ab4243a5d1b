/*
 * Stand-in for the UC game SDK (channel sign-in, pay and exit); no UC service is behind it.
 * It answers each call as an event to the registered receivers' @Subscribe methods, on the main
 * thread: init succeeds (1), login succeeds with a sid made for that login (4), logout succeeds
 * (13), exit is confirmed (15), and pay never reports a payment: the user leaves the pay screen (8).
 */
package cn.uc.gamesdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import cn.gundam.sdk.shell.even.SDKEventReceiver;
import cn.gundam.sdk.shell.even.Subscribe;
import cn.gundam.sdk.shell.exception.AliLackActivityException;
import cn.gundam.sdk.shell.exception.AliNotInitException;
import cn.gundam.sdk.shell.open.OrderInfo;
import cn.gundam.sdk.shell.param.SDKParams;

import java.lang.reflect.Method;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

public class UCGameSdk {

    private static final UCGameSdk sdk = new UCGameSdk();
    private final List<SDKEventReceiver> receivers = new CopyOnWriteArrayList<SDKEventReceiver>();
    private boolean initialized = false;

    public static UCGameSdk defaultSdk() {
        return sdk;
    }

    public void registerSDKEventReceiver(SDKEventReceiver receiver) {
        receivers.add(receiver);
    }

    public void unregisterSDKEventReceiver(SDKEventReceiver receiver) {
        receivers.remove(receiver);
    }

    public void initSdk(Activity activity, SDKParams params) throws AliLackActivityException {
        if (activity == null) {
            throw new AliLackActivityException("initSdk needs an activity");
        }
        initialized = true;
        post(1);
    }

    public void login(Activity activity, String param) throws AliLackActivityException, AliNotInitException {
        check(activity);
        // Every login succeeds at once with a new random sid, where the real SDK shows its sign-in
        // screen and the user may fail or cancel.
        post(4, UUID.randomUUID().toString());
    }

    public void logout(Activity activity, String param) throws AliLackActivityException, AliNotInitException {
        check(activity);
        post(13);
    }

    public void pay(Activity activity, SDKParams params) throws AliLackActivityException, AliNotInitException {
        check(activity);
        // The real SDK opens its pay screen and can report a payment, but this always posts the
        // user leaving it (8); an amount that does not parse as a float makes pay throw.
        post(8, new OrderInfo(String.valueOf(params.get("cpOrderId")), Float.parseFloat(String.valueOf(params.get("amount"))), 0));
    }

    public void exit(Activity activity, String param) throws AliLackActivityException, AliNotInitException {
        check(activity);
        post(15, "exit confirmed");
    }

    public void submitRoleData(Activity activity, SDKParams params) throws AliNotInitException, AliLackActivityException {
        check(activity);
        Log.i("UCGameSdk", "submitRoleData " + params);
    }

    private void check(Activity activity) throws AliLackActivityException, AliNotInitException {
        if (activity == null) {
            throw new AliLackActivityException("no activity");
        }
        if (!initialized) {
            throw new AliNotInitException("initSdk has not been called");
        }
    }

    /**
     * Delivers an event with its arguments to every receiver method subscribed to it, on the main thread.
     */
    public void post(final int event, final Object... args) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                for (SDKEventReceiver receiver : receivers) {
                    for (Method method : receiver.getClass().getDeclaredMethods()) {
                        Subscribe subscribe = method.getAnnotation(Subscribe.class);
                        if (subscribe != null && subscribe.event() == event) {
                            try {
                                method.setAccessible(true);
                                method.invoke(receiver, args);
                            } catch (Exception e) {
                                throw new RuntimeException(e);
                            }
                        }
                    }
                }
            }
        });
    }
}
