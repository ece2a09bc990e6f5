/*
 * ListenerHook implementation that declares no members of its own.
 */
package listeners;

import registration.ListenerHook;

public class NoopListener implements ListenerHook {
}
