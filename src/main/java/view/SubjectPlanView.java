/*
 * Plan list callbacks plus one Subject result and a list of integer subject ids.
 */
package view;

import com.synevia.calbetec.beans.Subject;
import com.synevia.calbetec.beans.net.ResBase;

import java.util.List;

public interface SubjectPlanView extends PlanListView {
    void onSubjectLoaded(ResBase<Subject> ret);

    void onSubjectIdsLoaded(ResBase ret, List<Integer> ids);
}
