/*
 * Applies Helvetica Neue typefaces, loaded from the app's assets, to TextView, Button and EditText
 * widgets. initialize must run first to store the Context; until then every setter leaves the
 * widget unchanged. Each weight is loaded on the first call that needs it. It is then kept in a
 * static field that the TextView, Button and EditText setters for that weight share, so later
 * calls reuse the same Typeface. Load and apply errors are caught, printed and reported to
 * Crashlytics, never thrown to the caller.
 */
package com.garlafen.dtdc.riderapp.utils.fontsHelper;

import android.content.Context;
import android.graphics.Typeface;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.crashlytics.android.Crashlytics;

public class TypeFaceHelveticaNeue {

    /**
     * Set only by initialize. While it is null no setter can load a font, so calls made before
     * initialize quietly do nothing.
     */
    private static Context context;
    /**
     * Folder inside the assets directory; each setter appends a file name. For example, this plus
     * "HelveticaNeue-Bold.ttf" gives "fonts/HelveticaNeue/HelveticaNeue-Bold.ttf".
     */
    private static String HelveticaNeueFilePath = "fonts/HelveticaNeue/"; //path of the font files

    /**
     * Cached typefaces, one per weight, each null until first loaded successfully. Once set, a
     * field is never reloaded, even if initialize is later called with a different Context.
     */
    private static Typeface HelveticaNeue;
    private static Typeface HelveticaNeueBlackCondensed;
    private static Typeface HelveticaNeueBold;
    private static Typeface HelveticaNeueItalic;
    private static Typeface HelveticaNeueLight;
    private static Typeface HelveticaNeueMedium;
    private static Typeface HelveticaNeueThin;

    /**
     *
     * @param context The Application needs to provide the context
     */
    public static void initialize(Context context) {
        // Only stores the Context; no font is read here, so the first setter call for each weight
        // does the asset load.
        TypeFaceHelveticaNeue.context = context;
    }

    /**
     *
     * @param textView The TextView to modify
     * The library will apply the custom typeface to the TextView
     */
    public static void setHelveticaNeue(TextView textView) {
        // Loads the regular weight only when a Context exists and nothing is cached yet. If
        // createFromAsset throws, the field stays null and the next call tries again.
        try {
            if (context != null && HelveticaNeue == null) {
                HelveticaNeue = Typeface.createFromAsset(context.getAssets(), HelveticaNeueFilePath + "HelveticaNeue.ttf");
            }
            // The load above runs even when textView is null, so a null widget can still warm the
            // cache without anything being applied.
            if (HelveticaNeue != null && textView != null) {
                textView.setTypeface(HelveticaNeue);
            }
        }catch (Exception e){
            // Errors are logged and swallowed, so on failure the widget simply keeps the typeface
            // it already had.
            e.printStackTrace();
            Crashlytics.logException(e);
        }
    }

    /**
     * Same lazy load-then-apply steps as setHelveticaNeue, but it reads the black condensed file
     * and fills its own cache field.
     */
    public static void setHelveticaNeueBlackCondensed(TextView textView) {
        try {
            if (context != null && HelveticaNeueBlackCondensed == null) {
                HelveticaNeueBlackCondensed = Typeface.createFromAsset(context.getAssets(), HelveticaNeueFilePath + "HelveticaNeue-BlackCond.ttf");
            }
            if (HelveticaNeueBlackCondensed != null && textView != null) {
                textView.setTypeface(HelveticaNeueBlackCondensed);
            }
        }catch (Exception e){
            e.printStackTrace();
            Crashlytics.logException(e);
        }
    }

    /**
     * Bold weight. The cache it fills is also read by setHelveticaNeueBoldButton and
     * setHelveticaNeueBoldEditText, so only the first of the three actually loads the file.
     */
    public static void setHelveticaNeueBold(TextView textView) {
        try {
            if (context != null && HelveticaNeueBold == null) {
                HelveticaNeueBold = Typeface.createFromAsset(context.getAssets(), HelveticaNeueFilePath + "HelveticaNeue-Bold.ttf");
            }
            if (HelveticaNeueBold != null && textView != null) {
                textView.setTypeface(HelveticaNeueBold);
            }
        }catch (Exception e){
            e.printStackTrace();
            Crashlytics.logException(e);
        }
    }

