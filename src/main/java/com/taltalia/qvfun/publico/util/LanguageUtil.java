/*
 * Maps the device's current locale language to the language name used for push-notification
 * settings.
 */
package com.taltalia.qvfun.publico.util;

import com.taltalia.qvlib.util.LogUtil;

import java.util.Locale;

public class LanguageUtil {

    /**
     * 获取消息推送多语言名称key，用来区分平台消息推送多语言
     * 消息推送目前支持如下语言
     * language:en
     * language:de
     * language:fr
     * language:it
     * language:es
     * language:pt
     * language:nl
     * language:in
     * language:el
     * language:zh
     */
    public static String initMsgNotifyLang() {
        String lang ;
        String language = Locale.getDefault().getLanguage();
        LogUtil.i("language:"+language);
        // Only the ten listed codes get their own name; any other language falls back to
        // "English". Java reports Indonesian as "in", which is the case matched below.
        switch (language){
            case "en":
                lang = "English";
                break;
            case "zh":
                lang = "SimpChinese";
                break;
            case "de":
                lang = "Deutsch";
                break;
            case "es":
                lang = "Spanish";
                break;
            case "fr":
                lang = "French";
                break;
            case "pt":
                lang = "Portuguese";
                break;
            case "nl":
                lang = "Nederlands";
                break;
            case "el":
                lang = "Greek";
                break;
            case "in":
                lang = "Indonesian";
                break;
            case "it":
                lang = "Italian";
                break;
            default:
                lang = "English";
                break;
        }
        return lang;
    }

}
