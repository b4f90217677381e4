package com.google.android.gms.common;

/** Stand-in for Google Play services' connection failure. The stand-in client always signs in, so none is made. */
public class ConnectionResult {
}
