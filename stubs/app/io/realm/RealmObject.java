// Stand-in for Realm's RealmObject: the base of the app's model classes (Realm's native library does not load here).
package io.realm;

import java.io.Serializable;

/**
 * Unlike Realm's RealmObject, this has no methods, such as isValid or deleteFromRealm.
 */
public abstract class RealmObject implements Serializable {
}
