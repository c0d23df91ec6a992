/*
 * Shared UI helpers: a conversion from dp to pixels and a fixed list of 42 hex colour strings.
 */
package app.model;

import android.content.res.Resources;

public class UiUtils {

    /**
     * Scales by the system display density and the cast truncates toward zero, so 10 dp at density
     * 2.75 gives 27 rather than 28.
     */
    public static int dpToPx(int dp) {
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density);
    }

    /**
     * Ordered from black through greys to white, then roughly through reds, yellows, greens,
     * blues, purples and pinks, ending in browns.
     */
    public static final String[] gridColor = {
            "#000000",
            "#262626",
            "#545454",
            "#a8a8a8",
            "#d9d9d9",
            "#ffffff",
            "#ac1919",
            "#ff422d",
            "#ff7a33",
            "#ff9311",
            "#fbb334",
            "#ffde7d",
            "#ffcf69",
            "#ffff00",
            "#ffffa3",
            "#dcff5a",
            "#8bff16",
            "#23d70d",
            "#1aa437",
            "#248325",
            "#06583c",
            "#6bd6a1",
            "#7ce0ff",
            "#27ccff",
            "#3ba4ff",
            "#1673ff",
            "#0244cc",
            "#0d2d94",
            "#5b1ee5",
            "#5f27a2",
            "#bc54f0",
            "#c878ff",
            "#be00e7",
            "#CC00FF",
            "#d430b3",
            "#f571da",
            "#ff4e89",
            "#ff7fa0",
            "#ffa1c5",
            "#796947",
            "#683300",
            "#381b00",
    };
}
