/*
 * Builds the signed requests the SDK sends to its user-center server: initialization, third-party
 * login and order creation. Each method reads identifiers and the public key from GDAppInfo, which
 * GDGameService.initSdkClient fills. It computes an MD5 sign over a fixed-order key=value string
 * and posts the JSON through a fresh GDHttpClient, whose callback receives the parsed reply on the
 * main thread. The public key appears only inside the signed string and is never put in a request
 * body.
 */
package welritec.baseService;

import android.app.Activity;
import android.util.Log;

import welritec.base.model.GDAppInfo;
import welritec.base.model.GDHttpCallBack;
import welritec.base.tool.GDHttpClient;
import welritec.base.tool.GDMD5;
import welritec.base.tool.GDTool;

import org.json.JSONException;
import org.json.JSONObject;

public class GDServerService {
    /**
     * Sends act 4002 to login.do only when publicKey, gameId, platformId and serverIP are all
     * non-null. Otherwise the first missing value is logged and nothing is posted.
     */
    public static void Init(Activity activity, GDHttpCallBack callBack) throws JSONException {
        JSONObject clientParame = new JSONObject();
        String act = "4002";
        String signStr;
        String url;
        if (GDAppInfo.publicKey == null) {
            Log.d(GDAppInfo.baseTag, "post init sdk 日志publicKey为空，不可以进行初始化，请求act为：" + act);
        } else if (GDAppInfo.gameId == null) {
            Log.d(GDAppInfo.baseTag, "post init sdk 日志gameID为空，不可以进行初始化，请求act为：" + act);
        } else {
            clientParame.put("gameId", GDAppInfo.gameId);
            if (GDAppInfo.platformId == null) {
                Log.d(GDAppInfo.baseTag, "post init sdk 日志platformId为空，不可以进行初始化，请求act为：" + act);
            } else if (GDAppInfo.serverIP == null) {
                Log.d(GDAppInfo.baseTag, "post init sdk 日志serverIP为空，不可以进行初始化，请求act为：" + act);
            } else {
                clientParame.put("platformId", GDAppInfo.platformId);
                // The sign covers this string exactly as concatenated, so reordering the pairs or
                // adding one changes the hash, even though the JSON body is unordered.
                signStr = "publicKey=" + GDAppInfo.publicKey + "&platformId=" + GDAppInfo.platformId + "&gameId=" + GDAppInfo.gameId + "&act=" + act;
                // the signing key is masked before the sign data is logged
                Log.d(GDAppInfo.baseTag, "SDK 调试日志，初始化请求，act 4002，签名前数据" + signStr.replace("publicKey=" + GDAppInfo.publicKey, "publicKey=***"));
                clientParame.put("act", act);
                clientParame.put("sign", GDMD5.toMD5(signStr));
                url = GDAppInfo.serverIP.replace(" ", "") + "/usercenter/login.do";
                new GDHttpClient().post(clientParame, url, activity, callBack);
            }
        }
    }

    /**
     * Posts act 1001 to the same login.do endpoint as Init. verifyInfo goes in as its JSON string,
     * both in the signed text and in the body.
     */
    public static void thirdLogin(Activity activity, JSONObject verifyInfo, GDHttpCallBack callBack) {
        try {
            Log.d(GDAppInfo.baseTag, "sdk 开始提交登陆数据" + verifyInfo.toString());
            // The same ip, empty username and client literal go into signStr and into the request
            // body below, so the signed values and the sent values match.
            String ip = "127.0.0.1";
            String os = GDTool.getMobileOS();
            JSONObject request = new JSONObject();
            request.put("act", "1001");
            request.put("username", "");
            String signStr = "publicKey=" + GDAppInfo.publicKey + "&gameId=" + GDAppInfo.gameId + "&platformId=" + GDAppInfo.platformId + "&act=1001&username=&verifyInfo=" + verifyInfo.toString() + "&ip=" + ip + "&client=Andriod&os=" + os + "&version=" + GDAppInfo.sdkVersion + "&channel=" + GDAppInfo.channel + "&childChannel=" + GDAppInfo.childChannel;
            // the signing key is masked before the sign data is logged
            Log.d("sdk调试日志 签名前数据:", signStr.replace("publicKey=" + GDAppInfo.publicKey, "publicKey=***"));
            request.put("sign", GDMD5.toMD5(signStr));
            request.put("ip", ip);
            request.put("client", "Andriod");
            request.put("os", os);
            request.put("platformId", GDAppInfo.platformId);
            request.put("gameId", GDAppInfo.gameId);
            request.put("version", GDAppInfo.sdkVersion);
            request.put("channel", GDAppInfo.channel);
            request.put("verifyInfo", verifyInfo.toString());
            request.put("childChannel", GDAppInfo.childChannel);
            String url = GDAppInfo.serverIP.replace(" ", "") + "/usercenter/login.do";
            new GDHttpClient().post(request, url, activity, callBack);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Posts act 1002 to chargeManager.do. productID is sent as param, and money travels in the
     * body but is not part of the signed string.
     */
    public static void doPay(Activity activity, String roleName, String gameName, String accountId, String money, String productID, String gameServerParam, GDHttpCallBack callback) {
        String url;
        String ACTION_ORDERS = "1002";
        // Values are concatenated as they are, so a null accountId or gameServerParam is signed as
        // the text null.
        String signStr = "publicKey=" + GDAppInfo.publicKey + "&gameId=" + GDAppInfo.gameId + "&platformId=" + GDAppInfo.platformId + "&accountId=" + accountId + "&chargeType=" + GDAppInfo.chargeType + "&payType=" + GDAppInfo.payType + "&param=" + productID + "&gameServerParam=" + gameServerParam + "&act=" + ACTION_ORDERS + "&channel=" + GDAppInfo.channel + "&childChannel=" + GDAppInfo.childChannel;
        JSONObject client = new JSONObject();
        try {
            client.put("act", ACTION_ORDERS);
            client.put("sign", GDMD5.toMD5(signStr));
            client.put("param", productID);
            client.put("accountId", accountId);
            client.put("chargeType", GDAppInfo.chargeType);
            client.put("gameId", GDAppInfo.gameId);
            client.put("platformId", GDAppInfo.platformId);
            client.put("payType", GDAppInfo.payType);
            client.put("gameServerParam", gameServerParam);
            client.put("channel", GDAppInfo.channel);
            client.put("money", money);
            client.put("platformId", GDAppInfo.platformId);
            client.put("childChannel", GDAppInfo.childChannel);
            url = GDAppInfo.serverIP.replace(" ", "") + "/usercenter/chargeManager.do";
            new GDHttpClient().post(client, url, activity, callback);
        } catch (Exception e) {
        }
    }
}
