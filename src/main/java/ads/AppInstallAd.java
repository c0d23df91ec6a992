/*
 * Plain holder for an app-install style promo: strings named for an icon, headline, info URL,
 * call-to-action URL and media, each a public field with a matching getter and setter. Nothing is
 * validated; any value, null included, is stored as given.
 */
package ads;

public class AppInstallAd {
    public String adAppIcon;
    public String adHeadline;
    public String infoUrl;
    public String adCallToActionUrl;
    public String adMedia;

    public String getAdAppIcon() {
        return adAppIcon;
    }

    public void setAdAppIcon(String adAppIcon) {
        this.adAppIcon = adAppIcon;
    }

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
