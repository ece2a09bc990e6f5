/*
 * Implements ListenerRegistrar by forwarding both calls to the shared WeakListenerRegistry
 * singleton, so every bridge registers into one list; each bridge also holds its own
 * DefaultCallbackStore in store.
 */
package listeners;

import callback.CallbackStore;
import callback.DefaultCallbackStore;
import callback.UiCallback;
import registration.ListenerRegistrar;

public class ListenerBridge implements ListenerRegistrar {
    public CallbackStore store = new DefaultCallbackStore();


    @Override
    public void removeListener(UiCallback c) {
        WeakListenerRegistry.getInstance().removeListener(c);
    }

    @Override
    public void addListener(UiCallback c) {
        WeakListenerRegistry.getInstance().addListener(c);
    }
}
