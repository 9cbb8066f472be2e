// Stand-in for the interface Realm's annotation processor generates for net.ellazo.ApiResponseBean.
package io.realm;

/**
 * Empty here; the interface Realm generates declares a realmGet$ and a realmSet$ method for each
 * field of the model.
 */
public interface net_ellazo_ApiResponseBeanRealmProxyInterface {
}
