/*
 * Splits a share's permission string into a set on each setData, so getPermission is a plain set
 * lookup. The raw string is kept for getData.
 */
package com.taltalia.publico.entity;

import android.text.TextUtils;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

/**
 * The powers a shared device grants, held as the comma-separated codes of the share ("0,1,3").
 * Code 9999 grants every power.
 */
public class QvDevicePermission {
    private static final String ALL = "9999";

    private String data;
    private final Set<String> powers = new HashSet<>();

    public QvDevicePermission(String data) {
        setData(data);
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
        // Cleared first, so a new string fully replaces the old powers instead of adding to them.
        powers.clear();
        if (!TextUtils.isEmpty(data)) {
            for (String power : Arrays.asList(data.split(","))) {
                // Each part is trimmed, so "0, 1" grants "1". An empty part, as in "0,,1", adds an
                // empty entry.
                powers.add(power.trim());
            }
        }
    }

    public boolean getPermission(String power) {
        // For example, data "9999" grants any power asked for, while null or empty data grants
        // none.
        return powers.contains(ALL) || powers.contains(power);
    }
}
