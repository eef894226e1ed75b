package androidx.activity;

import common.DbHelper;

public final class RuleSettings {
    // The setting named key + flag: flag 1 for box barcodes, 0 for location barcodes.
    public static String get(int flag, StringBuilder key, DbHelper db) {
        return db.getSetting(key.append(flag).toString());
    }
}
