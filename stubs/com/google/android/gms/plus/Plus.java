package com.google.android.gms.plus;

/** Stand-in for Google+ sign-in's API and scope names. */
public final class Plus {
    public static final String API = "Plus.API";
    public static final String SCOPE_PLUS_LOGIN = "plus.login";
}
