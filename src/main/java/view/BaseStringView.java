/*
 * Empty contract, so implementers take on only the callbacks inherited from UserView.
 */
package view;

public interface BaseStringView extends UserView {
}
