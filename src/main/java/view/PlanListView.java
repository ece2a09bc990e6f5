/*
 * Upload callbacks plus plan list, white-noise list, plan update and plan check notifications.
 * SubjectPlanView and PlanFavorView build on this contract.
 */
package view;

import com.synevia.calbetec.beans.net.PageList;
import com.synevia.calbetec.beans.net.Plan;
import com.synevia.calbetec.beans.net.ResBase;
import com.synevia.calbetec.beans.net.WhiteNoise;

public interface PlanListView extends UploadView {
    void onPlanUpdated(Plan plan, boolean success);

    void onWhiteNoiseLoaded(ResBase<PageList<WhiteNoise>> result);

    void onPlansLoaded(ResBase<PageList<Plan>> result);

    /**
     * Reports the plan together with a boolean done flag.
     */
    void onPlanChecked(Plan plan, boolean done);
}
