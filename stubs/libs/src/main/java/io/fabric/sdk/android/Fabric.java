// Stand-in for Fabric's io.fabric.sdk.android.Fabric (Fabric SDK, not served here), written from
// the app's callers: with(Context, Kit...) starts the given kits for the process; getKit finds one.
package io.fabric.sdk.android;

import android.content.Context;

public class Fabric {

    private static volatile Fabric singleton;

    private final Kit[] kits;

    private Fabric(Kit[] kits) {
        this.kits = kits;
    }

    public static Fabric with(Context context, Kit... kits) {
        // Each call replaces the kits; Fabric keeps its first initialisation.
        singleton = new Fabric(kits.clone());
        return singleton;
    }

    public static <T extends Kit> T getKit(Class<T> type) {
        Fabric fabric = singleton;
        if (fabric != null) {
            for (Kit kit : fabric.kits) {
                if (type.isInstance(kit)) {
                    return type.cast(kit);
                }
            }
        }
        return null;
    }
}
