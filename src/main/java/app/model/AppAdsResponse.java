/*
 * Describes the JSON of the ad settings answer for Gson, which fills the private fields by
 * reflection through their @SerializedName keys; nothing here sets them. Reading goes down the
 * chain getData(), getPublishers(), getAdmob(), then one holder per ad kind whose only value is an
 * id string. Any link of that chain is null when its key is absent, while a missing status,
 * publisher_id or user_click_counter reads as false or 0.
 */
package app.model;

import com.google.gson.annotations.SerializedName;

/**
 * The ad settings of the older splash: the publisher in use, the click count between
 * interstitials, and AdMob's unit id for each kind of ad. Any block may be missing.
 */
public class AppAdsResponse {

    @SerializedName("status")
    private boolean status;

    @SerializedName("data")
    private Data data;

    public boolean isStatus() {
        return status;
    }

    public Data getData() {
        return data;
    }

    public static class Data {
        @SerializedName("publisher_id")
        private int publisher_id;
        /**
         * A missing key and an explicit 0 give the same value here.
         */
        @SerializedName("user_click_counter")
        private int user_click_counter;
        @SerializedName("publishers")
        private Publishers publishers;

        public int getPublisher_id() {
            return publisher_id;
        }

        public int getUser_click_counter() {
            return user_click_counter;
        }

        public Publishers getPublishers() {
            return publishers;
        }
    }

    public static class Publishers {
        @SerializedName("admob")
        private Admob admob;

        public Admob getAdmob() {
            return admob;
        }
    }

    public static class Admob {
        @SerializedName("admob_interstitial")
        private Interstitial admob_interstitial;
        @SerializedName("admob_native")
        private Native admob_native;
        @SerializedName("admob_banner")
        private Banner admob_banner;
        @SerializedName("admob_open")
        private Open admob_open;
        @SerializedName("admob_rewarded_ads")
        private Rewarded admob_rewarded_ads;
        /**
         * The Qureka holder sits under the admob key beside the AdMob units, so it too is reached
         * through getAdmob().
         */
        @SerializedName("qureka_open")
        private Qureka qureka_open;

        public Interstitial getAdmob_interstitial() {
            return admob_interstitial;
        }

        public Native getAdmob_native() {
            return admob_native;
        }

        public Banner getAdmob_banner() {
            return admob_banner;
        }

        public Open getAdmob_open() {
            return admob_open;
        }

        public Rewarded getAdmob_rewarded_ads() {
            return admob_rewarded_ads;
        }

        public Qureka getQureka_open() {
            return qureka_open;
        }
    }

    public static class Interstitial {
        @SerializedName("admob_interstitial_id")
        private String admob_interstitial_id;

        public String getAdmob_interstitial_id() {
            return admob_interstitial_id;
        }
    }

    public static class Native {
        /**
         * The key keeps a capital N, and Gson matches names by exact case, so a server key
         * admob_native_id would leave this null.
         */
        @SerializedName("admob_Native_id")
        private String admob_Native_id;

        public String getAdmob_Native_id() {
            return admob_Native_id;
        }
    }

    public static class Banner {
        @SerializedName("admob_banner_id")
        private String admob_banner_id;

        public String getAdmob_banner_id() {
            return admob_banner_id;
        }
    }

    public static class Open {
        /**
         * Likewise the capital O must match the server's key exactly.
         */
        @SerializedName("admob_Open_id")
        private String admob_Open_id;

        public String getAdmob_Open_id() {
            return admob_Open_id;
        }
    }

    public static class Rewarded {
        @SerializedName("admob_rewarded_ads_id")
        private String admob_rewarded_ads_id;

        public String getAdmob_rewarded_ads_id() {
            return admob_rewarded_ads_id;
        }
    }

    public static class Qureka {
        /**
         * The JSON key is spelled querka_id, unlike the class name; only that spelling is read.
         */
        @SerializedName("querka_id")
        private String querka_id;

        public String getQuerka_id() {
            return querka_id;
        }
    }
}
