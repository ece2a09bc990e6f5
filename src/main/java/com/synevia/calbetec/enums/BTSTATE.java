/*
 * Names Bluetooth connection, scanning, notification and device-list states, including
 * user-initiated disconnects and exceptions.
 */
package com.synevia.calbetec.enums;

public enum BTSTATE {
    CONNECTING,
    DISCONNECTED,
    CONNECTED,
    FOUND,
    CONNECTFAIL,
    NOTIFYOK,
    NOTIFYFAIL,
    DISCONNECTEDBYUSER,
    SCANSTATOK,
    SCANSTATFAIL,
    SCANSTOP, RECONNECT, DEVADD, DEVDEL,
    WRITEFAIL_DIS, EXCEPTION, ATOTA
}
