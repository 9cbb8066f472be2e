/*
 * Empty Serializable base that lets model subclasses such as WiFiDeviceModel serialize.
 */
package app.alarm.model;

import java.io.Serializable;

public class BaseModel implements Serializable {
}
