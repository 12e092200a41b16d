// Stand-in for the missing part of the session-recording library, written from its callers.
package com.lanviza.utils.constants;

public class ClassNames {
    public static final String UNITY_PLAYER_CLASS = "com.unity3d.player.UnityPlayer";
    public static final String FLUTTER_PLUGIN_CLASS = "com.lanviza.flutter.LanvizaFlutterPlugin";
}
