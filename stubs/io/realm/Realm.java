package io.realm;

import android.content.Context;

import io.realm.annotations.PrimaryKey;

import java.io.Closeable;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for Realm Java (not served here): an in-memory object store per configuration name,
 * emptied when Realm.init is given a new application (a new process). Objects are stored as deep
 * copies; queries filter them by field value (reflection); writes need an open transaction, which
 * cancelTransaction rolls back; @PrimaryKey fields key copyToRealmOrUpdate/insertOrUpdate.
 */
public class Realm implements Closeable {
    static Context context;
    private static RealmConfiguration defaultConfig;
    private static final Map<String, Map<Class<?>, List<Object>>> stores = new HashMap<>();
    private final Map<Class<?>, List<Object>> store;
    private Map<Class<?>, List<Object>> snapshot;

    public interface Transaction {
        void execute(Realm realm);
    }

    private Realm(Map<Class<?>, List<Object>> store) {
        this.store = store;
    }

    /**
     * Unlike Realm, init sets no default configuration here, so getDefaultInstance throws until
     * setDefaultConfiguration is called; a new application context empties every store.
     */
    public static synchronized void init(Context ctx) {
        Context app = ctx.getApplicationContext() != null ? ctx.getApplicationContext() : ctx;
        if (app != context) stores.values().forEach(Map::clear);
        context = app;
    }

    public static void setDefaultConfiguration(RealmConfiguration configuration) {
        if (configuration == null) throw new IllegalArgumentException("A non-null RealmConfiguration must be provided");
        defaultConfig = configuration;
    }

    public static Realm getDefaultInstance() {
        if (defaultConfig == null) throw new IllegalStateException("Call `Realm.init(Context)` before calling this method.");
        return getInstance(defaultConfig);
    }

    /**
     * Each call makes a new Realm over the shared store, with no per-thread cache or reference
     * count, and close does nothing, unlike Realm.
     */
    public static synchronized Realm getInstance(RealmConfiguration configuration) {
        return new Realm(stores.computeIfAbsent(configuration.name, k -> new HashMap<>()));
    }

    public void beginTransaction() {
        if (snapshot != null) throw new IllegalStateException("The Realm is already in a write transaction");
        synchronized (store) {
            snapshot = new HashMap<>();
            store.forEach((k, v) -> snapshot.put(k, new ArrayList<>(v)));
        }
    }

    public void commitTransaction() {
        checkInTransaction();
        snapshot = null;
    }

    public void cancelTransaction() {
        checkInTransaction();
        synchronized (store) {
            store.clear();
            store.putAll(snapshot);
        }
        snapshot = null;
    }

    public boolean isInTransaction() {
        return snapshot != null;
    }

    public void executeTransaction(Transaction transaction) {
        beginTransaction();
        try {
            transaction.execute(this);
        } catch (RuntimeException | Error e) {
            if (isInTransaction()) cancelTransaction();
            throw e;
        }
        commitTransaction();
    }

    void checkInTransaction() {
        if (snapshot == null) throw new IllegalStateException("Cannot modify managed objects outside of a write transaction.");
    }

    public <E extends RealmModel> RealmQuery<E> where(Class<E> clazz) {
        return new RealmQuery<>(this, clazz);
    }

    @SuppressWarnings("unchecked")
    <E> List<E> table(Class<E> clazz) {
        synchronized (store) {
            return new ArrayList<>((List<E>) store.getOrDefault(clazz, new ArrayList<>()));
        }
    }

    void delete(Class<?> clazz, Collection<?> objects) {
        synchronized (store) {
            List<Object> t = store.get(clazz);
            if (t != null) t.removeIf(o -> objects.stream().anyMatch(x -> x == o));
        }
    }

    /**
     * Unlike Realm's managed objects, the returned copy is the stored row itself, so setting its
     * fields, or those of queried objects, changes the store with no transaction check; changing
     * the argument afterwards changes nothing.
     */
    private <E extends RealmModel> E put(E object, boolean update) {
        checkInTransaction();
        E copy = copy(object);
        Field key = primaryKey(object.getClass());
        if (update && key == null) throw new IllegalArgumentException("A RealmObject with no @PrimaryKey cannot be updated: " + object.getClass());
        synchronized (store) {
            List<Object> t = store.computeIfAbsent(object.getClass(), k -> new ArrayList<>());
            for (int i = 0; key != null && i < t.size(); i++) {
                if (java.util.Objects.equals(get(t.get(i), key.getName()), get(copy, key.getName()))) {
                    if (!update) throw new IllegalArgumentException("Primary key value already exists: " + get(copy, key.getName()));
                    t.set(i, copy);
                    return copy;
                }
            }
            t.add(copy);
        }
        return copy;
    }

    public <E extends RealmModel> E copyToRealm(E object) {
        return put(object, false);
    }

    public <E extends RealmModel> List<E> copyToRealm(Iterable<E> objects) {
        List<E> out = new ArrayList<>();
        for (E o : objects) out.add(put(o, false));
        return out;
    }

    public <E extends RealmModel> E copyToRealmOrUpdate(E object) {
        return put(object, true);
    }

    public void insertOrUpdate(RealmModel object) {
        put(object, primaryKey(object.getClass()) != null);
    }

    public void insertOrUpdate(Collection<? extends RealmModel> objects) {
        for (RealmModel o : objects) insertOrUpdate(o);
    }

    /**
     * This copies any object, managed or not, whereas Realm rejects objects that are not valid
     * managed ones.
     */
    public <E extends RealmModel> E copyFromRealm(E object) {
        return copy(object);
    }

    public <E extends RealmModel> List<E> copyFromRealm(Iterable<E> objects) {
        List<E> out = new ArrayList<>();
        for (E o : objects) out.add(copy(o));
        return out;
    }

    @Override
    public void close() {
    }

    /** Deep copy of a model: own fields copied, model and RealmList fields copied in turn. */
    @SuppressWarnings("unchecked")
    static <T> T copy(T object) {
        try {
            Constructor<?> ctor = object.getClass().getDeclaredConstructor();
            ctor.setAccessible(true);
            Object copy = ctor.newInstance();
            for (Class<?> c = object.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
                for (Field f : c.getDeclaredFields()) {
                    if (Modifier.isStatic(f.getModifiers())) continue;
                    f.setAccessible(true);
                    Object v = f.get(object);
                    if (v instanceof RealmModel) v = copy(v);
                    else if (v instanceof List || (v == null && f.getType() == RealmList.class)) {
                        RealmList<Object> list = new RealmList<>();
                        if (v != null) for (Object e : (List<?>) v) list.add(e instanceof RealmModel ? copy(e) : e);
                        v = list;
                    }
                    f.set(copy, v);
                }
            }
            return (T) copy;
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException(e);
        }
    }

    static Field field(Class<?> clazz, String name) {
        for (Class<?> c = clazz; c != null; c = c.getSuperclass()) {
            try {
                Field f = c.getDeclaredField(name);
                f.setAccessible(true);
                return f;
            } catch (NoSuchFieldException ignored) {
            }
        }
        throw new IllegalArgumentException("Invalid query: field '" + name + "' does not exist in class " + clazz.getSimpleName());
    }

    static Object get(Object object, String name) {
        try {
            return field(object.getClass(), name).get(object);
        } catch (IllegalAccessException e) {
            throw new IllegalArgumentException(e);
        }
    }

    private static Field primaryKey(Class<?> clazz) {
        for (Class<?> c = clazz; c != null; c = c.getSuperclass())
            for (Field f : c.getDeclaredFields()) if (f.isAnnotationPresent(PrimaryKey.class)) return f;
        return null;
    }
}
