/*
 * Empty contract that joins the plan list and favor callbacks so that one implementer handles
 * both.
 */
package view;

public interface PlanFavorView extends PlanListView, PlayFavorView {
}
