/*
 * Resolves a display string for config-driven text. A remote value looked up by key wins;
 * otherwise the field named after the current language code is used; otherwise en.
 */
package com.caldador.network.config.core;

import android.text.TextUtils;

import com.caldador.network.support.NoProguard;

import java.io.Serializable;
import java.lang.reflect.Field;

import unnamed.ConfigHelper;
import unnamed.LanguageHelper;

public class MultiLang implements NoProguard, Serializable {
    public String key;
    public String en;
    public String zh;

    /**
     * A missing key or an empty remote value falls through to getLanguageText, and that result is
     * returned unchanged, even null.
     */
    public String getText() {
        String text = "";

        if (!TextUtils.isEmpty(key)) {
            text = ConfigHelper.getString(key, "");
        }
        if (TextUtils.isEmpty(text)) {
            text = getLanguageText();
        }
        return text;
    }

    /**
     * Matches the language code against declared field names, so a code of "zh" returns zh. A
     * matching field is returned as it is, even null; en is used only when no name matches or
     * reflection throws.
     */
    private String getLanguageText() {
        String langKey = LanguageHelper.getInstance().getLanguageCode();
        try {
            Field[] fields = getClass().getDeclaredFields();
            for (Field field : fields) {
                if (field.getName().equals(langKey)) {
                    return (String) field.get(this);
                }
            }
        } catch (Exception e) {
        }

        return en;
    }
}
