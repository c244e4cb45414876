// Stand-in for the Google Mobile Ads SDK class of the same name (the SDK is not served here): only the
// members the app calls. Error codes a failed load reports.
package com.google.android.gms.ads;

public class AdRequest {
    public static final int ERROR_CODE_INVALID_REQUEST = 1;
    public static final int ERROR_CODE_NO_FILL = 3;
}
