/*
 * Exercises WthirdGP, the Google Play channel, through GDActivity: start-up settings and sign-in,
 * lifecycle, logout, push tags, purchases, rewarded video and achievements. ConfigService hands
 * out one channel instance for the whole run, so its fields outlive each test, and some tests
 * reset them by reflection. The billing and sign-in switches are static as well and are cleared
 * after every test.
 */
package welritec.service.ThirdPlat;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import cn.jpush.android.api.JPushInterface;

import com.example.android.trivialdrivesample.util.IabHelper;
import com.example.android.trivialdrivesample.util.Purchase;
import com.example.gdmainlib.R;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.games.Games;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

import welritec.base.model.GDAppInfo;
import welritec.baseService.ConfigService;
import welritec.game.GDActivity;
import welritec.game.GDApplication;
import welritec.game.Game;

@RunWith(RobolectricTestRunner.class)
public class ChannelTest {
    private static final String PAY = "{\"act\":10,\"productID\":\"gem\",\"orderID\":\"o-1\",\"money\":\"0.99\"}";
    private final WthirdGP channel = (WthirdGP) ConfigService.getThirdPlatform();

    /**
     * Cleared after every test so that a failing setup, a paid purchase or a failing sign-in does
     * not reach the next one.
     */
    @After
    public void resetStandIns() {
        IabHelper.setPaid(false);
        IabHelper.setSetupFails(false);
        GoogleApiClient.setSignInFails(false);
    }

