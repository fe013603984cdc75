package io.realm;

/** Stand-in for Realm's RealmObject base class (objects live in the in-memory store of Realm). */
public abstract class RealmObject implements RealmModel {
}
