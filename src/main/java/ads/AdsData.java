/*
 * Holds one ad placement's settings as AdsManager reads them: the name it is looked up by, an
 * on/off switch, the source compared against cross_promotion and ad_unit, an optional ad unit id,
 * and the adFailed fallback. Fields are public and also have plain getters and setters.
 */
package ads;

public class AdsData {
    public String adsName;
    public boolean enableAds;
    public String adsType;
    public String idAds;
    public int frequency;
    public String adFailed;
    public String publishers;


    public String getAdFailed() {
        return adFailed;
    }
    public void setAdFailed(String adFailed) {
        this.adFailed = adFailed;
    }
    public String getAdsName() {
        return adsName;
    }
    public void setAdsName(String adsName) {
        this.adsName = adsName;
    }
    public boolean isEnableAds() {
        return enableAds;
    }
    public void setEnableAds(boolean enableAds) {
        this.enableAds = enableAds;
    }
    public String getAdsType() {
        return adsType;
    }
    public void setAdsType(String adsType) {
        this.adsType = adsType;
    }
    /**
     * A null id makes AdsManager's banners fall back to the banner_id string resource.
     */
    public String getIdAds() {
        return idAds;
    }
    public void setIdAds(String idAds) {
        this.idAds = idAds;
    }
    public int getFrequency() {
        return frequency;
    }
    public void setFrequency(int frequency) {
        this.frequency = frequency;
    }
    public String getPublishers() {
        return publishers;
    }
    public void setPublishers(String publishers) {
        this.publishers = publishers;
    }

}
