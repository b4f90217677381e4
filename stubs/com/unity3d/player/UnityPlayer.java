package com.unity3d.player;

import android.util.Log;

/**
 * Stand-in for the Unity engine's player, the game's side of the SDK. It only logs each message
 * that the game receives, under the tag "UnityPlayer", as "obj.method msg".
 */
public class UnityPlayer {
    public static void UnitySendMessage(String obj, String method, String msg) {
        Log.i("UnityPlayer", obj + "." + method + " " + msg);
    }
}
