// Stand-in for Realm's RealmObjectProxy: the interface of Realm-managed copies; no managed copies exist here.
package io.realm.internal;

/**
 * Only this method is declared here; Realm's interface also declares realmGet$proxyState.
 */
public interface RealmObjectProxy {
    void realm$injectObjectContext();
}
