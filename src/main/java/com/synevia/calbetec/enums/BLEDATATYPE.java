/*
 * Labels BLE data events: read, write success, write failure, notification.
 */
package com.synevia.calbetec.enums;

public enum BLEDATATYPE {
    READ,
    WRITEOK,
    WRITEFAIL,
    NOTIFY,
}