    /**
     * True when any log line of the tag equals msg exactly.
     */
    private static boolean logged(String tag, String msg) {
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            if (item.msg.equals(msg)) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void startSetsUpTheChannel() {
        // A Google account on the device and an owned gem purchase before start: the channel logs
        // the account name, and start-up consumes the purchase.
        shadowOf(AccountManager.get(RuntimeEnvironment.getApplication()))
                .addAccount(new Account("player@gmail.com", "com.google"));
        IabHelper.owned().add(new Purchase("gem"));
        new Game();
        assertTrue(RuntimeEnvironment.getApplication() instanceof GDApplication);
        assertEquals(asList("1", "googleplay", "gd-test-public-key", "0", "http://127.0.0.1:18321", "35", "39", "38", "10001"),
                asList(GDAppInfo.gameId, GDAppInfo.channel, GDAppInfo.publicKey, GDAppInfo.childChannel, GDAppInfo.serverIP,
                        GDAppInfo.platformId, GDAppInfo.payType, GDAppInfo.chargeType, GDAppInfo.sdkVersion));
        assertTrue(IabHelper.owned().isEmpty());
        assertTrue(WthirdGP.mGoogleApiClient.isConnected());
        assertTrue(logged("Wthird", "player@gmail.com"));
        assertTrue(logged("Viewloge", "c(GDActivity, 16951)"));
    }

    @Test
    public void lifecycleReachesTheChannel() {
        Game game = new Game();
        // Stopping the activity disconnects the client; restart connects it again, and settle runs
        // the posted onConnected.
        game.controller.pause().stop();
        assertFalse(WthirdGP.mGoogleApiClient.isConnected());
        game.controller.restart();
        Game.settle();
        assertTrue(WthirdGP.mGoogleApiClient.isConnected());

        WthirdGP.mGoogleApiClient.disconnect();
        // A RESULT_OK answer to request 9001 makes the channel connect again, without logging the
        // sign-in-failed text.
        Intent signIn = new Intent("sign-in");
        game.activity.startActivityForResult(signIn, 9001);
        shadowOf(game.activity).receiveResult(signIn, Activity.RESULT_OK, null);
        Game.settle();
        assertTrue(WthirdGP.mGoogleApiClient.isConnected());
        assertFalse(logged("Wthird", "onActivityResult9001,-1,null" + R.string.sign_in_failed));

        // Destroying the activity clears the current activity and the channel's billing helper.
        game.controller.pause().stop().destroy();
        assertNull(GDActivity.currentActivity);
        assertNull(channel.mHelper);
    }

    @Test
    public void failedSignInIsRetriedOnceAndShown() {
        GoogleApiClient.setSignInFails(true);
        new Game();
        // A failing attempt reports after one second; five seconds are enough for the first
        // failure and its retry, and the count of 2 shows that no third attempt is made.
        for (int second = 0; second < 5; second++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        }
        long failures = ShadowLog.getLogsForTag("Wthird").stream()
                .filter(item -> item.msg.startsWith("connection Failed")).count();
        assertEquals(2, failures);
        assertFalse(WthirdGP.mGoogleApiClient.isConnected());
        // After the retry fails, the channel shows the fallback text in a dialog.
        assertEquals("Unknown error.", Game.dialog());
    }

    @Test
    public void logoutReachesTheGame() {
        Game game = new Game();
        // An act 3 from the game sends nothing back; the game hears act 3 when sdkLogout runs.
        game.send("{\"act\":3}");
        assertTrue(Game.received().isEmpty());
        channel.sdkLogout();
        assertEquals(asList("Platform.GoodSDKtoGameMessage {\"act\":3}"), Game.received());
    }

    @Test
    public void pushSetsEachTagOnceInOrder() {
        Game game = new Game();
        // Tags are split on colons: "a:b:a" sets a and b, in that order, with the repeated a
        // dropped.
        game.send("{\"act\":7,\"pushType\":1,\"tags\":\"a:b:a\"}");
        assertEquals(asList("a", "b"), JPushInterface.tags());
        assertTrue(logged(GDAppInfo.baseTag, "Set tag and alias success"));

        // Neither a tag list with an empty part nor a pushType 2 message changes the tags.
        game.send("{\"act\":7,\"pushType\":1,\"tags\":\"c::d\"}");
        game.send("{\"act\":7,\"pushType\":2,\"group\":\"g\"}");
        assertEquals(asList("a", "b"), JPushInterface.tags());
    }

    @Test
    public void purchaseIsReportedOnlyWhenPaid() {
        Game game = new Game();
        // Unpaid, the purchase is not reported; paid, it is reported with act 10 and its order id
        // and is consumed at once, so nothing stays owned.
        game.send(PAY);
        assertTrue(Game.received().isEmpty());

        IabHelper.setPaid(true);
        game.send(PAY);
        assertEquals(asList("Platform.GoodSDKtoGameMessage {\"act\":\"10\",\"orderID\":\"o-1\"}"), Game.received());
        assertTrue(IabHelper.owned().isEmpty());
    }

    @Test
    public void purchaseWithoutBillingShowsTheDialog() {
        IabHelper.setSetupFails(true);
        // billing was ready for an earlier test's activity
        ReflectionHelpers.setField(channel, "iap_is_ok", false);
        // With setup failing and the ready flag cleared, billing is not ready for this activity,
        // so the purchase shows the billing-failure dialog and reports nothing.
        Game game = new Game();
        game.send(PAY);
        assertEquals("Google Play初始化失败,当前无法进行支付，请确定您所在地区支持Google Play支付或重启游戏再试！", Game.dialog());
        assertTrue(Game.received().isEmpty());
    }

    @Test
    public void rewardedVideoReportsTheItem() {
        // The ad plays to the end, so the game gets act 11 with the reward item and skipped false.
        new Game().send("{\"act\":11}");
        assertEquals(asList("Platform.GoodSDKtoGameMessage {\"act\":\"11\",\"itemKey\":\"reward\",\"skipped\":false}"),
                Game.received());
    }

    @Test
    public void achievementsWaitForSignIn() {
        String unlock = "{\"act\":12,\"achievementId\":\"first_win\"}";
        // signed in by an earlier test's activity
        ReflectionHelpers.setField(channel, "api_client_ok", false);
        // Only created: with the sign-in flag cleared, the first unlock and act 13 come before
        // settle has run the client's sign-in, so both are turned down with toasts.
        ActivityController<GDActivity> controller = Robolectric.buildActivity(GDActivity.class).create();
        GDActivity.gameSendMsgToSDK(unlock);
        GDActivity.gameSendMsgToSDK("{\"act\":13}");
        Game.settle();
        assertTrue(ShadowToast.showedToast("you must sign-in Googleplay."));
        assertTrue(ShadowToast.showedToast("please wait for GoogleApiClient init."));
        assertFalse(Games.Achievements.unlocked().contains("first_win"));

        // Settle has run the sign-in, so the unlock is recorded and act 13 starts the achievements
        // screen with request code 233.
        GDActivity.gameSendMsgToSDK(unlock);
        GDActivity.gameSendMsgToSDK("{\"act\":13}");
        Game.settle();
        assertTrue(Games.Achievements.unlocked().contains("first_win"));
        assertEquals(233, shadowOf(controller.get()).getNextStartedActivityForResult().requestCode);
    }
}
