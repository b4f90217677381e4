package com.good321.wthird;

import android.app.Activity;

/** Stand-in for the Unity player's activity, which hosts the game: here a plain Activity. */
public class UnityPlayerActivity extends Activity {
}
