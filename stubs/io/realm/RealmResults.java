/*
 * Part of the Realm stand-in (see Realm.java): the live result of a query. Each read runs the
 * query again on the store, so size() and get() follow inserts and deletes.
 */
package io.realm;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.function.Predicate;

public class RealmResults<E extends RealmObject> extends AbstractList<E> {

    private final Class<E> clazz;
    private final Predicate<E> filter;
    private final Comparator<E> order;

    RealmResults(Class<E> clazz, Predicate<E> filter, Comparator<E> order) {
        this.clazz = clazz;
        this.filter = filter;
        this.order = order;
    }

    public RealmResults<E> sort(String fieldName, Sort sort) {
        return new RealmResults<>(clazz, filter, RealmQuery.comparator(clazz, fieldName, sort));
    }

    @Override
    public E get(int index) {
        return current().get(index);
    }

    @Override
    public int size() {
        return current().size();
    }

    /**
     * Iterates over the objects matching when the loop starts, so a loop that deletes them
     * still visits each one once.
     */
    @Override
    public Iterator<E> iterator() {
        return current().iterator();
    }

    private List<E> current() {
        List<E> matching = new ArrayList<>();
        for (RealmObject object : Realm.table(clazz)) {
            E candidate = clazz.cast(object);
            if (filter.test(candidate)) {
                matching.add(candidate);
            }
        }
        if (order != null) {
            matching.sort(order);
        }
        return matching;
    }
}
