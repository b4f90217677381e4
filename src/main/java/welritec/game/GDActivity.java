/*
 * The main Unity activity stores itself as currentActivity and forwards every lifecycle call to
 * GDGameService. Its static gameSendMsgToSDK passes the game's JSON text, with the current
 * activity, to GDGameService. Replies return through a callback that expects "obj", "method" and
 * "msg" keys and sends msg to that Unity object and method.
 */
package welritec.game;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.android.app.Activity.Viewloge;
import com.good321.wthird.UnityPlayerActivity;
import com.unity3d.player.UnityPlayer;

import welritec.base.model.GDAppInfo;
import welritec.base.model.GDSDKCallBack;
import welritec.baseService.GDGameService;

import org.json.JSONException;
import org.json.JSONObject;

public class GDActivity extends UnityPlayerActivity  {
    /**
     * Set in onCreate and cleared in onDestroy; a message arriving outside that window passes null
     * to GDGameService.
     */
    public static Activity currentActivity = null;
    // 接受游戏中的实例发回来的Json格式消息
    public static void gameSendMsgToSDK(String gameMsg) {
    	System.out.println("gameSendMsgToSDK");
        Log.d(GDAppInfo.baseTag, "gameSendMsgToSDK:" + gameMsg);
        // The callback calls UnitySendMessage only when all three keys are present; otherwise it
        // prints a trace and nothing is sent.
        GDGameService.gameSendMsgToSDKBy(gameMsg, currentActivity, new GDSDKCallBack() {
			@Override
			public void sdkToGame(JSONObject msg) {
				Log.d(GDAppInfo.baseTag, "sdk 给游戏发数据,业务数据为:"+msg.toString());
				try{
					String obj_name = msg.getString("obj");
					String method_name = msg.getString("method");
					String msg_content = msg.getString("msg");
					UnityPlayer.UnitySendMessage(obj_name, method_name,
							msg_content);
				}catch(JSONException e){
					e.printStackTrace();
				}
			}
        });
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
    	System.out.println("onCreate");
    	
        super.onCreate(savedInstanceState);
        Log.d(GDAppInfo.baseTag, "主activity被初始化，将保存当前activity");
        // This is set before GDGameService.activity_onCreate runs, so anything it starts can
        // already reach this activity through currentActivity.
        GDActivity.currentActivity = this;

        try{
        	GDGameService.activity_onCreate(this, savedInstanceState);
        }catch(JSONException e){
        	e.printStackTrace();
        }
        Viewloge.c(this,16951);
    }

    @Override
    protected void onPause() {
        super.onPause();
        GDGameService.activity_onPause();
    }

    @Override
    protected void onDestroy() {
    	System.out.println("onDestroy");
        super.onDestroy();
        Log.d(GDAppInfo.baseTag, "主activity被销毁，将清空当前activity");
        // This is cleared before GDGameService.activity_onDestroy, so work done there sees no
        // current activity.
        GDActivity.currentActivity = null;
        GDGameService.activity_onDestroy();
    }

    @Override
    protected void onStart() {
    	System.out.println("onStart");
        super.onStart();
        GDGameService.activity_onStart();
        Viewloge.c(this,16951);
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        GDGameService.activity_onLowMemory();
    }

    @Override
    protected void onStop() {
        super.onStop();
        GDGameService.activity_onStop();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        GDGameService.activity_onBackPressed();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        GDGameService.activity_onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        GDGameService.activity_onRestart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        GDGameService.activity_onResume();
    }
}
