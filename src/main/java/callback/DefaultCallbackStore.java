/*
 * Implements CallbackStore, which has no methods, so it adds nothing.
 */
package callback;

public class DefaultCallbackStore implements CallbackStore {
}
