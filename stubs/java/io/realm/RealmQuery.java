/*
 * Stand-in for io.realm.RealmQuery (Realm's native library runs only on Android devices; see
 * Realm.java). Conditions are joined by AND unless or() comes between them; AND binds tighter than
 * OR, and beginGroup()/endGroup() nest. Field names are Java field names, or a field's
 * @SerializedName.
 */
package io.realm;

import java.lang.reflect.Field;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Deque;
import java.util.List;
import java.util.function.Predicate;
import java.util.function.Supplier;

public class RealmQuery<E extends RealmModel> {

    private final RealmStore store;
    private final Class<E> type;
    // Open groups, innermost first. A group is an OR of AND-lists; conditions join the last list.
    private final Deque<List<List<Predicate<Object>>>> groups = new ArrayDeque<>();
    private Comparator<Object> order;

    RealmQuery(RealmStore store, Class<E> type) {
        this.store = store;
        this.type = type;
        groups.push(newGroup());
    }

    /**
     * Realm throws when the value's type does not match the field's type; here a mismatched value
     * simply never matches.
     */
    public RealmQuery<E> equalTo(String fieldName, String value) {
        return compare(fieldName, value, true);
    }

    public RealmQuery<E> equalTo(String fieldName, Integer value) {
        return compare(fieldName, value, true);
    }

    public RealmQuery<E> equalTo(String fieldName, Boolean value) {
        return compare(fieldName, value, true);
    }

    public RealmQuery<E> notEqualTo(String fieldName, String value) {
        return compare(fieldName, value, false);
    }

    public RealmQuery<E> isNull(String fieldName) {
        final Field field = RealmStore.queryField(type, fieldName);
        return add(o -> RealmStore.get(field, o) == null);
    }

    /**
     * Realm throws IllegalArgumentException when values is null or has no elements; here null
     * fails with a NullPointerException and an empty array matches nothing.
     */
    public RealmQuery<E> in(String fieldName, String[] values) {
        final Field field = RealmStore.queryField(type, fieldName);
        final List<String> list = new ArrayList<>(Arrays.asList(values));
        return add(o -> {
            Object value = RealmStore.get(field, o);
            for (String candidate : list) {
                if (RealmStore.same(value, candidate)) {
                    return true;
                }
            }
            return false;
        });
    }

    public RealmQuery<E> beginGroup() {
        groups.push(newGroup());
        return this;
    }

    public RealmQuery<E> endGroup() {
        if (groups.size() < 2) {
            throw new IllegalStateException("endGroup() without a matching beginGroup()");
        }
        return add(matcher(groups.pop()));
    }

    public RealmQuery<E> or() {
        groups.peek().add(new ArrayList<Predicate<Object>>());
        return this;
    }

    public RealmQuery<E> and() {
        return this;
    }

    public RealmQuery<E> sort(String fieldName) {
        return sort(fieldName, Sort.ASCENDING);
    }

    /** A later sort breaks ties of the earlier ones. */
    public RealmQuery<E> sort(String fieldName, Sort sortOrder) {
        final Field field = RealmStore.queryField(type, fieldName);
        Comparator<Object> byField = (a, b) -> RealmStore.compare(RealmStore.get(field, a), RealmStore.get(field, b));
        if (sortOrder == Sort.DESCENDING) {
            byField = byField.reversed();
        }
        order = order == null ? byField : order.thenComparing(byField);
        return this;
    }

    /** Live results: they follow later commits (see RealmResults). */
    public RealmResults<E> findAll() {
        return new RealmResults<>(store, compile(), false);
    }

    /** Like findAll, and the results' listeners are also called once from this thread's Looper. */
    public RealmResults<E> findAllAsync() {
        // Realm throws on a thread without a Looper; here such a call acts like findAll and never
        // makes the first listener call.
        return new RealmResults<>(store, compile(), true);
    }

    public E findFirst() {
        List<E> list = compile().get();
        return list.isEmpty() ? null : list.get(0);
    }

    public long count() {
        return compile().get().size();
    }

    /** Freezes the conditions and order as they are now, since callers go on using this query. */
    private Supplier<List<E>> compile() {
        if (groups.size() != 1) {
            throw new IllegalStateException("beginGroup() without a matching endGroup()");
        }
        final Predicate<Object> matcher = matcher(groups.peek());
        final Comparator<Object> sortOrder = order;
        return () -> {
            List<E> result = new ArrayList<>();
            for (E row : store.rows(type)) {
                if (matcher.test(row)) {
                    result.add(row);
                }
            }
            if (sortOrder != null) {
                Collections.sort(result, sortOrder);
            }
            return result;
        };
    }

    private RealmQuery<E> compare(String fieldName, final Object value, final boolean equal) {
        final Field field = RealmStore.queryField(type, fieldName);
        return add(o -> RealmStore.same(RealmStore.get(field, o), value) == equal);
    }

    private RealmQuery<E> add(Predicate<Object> condition) {
        List<List<Predicate<Object>>> group = groups.peek();
        group.get(group.size() - 1).add(condition);
        return this;
    }

    private static List<List<Predicate<Object>>> newGroup() {
        List<List<Predicate<Object>>> group = new ArrayList<>();
        group.add(new ArrayList<Predicate<Object>>());
        return group;
    }

    private static Predicate<Object> matcher(List<List<Predicate<Object>>> group) {
        final List<List<Predicate<Object>>> alternatives = new ArrayList<>();
        for (List<Predicate<Object>> conditions : group) {
            alternatives.add(new ArrayList<>(conditions));
        }
        return o -> {
            for (List<Predicate<Object>> conditions : alternatives) {
                boolean all = true;
                for (Predicate<Object> condition : conditions) {
                    if (!condition.test(o)) {
                        all = false;
                        break;
                    }
                }
                if (all) {
                    return true;
                }
            }
            return false;
        };
    }
}
