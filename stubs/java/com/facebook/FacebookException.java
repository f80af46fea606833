// Stand-in for the Facebook SDK's error type (com.facebook.android:facebook-core).
package com.facebook;

public class FacebookException extends RuntimeException {}
