/*
 * Holds one promoted app as five independent fields. Each starts as null, or 0 for versionNumber,
 * until its setter is called. clone(AdsData) overloads rather than overrides Object.clone: it
 * builds a new instance from its argument's fields, so setting a field on the copy leaves the
 * source unchanged.
 */
package com.cyletia.NewYearVideoMaker.exit;

/**
 * One promoted app: its name, icon file name on the server, icon path on the phone, store link
 * and version.
 */
public class AdsData {
    private String appName;
    private String appIconServerLink;
    private String phonePathForAppIcon;
    private String appPlayStoreLink;
    private int versionNumber;

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public String getAppIconServerLink() {
        return appIconServerLink;
    }

    public void setAppIconServerLink(String appIconServerLink) {
        this.appIconServerLink = appIconServerLink;
    }

    public String getPhonePathForAppIcon() {
        return phonePathForAppIcon;
    }

    public void setPhonePathForAppIcon(String phonePathForAppIcon) {
        this.phonePathForAppIcon = phonePathForAppIcon;
    }

    public String getAppPlayStoreLink() {
        return appPlayStoreLink;
    }

    public void setAppPlayStoreLink(String appPlayStoreLink) {
        this.appPlayStoreLink = appPlayStoreLink;
    }

    public int getVersionNumber() {
        return versionNumber;
    }

    public void setVersionNumber(int versionNumber) {
        this.versionNumber = versionNumber;
    }

    /** A new AdsData holding the given one's values. */
    public AdsData clone(AdsData adsData) {
        // Only the argument's fields are read and this object's are ignored, so any instance can
        // do the copy; a null argument throws NullPointerException at the first field read.
        AdsData copy = new AdsData();
        // The strings are shared between source and copy rather than duplicated, which is enough
        // because Java strings cannot change.
        copy.appName = adsData.appName;
        copy.appIconServerLink = adsData.appIconServerLink;
        copy.phonePathForAppIcon = adsData.phonePathForAppIcon;
        copy.appPlayStoreLink = adsData.appPlayStoreLink;
        copy.versionNumber = adsData.versionNumber;
        return copy;
    }
}
