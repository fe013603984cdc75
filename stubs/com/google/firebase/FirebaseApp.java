// Stand-in for Firebase's FirebaseApp (firebase-common, not served): only the type that the storage request classes name.
package com.google.firebase;

public class FirebaseApp {
}
