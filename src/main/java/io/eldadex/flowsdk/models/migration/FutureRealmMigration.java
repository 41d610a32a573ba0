/*
 * Upgrades the on-device Realm schema from an older version by running each step between it and
 * the last one here. Each if block matches one version, edits the schema and then increments
 * oldVersion, so the next block runs in the same call; a database at version 5, for example,
 * passes through blocks 5 to 33 in order. The blocks must therefore stay in ascending order, and
 * newVersion is not read. Fields added here start empty for existing rows, and a field that is
 * removed and re-added under another name or type loses its stored values.
 */
package io.eldadex.flowsdk.models.migration;

import io.realm.DynamicRealm;
import io.realm.RealmMigration;
import io.realm.RealmSchema;

public class FutureRealmMigration implements RealmMigration {
    @Override
    public void migrate(DynamicRealm realm, long oldVersion, long newVersion) {
        final RealmSchema schema = realm.getSchema();
        // Replaces the tyoe field of MessageActions with a new type field; no data is copied
        // between the two.
        if(oldVersion == 1) {
            schema.get("MessageActions")
                    .addField("type", String.class)
                    .removeField("tyoe");

            oldVersion++;
        }
        if(oldVersion == 2) {
            schema.get("Message")
                    .addField("goal_at", Long.class);
            oldVersion++;
        }
        if(oldVersion == 3) {
            schema.get("Message")
                    .addField("attachment_type", String.class)
                    .addField("attachment_title", String.class)
                    .addField("attachment_id", String.class);
            oldVersion++;
        }
        if(oldVersion == 4) {
            schema.get("Message")
                    .addField("open_at", Long.class);
            oldVersion++;
        }
        if(oldVersion == 5) {
            schema.get("Message")
                    .addField("attachment_description", String.class);
            oldVersion++;
        }
        if(oldVersion == 6) {
            schema.get("Group")
                    .addField("business_id", String.class)
                    .addField("business_name", String.class)
                    .addField("business_thumb_file_id", String.class);
            oldVersion++;
        }
        // Creates Tab with no fields; the next step adds them.
        if(oldVersion == 7) {
            //Create Tabs table
            schema.create("Tab");
            oldVersion++;
        }
        if(oldVersion == 8) {
            schema.get("Tab")
                    .addField("name", String.class)
                    .addField("type", String.class)
                    .addField("status", String.class)
                    .addField("title", String.class)
                    .addField("description", String.class);
            oldVersion++;
        }
        // Marks the Tab string fields as required and rebuilds status as a Boolean; removing and
        // re-adding status discards its earlier string values.
        if(oldVersion == 9) {
            schema.get("Tab").setRequired("name", true);
            schema.get("Tab").setRequired("type", true);
            schema.get("Tab").setRequired("title", true);
            schema.get("Tab").setRequired("description", true);
            schema.get("Tab").addIndex("type");
            schema.get("Tab").removeField("status").addField("status", Boolean.class);
            oldVersion++;
        }

        // Makes type the primary key of Tab, which needs type to be unique across existing rows.
        // Step 16 later drops this key and step 17 moves it to name.
        if(oldVersion == 10) {
            schema.get("Tab").addPrimaryKey("type");
            schema.get("Tab").setRequired("status", true);
            oldVersion++;
        }
        // Replaces assistant_tile with assistant_title in Message without copying the values.
        if(oldVersion == 11) {
            schema.get("Message")
                    .addField("assistant_title", String.class);

            schema.get("Message")
                    .removeField("assistant_tile");

            oldVersion++;
        }
        // Store has to exist before User gets its store link, because the link is built from
        // schema.get on Store.
        if(oldVersion == 12) {
            schema.create("Store");
            schema.get("Store").addField("id", String.class);
            schema.get("Store").setRequired("id", true);
            schema.get("Store").addPrimaryKey("id");
            schema.get("Store").addField("fbPageId", String.class);
            schema.get("Store").addField("fbPageToken", String.class);
            schema.get("Store").addField("igId", String.class);
            schema.get("Store").addField("igToken", String.class);
            schema.get("Store").addField("lnToken", String.class);

            schema.get("User").addRealmObjectField("store",schema.get("Store"));

            oldVersion++;
        }
        if(oldVersion == 13) {
            schema.get("Store").addField("lnId", String.class);
            oldVersion++;
        }
        if(oldVersion == 14) {
            schema.get("Message")
                    .addField("message_color", String.class);
            oldVersion++;
        }
        if(oldVersion == 15) {
            schema.get("Message")
                    .addField("attachment_category", String.class);
            schema.get("Tab")
                    .addField("attachment_category", String.class);
            oldVersion++;
        }
        // Removes the primary key that step 10 put on type; the type field itself stays.
        if(oldVersion == 16) {
            schema.get("Tab")
                    .removePrimaryKey();
            oldVersion++;
        }
        if(oldVersion == 17) {
            schema.get("Tab")
                    .addIndex("name");
            schema.get("Tab")
                    .addPrimaryKey("name");
            oldVersion++;
        }
        if(oldVersion == 18) {
            schema.get("MessageActions").addField("disabled", String.class);
            schema.get("MessageActions").setRequired("disabled", true);
            oldVersion++;
        }
        // Only creates the two empty classes and links User.config; their fields and the socket
        // link come in steps 20 and 21.
        if(oldVersion == 19) {
            schema.create("ConfigSocket");
            schema.create("UserConfig");

            schema.get("User")
                    .addRealmObjectField("config",schema.get("UserConfig"));

            oldVersion++;
        }
        // Port is added as a nullable Integer here and becomes required in the next step.
        if(oldVersion == 20) {
            schema.get("UserConfig")
                    .addRealmObjectField("socket",schema.get("ConfigSocket"));
            schema.get("ConfigSocket")
                    .addField("host", String.class);
            schema.get("ConfigSocket")
                    .addField("prefix", String.class);
            schema.get("ConfigSocket")
                    .addField("port", Integer.class);
            oldVersion++;
        }
        // Makes port required and host the primary key of ConfigSocket, so existing host values
        // have to be unique.
        if(oldVersion == 21) {
            schema.get("ConfigSocket")
                    .addIndex("host");
            schema.get("ConfigSocket").setRequired("port",true);
            schema.get("ConfigSocket")
                    .addPrimaryKey("host");
            oldVersion++;
        }
        // Adds a settings list on User pointing at StringKeyValue, whose key is a required primary
        // key; the next step removes all of this again.
        if(oldVersion == 22) {
            schema.create("StringKeyValue");
            schema.get("User")
                    .addRealmListField("settings", schema.get("StringKeyValue"));
            schema.get("StringKeyValue").addField("key",String.class);
            schema.get("StringKeyValue").addField("value",String.class);
            schema.get("StringKeyValue").setRequired("value",true);
            schema.get("StringKeyValue").setRequired("key",true);
            schema.get("StringKeyValue").addPrimaryKey("key");
            oldVersion++;
        }
        // The User link is dropped before the class itself, so nothing in User still refers to
        // StringKeyValue when it is removed.
        if(oldVersion == 23) {
            schema.get("User").removeField("settings");
            schema.remove("StringKeyValue");
            oldVersion++;
        }
        // Settings return as a single string field, which step 32 makes required.
        if(oldVersion == 24) {
            schema.get("User")
                    .addField("_settings", String.class);
            oldVersion++;
        }
        if(oldVersion == 25) {
            schema.get("Message")
                    .addField("quotedBody", String.class);
            schema.get("Message")
                    .addField("quotedId", String.class);
            oldVersion++;
        }
        if(oldVersion == 26) {
            schema.get("Message")
                    .addField("quoted_file_id", String.class);
            oldVersion++;
        }
        // Renames quoted_file_id to quotedFileId by adding one field and removing the other, so
        // values from the old field are not kept.
        if(oldVersion == 27) {
            schema.get("Message")
                    .addField("quotedFileId", String.class);
            schema.get("Message")
                    .removeField("quoted_file_id");
            oldVersion++;
        }
        if(oldVersion == 28) {
            schema.get("Message")
                    .addField("quotedUrl", String.class);
            oldVersion++;
        }
        if(oldVersion == 29) {
            schema.get("User")
                    .addField("sessionCookie", String.class);
            oldVersion++;
        }
        if(oldVersion == 30) {
            //Group read_only Field.
            schema.get("Group")
                    .addField("read_only", Boolean.class);
            oldVersion++;
        }
        if(oldVersion == 31) {
            //UserConfig homeUrl Field.
            schema.get("UserConfig")
                    .addField("homeUrl", String.class);
            oldVersion++;
        }
        if(oldVersion == 32) {
            schema.get("User")
                    .setRequired("_settings", true);
            oldVersion++;
        }
        // This is the last step in the chain: a database at version 33 ends here with profileUrl
        // on UserConfig.
        if(oldVersion == 33) {
            schema.get("UserConfig")
                    .addField("profileUrl", String.class);
        }
    }
}
