/*
 * Connects a game to Google Play in-app billing through IabHelper, to Google Play Games sign-in
 * and achievements through GoogleApiClient, and to Unity Ads video. The inherited Activity
 * lifecycle hooks drive the order of work. activity_onCreate starts everything, activity_onRestart
 * reconnects, activity_onStop disconnects and activity_onDestroy releases billing. The game sends
 * JSON messages keyed by "act" to doSpecialMsg, which routes codes 10 to 13 to purchase, video,
 * achievement unlock and achievement display. Results go back to the game as JSON through
 * GDSDKMsg.sendMsgToGame. The flags iap_is_ok and api_client_ok are set by asynchronous callbacks
 * and decide whether billing and Games calls are attempted at all.
 */
package welritec.service.ThirdPlat;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.Log;
import android.widget.Toast;

import com.android.vending.billing.IInAppBillingService;
import com.example.android.trivialdrivesample.util.IabHelper;
import com.example.android.trivialdrivesample.util.IabResult;
import com.example.android.trivialdrivesample.util.Inventory;
import com.example.android.trivialdrivesample.util.Purchase;
import com.example.gdmainlib.R;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.games.Games;
import com.google.android.gms.plus.Plus;
import com.google.example.games.basegameutils.BaseGameUtils;
import com.unity3d.ads.android.IUnityAdsListener;
import com.unity3d.ads.android.UnityAds;

import welritec.baseService.GDSDKMsg;
import welritec.baseService.GDThirdPlatService;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The listener fields near the end are built together with the instance, so they already exist
 * when activity_onCreate hands them to IabHelper, UnityAds and the GoogleApiClient builder.
 */
public class WthirdGP extends GDThirdPlatService {
    private Activity mActivity;
    private Context mContext;


    /**
     * Billing AIDL interface, assigned and cleared only by mServiceConn; activity_onDestroy
     * unbinds mServiceConn only while this is non-null.
     */
    private IInAppBillingService mService;

    static final String TAG = "Wthird";
    //GooglePlay连接对象
    static GoogleApiClient mGoogleApiClient;
    //登录失败处理的请求码
    private static int RC_SIGN_IN = 9001;
    //相关状态
    private boolean iap_is_ok = false; // if billing init
    /**
     * True from onConnected until onConnectionSuspended or activity_onStop; unlockingAchievements
     * and showAchievements refuse to run while it is false.
     */
    private boolean api_client_ok = false; //if api client init
    /**
     * Set while BaseGameUtils is resolving a connection failure, and cleared when the RC_SIGN_IN
     * result returns or when no resolution could be started.
     */
    private boolean mResolvingConnectionFailure = false;
    /**
     * onConnectionFailed attempts a resolution only while this or mSignInClicked is true, and it
     * clears both, so only the first failure after startup or after a sign-in result is resolved;
     * later ones are just logged.
     */
    private boolean mAutoStartSignInflow = true;
    private boolean mSignInClicked = false;
    //登录相关
    boolean mExplicitSignOut = false;
    boolean mInSignInFlow = false;
    /***********谷歌支付相关*************/
    IabHelper mHelper;
    // (arbitrary) request code for the purchase flow
    final static int RC_REQUEST = 10001;
    /**
     * Holds a single order at a time: each googlePay call overwrites it, and
     * mPurchaseFinishedListener echoes the current value back to the game.
     */
    String orderID;  //游戏最终的订单ID
    int mTank;
    /**********************************/
    //谷歌成就
    int REQUEST_ACHIEVEMENTS = 233;

    /**游戏启动方法，这里面主要执行了一些初始化对象，系统初始化动作，比如谷歌的登录初始化，谷歌支付等
     *
     * */

