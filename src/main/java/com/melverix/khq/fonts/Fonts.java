/*
 * Maps integer style codes to font files in the app's assets, loads them as Typeface objects and
 * applies them to TextView and EditText widgets. Callers get the one shared instance from
 * getInstance, then call setTextViewFont or setEditTextFont; both delegate to getTypeFace with the
 * widget's own Context. getTypeFace first looks in mHashMap under the asset file name and only
 * calls Typeface.createFromAsset when nothing is stored there. Any style value outside 1 to 7
 * matches no case and comes back as null, and the setters pass that null straight to setTypeface.
 */
package com.melverix.khq.fonts;

import android.content.Context;
import android.graphics.Typeface;
import android.widget.EditText;
import android.widget.TextView;

import java.util.HashMap;
import java.util.Map;

public class Fonts {

    /**
     * Style codes accepted by getTypeFace. Each code selects the FONT_ file name with the matching
     * suffix, e.g. OSWALD_BOLD (5) loads OswaldBold.ttf.
     */
    public static final int MULI_300 = 1;
    public static final int MULI_300_ITALIC = 2;
    public static final int MULI_ITALIC = 3;
    public static final int MULI_REGULAR = 4;
    public static final int OSWALD_BOLD = 5;
    public static final int OSWALD_LIGHT = 6;
    public static final int OSWALD_REGULAR = 7;

    /**
     * Bare file names resolved by Typeface.createFromAsset relative to the assets root, so the
     * files must sit at that top level. They also serve as the cache keys in mHashMap.
     */
    public static final String FONT_MULI_300 = "Muli300.ttf";
    public static final String FONT_MULI_300_ITALIC = "Muli300italic.ttf";
    public static final String FONT_MULI_ITALIC = "MuliItalic.ttf";
    public static final String FONT_MULI_REGULAR = "MuliRegular.ttf";

    public static final String FONT_OSWALD_BOLD = "OswaldBold.ttf";
    public static final String FONT_OSWALD_LIGHT = "OswaldLight.ttf";
    public static final String FONT_OSWALD_REGULAR = "OswaldRegular.ttf";


    /**
     * Cache from asset file name to loaded Typeface. It lives as long as the singleton, so a face
     * stored here is reused for every later widget of that style.
     */
    private Map<String, Typeface> mHashMap = new HashMap<>();
    private static Fonts fonts;

    /**
     * Private so that all access goes through getInstance and shares one cache.
     */
    private Fonts() {
    }

    /**
     * Creates the instance on the first call and returns that same object on every later call.
     */
    public static Fonts getInstance() {
        if (fonts == null) {
            fonts = new Fonts();
        }
        return fonts;
    }

    public void setTextViewFont(TextView view, int style) {
        Typeface tf = getTypeFace(view.getContext(), style);
        view.setTypeface(tf);

    }

    public void setEditTextFont(EditText editText, int style) {
        Typeface tf = getTypeFace(editText.getContext(), style);
        editText.setTypeface(tf);
    }


    public Typeface getTypeFace(Context context, int style) {
        Typeface tf = null;
        switch (style) {
            case MULI_300:
                tf = mHashMap.get(FONT_MULI_300);
                if (tf == null) {
                    tf = Typeface.createFromAsset(context.getAssets(), FONT_MULI_300);
                    // Storing the face under its file name means the next MULI_300 request is
                    // answered from the map without reading the asset again.
                    mHashMap.put(FONT_MULI_300, tf);
                }
                break;
            case MULI_300_ITALIC:
                tf = mHashMap.get(FONT_MULI_300_ITALIC);
                if (tf == null) {
                    tf = Typeface.createFromAsset(context.getAssets(), FONT_MULI_300_ITALIC);
                    mHashMap.put(FONT_MULI_300_ITALIC, tf);
                }
                break;
            case MULI_ITALIC:
                tf = mHashMap.get(FONT_MULI_ITALIC);
                if (tf == null) {
                    tf = Typeface.createFromAsset(context.getAssets(), FONT_MULI_ITALIC);
                }
                break;
            case MULI_REGULAR:
                tf = mHashMap.get(FONT_MULI_REGULAR);
                if (tf == null) {
                    tf = Typeface.createFromAsset(context.getAssets(), FONT_MULI_REGULAR);
                }
                break;
            case OSWALD_BOLD:
                tf = mHashMap.get(FONT_OSWALD_BOLD);
                if (tf == null) {
                    tf = Typeface.createFromAsset(context.getAssets(), FONT_OSWALD_BOLD);
                }
                break;
            case OSWALD_LIGHT:
                tf = mHashMap.get(FONT_OSWALD_LIGHT);
                if (tf == null) {
                    tf = Typeface.createFromAsset(context.getAssets(), FONT_OSWALD_LIGHT);
                }
                break;
            case OSWALD_REGULAR:
                tf = mHashMap.get(FONT_OSWALD_REGULAR);
                if (tf == null) {
                    tf = Typeface.createFromAsset(context.getAssets(), FONT_OSWALD_REGULAR);
                }
                break;
        }
        return tf;
    }


}
