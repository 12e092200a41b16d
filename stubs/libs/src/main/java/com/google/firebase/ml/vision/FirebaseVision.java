// Stand-in for Firebase ML Kit's FirebaseVision (firebase-ml-vision, not served here), written from
// the app's callers: the entry point that hands out the text detector.
package com.google.firebase.ml.vision;

import com.google.firebase.ml.vision.text.FirebaseVisionTextDetector;

public class FirebaseVision {

    private static final FirebaseVision INSTANCE = new FirebaseVision();

    public static FirebaseVision getInstance() {
        return INSTANCE;
    }

    public FirebaseVisionTextDetector getVisionTextDetector() {
        return new FirebaseVisionTextDetector();
    }
}