    /**
     * Italic weight. A failed load leaves HelveticaNeueItalic null, so each later call retries the
     * asset until it succeeds.
     */
    public static void setHelveticaNeueItalic(TextView textView) {
        try {
            if (context != null && HelveticaNeueItalic == null) {
                HelveticaNeueItalic = Typeface.createFromAsset(context.getAssets(), HelveticaNeueFilePath + "HelveticaNeue-Italic.ttf");
            }
            if (HelveticaNeueItalic != null && textView != null) {
                textView.setTypeface(HelveticaNeueItalic);
            }
        }catch (Exception e){
            e.printStackTrace();
            Crashlytics.logException(e);
        }
    }

    /**
     * Light weight, sharing HelveticaNeueLight with the Button and EditText light setters.
     */
    public static void setHelveticaNeueLight(TextView textView) {
        try {
            if (context != null && HelveticaNeueLight == null) {
                HelveticaNeueLight = Typeface.createFromAsset(context.getAssets(), HelveticaNeueFilePath + "HelveticaNeue-Light.ttf");
            }
            if (HelveticaNeueLight != null && textView != null) {
                textView.setTypeface(HelveticaNeueLight);
            }
        }catch (Exception e){
            e.printStackTrace();
            Crashlytics.logException(e);
        }
    }

    /**
     * Medium weight. While context is still null it neither loads nor applies anything, and no
     * error is reported.
     */
    public static void setHelveticaNeueMedium(TextView textView) {
        try {
            if (context != null && HelveticaNeueMedium == null) {
                HelveticaNeueMedium = Typeface.createFromAsset(context.getAssets(), HelveticaNeueFilePath + "HelveticaNeue-Medium.ttf");
            }
            if (HelveticaNeueMedium != null && textView != null) {
                textView.setTypeface(HelveticaNeueMedium);
            }
        }catch (Exception e){
            e.printStackTrace();
            Crashlytics.logException(e);
        }
    }

    /**
     * Thin weight, with the same cache check, null guards and error handling as the other TextView
     * setters.
     */
    public static void setHelveticaNeueThin(TextView textView) {
        try {
            if (context != null && HelveticaNeueThin == null) {
                HelveticaNeueThin = Typeface.createFromAsset(context.getAssets(), HelveticaNeueFilePath + "HelveticaNeue-Thin.ttf");
            }
            if (HelveticaNeueThin != null && textView != null) {
                textView.setTypeface(HelveticaNeueThin);
            }
        }catch (Exception e){
            e.printStackTrace();
            Crashlytics.logException(e);
        }
    }

    /**
     *
     * @param button The Button to modify
     * The library will apply the custom typeface to the Button
     */
    public static void setHelveticaNeueButton(Button button) {
        // Button extends TextView, so this behaves exactly like setHelveticaNeue and shares the
        // HelveticaNeue cache; whichever of the two runs first performs the load.
        try {
            if (context != null && HelveticaNeue == null) {
                HelveticaNeue = Typeface.createFromAsset(context.getAssets(), HelveticaNeueFilePath + "HelveticaNeue.ttf");
            }
            if (HelveticaNeue != null && button != null) {
                button.setTypeface(HelveticaNeue);
            }
        }catch (Exception e){
            e.printStackTrace();
            Crashlytics.logException(e);
        }
    }

    /**
     * Black condensed weight for a Button. It reuses the typeface if a TextView or EditText setter
     * has already loaded it.
     */
    public static void setHelveticaNeueBlackCondensedButton(Button button) {
        try {
            if (context != null && HelveticaNeueBlackCondensed == null) {
                HelveticaNeueBlackCondensed = Typeface.createFromAsset(context.getAssets(), HelveticaNeueFilePath + "HelveticaNeue-BlackCond.ttf");
            }
            if (HelveticaNeueBlackCondensed != null && button != null) {
                button.setTypeface(HelveticaNeueBlackCondensed);
            }
        }catch (Exception e){
            e.printStackTrace();
            Crashlytics.logException(e);
        }
    }

