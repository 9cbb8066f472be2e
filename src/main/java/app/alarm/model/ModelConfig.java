/*
 * Class built from a BleEventType and a data object; it declares no fields.
 */
package app.alarm.model;

import ble.event.BleEventType;

public class ModelConfig {

    public ModelConfig(BleEventType type, Object data) {

    }

}
