// Stand-in for Fabric's io.fabric.sdk.android.Kit (Fabric SDK, not served here), written from the
// app's callers: a Kit is what Fabric.with(Context, Kit...) starts.
package io.fabric.sdk.android;

public abstract class Kit {
}
