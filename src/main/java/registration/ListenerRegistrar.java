/*
 * Declares the pair of calls that add and remove a UiCallback.
 */
package registration;

import callback.UiCallback;

public interface ListenerRegistrar {
    void addListener(UiCallback c);

    void removeListener(UiCallback c);
}
