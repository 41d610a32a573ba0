/*
 * Stand-in for Realm's @Ignore (io.realm:realm-annotations), for the in-memory io.realm stand-in:
 * a field marked with it is not stored, not updated and not copied by copyFromRealm.
 */
package io.realm.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface Ignore {
}
