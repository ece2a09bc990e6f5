/*
 * Adds nothing to ApiBase; its callers get only the inherited members.
 */
package app.sync;

public class DataApi extends ApiBase {
}