    /**
     * Bold weight for a Button, using the shared HelveticaNeueBold cache and the same
     * retry-on-failure behaviour.
     */
    public static void setHelveticaNeueBoldButton(Button button) {
        try {
            if (context != null && HelveticaNeueBold == null) {
                HelveticaNeueBold = Typeface.createFromAsset(context.getAssets(), HelveticaNeueFilePath + "HelveticaNeue-Bold.ttf");
            }
            if (HelveticaNeueBold != null && button != null) {
                button.setTypeface(HelveticaNeueBold);
            }
        }catch (Exception e){
            e.printStackTrace();
            Crashlytics.logException(e);
        }
    }

    /**
     * Italic weight for a Button. A null button is skipped after the load check, but the font may
     * still be cached.
     */
    public static void setHelveticaNeueItalicButton(Button button) {
        try {
            if (context != null && HelveticaNeueItalic == null) {
                HelveticaNeueItalic = Typeface.createFromAsset(context.getAssets(), HelveticaNeueFilePath + "HelveticaNeue-Italic.ttf");
            }
            if (HelveticaNeueItalic != null && button != null) {
                button.setTypeface(HelveticaNeueItalic);
            }
        }catch (Exception e){
            e.printStackTrace();
            Crashlytics.logException(e);
        }
    }

    /**
     * Light weight for a Button, reading the same asset path as setHelveticaNeueLight.
     */
    public static void setHelveticaNeueLightButton(Button button) {
        try {
            if (context != null && HelveticaNeueLight == null) {
                HelveticaNeueLight = Typeface.createFromAsset(context.getAssets(), HelveticaNeueFilePath + "HelveticaNeue-Light.ttf");
            }
            if (HelveticaNeueLight != null && button != null) {
                button.setTypeface(HelveticaNeueLight);
            }
        }catch (Exception e){
            e.printStackTrace();
            Crashlytics.logException(e);
        }
    }

    /**
     * Medium weight for a Button, sharing HelveticaNeueMedium with the TextView and EditText
     * medium setters.
     */
    public static void setHelveticaNeueMediumButton(Button button) {
        try {
            if (context != null && HelveticaNeueMedium == null) {
                HelveticaNeueMedium = Typeface.createFromAsset(context.getAssets(), HelveticaNeueFilePath + "HelveticaNeue-Medium.ttf");
            }
            if (HelveticaNeueMedium != null && button != null) {
                button.setTypeface(HelveticaNeueMedium);
            }
        }catch (Exception e){
            e.printStackTrace();
            Crashlytics.logException(e);
        }
    }

    /**
     * Thin weight for a Button. Nothing happens until initialize has supplied a Context.
     */
    public static void setHelveticaNeueThinButton(Button button) {
        try {
            if (context != null && HelveticaNeueThin == null) {
                HelveticaNeueThin = Typeface.createFromAsset(context.getAssets(), HelveticaNeueFilePath + "HelveticaNeue-Thin.ttf");
            }
            if (HelveticaNeueThin != null && button != null) {
                button.setTypeface(HelveticaNeueThin);
            }
        }catch (Exception e){
            e.printStackTrace();
            Crashlytics.logException(e);
        }
    }

    /**
     *
     * @param editTextBox The EditText to modify
     * The library will apply the custom typeface to the editTextBox
     */
    public static void setHelveticaNeueEditText(EditText editTextBox) {
        // EditText also extends TextView, so this matches setHelveticaNeue and
        // setHelveticaNeueButton; all three share the HelveticaNeue field.
        try {
            if (context != null && HelveticaNeue == null) {
                HelveticaNeue = Typeface.createFromAsset(context.getAssets(), HelveticaNeueFilePath + "HelveticaNeue.ttf");
            }
            if (HelveticaNeue != null && editTextBox != null) {
                editTextBox.setTypeface(HelveticaNeue);
            }
        }catch (Exception e){
            e.printStackTrace();
            Crashlytics.logException(e);
        }
    }

