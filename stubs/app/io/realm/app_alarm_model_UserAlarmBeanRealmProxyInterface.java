// Stand-in for the interface Realm's annotation processor generates for app.alarm.model.UserAlarmBean.
package io.realm;

/**
 * Empty here; the interface Realm generates declares a realmGet$ and a realmSet$ method for each
 * field of the model.
 */
public interface app_alarm_model_UserAlarmBeanRealmProxyInterface {
}
