package welritec.base.model;

import org.json.JSONObject;

// Hands a message ({"obj", "method", "msg"}) from the SDK to the game.
public interface GDSDKCallBack {
    void sdkToGame(JSONObject msg);
}
