// Stand-in for Realm's RealmList: an unmanaged list, the plain in-memory list Realm gives outside a Realm.
package io.realm;

import java.util.ArrayList;

/**
 * Unlike Realm's RealmList, an AbstractList that a Realm can manage, this is always a plain
 * ArrayList.
 */
public class RealmList<E> extends ArrayList<E> {
    public RealmList() {
    }
}
