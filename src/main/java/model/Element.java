/*
 * Declares an empty interface, so it adds no methods to any implementor.
 */
package model;

public interface Element {
}
