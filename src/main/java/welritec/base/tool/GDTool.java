/*
 * Static helpers shared by the SDK: an OS label for requests, localized text looked up in asset
 * property files chosen by the third-party platform's client language, and a one-button alert that
 * surfaces errors to the user.
 */
package welritec.base.tool;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Build;
import android.util.Log;

import welritec.base.model.GDAppInfo;
import welritec.baseService.ConfigService;
import welritec.baseService.GDThirdPlatService;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

public class GDTool {
    public static String getMobileOS() {
        // For API level 28 this yields Android28.
        return "Android" + Build.VERSION.SDK_INT;
    }

    /**
     * Opens and parses the language file on every call, with no caching. If the file cannot be
     * opened or the key is absent, it returns the key itself; for example, a missing "login"
     * returns "login".
     */
    public static String getText(Activity activity, String key) {
        Properties properties = new Properties();
        String v_str = null;
        try {
            GDThirdPlatService thirdPlatService = ConfigService.getThirdPlatform();
            String str_language = "GDLanguage/language_" + thirdPlatService.getClientLanguage() + ".properties";
            Log.d(GDAppInfo.baseTag, "语言加载路径:" + str_language);
            InputStream is = activity.getAssets().open(str_language);
            properties.load(is);
            is.close();
            v_str = (String) properties.get(key);
            Log.d(GDAppInfo.baseTag, "加载键值 :" + key + " 语言结果：" + v_str);
            if (v_str == null) {
                return key;
            }
            return v_str;
        } catch (IOException e) {
            e.printStackTrace();
            return key;
        }
    }

    public static void showTip(Activity activity, String msg) {
        // Null arguments are logged and ignored rather than failing while the dialog is built.
        if (msg == null || activity == null) {
            Log.d(GDAppInfo.baseTag, "activity为空或者提示信息为空，不处理此项操作");
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setMessage(msg);
        // The listener does nothing; the positive button still closes the dialog.
        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface arg0, int arg1) {
            }
        });
        builder.show();
    }
}
