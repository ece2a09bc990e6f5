/*
 * Subject callbacks extended with a paged plan list and a list of integer ids.
 */
package view;

import com.synevia.calbetec.beans.net.PageList;
import com.synevia.calbetec.beans.net.Plan;
import com.synevia.calbetec.beans.net.ResBase;

import java.util.List;

public interface PlanIdView extends SubjectView {
    void onPlansPageLoaded(ResBase<PageList<Plan>> result);

    /**
     * The ids arrive separately from the untyped ResBase.
     */
    void onIdsLoaded(ResBase result, List<Integer> ids);
}