    /**
     * Black condensed weight for an EditText, with the same lazy load and null guards.
     */
    public static void setHelveticaNeueBlackCondensedEditText(EditText editTextBox) {
        try {
            if (context != null && HelveticaNeueBlackCondensed == null) {
                HelveticaNeueBlackCondensed = Typeface.createFromAsset(context.getAssets(), HelveticaNeueFilePath + "HelveticaNeue-BlackCond.ttf");
            }
            if (HelveticaNeueBlackCondensed != null && editTextBox != null) {
                editTextBox.setTypeface(HelveticaNeueBlackCondensed);
            }
        }catch (Exception e){
            e.printStackTrace();
            Crashlytics.logException(e);
        }
    }

    /**
     * Bold weight for an EditText. The typeface object is the same one applied by the TextView and
     * Button bold setters once cached.
     */
    public static void setHelveticaNeueBoldEditText(EditText editTextBox) {
        try {
            if (context != null && HelveticaNeueBold == null) {
                HelveticaNeueBold = Typeface.createFromAsset(context.getAssets(), HelveticaNeueFilePath + "HelveticaNeue-Bold.ttf");
            }
            if (HelveticaNeueBold != null && editTextBox != null) {
                editTextBox.setTypeface(HelveticaNeueBold);
            }
        }catch (Exception e){
            e.printStackTrace();
            Crashlytics.logException(e);
        }
    }

    /**
     * Italic weight for an EditText, sharing HelveticaNeueItalic with the other italic setters.
     */
    public static void setHelveticaNeueItalicEditText(EditText editTextBox) {
        try {
            if (context != null && HelveticaNeueItalic == null) {
                HelveticaNeueItalic = Typeface.createFromAsset(context.getAssets(), HelveticaNeueFilePath + "HelveticaNeue-Italic.ttf");
            }
            if (HelveticaNeueItalic != null && editTextBox != null) {
                editTextBox.setTypeface(HelveticaNeueItalic);
            }
        }catch (Exception e){
            e.printStackTrace();
            Crashlytics.logException(e);
        }
    }

    /**
     * Applies the light weight to an EditText, sharing the HelveticaNeueLight cache with
     * setHelveticaNeueLight and setHelveticaNeueLightButton.
     */
    public static void setHelveticaNeueLightButtonEditText(EditText editTextBox) {
        try {
            if (context != null && HelveticaNeueLight == null) {
                HelveticaNeueLight = Typeface.createFromAsset(context.getAssets(), HelveticaNeueFilePath + "HelveticaNeue-Light.ttf");
            }
            if (HelveticaNeueLight != null && editTextBox != null) {
                editTextBox.setTypeface(HelveticaNeueLight);
            }
        }catch (Exception e){
            e.printStackTrace();
            Crashlytics.logException(e);
        }
    }

    /**
     * Medium weight for an EditText. A load failure is logged and the field stays null for a retry
     * on the next call.
     */
    public static void setHelveticaNeueMediumEditText(EditText editTextBox) {
        try {
            if (context != null && HelveticaNeueMedium == null) {
                HelveticaNeueMedium = Typeface.createFromAsset(context.getAssets(), HelveticaNeueFilePath + "HelveticaNeue-Medium.ttf");
            }
            if (HelveticaNeueMedium != null && editTextBox != null) {
                editTextBox.setTypeface(HelveticaNeueMedium);
            }
        }catch (Exception e){
            e.printStackTrace();
            Crashlytics.logException(e);
        }
    }

    /**
     * Thin weight for an EditText, completing the seven weights for each of the three widget
     * types.
     */
    public static void setHelveticaNeueThinEditText(EditText editTextBox) {
        try {
            if (context != null && HelveticaNeueThin == null) {
                HelveticaNeueThin = Typeface.createFromAsset(context.getAssets(), HelveticaNeueFilePath + "HelveticaNeue-Thin.ttf");
            }
            if (HelveticaNeueThin != null && editTextBox != null) {
                editTextBox.setTypeface(HelveticaNeueThin);
            }
        }catch (Exception e){
            e.printStackTrace();
            Crashlytics.logException(e);
        }
    }
}
