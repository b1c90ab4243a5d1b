/*
 * Covers sign-in, account change, activation, payment, role reports and the back key. Results
 * reach the game as CallluaCallBack messages, with the payload after "|". Login and payment talk
 * to the servers from Harness. A test that stops the servers starts them again in finally and
 * stores the new set in servers, so later tests can still reach them.
 */
package com.obvator.androidsupport;

import android.view.KeyEvent;

import com.unity3d.player.UnityPlayer;

import org.json.JSONObject;
import org.junit.Test;

import cn.uc.gamesdk.UCGameSdk;
import host.GameServers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class SignInTest extends Harness {

    private static final String LUA = "GameWorld.CallluaCallBack: ";
    private static final String ORDER = "{\"cpOrderID\":\"order-1\",\"amount\":600,\"count\":1,\"goodsName\":\"gold\"}";
    private static final String ROLE = "{\"serverID\":\"s1\"}";

    /** Logs in through UC and the verification server, and answers the uid the server gave. */
    private String login() throws Exception {
        game.doLogin("");
        String reply = await(LUA + "loginCallBack|");
        String uid = new JSONObject(reply.substring(reply.indexOf('|') + 1)).getString("uid");
        // The uid in the callback can arrive before result_uid is set, so this waits up to 500 ×
        // 10 ms = 5 s. It returns even if result_uid stays empty, leaving that to the caller's
        // assert.
        for (int i = 0; i < 500 && game.result_uid.isEmpty(); i++) {
            Thread.sleep(10);
        }
        return uid;
    }

    @Test
    public void doLoginVerifiesTheUcSidWithTheServer() throws Exception {
        String uid = login();
        assertTrue(uid.startsWith("ucfU"));
        // result_uid keeps the server's uid without its four-letter "ucfU" prefix, hence
        // substring(4).
        assertEquals(uid.substring(4), game.result_uid);
    }

    @Test
    public void loginCallBackFromTheGameAndARefusedReply() throws Exception {
        game.OnLoginCallBack("10001", "sid-1");
        assertTrue(await(LUA + "loginCallBack|").contains("\"ok\":0"));

        // An empty sid makes the server answer ok 1, which is passed to the game unchanged and
        // followed by a relogin callback.
        game.OnLoginCallBack("10001", "");
        assertEquals(LUA + "loginCallBack|{\"ok\":1,\"msg\":\"no sid\"}", await(LUA + "loginCallBack|"));
        assertEquals(LUA + "reloginCallBack|loginFailed;", await(LUA + "reloginCallBack|"));
    }

    @Test
    public void serverDownLeadsToANewLogin() throws Exception {
        servers.stop(0);
        try {
            game.doLogin("");
            long end = System.currentTimeMillis() + 10000;
            // The first login check fails with the servers down. A second "login succ" line shows
            // that a new login was started, and that login succeeds once the servers are back.
            while (logged("SDKWorkUC").stream().filter(m -> m.startsWith("login succ")).count() < 2) {
                assertTrue(System.currentTimeMillis() < end);
                idle();
                Thread.sleep(20);
            }
        } finally {
            servers = GameServers.start();
        }
        assertTrue(await(LUA + "loginCallBack|").contains("\"ok\":0"));
    }

    @Test
    public void changeAccountAndCancelledLoginStartNewLogins() throws Exception {
        assertTrue(game.hasChangeAccount());
        assertFalse(game.hasLogout());
        game.ChangeAccount();
        assertTrue(await(LUA + "loginCallBack|").contains("\"ok\":0"));
        game.OnLoginCancelCallBack();
        assertTrue(await(LUA + "loginCallBack|").contains("\"ok\":0"));
    }

    @Test
    public void accountSwitchLogsOutToTheLoginView() throws Exception {
        UCGameSdk.defaultSdk().post(23, "switch");
        assertEquals(LUA + "toLoginView|1", await(LUA + "toLoginView|"));
    }

    @Test
    public void accountActivation() throws Exception {
        // A code with a space, "&" and "=" must come back whole, so the activity has to encode it
        // into the query.
        game.doAccountActive("A1 B2&C=3");
        String reply = await(LUA + "activeCallBack|");
        assertTrue(reply, reply.contains("\"ok\":0") && reply.contains("\"code\":\"A1 B2&C=3\""));
    }

    @Test
    public void paySignsTheOrderAndOpensUcPay() throws Exception {
        // Logging in first gives the order an account; the sign server refuses an order without an
        // accountId.
        login();
        UnityPlayer.messages.clear();
        game.pay(ORDER, ROLE);
        idle();
        assertTrue(logged("SDKWorkUC").contains("pay exit"));
        assertFalse(UnityPlayer.messages.toString().contains("OnPurchaseFail"));
    }

    @Test
    public void payFailsWhenTheOrderCannotBeSigned() throws Exception {
        game.pay(ORDER, ROLE);
        // Without a login the sign request is refused and the game gets 9990 after the order id;
        // with the servers down the code is 9989 instead.
        assertEquals(LUA + "OnPurchaseFail|1;order-1;9990", await(LUA + "OnPurchaseFail|"));

        servers.stop(0);
        try {
            game.pay(ORDER, ROLE);
        } finally {
            servers = GameServers.start();
        }
        assertEquals(LUA + "OnPurchaseFail|1;order-1;9989", await(LUA + "OnPurchaseFail|"));
        assertFalse(logged("SDKWorkUC").contains("pay exit"));
    }

    @Test
    public void roleDataReachesUcAndBadJsonIsOnlyLogged() {
        game.submitUserInfoData("{\"gameRoleID\":\"r1\",\"gameRoleName\":\"li\",\"gameRoleLevel\":\"12\","
                + "\"roleCreateTime\":\"1700000000\",\"serverID\":\"s1\",\"serverName\":\"one\"}", true);
        String submitted = logged("UCGameSdk").get(0);
        assertTrue(submitted, submitted.contains("roleId=r1") && submitted.contains("roleLevel=12") && submitted.contains("zoneName=one"));
        game.submitUserInfoData("not json", false);
        // Text that isn't JSON adds no line to the UCGameSdk log, so nothing was submitted.
        assertEquals(1, logged("UCGameSdk").size());
    }

    @Test
    public void backKeyExitsThroughUc() {
        // The back key exits through UC; idling runs the posted steps that finish the activity.
        game.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        idle();
        assertTrue(game.isFinishing());
    }
}
