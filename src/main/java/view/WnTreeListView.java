/*
 * PlanWnView extended with one callback delivering a ResBase-wrapped list of WnTree.
 */
package view;

import com.synevia.calbetec.beans.WnTree;
import com.synevia.calbetec.beans.net.ResBase;

import java.util.List;

public interface WnTreeListView extends PlanWnView {
    void onWnTreeListLoaded(ResBase<List<WnTree>> result);
}
