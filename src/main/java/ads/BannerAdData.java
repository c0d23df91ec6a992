/*
 * Holds the promo image URL and click-through URL that AdsManager shows in each cross-promotion
 * banner via SplashActivity.bannerAdsData.
 */
package ads;

public class BannerAdData {
    public String adMedia;
    public String adCallToActionUrl;

    public String getAdMedia() {
        return adMedia;
    }

    public void setAdMedia(String adMedia) {
        this.adMedia = adMedia;
    }

    public String getAdCallToActionUrl() {
        return adCallToActionUrl;
    }

    public void setAdCallToActionUrl(String adCallToActionUrl) {
        this.adCallToActionUrl = adCallToActionUrl;
    }
}
