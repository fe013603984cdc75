package io.realm;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.function.Predicate;

/** Stand-in for Realm's RealmQuery: filters the stored objects of one class by field values. */
public class RealmQuery<E> {
    private final Realm realm;
    private final Class<E> clazz;
    private final List<Predicate<Object>> conditions = new ArrayList<>();

    RealmQuery(Realm realm, Class<E> clazz) {
        this.realm = realm;
        this.clazz = clazz;
    }

    private RealmQuery<E> cond(String field, Object value, boolean equal) {
        Realm.field(clazz, field);
        conditions.add(o -> same(Realm.get(o, field), value) == equal);
        return this;
    }

    private static boolean same(Object a, Object b) {
        if (a instanceof Number && b instanceof Number) return ((Number) a).doubleValue() == ((Number) b).doubleValue();
        return Objects.equals(a, b);
    }

    public RealmQuery<E> equalTo(String field, Integer value) { return cond(field, value, true); }
    public RealmQuery<E> notEqualTo(String field, Integer value) { return cond(field, value, false); }

    /**
     * The results are a fixed list taken now and never update when the store changes, unlike
     * Realm's live results.
     */
    public RealmResults<E> findAll() {
        List<E> found = new ArrayList<>();
        for (E o : realm.table(clazz)) {
            if (conditions.stream().allMatch(c -> c.test(o))) found.add(o);
        }
        return new RealmResults<>(realm, clazz, found);
    }

    public E findFirst() {
        RealmResults<E> all = findAll();
        return all.isEmpty() ? null : all.get(0);
    }
}
