/*
 * Sends one form-encoded POST per instance as an Android AsyncTask, and turns the server's JSON
 * reply into either a callback or an alert. post runs on the calling thread: it stores the
 * activity and callback, shows a progress dialog, builds a data= body from the JSON and calls
 * execute. doInBackground then runs beginRequest on a worker thread. onPostExecute, back on the
 * main thread, dismisses the dialog and dispatches the result. AsyncTask allows execute only once,
 * so each request needs a new instance.
 */
package welritec.base.tool;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.util.Log;

import welritec.base.model.GDAppInfo;
import welritec.base.model.GDHttpCallBack;
import welritec.base.model.ResponeResult;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

public class GDHttpClient extends AsyncTask<String, Integer, ResponeResult> {
    Activity activity;
    GDHttpCallBack gdHttpCallBack;
    ProgressDialog progressDialog;
    /**
     * Presentation mode read in onPostExecute; post sets it to 1, which is the only value with
     * handling, so any other value drops the result.
     */
    int tipType;

    /**
     * Returns status 0 with the body text when the exchange completes. Any IOException leaves
     * status -1 with the exception message as the result; this covers a connect or read timeout,
     * an unreachable host, or an HTTP error status, for which HttpURLConnection's getInputStream
     * throws.
     */
    ResponeResult beginRequest(String urlAddress, String parame) {
        ResponeResult responeResult = new ResponeResult(-1);
        try {
            Log.d(GDAppInfo.baseTag, "网络请求网址:" + urlAddress);
            HttpURLConnection httpURLConnection = (HttpURLConnection) new URL(urlAddress).openConnection();
            httpURLConnection.setDoInput(true);
            httpURLConnection.setDoOutput(true);
            httpURLConnection.setConnectTimeout(GDAppInfo.timeOut);
            httpURLConnection.setReadTimeout(GDAppInfo.timeOut);
            httpURLConnection.setRequestMethod("POST");
            httpURLConnection.setUseCaches(false);
            httpURLConnection.setInstanceFollowRedirects(false);
            httpURLConnection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            httpURLConnection.connect();
            // A null parame sends the POST with no body. writeBytes keeps only the low byte of
            // each char, which is enough for the ASCII output of getGDParame's URL encoding.
            if (parame != null) {
                DataOutputStream dataOutputStream = new DataOutputStream(httpURLConnection.getOutputStream());
                dataOutputStream.writeBytes(parame);
                dataOutputStream.flush();
                dataOutputStream.close();
            }
            InputStream inputStream = httpURLConnection.getInputStream();
            BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream));
            String str = "";
            // Lines are joined without their line breaks.
            while (true) {
                String readLine = bufferedReader.readLine();
                if (readLine == null) {
                    break;
                }
                str = str + readLine;
            }
            inputStream.close();
            bufferedReader.close();
            httpURLConnection.disconnect();
            str = new String(str.getBytes(), "utf-8");
            Log.d(GDAppInfo.baseTag, "服务器数据来临:" + str);
            responeResult.setStatus(0);
            responeResult.setResult(str);
            return responeResult;
        } catch (IOException e) {
            responeResult.setResult(e.getLocalizedMessage());
            return responeResult;
        }
    }

    /**
     * Wraps the JSON as a single form field: {"a":1} becomes data=%7B%22a%22%3A1%7D. A null input
     * returns null, which beginRequest treats as no body.
     */
    String getGDParame(JSONObject jsObj) {
        if (jsObj == null) {
            return null;
        }
        String encode = "";
        try {
            encode = URLEncoder.encode(jsObj.toString(), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        Log.d(GDAppInfo.baseTag, "上传 sdk 服务器参数:" + jsObj.toString());
        return "data=" + encode;
    }

    /**
     * Call this on the main thread, since AsyncTask.execute and the dialog both expect it. A null
     * or empty URL is only logged, and execute is never called.
     */
    public void post(JSONObject inParame, String urlAddress, Activity activity, GDHttpCallBack gdHttpCallBack) throws JSONException {
        this.gdHttpCallBack = gdHttpCallBack;
        this.activity = activity;
        this.progressDialog = ProgressDialog.show(activity, null, null);
        this.tipType = 1;
        String client = getGDParame(inParame);
        if (urlAddress == null) {
            Log.d(GDAppInfo.baseTag, "网址为空");
        } else if (urlAddress.length() == 0) {
            Log.d(GDAppInfo.baseTag, "网址为空");
        } else if (inParame == null) {
            execute(urlAddress, null);
        } else {
            execute(urlAddress, client);
        }
    }

    @Override
    protected ResponeResult doInBackground(String... stringArr) {
        // Index 1 is null when post had no parameters.
        return beginRequest(stringArr[0], stringArr[1]);
    }

    @Override
    protected void onPostExecute(ResponeResult responeResult) {
        super.onPostExecute(responeResult);
        Log.d(GDAppInfo.baseTag, "异步网络请求结果:" + responeResult.getResult());
        switch (this.tipType) {
            case 1:
                this.progressDialog.dismiss();
                // Status 0 only means the transport worked. The reply must still be JSON with an
                // int result field: 0 is success, and any other value shows the message field as
                // an alert.
                if (responeResult.getStatus() == 0) {
                    try {
                        JSONObject jsonObject = new JSONObject(responeResult.getResult());
                        if (jsonObject.getInt("result") != 0) {
                            GDTool.showTip(this.activity, jsonObject.getString("message"));
                            return;
                        } else if (this.gdHttpCallBack != null) {
                            this.gdHttpCallBack.onSuccess(jsonObject);
                            return;
                        } else {
                            return;
                        }
                    } catch (JSONException e) {
                        GDTool.showTip(this.activity, e.getLocalizedMessage());
                        Log.d(GDAppInfo.baseTag, "转变json出错:" + e.getLocalizedMessage());
                        return;
                    }
                }
                // Reached only for status -1, so the alert shows the IOException message.
                GDTool.showTip(this.activity, responeResult.getResult());
                return;
            default:
                return;
        }
    }
}
