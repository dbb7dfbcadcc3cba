/*
 * Part of the Realm stand-in (see Realm.java): a query on one model class, made of equality
 * conditions on fields named as in the model and an optional sort.
 */
package io.realm;

import java.lang.reflect.Field;
import java.util.Comparator;
import java.util.Objects;
import java.util.function.Predicate;

public class RealmQuery<E extends RealmObject> {

    private final Class<E> clazz;
    private Predicate<E> filter = object -> true;
    private Comparator<E> order;

    RealmQuery(Class<E> clazz) {
        this.clazz = clazz;
    }

    /**
     * Keeps the objects whose integer field (int or long) holds the value.
     */
    public RealmQuery<E> equalTo(String fieldName, long value) {
        Field field = Realm.field(clazz, fieldName);
        filter = filter.and(object -> {
            Object stored = Realm.fieldValue(field, object);
            return stored instanceof Number && ((Number) stored).longValue() == value;
        });
        return this;
    }

    public RealmQuery<E> equalTo(String fieldName, String value) {
        Field field = Realm.field(clazz, fieldName);
        filter = filter.and(object -> Objects.equals(Realm.fieldValue(field, object), value));
        return this;
    }

    public RealmQuery<E> sort(String fieldName) {
        return sort(fieldName, Sort.ASCENDING);
    }

    public RealmQuery<E> sort(String fieldName, Sort sort) {
        order = comparator(clazz, fieldName, sort);
        return this;
    }

    public RealmResults<E> findAll() {
        return new RealmResults<>(clazz, filter, order);
    }

    public E findFirst() {
        RealmResults<E> results = findAll();
        return results.isEmpty() ? null : results.get(0);
    }

    /**
     * The largest value of an integer field among the matching objects, or null when none match.
     */
    public Number max(String fieldName) {
        Field field = Realm.field(clazz, fieldName);
        Long max = null;
        for (E object : findAll()) {
            long value = ((Number) Realm.fieldValue(field, object)).longValue();
            if (max == null || value > max) {
                max = value;
            }
        }
        return max;
    }

    /**
     * Orders objects by a field's values, nulls first when ascending.
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    static <E> Comparator<E> comparator(Class<E> clazz, String fieldName, Sort sort) {
        Field field = Realm.field(clazz, fieldName);
        Comparator<E> ascending = Comparator.comparing(
                object -> (Comparable) Realm.fieldValue(field, object),
                Comparator.nullsFirst(Comparator.naturalOrder()));
        return sort == Sort.DESCENDING ? ascending.reversed() : ascending;
    }
}
