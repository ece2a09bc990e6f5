package com.synevia.calbetec.views.frags;

/**
 * Pauses the GL view, then detaches it from the container it was added to.
 */
public class RemoveFloatTask implements Runnable {
    public final FloatAnimListener listener;

    public RemoveFloatTask(FloatAnimListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        listener.floatView.onPause();
        listener.container.removeView(listener.floatView);
    }
}
