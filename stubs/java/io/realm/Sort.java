/* Stand-in for io.realm.Sort, for the in-memory io.realm stand-in. */
package io.realm;

public enum Sort {
    ASCENDING,
    DESCENDING
}
