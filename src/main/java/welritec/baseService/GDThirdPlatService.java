/*
 * Base class for a channel adapter, in which subclasses override hooks and the final methods run
 * the shared login, pay, logout and push flow. Game messages enter gameSendMsgToSdk and are
 * dispatched on their "act" number. Login fetches server init data once, caches it in the static
 * init field, then calls the beginThirdLogin hook. A subclass then calls postClientLoginParame to
 * trade channel data for a server token, which stores userId and sends the result to the game. Pay
 * checks the message, asks the server for an order, then calls beginPay; activity_onCreate must
 * run before any push.
 */
package welritec.baseService;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import welritec.base.model.GDAppInfo;
import welritec.base.model.GDHttpCallBack;
import welritec.service.common.GDJpush;

import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

// ****************************************************************************
// 下面的方法为可重写以及一些特殊处理方法
// ****************************************************************************
public abstract class GDThirdPlatService {

	/**
	 * Static, so shared by all instances; set only after a server login reply, and read by
	 * doBasePay when the pay message has no userId.
	 */
	static String userId;
	/**
	 * Cached server init reply; stays null until the first Init request succeeds, and later logins
	 * reuse it without a new request.
	 */
	public static JSONObject init;
	/**
	 * Created only in activity_onCreate; doPush with pushType 1 dereferences it, so a subclass
	 * that overrides activity_onCreate without calling super leaves it null.
	 */
	private GDJpush push;

	// 支付类型
	public String getPayType() {
		return "39";
	}

	// channi充值类型
	public String getChargeType() {
		return "38";
	}

	// 线上平台ID
	public String platID() {
		return "35";
	}

	// 是否时候旧版本回调，重写返回TRUE支持旧版本，需要游戏客户端识别OnSdkInit方法
	public boolean isOldVersion() {
		return false;
	}

	// 是否开放默认初始化，需要重写初始化
	public boolean needInit() {
		return true;
	}

	// sdk都版本
	public String sdkVersion() {
		return "10001";
	}

	public String getServerLanguage() {
		return "1";
	}

	public String getClientLanguage() {
		return "1";
	}

	// 生命周期 onCreate 方法
	public void application_OnCreate() {
	}

	// 生命周期 onTrimMemory 方法
	public void application_onTrimMemory(int level) {
	}

	// 生命周期 onLowMemory 方法
	public void application_onLowMemory() {
	}

	// 主activity onCreate 方法需要重写
	public void activity_onCreate(Context activity, Bundle savedInstanceState) {
		// The Context is cast to Activity, so passing any other Context throws ClassCastException.
		push = new GDJpush();
		push.init((Activity) activity);
	}

	// 主activity onDestroy 方法
	public void activity_onDestroy() {
	}

	// 主activity onPause 方法
	public void activity_onPause() {
	}

	// 主activity onBackPressed 方法
	public void activity_onBackPressed() {
	}

	// 主activity onLowMemory 方法
	public void activity_onLowMemory() {
	}

	// 主activity onStart 方法
	public void activity_onStart() {
	}

	// 主activity onRestart 方法
	public void activity_onRestart() {
	}

	// 主activity onResume 方法
	public void activity_onResume() {
	}

	// 主activity onStop 方法
	public void activity_onStop() {
	}

	public void activity_onActivityResult(int requestCode, int resultCode,
			Intent data) {
	}

	// 重写开发自己的登录信息
	public HashMap setDevlopLoginMsg() {
		// The default empty map means sendLoginResultToGame adds no extra fields to the login
		// result.
		return new HashMap();
	}

	// ****************************************************************************
	// 下面的方法为final 属于内部处理方法，一般来说和sdk 供应商没有关系
	// ****************************************************************************

