package app.sync;

/**
 * Declares nothing itself; all members come from AlarmDialog.
 */
public class ApiStub extends AlarmDialog {
}
