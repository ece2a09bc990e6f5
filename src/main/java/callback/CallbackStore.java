/*
 * Declares no methods, so any class can implement it.
 */
package callback;

public interface CallbackStore {
}
