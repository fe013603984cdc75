/*
 * Keeps one static Realm handle behind a lazy singleton. It offers whole-table queries and queries
 * by integer-field equality or inequality, all returning detached copies, plus a save that wraps
 * copyToRealm in a transaction. close() cancels any open transaction and begins a new one, and
 * refresh() commits it, so the two are used as a pair.
 */
package g3.videoeditor.photovideomaker.database;

import io.realm.Realm;
import io.realm.RealmModel;
import io.realm.RealmQuery;

import java.util.List;

public class DatabaseManager {

    private static DatabaseManager instance;
    private static Realm realm;

    /**
     * Lazily creates the instance on first call; Realm.getDefaultInstance() runs only then, so every later caller gets
     * the same handle.
     */
    public static DatabaseManager getInstance() {
        if (instance == null) {
            instance = new DatabaseManager();
            realm = Realm.getDefaultInstance();
        }
        return instance;
    }

    public void close() {
        // Cancelling first avoids the exception Realm throws when beginTransaction is called while
        // a transaction is already open.
        if (realm.isInTransaction())
            realm.cancelTransaction();
        realm.beginTransaction();
    }

    public void refresh() {
        realm.commitTransaction();
    }

    public <E extends RealmModel> List<E> findAll(Class<E> clazz) {
        RealmQuery<E> query = realm.where(clazz);
        return copyFromRealm(clazz, query.findAll());
    }

    public <E extends RealmModel> List<E> findAllNotEqualTo(Class<E> clazz, String field, int id) {
        RealmQuery<E> query = realm.where(clazz);
        query.notEqualTo(field, id);
        return copyFromRealm(clazz, query.findAll());
    }

    public Realm getRealm() {
        return realm;
    }

    public <E extends RealmModel> List<E> findAllEqualTo(Class<E> clazz, String field, int id) {
        RealmQuery<E> query = realm.where(clazz);
        query.equalTo(field, id);
        return copyFromRealm(clazz, query.findAll());
    }

    private <E extends RealmModel> List<E> copyFromRealm(Class<E> clazz, List<E> objects) {
        // copyFromRealm returns unmanaged objects, so callers can keep and edit them outside a
        // transaction without changing stored data.
        return realm.copyFromRealm(objects);
    }

    /**
     * Order is close(), then copyToRealm, then refresh().
     */
    public <E extends RealmModel> void saveObject(E obj) {
        close();
        realm.copyToRealm(obj);
        refresh();
    }
}
