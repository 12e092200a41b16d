// Stand-in for the missing part of the session-recording library, written from its callers.
package com.lanviza.util.recording;

public class RecordingInfo {
}
