// Stand-in for CleverTap's exception (clevertap-android-sdk 3.x API, not served here), written
// from the app's callers: thrown by CleverTapAPI.getInstance when the manifest lacks the account meta-data.
package com.clevertap.android.sdk.exceptions;

public class CleverTapMetaDataNotFoundException extends Exception {

    public CleverTapMetaDataNotFoundException(String message) {
        super(message);
    }
}
