package app.sync;

/**
 * Declares nothing itself; all members come from ApiBase.
 */
public class ApiStub extends ApiBase {
}
