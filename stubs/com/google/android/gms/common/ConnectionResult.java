package com.google.android.gms.common;

/** Stand-in for Google Play services' connection failure. The stand-in client makes one only when a test has made sign-in fail. */
public class ConnectionResult {
}
