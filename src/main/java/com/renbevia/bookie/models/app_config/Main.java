/*
 * Holds the app configuration as Gson reads it: site identity, CMS and notification hosts, app
 * type, a notification key, a source tag, three feature flags, the languages offered, a version
 * code and an endpoint block. @SerializedName maps each JSON key, whether snake_case or camelCase,
 * onto a field, and the class only stores and returns the values.
 */
package com.renbevia.bookie.models.app_config;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Main {
    @SerializedName("site_id")
    @Expose
    private String siteId;
    @SerializedName("site_name")
    @Expose
    private String siteName;
    @SerializedName("cms_host")
    @Expose
    private String cmsHost;
    @SerializedName("notifications_base_url")
    @Expose
    private String notificationsBaseUrl;
    @SerializedName("app_type")
    @Expose
    private String appType;
    @SerializedName("notification_secure_key")
    @Expose
    private String notificationSecureKey;
    @SerializedName("source")
    @Expose
    private String source;
    /**
     * A Boolean wrapper, like the next two flags, so it is null when the key is missing; unboxing
     * a null result into boolean throws NullPointerException, so callers should compare against
     * Boolean.TRUE or check for null first.
     */
    @SerializedName("haveFaq")
    @Expose
    private Boolean haveFaq;
    @SerializedName("haveTermsConditions")
    @Expose
    private Boolean haveTermsConditions;
    @SerializedName("haveCopyrightAndCredit")
    @Expose
    private Boolean haveCopyrightAndCredit;
    /**
     * Stays null rather than empty when the JSON has no "availableLanguages" key.
     */
    @SerializedName("availableLanguages")
    @Expose
    private List<AvailableLanguage> availableLanguages = null;

    /**
     * Typed Integer rather than int, so an absent key reads as null instead of 0. Its JSON key is
     * camelCase, unlike snake_case keys such as "site_id".
     */
    @SerializedName("versionCode")
    @Expose
    private Integer versionCode;

    /**
     * A nested object under the key "end_point" that Gson builds into an EndPoint; it is null when
     * the key is absent.
     */
    @SerializedName("end_point")
    @Expose
    private EndPoint endPoint;


    public Integer getVersionCode() {
        return versionCode;
    }

    public void setVersionCode(Integer versionCode) {
        this.versionCode = versionCode;
    }

    public String getSiteName() {
        return siteName;
    }

    public void setSiteName(String siteName) {
        this.siteName = siteName;
    }

    public String getCmsHost() {
        return cmsHost;
    }

    public void setCmsHost(String cmsHost) {
        this.cmsHost = cmsHost;
    }

    public String getNotificationsBaseUrl() {
        return notificationsBaseUrl;
    }

    public void setNotificationsBaseUrl(String notificationsBaseUrl) {
        this.notificationsBaseUrl = notificationsBaseUrl;
    }

    public String getAppType() {
        return appType;
    }

    public void setAppType(String appType) {
        this.appType = appType;
    }

    public String getNotificationSecureKey() {
        return notificationSecureKey;
    }

    public void setNotificationSecureKey(String notificationSecureKey) {
        this.notificationSecureKey = notificationSecureKey;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public Boolean getHaveFaq() {
        return haveFaq;
    }

    public void setHaveFaq(Boolean haveFaq) {
        this.haveFaq = haveFaq;
    }

    public Boolean getHaveTermsConditions() {
        return haveTermsConditions;
    }

    public void setHaveTermsConditions(Boolean haveTermsConditions) {
        this.haveTermsConditions = haveTermsConditions;
    }

    public Boolean getHaveCopyrightAndCredit() {
        return haveCopyrightAndCredit;
    }

    public void setHaveCopyrightAndCredit(Boolean haveCopyrightAndCredit) {
        this.haveCopyrightAndCredit = haveCopyrightAndCredit;
    }

    public List<AvailableLanguage> getAvailableLanguages() {
        return availableLanguages;
    }

    public void setAvailableLanguages(List<AvailableLanguage> availableLanguages) {
        this.availableLanguages = availableLanguages;
    }

    public String getSiteId() {
        return siteId;
    }

    public void setSiteId(String siteId) {
        this.siteId = siteId;
    }

    public EndPoint getEndPoint() {
        return endPoint;
    }

    public void setEndPoint(EndPoint endPoint) {
        this.endPoint = endPoint;
    }
}
