/*
 * Holds the single game-side callback and wraps outgoing SDK messages in an envelope of target
 * object, method name, and the payload serialized as a string. The callback must be set before
 * either send method runs; GDGameService.gameSendMsgToSDKBy sets it.
 */
package welritec.baseService;

import android.util.Log;

import welritec.base.model.GDAppInfo;
import welritec.base.model.GDSDKCallBack;

import org.json.JSONException;
import org.json.JSONObject;

public class GDSDKMsg {
    static GDSDKCallBack gdsdkCallBack;

    public static void setCallBack(GDSDKCallBack sdkCallBack) {
        gdsdkCallBack = sdkCallBack;
    }

    /**
     * Uses the fixed target Platform and method GoodSDKtoGameMessage. A payload {"code":0} arrives
     * with msg holding the string {"code":0} rather than a nested object.
     */
    public static void sendMsgToGame(JSONObject msg) throws JSONException {
        if (msg == null) {
            Log.d(GDAppInfo.baseTag, "sdk 调试日志，发送消息标签消息为空，不可以发送");
            return;
        }
        JSONObject lastMsg = new JSONObject();
        lastMsg.put("obj", "Platform");
        lastMsg.put("method", "GoodSDKtoGameMessage");
        lastMsg.put("msg", msg.toString());
        gdsdkCallBack.sdkToGame(lastMsg);
    }

    /**
     * Same envelope, with a caller-chosen target and method; any null argument is logged and
     * nothing is sent.
     */
    public static void sendMsgToGame(String obj, String method, JSONObject msg) throws JSONException {
        if (msg == null) {
            Log.d(GDAppInfo.baseTag, "sdk 调试日志，发送消息标签消息为空，不可以发送");
        } else if (obj == null) {
            Log.d(GDAppInfo.baseTag, "sdk 调试日志，发送消息标签目标为空，不可以发送");
        } else if (method == null) {
            Log.d(GDAppInfo.baseTag, "sdk 调试日志，发送消息标签method为空，不可以发送");
        } else {
            JSONObject lastMsg = new JSONObject();
            lastMsg.put("obj", obj);
            lastMsg.put("method", method);
            lastMsg.put("msg", msg.toString());
            gdsdkCallBack.sdkToGame(lastMsg);
        }
    }
}
