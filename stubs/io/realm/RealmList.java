package io.realm;

import java.util.ArrayList;
import java.util.Collection;

/** Stand-in for Realm's RealmList: a plain list (copied along with its owner by the store). */
public class RealmList<E> extends ArrayList<E> {
    public RealmList() {
    }

    @SafeVarargs
    public RealmList(E... objects) {
        super(java.util.Arrays.asList(objects));
    }

    RealmList(Collection<? extends E> c) {
        super(c);
    }
}