    @Override
    public void activity_onCreate(Context context, Bundle savedInstanceState) {
        super.activity_onCreate(context, savedInstanceState);
        //初始化数据
        mContext = context;
        // The context passed in must be an Activity, otherwise this cast throws
        // ClassCastException; both fields then refer to the same object.
        mActivity = (Activity) context;


        /**支付相关start*/
        String base64EncodedPublicKey ="MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAgLTTp+g5ZT6VjzznLFgg03kXBOGc+KmETe4CkY9As+pzwIcgp+56znpLfjKafcVrZCX9TREsDYmobQKSFGLssj0ffvvuDUg/XvwTrU9Z33Tt50cMzJtzoQqiXltHZj0/ES4Npk6RXkVL1Ipq6UIRhRc5V7ESlJjw5QggQrYuQD8/NTFON2lBh7hOuu4QaNVoDkGUqSqxQB8Ta1j0LltVy5ZCx6tY/92vv2aOVu6X3ZWFxsrHDdWAbWNac6srgPJTz5lsPYaASJ4XwkAzRndLM+FgKUC/5LX9oj0M9TlF+/ulRcuCHoM7zfaAd6+7Pr2C8pTOUtZ0GtOW773rqAQjEwIDAQAB";

        // Create the helper, passing it our context and the public key to verify signatures with
        mHelper = new IabHelper(mActivity, base64EncodedPublicKey);
        // enable debug logging (for a production application, you should set this to false).
        mHelper.enableDebugLogging(true);
        // Start setup. This is asynchronous and the specified listener
        // will be called once setup completes.
        Log.d(TAG, "Starting setup.");
        // Setup finishes asynchronously, so iap_is_ok stays false until the listener reports
        // success; a googlePay request arriving before then shows the failure dialog instead of
        // buying.
        mHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
            public void onIabSetupFinished(IabResult result) {
                Log.d(TAG, "Setup finished.");
                if (!result.isSuccess()) {
                    Log.d(TAG, "初始化Google支付失败: " + result);
                    Toast.makeText(mActivity, "GoogleBilling init failed: "+result, Toast.LENGTH_LONG).show();
                } else {
                    // Once billing is ready, the inventory query consumes any purchases left owned
                    // from an earlier run.
                    iap_is_ok=true; //初始化成功后就修改值
                    Log.d(TAG, "初始化google支付成功。");
                    //检验未消耗的库存
                    mHelper.queryInventoryAsync(mGotInventoryListener);
                }
            }
        });
        /**支付相关end*/



        /**广告init*/
        UnityAds.init(mActivity, "YOUR_UNITY_ADS_GAME_ID", mIUnityAdsListener);
        // Debug and test modes are both off, so only regular ads are served.
        UnityAds.setDebugMode(false);    //调试
        UnityAds.setTestMode(false);



        //初始化GoogleApiClient并连接
        mGoogleApiClient = new GoogleApiClient.Builder(mActivity)
                .addConnectionCallbacks(mConnectionCallbacks)
                .addOnConnectionFailedListener(mConnectionFailedListener)
                .addApi(Plus.API).addScope(Plus.SCOPE_PLUS_LOGIN)
                .addApi(Games.API).addScope(Games.SCOPE_GAMES)
                .build();
        // Set before connect so that a failure of this first connection attempt starts the sign-in
        // resolution in onConnectionFailed.
        mSignInClicked =true;
        mGoogleApiClient.connect();


        // Logs the name of each account of type "com.google" on the device at error level; the
        // names are not used anywhere else.
        AccountManager accountManager = AccountManager.get(mContext);
        if (accountManager != null) {
            Account[] accounts = accountManager.getAccountsByType("com.google");
            for (int i = 0; i < accounts.length; i++) {
                Account account = accounts[i];
                if(account != null){
                    Log.e(TAG,account.name);
                }
            }
        }
    }

    @Override
    public void activity_onPause() {
        super.activity_onPause();
    }

    @Override
    public void activity_onStart() {
        super.activity_onStart();
    }

    @Override
    public void activity_onRestart() {
        super.activity_onRestart();
        // activity_onStop disconnects the client, so it has to reconnect here before Games calls
        // can work again.
        mGoogleApiClient.connect();

    }

    @Override
    public void activity_onResume() {
        super.activity_onResume();
        // Points Unity Ads at the resumed Activity so that videos are shown over it.
        UnityAds.changeActivity(mActivity);
    }

    @Override
    public void activity_onStop() {
        super.activity_onStop();
        /** 断开谷歌连接*/
        mGoogleApiClient.disconnect();
        // Cleared directly here, so achievement requests are refused until onConnected runs again
        // after the next connect.
        api_client_ok=false;

    }

    @Override
    public void activity_onDestroy() {
        super.activity_onDestroy();

        if (mService != null) {
            // Unbinding is tied to mService, which only mServiceConn sets.
            mContext.unbindService(mServiceConn);
        }
        if (mHelper != null) {
            // Nulling the helper makes activity_onActivityResult skip billing handling after
            // destroy.
            mHelper.dispose();
            mHelper = null;
        }
    }


    @Override
    public String getPayType() {
        return super.getPayType();
    }

    @Override
    public String getChargeType() {
        return super.getChargeType();
    }
    /**Activity回调start*/
    @Override
    public void activity_onActivityResult(int requestCode, int resultCode,
                                          Intent data) {
        Log.d(TAG, "onActivityResult(" + requestCode + "," + resultCode + ","
                + data);

        // RC_SIGN_IN comes back from the resolution that BaseGameUtils started in
        // onConnectionFailed. Both sign-in flags are cleared and the client reconnects whatever
        // the result, so a cancelled sign-in does not restart the resolution.
        if (requestCode == RC_SIGN_IN) {
            mSignInClicked = false;
            mResolvingConnectionFailure = false;
            mGoogleApiClient.connect();
            if (resultCode == Activity.RESULT_OK) {
                mGoogleApiClient.connect();

            } else {
                Log.e(TAG, "onActivityResult" + requestCode + "," + resultCode
                        + "," + data + R.string.sign_in_failed);
            }

        }

        // Pass on the activity result to the helper for handling
        if (mHelper != null) {
            // The helper claims only the result of its own purchase flow, which was started with
            // RC_REQUEST, and passes it to mPurchaseFinishedListener. Every other code, including
            // REQUEST_ACHIEVEMENTS, goes to super. While mHelper is null, super is not called
            // either.
            if (!mHelper.handleActivityResult(requestCode, resultCode, data)) {
                // not handled, so handle it ourselves (here's where you'd
                // perform any handling of activity results not related to in-app
                // billing...
                super.activity_onActivityResult(requestCode, resultCode, data);
            } else {
                Log.d(TAG, "onActivityResult handled by IABUtil.");
            }
        }
    }

    /**Activity回调end*/

    /**Activity生命周期start*/


    @Override
    public void activity_onBackPressed() {

        super.activity_onBackPressed();
    }

    @Override
    public void activity_onLowMemory() {

        super.activity_onLowMemory();
    }

    /**Activity生命周期end*/

    /**
     *退出游戏方法
     * @param activity Activity
     * @param gameParame JSONObject
     */
    @Override
    public void gameLogout(Activity activity, JSONObject gameParame) {
        super.gameLogout(activity, gameParame);
    }

    /**
     * 启动用户中心
     *
     * @param activity Activity
     * @param msg      JSONObject
     */
    @Override
    public void openUserCenter(Activity activity, JSONObject msg) {
        super.openUserCenter(activity, msg);

    }

    /**
     * 开始第三方登陆
     *
     * @param activity   Activity
     * @param initParame JSONObject
     * @param gameParame JSONObject
     */
    @Override
    public void beginThirdLogin(Activity activity, JSONObject initParame,
                                JSONObject gameParame) {
        super.beginThirdLogin(activity, initParame, gameParame);

    }

    /**
     * 开始支付，此处为空实现，谷歌支付通过doSpecialMsg发起
     *
     * @param activity  Activity
     * @param msg       JSONObject
     * @param payParame JSONObject
     */
    @Override
    public void beginPay(Activity activity, JSONObject msg, JSONObject payParame) {

    }

    /**
     * 预留给游戏逻辑来处理特殊的消息类型
     *
     * @param activity Activity
     * @param msg      JSONObject
     */
    @Override
    public void doSpecialMsg(Activity activity, JSONObject msg) {

        super.doSpecialMsg(activity, msg);

        String gameMsgHead = "act"; //消息的头
        try {
            // getInt throws JSONException when "act" is missing or not numeric, which the catch
            // below prints. Codes other than 10 to 13 do nothing. For example,
            // {"act":12,"achievementId":"a"} reaches unlockingAchievements.
            int i_type = msg.getInt(gameMsgHead);
            switch (i_type) {
                case 10://google支付
                    googlePay(activity, msg);
                    break;
                case 11://播放广告
                    startVideo(activity, msg);
                    break;
                case 12://解锁
                    unlockingAchievements(activity, msg);
                    break;
                case 13://显示成就界面
                    showAchievements(activity, msg);
                    break;
                default:

                    break;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    private void startVideo(Activity activity, JSONObject msg) {
        //广告video
        if(UnityAds.canShow()){
            // When no video is ready, nothing is shown and no reply is sent to the game.
            UnityAds.show();
        }
    }

    /**
     * 解锁成就*/
    private void unlockingAchievements(Activity activity, JSONObject msg) {
        if(api_client_ok){
            try {
                // msg: {"act":12,"achievementId":"..."}
                String achievementId = msg.getString("achievementId");
                // The unlock is fire-and-forget, and no result is reported back to the game. A
                // missing "achievementId" throws JSONException, which is printed, and nothing is
                // unlocked.
                Games.Achievements.unlock(mGoogleApiClient, achievementId);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }else{
            Toast.makeText(mActivity, "you must sign-in Googleplay.", Toast.LENGTH_LONG).show();
        }

    }

    /**
     * 显示成就界面*/
    private void showAchievements(Activity activity, JSONObject msg) {
        if(api_client_ok){
            // Returning from this screen delivers REQUEST_ACHIEVEMENTS (233) to
            // activity_onActivityResult, which passes it through to super.
            mActivity.startActivityForResult(Games.Achievements
                    .getAchievementsIntent(mGoogleApiClient), REQUEST_ACHIEVEMENTS);
        }else{
            Toast.makeText(mActivity, "please wait for GoogleApiClient init.", Toast.LENGTH_LONG).show();
        }

    }

    private void googlePay(Activity activity, JSONObject msg) {
        try {
            // msg: {"act":10,"productID":"...","orderID":"...","money":"..."}
            String user_acount_money = msg.getString("money");
            String productID = msg.getString("productID");
            // All three keys must be present; getString throws before this line if "money" or
            // "productID" is missing, which leaves the previous orderID in place.
            orderID = msg.getString("orderID");
            if(iap_is_ok){
                Log.d(TAG, "begin GooGleBilling"+productID);
                // The purchase result returns through activity_onActivityResult, then
                // mHelper.handleActivityResult, and ends in mPurchaseFinishedListener.
                mHelper.launchPurchaseFlow(mActivity, productID,
                        RC_REQUEST, mPurchaseFinishedListener);
            }else{
                //初始化失败时提示用户
                showMessage("提示","Google Play初始化失败,当前无法进行支付，请确定您所在地区支持Google Play支付或重启游戏再试！");
                Log.d(TAG, "Google Play初始化失败,当前无法进行支付，请确定您所在地区支持Google Play支付或重启游戏再试！");
            }
        } catch (JSONException e) {

            e.printStackTrace();
        }
    }

    private void query() {
        // Repeats the startup inventory query, but only once billing setup has succeeded.
        if(iap_is_ok){
            mHelper.queryInventoryAsync(mGotInventoryListener);
        }

    }

    private void showMessage(String title, String message) {

        // Shows a modal dialog whose single button has a null listener, so pressing it only
        // dismisses the dialog.
        new AlertDialog.Builder(mActivity).setTitle(
                title).setMessage(message).setPositiveButton("确定", null).show();
    }

    private void GoogleLogin() {}

    ////////////////////////////////以下是谷歌iap部分的一些方法：///////////////////////


    IabHelper.OnIabPurchaseFinishedListener mPurchaseFinishedListener = new IabHelper.OnIabPurchaseFinishedListener() {
        public void onIabPurchaseFinished(IabResult result, Purchase purchase) {
            Log.i(TAG, "Purchase finished: " + result + ", purchase: " + purchase);
            // A failed or cancelled purchase sends nothing to the game, so the game receives no
            // reply for that order.
            if (result.isFailure()) {
                // 支付失败不做处理
            }
            else {
                // 消耗商品，否则无法再次购买
                mHelper.consumeAsync(purchase, mConsumeFinishedListener);


                // The reply is {"act":"10","orderID":...}, with act as a string although the
                // request carried an int. It is sent right after consumption is started, not after
                // consumption finishes.
                JSONObject ret = new JSONObject();
                try {
                    ret.putOpt("act", "10");
                    ret.putOpt("orderID",orderID);

                    GDSDKMsg.sendMsgToGame(ret);
                    Log.d(TAG, "视频观看完毕"+purchase);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    };
    IabHelper.OnConsumeFinishedListener mConsumeFinishedListener =
            new IabHelper.OnConsumeFinishedListener() {
                // The consume result is only logged. If consumption fails, the item stays owned,
                // and the next successful inventory query, for example at the next startup, tries
                // to consume it again.
                public void onConsumeFinished(Purchase purchase, IabResult result) {
                    Log.d(TAG, "Consumption finished. Purchase: " + purchase + ", result: " + result);
                    if(result.isSuccess()){
                        Log.i(TAG, "商品已消耗");
                    }else{
                        Log.i(TAG, "消耗失败");
                    }
                }
            };
    // 发现未消耗完的库存
    IabHelper.QueryInventoryFinishedListener mGotInventoryListener = new IabHelper.QueryInventoryFinishedListener() {
        @Override
        public void onQueryInventoryFinished(IabResult result,
                                             Inventory inventory) {
            Log.d(TAG, "Query inventory finished.");
            if (result.isFailure()) {
                // 查询失败不做处理

            } else {
                Log.d(TAG, "Query inventory was successful.");
                // Each owned purchase is consumed so that the same product can be bought again.
                // The game is not told about purchases recovered this way.
                if (inventory.getAllPurchases() != null) {
                    if (inventory.getAllPurchases().size() > 0) {
                        for (Purchase purchase : inventory.getAllPurchases()) {
                            //一定要消耗..否则无法再次购买.
                            mHelper.consumeAsync(purchase, mConsumeFinishedListener);
                            Log.d(TAG, "inventory.getAllPurchases().size()--->" + inventory.getAllPurchases().size());
                        }
                    }
                }
            }
        }
    };


    /**
     * 计费服务连接，连接成功后取得计费AIDL接口
     * */
    ServiceConnection mServiceConn = new ServiceConnection() {
        @Override
        public void onServiceDisconnected(ComponentName name) {
            mService = null;
        }

        @Override
        public void onServiceConnected(ComponentName name,
                                       IBinder service) {
            // Wraps the raw binder in the billing AIDL proxy.
            mService = IInAppBillingService.Stub.asInterface(service);
        }
    };

    /**
     * 谷歌api连接状态listener
     */
    GoogleApiClient.ConnectionCallbacks mConnectionCallbacks = new GoogleApiClient.ConnectionCallbacks() {
        @Override
        public void onConnectionSuspended(int i) {
            Log.i(TAG, "onConnectionSuspended");
            // Games calls are blocked while the connection is suspended, until onConnected sets
            // the flag again.
            api_client_ok=false;
        }

        @Override
        public void onConnected(@Nullable Bundle bundle) {
            Log.i(TAG,"onConnected~~~~~~");
            api_client_ok=true;
        }
    };
    /**
     * 谷歌api连接失败listener
     */

    GoogleApiClient.OnConnectionFailedListener mConnectionFailedListener= new GoogleApiClient.OnConnectionFailedListener() {

        @Override
        public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {
            Log.e(TAG, "connection Failed!!!!!"+connectionResult);
            // Resolution starts a sign-in UI or an error dialog for RC_SIGN_IN. Its result comes
            // back through activity_onActivityResult.
            if (mSignInClicked || mAutoStartSignInflow) {
                //登录流程中连接失败，重新connect一次
                mGoogleApiClient.connect();
                mAutoStartSignInflow = false;
                mSignInClicked = false;
                // Set before the resolve call and reset below when BaseGameUtils reports that no
                // resolution could be started.
                mResolvingConnectionFailure = true;
                // 尝试解决连接失败
                if (!BaseGameUtils.resolveConnectionFailure(mActivity,
                        mGoogleApiClient, connectionResult,RC_SIGN_IN,	"Unknown error.")) {
                    //出现意外
                    mResolvingConnectionFailure = false;
                }
            }
        }
    };
    //广告回调函数
    IUnityAdsListener mIUnityAdsListener = new IUnityAdsListener() {
        @Override
        public void onVideoStarted() {
            Log.i(TAG,"视频onVideoStarted");
        }

        @Override
        public void onVideoCompleted(String itemKey, boolean skipped) {
            // Sends {"act":"11","itemKey":...,"skipped":...} once a video ends; the skipped value
            // lets the game tell a finished view from a skipped one.
            JSONObject ret = new JSONObject();
            try {
                ret.putOpt("act", "11");
                ret.putOpt("itemKey",itemKey);
                ret.putOpt("skipped",skipped);
                GDSDKMsg.sendMsgToGame(ret);
                Log.d(TAG, "视频播放完毕，发送给游戏"+itemKey+skipped);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onShow() {
            Log.i(TAG,"视频onShow");

        }

        @Override
        public void onHide() {
            Log.i(TAG,"视频onHide");

        }

        @Override
        public void onFetchFailed() {
            Log.i(TAG,"视频onFetchFailed");
            // The player sees this toast, but the game itself receives no message when a fetch
            // fails.
            Toast.makeText(mActivity, "Video fetch failed.Please check your network.", Toast.LENGTH_LONG).show();

        }

        @Override
        public void onFetchCompleted() {
            Log.i(TAG,"视频onFetchCompleted");

        }
    };

    /**
     * Converts density-independent pixels to pixels by multiplying by the screen density. The
     * added 0.5 rounds positive results to the nearest pixel before truncation: 3dp at density 1.5
     * gives 4.5 + 0.5 = 5.0, so the result is 5. Negative inputs truncate toward zero instead:
     * -3dp gives -4.
     */
    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

}
