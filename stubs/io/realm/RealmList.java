package io.realm;

import java.util.ArrayList;

/** Stand-in for Realm's RealmList: a plain list (copied along with its owner by the store). */
public class RealmList<E> extends ArrayList<E> {
    public RealmList() {
    }
}
