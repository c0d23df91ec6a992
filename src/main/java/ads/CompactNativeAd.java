/*
 * Plain string holder for a compact promo with a headline, info URL, call-to-action URL and media,
 * each a public field with a getter and setter. Unlike AppInstallAd it has no icon, and values are
 * stored unchecked.
 */
package ads;

public class CompactNativeAd {
    public String adHeadline;
    public String infoUrl;
    public String adCallToActionUrl;
    public String adMedia;

    public String getAdHeadline() {
        return adHeadline;
    }

    public void setAdHeadline(String adHeadline) {
        this.adHeadline = adHeadline;
    }

    public String getInfoUrl() {
        return infoUrl;
    }

    public void setInfoUrl(String infoUrl) {
        this.infoUrl = infoUrl;
    }

    public String getAdCallToActionUrl() {
        return adCallToActionUrl;
    }

    public void setAdCallToActionUrl(String adCallToActionUrl) {
        this.adCallToActionUrl = adCallToActionUrl;
    }

    public String getAdMedia() {
        return adMedia;
    }

    public void setAdMedia(String adMedia) {
        this.adMedia = adMedia;
    }
}
