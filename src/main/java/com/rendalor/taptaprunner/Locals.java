/*
 * Loads the semicolon-separated table game_locals.csv into one key-to-text dictionary per
 * language, picks a language from the platform settings, and serves text lookups that fall back to
 * "en". In the header row, cell 0 lists the selectable codes separated by "~", and cells from
 * column 2 on name the language of each column. Each later row has its key in column 1. It also
 * collects the distinct code points of any text passed to addTextToCharset.
 */
package com.rendalor.taptaprunner;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.utils.ObjectMap;

import java.util.ArrayList;
import java.util.List;

public class Locals {

    public static String[] LANGS;

    public static final ObjectMap<String, ObjectMap<String, String>> TEXT = new ObjectMap();

    public static String CURRENT_LANG = "";
    public static final com.badlogic.gdx.utils.StringBuilder charset = new com.badlogic.gdx.utils.StringBuilder();

    public static void prepare() {

        String localsString = Gdx.files.internal("game_locals.csv").readString("UTF8");
        String[] lines = localsString.split("\n");
        String[][] localsData = new String[lines.length][];
        for (int i=0;i<lines.length;i++) {
            String s = lines[i];
            if (s.length()!=0) {
                // Strips a trailing carriage return so files with CRLF line endings yield clean
                // last cells.
                if (s.charAt(s.length()-1)=='\r') s = s.substring(0, s.length()-1);
            }
            localsData[i] = s.split(";");
        }

        LANGS = localsData[0][0].split("~");
        for(int i=0;i<LANGS.length;i++) {
            // Only LANGS is renamed from "kr" to "ko". TEXT keys still come from the header cells
            // as written.
            if (LANGS[i].equals("kr")) LANGS[i] = "ko";
        }

        // Columns 0 and 1 hold no translations. Column 1 is the key.
        for(int i=2;i<localsData[0].length;i++) {
            String lang = localsData[0][i];
            if (lang.equals("")) continue;
            ObjectMap<String, String> dict = new ObjectMap();
            TEXT.put(lang, dict);
            for(int j=1;j<localsData.length;j++) {
                // Rows with fewer than two cells or an empty key are skipped. A row shorter than
                // column i stores "": for example, "x;KEY;Hi" read for column 3 maps KEY to "".
                if (localsData[j].length<=1) continue;
                if (localsData[j][1].equals("")) continue;

                if (localsData[j].length>i) {
                    dict.put(localsData[j][1], localsData[j][i]);
                } else {
                    dict.put(localsData[j][1], "");
                }
            }
        }

        setLang();
    }

    public static void setLang() {
        // Only the first call picks a language. Once CURRENT_LANG is set, later calls keep it.
        if (!CURRENT_LANG.equals("")) {
            return;
        }

        String platformLang = PlatformUtils.instance.getDefaultLanguageCode();
        String platformCountry = PlatformUtils.instance.getDefaultLanguageCountry();

        List<String> langsMatchedByLanguage = new ArrayList<String>(2);
        String matched = null;
        for(int i=0;i<LANGS.length;i++) {
            String lang = LANGS[i];
            // Each code's first two characters are compared with the platform language code.
            String code = lang.substring(0, 2);
            if (code.equals(platformLang)) langsMatchedByLanguage.add(lang);
        }

        if (langsMatchedByLanguage.size()==1) {
            matched = langsMatchedByLanguage.get(0);
            setLanguageAt(matched);
        } else {
            for(int i=0;i<langsMatchedByLanguage.size();i++) {
                String lang = langsMatchedByLanguage.get(i);
                // When several codes share the language, the first two-letter code is kept as a
                // fallback. A code whose characters 3–4 equal the platform country replaces it and
                // ends the search.
                if (lang.length()==2 && matched==null) {
                    matched = lang;
                } else {
                    if (lang.length()>=4) {
                        if (lang.substring(3, 5).equals(platformCountry)) {
                            matched = lang;
                            break;
                        }
                    }
                }
            }

            // With no matching language, "en" is used.
            if (matched == null) matched = "en";
            setLanguageAt(matched);
        }
    }

    public static void setLanguageAt(String lang) {
        // An empty string leaves CURRENT_LANG unchanged and sends no notification.
        if (!lang.equals("")) CURRENT_LANG = lang;

        try {
            if (!lang.isEmpty()) CheetahSDKController.instance.onLanguageSet();
        } catch (Exception e) {
            // Any exception from the notification is logged so that setting the language still
            // completes.
            Debug.log(e);
        }
    }

    /**
     * Walks the text by code point so surrogate pairs are appended whole. Code points already
     * present are skipped, and each check is a linear scan of the charset.
     */
    public static void addTextToCharset(String text) {

        int i=0;
        int len = text.length();
        while(i<len) {
            int p = text.codePointAt(i);

            if (!charsetContains(p)) charset.appendCodePoint(p);

            i+=Character.charCount(p);
        }
    }

    public static boolean charsetContains(int codePoint) {
        int i=0;
        int len = charset.length();
        while(i<len) {
            int p = charset.codePointAt(i);
            if (p==codePoint) {
                return true;
            }

            i+=Character.charCount(p);
        }

        return false;
    }

    public static void setNextLang() {
        // Moves to the next code in LANGS and wraps from the last to the first. If CURRENT_LANG is
        // not in LANGS, nothing changes.
        for(int i=0;i<LANGS.length;i++) {
            if (!CURRENT_LANG.equals(LANGS[i])) continue;
            if (i==LANGS.length-1) {
                setLanguageAt(LANGS[0]);
            } else {
                setLanguageAt(LANGS[i+1]);
            }
            return;
        }
    }

    public static String getText(String key) {
        return getText(key, CURRENT_LANG);
    }

    public static String getText(String key, String lang) {
        // An unloaded language falls back to "en". A missing key gives "".
        if (!TEXT.containsKey(lang)) lang = "en";

        ObjectMap<String, String> dict = TEXT.get(lang);
        if (!dict.containsKey(key)) return "";

        return dict.get(key);
    }

    public static boolean isWide() {
        // Unlike getText, this resets CURRENT_LANG itself to "en" when it is not a loaded
        // language.
        if (!TEXT.containsKey(CURRENT_LANG)) {
            CURRENT_LANG = "en";
        }
        ObjectMap<String, String> dict = TEXT.get(CURRENT_LANG);
        // A missing IS_WIDE entry counts as wide, and only the value "n" marks a language as
        // narrow.
        if (!dict.containsKey("IS_WIDE")) return true;
        return !dict.get("IS_WIDE").equals("n");
    }

    public static String getLang() {
        // An unset language reads as "en" without changing CURRENT_LANG.
        if (CURRENT_LANG.equals("")) return "en";
        return CURRENT_LANG;
    }

    public static float textSizeF() {
        // Wide languages get text scaled to 0.9.
        return Locals.isWide()?0.9f:1f;
    }
}
