/*
 * Plain string holder for a full promo: icon, headline, info URL, body, media, and a
 * call-to-action split into its text and its URL. Fields are public and mirrored by getters and
 * setters that store values unchecked, null included.
 */
package ads;

public class NativeAdDetails {
    public String adAppIcon;
    public String adHeadline;
    public String infoUrl;
    /**
     * Text of the call-to-action, kept apart from adCallToActionUrl, which holds its target.
     */
    public String adCallToActionText;
    public String adCallToActionUrl;
    public String adBody;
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

    public String getAdCallToActionText() {
        return adCallToActionText;
    }

    public void setAdCallToActionText(String adCallToActionText) {
        this.adCallToActionText = adCallToActionText;
    }

    public String getAdCallToActionUrl() {
        return adCallToActionUrl;
    }

    public void setAdCallToActionUrl(String adCallToActionUrl) {
        this.adCallToActionUrl = adCallToActionUrl;
    }

    public String getAdBody() {
        return adBody;
    }

    public void setAdBody(String adBody) {
        this.adBody = adBody;
    }

    public String getAdMedia() {
        return adMedia;
    }

    public void setAdMedia(String adMedia) {
        this.adMedia = adMedia;
    }
}
