/*
 * Delivers an outcome: onSuccess with a T result, or onFailure with a BluetoothState.
 */
package bluetooth2;

import event.BluetoothState;

public interface ResultCallback<T> {

    void onSuccess(final T result);

    void onFailure(final BluetoothState error);
}
