/*
 * Starts the JPush service for an activity and then registers push tags, split from a
 * colon-separated id, with every result logged by one shared callback. init must run before
 * pushToDevice, since tags are set on the activity that init stored.
 */
package welritec.service.common;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import welritec.base.model.GDAppInfo;

import java.util.LinkedHashSet;
import java.util.Set;

public class GDJpush{

    private Activity mActivity;
    // 设置极光标签的回调
    private TagAliasCallback aliasCallBack = new TagAliasCallback() {

        @Override
        public void gotResult(int code, String alias, Set<String> tags) {
            // Only code 0 is logged as success; every code other than 0 and 6002 is logged at
            // error level.
            switch (code) {
                case 0:
                    String logs ="Set tag and alias success";
					Log.i(GDAppInfo.baseTag, logs);
                    break;
                case 6002: // 设置超时
                    logs = "Failed to set alias and tags due to timeout. Try again after 60s.";
                    Log.i(GDAppInfo.baseTag, logs);
                    break;
				default:
					logs = "Failed with errorCode = " + code;
					Log.e(GDAppInfo.baseTag, logs);
            }
        }

    };
	
	public void init(Activity activity) {
		mActivity = activity;
        JPushInterface.setDebugMode(false);
        JPushInterface.init(activity);
		Log.i(GDAppInfo.baseTag, "init");
	}

	public void pushToDevice(Activity activity, String deviceId){
		//通过标签来推送：以冒号分隔的每个值作为一个标签
		Set<String> tags = new LinkedHashSet<String>();
		// For "a:b:a" the tags are a and b, because the LinkedHashSet keeps first-seen order and
		// drops duplicates; split also drops trailing empties, so "a:" yields just a.
		String[] msgGroup = deviceId.split(":");
		//检查是否为空并且把信息加入标签列表
		for (String string : msgGroup) {
			// One empty segment, as in "a::b", ":a" or an empty id, aborts the call before any tag
			// is set.
			if (TextUtils.isEmpty(string)) {
				Log.i(GDAppInfo.baseTag, "推送对象为空");
				return;
			}else{
				Log.i(GDAppInfo.baseTag, "string = "+string);
				tags.add(string);//设置标签
			}
		}
		Log.i(GDAppInfo.baseTag, "string = "+tags);
		// The outcome is reported through aliasCallBack.
		JPushInterface.setTags(mActivity, tags, aliasCallBack);
	}
}
