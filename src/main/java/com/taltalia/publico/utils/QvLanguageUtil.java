/*
 * Reads the default Locale on every call, so a language change shows on the next call; Chinese
 * without a country gives plain "zh", and every other language drops its country, e.g. en_US gives
 * "en".
 */
package com.taltalia.publico.utils;

import java.util.Locale;

public class QvLanguageUtil {

    /**
     * Language of the push notifications: the phone's language, with its country for Chinese
     * ("zh_CN", "zh_TW"), since the two are written differently.
     */
    public static String initMsgNotifyLang() {
        Locale locale = Locale.getDefault();
        if ("zh".equals(locale.getLanguage()) && !locale.getCountry().isEmpty()) {
            return locale.getLanguage() + "_" + locale.getCountry();
        }
        return locale.getLanguage();
    }
}
