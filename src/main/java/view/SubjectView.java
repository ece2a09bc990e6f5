/*
 * Single-callback contract for a paged Subject list, which PlanIdView builds on.
 */
package view;

import com.synevia.calbetec.beans.Subject;
import com.synevia.calbetec.beans.net.PageList;
import com.synevia.calbetec.beans.net.ResBase;

public interface SubjectView extends BaseView {
    void onSubjectsLoaded(ResBase<PageList<Subject>> result);
}
