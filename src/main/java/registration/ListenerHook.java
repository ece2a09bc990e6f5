/*
 * Declares an empty interface, so it adds no methods to any implementor.
 */
package registration;

public interface ListenerHook {
}
