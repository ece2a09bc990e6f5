/*
 * Defines a Scene as an Alarm with nothing added or changed.
 */
package com.synevia.calbetec.beans.net;

public class Scene extends Alarm {
}
