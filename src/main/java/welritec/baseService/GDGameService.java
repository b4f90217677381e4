/*
 * Static facade through which the game drives the SDK. It forwards application and activity
 * lifecycle events, and game messages, to the GDThirdPlatService obtained from ConfigService.
 * Before the first message or activity creation, it loads channel settings from assets and
 * platform values into GDAppInfo, which GDServerService later reads to sign and address its
 * requests. Calls that take an Activity are posted to the main looper, so they can be made from
 * any thread but run later; the rest run on the caller's thread.
 */
package welritec.baseService;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import welritec.base.model.GDAppInfo;
import welritec.base.model.GDSDKCallBack;
import welritec.base.tool.GDTool;

import java.io.IOException;
import java.util.Properties;

import org.json.JSONException;
import org.json.JSONObject;

public class GDGameService {
    /**
     * Fetched once in the static initializer and used by every forwarding method below, while
     * initSdkClient asks ConfigService again on each call.
     */
    static GDThirdPlatService thirdPlatform;

    static {
        thirdPlatform = ConfigService.getThirdPlatform();
    }

    /**
     * Succeeds at most once because alreadyInit guards it. An IOException from the assets file,
     * such as channel/channel.properties being missing, is swallowed before the flag is set, so
     * the next call retries. GameId, Channel and publicKey become null when absent, while
     * childChannel and serverIP default to empty strings.
     */
    static void initSdkClient(Context context) {
        if (!GDAppInfo.alreadyInit) {
            try {
                Properties properties = new Properties();
                properties.load(context.getAssets().open("channel/channel.properties"));
                GDAppInfo.platformId = ConfigService.getThirdPlatform().platID();
                GDAppInfo.gameId = (String) properties.get("GameId");
                GDAppInfo.channel = (String) properties.get("Channel");
                GDAppInfo.publicKey = (String) properties.get("publicKey");
                GDAppInfo.childChannel = properties.getProperty("childChannel", "");
                GDAppInfo.serverIP = properties.getProperty("serverIP", "");
                GDAppInfo.payType = ConfigService.getThirdPlatform().getPayType();
                GDAppInfo.chargeType = ConfigService.getThirdPlatform().getChargeType();
                GDAppInfo.alreadyInit = true;
                GDAppInfo.sdkVersion = ConfigService.getThirdPlatform().sdkVersion();
            } catch (IOException e) {
            }
        }
    }

    public static void gameSendMsgToSDKBy(final String msg, final Activity activity, final GDSDKCallBack callBack) {
        // Posting to the main looper lets other threads call in. msg is parsed and handled there,
        // after this method has already returned.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                try {
                    GDGameService.initSdkClient(activity);
                    if (msg == null || msg.length() == 0) {
                        Log.d(GDAppInfo.baseTag, "游戏对sdk进行业务请求,消息为空，sdk无法处理请求");
                    } else if (activity == null) {
                        Log.d(GDAppInfo.baseTag, "当前activity为空，不处理任何请求");
                    } else {
                        // The callback is registered before forwarding so that replies sent
                        // through GDSDKMsg reach this caller; a later call replaces it.
                        JSONObject json_msg = new JSONObject(msg);
                        GDSDKMsg.setCallBack(callBack);
                        GDGameService.thirdPlatform.gameSendMsgToSdk(activity, json_msg);
                    }
                } catch (Exception e) {
                    GDTool.showTip(activity, e.getLocalizedMessage());
                }
            }
        });
    }

    /**
     * Runs synchronously on the caller's thread, so GDAppInfo is filled before the platform's own
     * application setup.
     */
    public static void application_OnCreate(Context context) {
        initSdkClient(context);
        thirdPlatform.application_OnCreate();
    }

    public static void application_onTrimMemory(int level) {
        thirdPlatform.application_onTrimMemory(level);
    }

    public static void application_onLowMemory() {
        thirdPlatform.application_onLowMemory();
    }

    public static void activity_onCreate(final Activity activity, final Bundle savedInstanceState) throws JSONException {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                GDGameService.initSdkClient(activity);
                GDGameService.thirdPlatform.activity_onCreate(activity, savedInstanceState);
            }
        });
    }

    public static void activity_onDestroy() {
        thirdPlatform.activity_onDestroy();
    }

    public static void activity_onPause() {
        thirdPlatform.activity_onPause();
    }

    public static void activity_onActivityResult(int requestCode, int resultCode, Intent data) {
        thirdPlatform.activity_onActivityResult(requestCode, resultCode, data);
    }

    public static void activity_onBackPressed() {
        thirdPlatform.activity_onBackPressed();
    }

    public static void activity_onLowMemory() {
        thirdPlatform.activity_onLowMemory();
    }

    public static void activity_onStart() {
        thirdPlatform.activity_onStart();
    }

    public static void activity_onRestart() {
        thirdPlatform.activity_onRestart();
    }

    public static void activity_onResume() {
        thirdPlatform.activity_onResume();
    }

    public static void activity_onStop() {
        thirdPlatform.activity_onStop();
    }
}
