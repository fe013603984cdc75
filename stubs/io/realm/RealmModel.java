package io.realm;

/** Stand-in for Realm's RealmModel marker interface. */
public interface RealmModel {
}
