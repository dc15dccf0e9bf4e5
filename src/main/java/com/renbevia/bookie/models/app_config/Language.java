/*
 * Models one language entry from the app config and converts between three naming schemes. A
 * three-letter key, the same text LanguageKeys.toString returns, is mapped by
 * getLocaleByLanguageType to an Android-style language code. getBackendLocaleByAndroidLocale then
 * maps that code to a language_COUNTRY string for the backend. The two chain: each code the first
 * method returns for a known key has a case in the second, so "arb" gives "AR" and then "ar_DZ".
 */
package com.renbevia.bookie.models.app_config;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Language {
    @SerializedName("locale")
    @Expose
    private String locale;
    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("swarmKey")
    @Expose
    private String swarmKey;

    public void setLocale(String locale) {
        this.locale = locale;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setSwarmKey(String swarmKey) {
        this.swarmKey = swarmKey;
    }

    public String getLocale() {
        return locale;
    }

    public String getName() {
        return name;
    }

    public String getSwarmKey() {
        return swarmKey;
    }


    /**
     * Each constant's key matches a case label in getLocaleByLanguageType.
     */
    public enum LanguageKeys {
        ENG("eng"),
        ARB("arb"),
        RUS("rus"),
        ARM("arm"),
        TUR("tur"),
        POR("por"),
        ESP("esp"),
        GER("ger"),
        FAR("far"),
        KOR("kor"),
        GEO("geo"),
        FRA("fra"),
        JPN("jpn"),
        ZHO("zho");
        /**
         * Holds the lower-case key that toString returns, so a constant's text differs from its
         * name(): ENG prints as "eng".
         */
        private final String name;

        LanguageKeys(String s) {
            name = s;
        }

        @Override
        public String toString() {
            return name;
        }
    }

    /**
     * Matching ignores case because the key is lower-cased first, and a null key throws
     * NullPointerException. Both "eng" and any unknown key return an empty string, and "zho"
     * returns "zh-rCN" rather than a two-letter code.
     */
    public static String getLocaleByLanguageType(String swarmKey) {
        String locale;
        switch (swarmKey.toLowerCase()) {
            case "arb":
                locale = "AR";
                break;
            case "jpn":
                locale = "JA";
                break;
            case "ger":
                locale = "DE";
                break;
            case "eng":
                locale = "";
                break;
            case "arm":
                locale = "HY";
                break;
            case "esp":
                locale = "ES";
                break;
            case "far":
                locale = "FA";
                break;
            case "fra":
                locale = "FR";
                break;
            case "geo":
                locale = "KA";
                break;
            case "kor":
                locale = "KO";
                break;
            case "por":
                locale = "PT";
                break;
            case "rus":
                locale = "RU";
                break;
            case "tur":
                locale = "TR";
                break;
            case "zho":
                locale = "zh-rCN";
                break;
            default:
                locale = "";
        }
        return locale;
    }

    /**
     * Matching ignores case because the value is upper-cased first, and a null argument throws
     * NullPointerException. Every value without a case, including the empty string that "eng"
     * produces, falls through to "en_GB"; for example, "eng" becomes "" here and then "en_GB".
     */
    public static String getBackendLocaleByAndroidLocale(String androidLocale) {
        String backendLocale;
        switch (androidLocale.toUpperCase()) {
            case "AR":
                backendLocale = "ar_DZ";
                break;
            case "DE":
                backendLocale = "de_DE";
                break;
            case "ES":
                backendLocale = "es_ES";
                break;
            case "FA":
                backendLocale = "fa_IR";
                break;
            case "FR":
                backendLocale = "fr_FR";
                break;
            case "HY":
                backendLocale = "hy_AM";
                break;
            case "JA":
                backendLocale = "ja_JP";
                break;
            case "KA":
                backendLocale = "ka_GE";
                break;
            case "KO":
                backendLocale = "ko_KR";
                break;
            case "PT":
                backendLocale = "pt_PT";
                break;
            case "RU":
                backendLocale = "ru_RU";
                break;
            case "TR":
                backendLocale = "tr_TR";
                break;
            // the switch value is upper-cased, so "zh-rCN" arrives as "ZH-RCN"
            case "ZH-RCN":
                backendLocale = "zh_CN";
                break;
            default:
                backendLocale = "en_GB";
        }
        return backendLocale;
    }
}
