package g3.videoeditor.photovideomaker.database;

import io.realm.RealmQuery;
import io.realm.c0;
import io.realm.t;

import java.util.List;

/**
 * Process-wide holder; the instance and its shared handle both live in static fields and are never
 * reset here.
 */
public class DatabaseManager {

    private static DatabaseManager instance;
    private static t realm;

    /**
     * Lazily creates the instance on first call; t.w0() runs only then, so every later caller gets
     * the same handle.
     */
    public static DatabaseManager getInstance() {
        if (instance == null) {
            instance = new DatabaseManager();
            realm = t.w0();
        }
        return instance;
    }

    public void close() {
        if (realm.P())
            realm.h();
        realm.a();
    }

    public void refresh() {
        realm.l();
    }

    public <E extends c0> List<E> findAll(Class<E> clazz) {
        RealmQuery<E> query = realm.E0(clazz);
        return copyFromRealm(clazz, query.e());
    }

    public <E extends c0> List<E> findAllEqualTo(Class<E> clazz, String field, int id) {
        RealmQuery<E> query = realm.E0(clazz);
        query.h(field, id);
        return copyFromRealm(clazz, query.e());
    }

    public t getRealm() {
        return realm;
    }

    public <E extends c0> List<E> findAllNotEqualTo(Class<E> clazz, String field, int id) {
        RealmQuery<E> query = realm.E0(clazz);
        query.c(field, id);
        return copyFromRealm(clazz, query.e());
    }

    private <E extends c0> List<E> copyFromRealm(Class<E> clazz, List<E> objects) {
        return realm.Z(objects);
    }

    /**
     * Order is close(), then l0, then refresh().
     */
    public <E extends c0> void saveObject(E obj) {
        close();
        realm.l0(obj);
        refresh();
    }
}
