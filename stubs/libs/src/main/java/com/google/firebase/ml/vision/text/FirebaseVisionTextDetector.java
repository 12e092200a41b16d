// Stand-in for Firebase ML Kit's FirebaseVisionTextDetector (firebase-ml-vision, not served here),
// written from the app's callers: no recognition model is on this host, so detection over a
// bitmap finds no text (an empty list of text blocks).
package com.google.firebase.ml.vision.text;

import android.graphics.Bitmap;

import java.util.Collections;
import java.util.List;

public class FirebaseVisionTextDetector {

    /**
     * An empty list at once; ML Kit answers with a Task.
     */
    public List<String> detectInImage(Bitmap image) {
        return Collections.emptyList();
    }
}
