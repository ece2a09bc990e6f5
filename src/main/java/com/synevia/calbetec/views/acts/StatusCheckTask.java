/*
 * Calls the screen's onTick on the main thread 10 ms after a status-0 device report.
 */
package com.synevia.calbetec.views.acts;

public class StatusCheckTask implements Runnable {
    public final OtaUpdateListener owner;

    public StatusCheckTask(OtaUpdateListener owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.task.callback.view.onTick();
    }
}
