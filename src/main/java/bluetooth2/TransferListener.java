/*
 * Receives the transfer start, messages flagged as errors or not, percentage and speed progress,
 * failure and completion.
 */
package bluetooth2;

import event.BluetoothState;

public interface TransferListener {

    void onMessage(String message, boolean isError);

    void onStart();

    void onProgress(int percentage, float speed);

    void onFailure(BluetoothState stateEvent);

    void onComplete();
}