	// 发送登录结果给客户端
	void sendLoginResultToGame(JSONObject jo) {
		try {
			// Each developer entry is copied into jo, replacing any key of the same name such as
			// "token"; keys must be Strings or the cast throws ClassCastException.
			HashMap h = this.setDevlopLoginMsg();
			Iterator it = h.keySet().iterator();
			while (it.hasNext()) {
				String key = (String) it.next();
				jo.put(key, h.get(key));
			}
			GDSDKMsg.sendMsgToGame(jo);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	// sdk登录,按照channelID 需要走的开始登录的需求来请求，如果目前有第三方平台
	final void doBaseLogin(final Activity activity, final JSONObject msg)
			throws JSONException {
		// With no "loginChannel", or with any channel value, the flow ends in doBaseThirdLogin. A
		// non-numeric value throws NumberFormatException, which the JSONException handlers above
		// do not catch.
		if (!msg.has("loginChannel")) {
			this.doBaseThirdLogin(activity, msg);
			return;
		}
		String loginChannel = msg.getString("loginChannel");
		int channelID = Integer.parseInt(loginChannel);
		switch (channelID) {
		case 1:
			this.doBaseThirdLogin(activity, msg);
			break;
		default:
			this.doBaseThirdLogin(activity, msg);
			break;
		}

	}

	// sdk登录，跟渠道进行无关初始化，主要请求服务器信息
	void doBaseThirdLogin(final Activity activity, final JSONObject msg)
			throws JSONException {
		// Two logins started before the first Init reply each send their own request, and each
		// reply overwrites init.
		if (init == null) {
			GDServerService.Init(activity, new GDHttpCallBack() {
				@Override
				public void onSuccess(JSONObject jo) {
					init = jo;
					beginThirdLogin(activity, jo, msg);
				}
			});
		} else {
			this.beginThirdLogin(activity, init, msg);
		}
	}

	// sdk登录,需要将登录信息发送到本地服务器，获取正规token，给客户端
	public final void postClientLoginParame(final JSONObject jo,
			final Activity ac) {
		// The reply must hold a "token" string and a "message" string whose JSON has "userId". For
		// example, token "t" with userId "9" gives {"act":"1","token":"t","userId":"9"} plus
		// developer fields. If any key is missing, the trace is printed and nothing reaches the
		// game.
		GDServerService.thirdLogin(ac, jo, new GDHttpCallBack() {

			@Override
			public void onSuccess(JSONObject jo) {
				try {
					String token = jo.getString("token");
					JSONObject response = new JSONObject();
					response.put("act", "1");
					response.put("token", token);
					String json = jo.getString("message");
					JSONObject jsonmessage = new JSONObject(json);
					String userId = jsonmessage.getString("userId");
					GDThirdPlatService.userId = userId;
					response.put("userId", userId);
					GDThirdPlatService.this.sendLoginResultToGame(response);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

		});
	}

	// 对接channi时候开发登录方法
	public void beginThirdLogin(Activity activity, JSONObject jo, JSONObject msg) {

	}

	// sdk登出 游戏调用，默认不用管
	public void gameLogout(Activity activity, JSONObject msg) {
	}

	// sdk登出方法，需要主动调用通知客户端
	public final void sdkLogout() {
		// "act" is put as the number 3 here, while the login result puts "1" as a string.
		JSONObject response = new JSONObject();
		try {
			response.put("act", 3);
			GDSDKMsg.sendMsgToGame(response);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	// 走充值流程第一步
	public void beginPay(Activity ac, JSONObject json, JSONObject cod) {
		// In the default only a log line appears; cod is the server reply from
		// GDServerService.doPay.
		Log.d(GDAppInfo.baseTag, "sdk 调试日志，没有重写充值方法" + json.toString());
	}

	// 打开用户中心，并没有实现，不需要处理了，默认分支
	public void openUserCenter(Activity activity, JSONObject msg) {
	}

	// base层 退出方法，游戏中调用方法 不用管
	void baseGameLogOut(Activity activity, JSONObject msg) {
		this.gameLogout(activity, msg);
	}

	// 特殊消息，如果游戏客户端消息为sdk特定消息，可以重写这里进行处理
	public void doSpecialMsg(Activity activity, JSONObject msg) {
	}

	// 推送
	void doPush(JSONObject msg, Activity activity) {
		try {
			// pushType 1 pushes to the device id in "tags"; pushType 2 only reads "group"; other
			// values do nothing.
			int pushType = msg.getInt("pushType");
			switch (pushType) {
			case 1:
				String deviceId = msg.getString("tags");
				if (deviceId == null) {
					Log.d(GDAppInfo.baseTag, "推送标志 deviceid 为空，不可以进行推送");
				} else {
					this.push.pushToDevice(activity, deviceId);
				}
				break;
			case 2:
				String groupId = msg.getString("group");
				if (groupId == null) {
					Log.d(GDAppInfo.baseTag, "推送标志 group 为空，不可以进行推送");
				}
				break;
			default:
				break;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	// sdk充值流程
	void doBasePay(final Activity activity, final JSONObject msg) {
		try {
			String accountId;
			String roleName;
			String gameName;

			// The fallback is the static userId, which is still null if no login has succeeded.
			if (!msg.has("userId")) {
				Log.d(GDAppInfo.baseTag, "sdk调试日志，userid找不到，将采用sdk的userid"
						+ msg.toString());
				accountId = GDThirdPlatService.userId;
			} else {
				accountId = msg.getString("userId");
			}

			// roleName and gameName are optional and default to empty strings.
			if (msg.has("roleName")) {
				roleName = msg.getString("roleName");
			} else {
				roleName = "";
			}

			if (msg.has("gameName")) {
				gameName = msg.getString("gameName");
			} else {
				gameName = "";
			}

			// "productID", "money" and "gameServerParame" (spelled this way in the message) are
			// required; if any is missing the method logs and returns before any server call.
			if (!msg.has("productID")) {
				Log.d(GDAppInfo.baseTag, "sdk调试日志，productID找不到，不可以进行充值"
						+ msg.toString());
				return;
			}

			final String productID = msg.getString("productID");

			if (!msg.has("money")) {
				Log.d(GDAppInfo.baseTag, "sdk调试日志，money找不到，不可以进行充值"
						+ msg.toString());
				return;
			}

			final String money = msg.getString("money");

			if (!msg.has("gameServerParame")) {
				Log.d(GDAppInfo.baseTag, "sdk调试日志，gameServerParam找不到，不可以进行充值"
						+ msg.toString());
				return;
			}

			String gameServerParam = msg.getString("gameServerParame");

			// On success the original game message and the server's order reply are both handed to
			// beginPay.
			GDServerService.doPay(activity, roleName, gameName, accountId,
					money, productID, gameServerParam, new GDHttpCallBack() {

						@Override
						public void onSuccess(JSONObject jo) {
							GDThirdPlatService.this.beginPay(activity, msg, jo);
						}

					});

		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	// 之前的初始化方法
	void doOldInit() {
		try {
			JSONObject jo = new JSONObject();
			// The legacy notice goes through the three-argument send, aimed at object "Main" and
			// method "OnSdkInit"; any exception is swallowed with no log.
			jo.put("OnSdkInit", "0");
			GDSDKMsg.sendMsgToGame("Main", "OnSdkInit", jo);
		} catch (Exception e1) {
		}
	}

	final public void gameSendMsgToSdk(Activity activity, JSONObject msg)
			throws JSONException {
		// act 1 is login, 2 pay, 3 logout, 4 user center and 7 push; any other number goes to
		// doSpecialMsg. A missing or non-numeric "act" prints a trace and dispatches nothing.
		String gameMsgHead = "act";
		try {
			int i_type = msg.getInt(gameMsgHead);
			switch (i_type) {
			case 1:
				this.doBaseLogin(activity, msg);
				break;
			case 2:
				this.doBasePay(activity, msg);
				break;
			case 3:
				this.gameLogout(activity, msg);
				break;
			case 4:
				this.openUserCenter(activity, msg);
				break;
			case 7: // 推送
				this.doPush(msg, activity);
				break;
			default:
				this.doSpecialMsg(activity, msg);
				break;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

}
