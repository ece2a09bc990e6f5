/*
 * Keeps a process-wide list of UiCallback weak references, reached through the Holder class, whose
 * instance is created on first use; registering therefore does not keep a callback reachable.
 * removeListener compares by identity and drops every matching entry, so a callback added twice is
 * removed by one call. Passing null also drops entries whose callback has already been collected.
 */
package listeners;

import callback.UiCallback;

import java.lang.ref.WeakReference;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public class WeakListenerRegistry {
    public List<WeakReference<UiCallback>> listeners = new LinkedList<>();

    //内部类即静态
    public static class Holder {
        public static final WeakListenerRegistry instance = new WeakListenerRegistry();

        public static WeakListenerRegistry getInstance() {
            return instance;
        }
    }

    public static WeakListenerRegistry getInstance() {
        return Holder.getInstance();
    }

    public void addListener(UiCallback c) {
        listeners.add(new WeakReference<>(c));
    }

    public void removeListener(UiCallback c) {
        for (Iterator<WeakReference<UiCallback>> iterator = listeners.iterator(); iterator.hasNext(); ) {
            WeakReference<UiCallback> weakRef = iterator.next();
            if(weakRef.get() == c){
                iterator.remove();
            }
        }
    }

    public WeakListenerRegistry() {
    }
}
