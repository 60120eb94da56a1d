/*
 * Gives access to one encrypted Realm database through static calls. INITIALIZE must run first: it
 * initializes Realm with an application context and stores the helper. DATABASE then builds the
 * configuration once, with schema version 2, the migration and a key from getKey, and opens a
 * Realm with it.
 */
package com.lib.net.room;

import android.app.Application;
import android.content.Context;

import io.realm.DynamicRealm;
import io.realm.FieldAttribute;
import io.realm.Realm;
import io.realm.RealmConfiguration;
import io.realm.RealmMigration;
import io.realm.RealmSchema;

public class DatabaseHelper {

    private static DatabaseHelper HELPER;

    private RealmConfiguration mConfiguration;
    /**
     * Realm calls this when it opens a file with an older schema version; for a target of 2 it
     * adds the course_record table with readTime required.
     */
    private static final RealmMigration MIGRATION = new RealmMigration() {
        @Override
        public void migrate(DynamicRealm realm, long oldVersion, long newVersion) {
            RealmSchema schema = realm.getSchema();
            if (newVersion == 2) {
                schema.create("course_record")
                        .addField("courseCode", String.class)
                        .addField("chapterCode", String.class)
                        .addField("readTime", Long.class, FieldAttribute.REQUIRED)
                        .addField("finishFlag", String.class)
                        .addField("workFinishFlag", String.class)
                        .addField("uid", String.class);
            }
        }
    };

    private DatabaseHelper(Context context) {
        Realm.init(context);
    }

    /**
     * Keeps an application context so the helper holds no Activity; each call replaces HELPER and
     * drops any built configuration.
     */
    public static void INITIALIZE(Context context) {
        if (context instanceof Application) {
            HELPER = new DatabaseHelper(context);
        } else {
            HELPER = new DatabaseHelper(context.getApplicationContext());
        }
    }

    /**
     * Synchronized so that concurrent first calls build the configuration only once.
     */
    public static synchronized Realm DATABASE() {
        if (HELPER.mConfiguration == null) {
            HELPER.mConfiguration = new RealmConfiguration.Builder()
                    .name("ella_book2")
                    .schemaVersion(2)
                    .migration(MIGRATION)
                    .encryptionKey(getKey())
                    .build();
        }
        return Realm.getInstance(HELPER.mConfiguration);
    }

    // 64-byte key: the seed bytes centred, padded with index-based filler bytes on both sides
    public static byte[] getKey() {
        final byte[] key = new byte[64];
        byte[] name = "REALM_KEY_SEED".getBytes();
        int restLength = key.length - name.length;
        int front = restLength / 2;
        // For a seed of n bytes, front is (64 - n) / 2. A 14-byte seed gives a front of 25 and
        // fills indexes 25 to 38, and an odd remainder puts the extra filler byte at the end.
        for (int i = 0; i < key.length; i++) {
            if (i < front) {
                byte magic = (byte) 0x01010101;
                key[i] = (byte) (magic | i);
            } else if (i >= front && i < name.length + front) {
                key[i] = name[i - front];
            } else {
                byte magic = (byte) 0x10101010;
                key[i] = (byte) (magic | i);
            }
        }
        return key;
    }

}
