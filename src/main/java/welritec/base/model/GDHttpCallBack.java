package welritec.base.model;

import org.json.JSONObject;

// Receives a server reply whose result is 0.
public interface GDHttpCallBack {
    void onSuccess(JSONObject jo);
}
