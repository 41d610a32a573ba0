/*
 * Stand-in for io.realm.RealmMigration. The in-memory io.realm stand-in starts empty in every
 * process, so it never runs a migration.
 */
package io.realm;

public interface RealmMigration {

    void migrate(DynamicRealm realm, long oldVersion, long newVersion);
}
