/*
 * Stand-in for Realm's @PrimaryKey (io.realm:realm-annotations). Realm's native library runs only
 * on Android devices, so the project uses the in-memory io.realm stand-in; this marks the field
 * that its insertOrUpdate upserts by.
 */
package io.realm.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface PrimaryKey {
}
