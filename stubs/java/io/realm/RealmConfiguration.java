/*
 * Stand-in for io.realm.RealmConfiguration (Realm's native library runs only on Android devices).
 * The in-memory store keeps one set of tables per configuration name; it starts empty in every
 * process, so the schema version and migration are accepted but never used.
 */
package io.realm;

public class RealmConfiguration {

    final String name;

    private RealmConfiguration(String name) {
        this.name = name;
    }

    public static class Builder {

        private String name = "default.realm";

        /**
         * Unlike Realm's Builder, this one works before Realm.init has been called.
         */
        public Builder() {
        }

        public Builder name(String name) {
            this.name = name;
            return this;
        }

        /**
         * Unlike Realm, a negative version is not rejected.
         */
        public Builder schemaVersion(long schemaVersion) {
            return this;
        }

        public Builder migration(RealmMigration migration) {
            return this;
        }

        public RealmConfiguration build() {
            return new RealmConfiguration(name);
        }
    }
}
