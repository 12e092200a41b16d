// Stand-in for CleverTap's exception (clevertap-android-sdk 3.x API, not served here), written
// from the app's callers: thrown by CleverTapAPI.getInstance when a required permission is missing.
package com.clevertap.android.sdk.exceptions;

public class CleverTapPermissionsNotSatisfied extends Exception {

    public CleverTapPermissionsNotSatisfied(String message) {
        super(message);
    }
}
