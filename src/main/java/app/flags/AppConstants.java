package app.flags;

import android.graphics.Bitmap;

/**
 * Process-wide mutable statics with no synchronization. The values are lost when the process is
 * recreated, and the Bitmap fields keep their images in memory until reassigned.
 */
public class AppConstants {
    public static boolean isCake;
    public static boolean isStory;
    public static boolean isPoster;

    public static String path;
    public static int Ads_count;
    public static String weeklykey = "week_cake";
    public static String monthlykey = "month_cake";
    /** The older splash's other subscription products and the prices it was given for each. */
    public static String quarterlykey, halfyearkey, yearlykey;
    public static String weekly, monthly, quarterly, halfyear, yearly;
    /** Set once the older splash's interstitial has been closed. */
    public static boolean first_ads_time;
    public static String subscribe_time = "XX-XXX-XXXX";
    public static final String stickerpath = "/data/user/0/com.example.app/files/";
    public static String SelectedStickersName;
    public static String SelectedOfflineCakeName;
    public static String CAKESECRET;
    /** The content server; the system property cake.server points it elsewhere. */
    public static final String BASE_URL = System.getProperty("cake.server", "https://api.example/api/cake/");
    public static int BtnClick;
    public static  Bitmap bitmap;
    public static String sticker;
    public static Bitmap StickerBitmap;
    public static String id;
    public static boolean creationbool;
    public static String cakename;
    public static int ReviewCount;
    public static final String ACTION_SUBSCRIPTION = "cake_action_subscription";
    public static final String ACTION_SUBSCRIPTION_SUCCESS = "cake_action_subscription_success__";
}
