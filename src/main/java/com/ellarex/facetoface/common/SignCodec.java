package com.ellarex.facetoface.common;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Turns a user's star sign (星座) between the code the server stores (UserBase.sign, sent back as
 * UploadInfoParams.sign) and the name shown on screen. The pairs come from
 * AppUtils.getChineseSignList() (the SignChinese.json asset, one {code: name} map per sign, loaded
 * only when the platform country is "China"). A code or name that is not in the list gives "".
 */
public class SignCodec {

    private SignCodec() {
    }

    /**
     * The sign's code for its shown name, e.g. for the sign picked on the edit screen.
     */
    public static String encode(String name) {
        if (TextUtils.isEmpty(name)) {
            return "";
        }
        // The name is matched against values across all pairs, and the first pair holding it wins.
        for (Map<String, String> pair : AppUtils.getChineseSignList()) {
            for (Map.Entry<String, String> entry : pair.entrySet()) {
                if (name.equals(entry.getValue())) {
                    return entry.getKey();
                }
            }
        }
        return "";
    }

    /**
     * The shown name for a sign code.
     */
    public static String decode(String code) {
        if (TextUtils.isEmpty(code)) {
            return "";
        }
        for (Map<String, String> pair : AppUtils.getChineseSignList()) {
            // The code is looked up as a key, so a code absent from every map gives "".
            String name = pair.get(code);
            if (name != null) {
                return name;
            }
        }
        return "";
    }

    /**
     * The shown names of a sign list, in its order (for a picker).
     */
    public static List<String> decode(List<Map<String, String>> signs) {
        List<String> names = new ArrayList<>();
        // A null list gives an empty list that can still be added to.
        if (signs == null) {
            return names;
        }
        for (Map<String, String> pair : signs) {
            // Every value of each map is added, so a map with several pairs adds several names, in
            // that map's own order.
            names.addAll(pair.values());
        }
        return names;
    }
}
