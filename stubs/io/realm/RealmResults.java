package io.realm;

import java.util.ArrayList;
import java.util.List;

/** Stand-in for Realm's RealmResults: the stored objects a query matched. */
public class RealmResults<E> extends ArrayList<E> {
    private final Realm realm;
    private final Class<E> clazz;

    RealmResults(Realm realm, Class<E> clazz, List<E> objects) {
        // This is a mutable snapshot, while Realm's results are live and reject add.
        super(objects);
        this.realm = realm;
        this.clazz = clazz;
    }

    public boolean deleteAllFromRealm() {
        realm.checkInTransaction();
        boolean any = !isEmpty();
        realm.delete(clazz, this);
        clear();
        return any;
    }
}
