/*
 * Persists two boolean flags, premium and rated, each under its own key in a separate private
 * SharedPreferences file; getters default to false and setters commit with apply.
 */
package app.flags;

import android.content.Context;
import android.content.SharedPreferences;

public class AppFlags {

    private static final String PHOTO_EDITOR_PRO_2019 = "PHOTO_EDITOR_PRO_2019";

    /**
     * Returns false until setIsPremium has stored a value.
     */
    public static boolean getIsPremium(Context context) {
        return context.getSharedPreferences("name_on_cake_premium_preference____", 0).
                getBoolean("cake_is_premium___", false);
    }

    public static boolean isRated(Context context) {
        return context.getSharedPreferences(PHOTO_EDITOR_PRO_2019, 0).
                getBoolean("is_rated_2_new", false);
    }

    public static void setIsPremium(Context context, boolean isPremium) {
        SharedPreferences.Editor edit = context.getSharedPreferences(
                "name_on_cake_premium_preference____", 0).edit();
        edit.putBoolean("cake_is_premium___", isPremium);
        // apply writes to disk in the background; getIsPremium sees the new value at once.
        edit.apply();
    }

    public static void setRated(Context context, boolean rated) {
        SharedPreferences.Editor edit = context.getSharedPreferences(PHOTO_EDITOR_PRO_2019, 0).edit();
        edit.putBoolean("is_rated_2_new", rated);
        edit.apply();
    }
}
