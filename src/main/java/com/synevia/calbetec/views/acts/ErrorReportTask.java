/*
 * Delivers a transfer result code and message to the screen's onMessageReceived when the
 * main-thread handler runs it.
 */
package com.synevia.calbetec.views.acts;

public class ErrorReportTask implements Runnable {
    public final OtaUpdateListener owner;
    public final int code;
    public final String message;

    public ErrorReportTask(OtaUpdateListener owner, int code, String message) {
        this.owner = owner;
        this.code = code;
        this.message = message;
    }

    @Override
    public void run() {
        owner.task.callback.view.onMessageReceived(code, message);
    }
}
