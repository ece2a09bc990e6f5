/*
 * Declares no members, so implementing it asks nothing beyond taking the type.
 */
package view;

public interface BaseView {
}
