/*
 * Callback contract for a PlanAllWn result tagged with its plan id, and for a list of ButtonKey
 * entries.
 */
package view;

import com.synevia.calbetec.beans.ButtonKey;
import com.synevia.calbetec.beans.net.PlanAllWn;
import com.synevia.calbetec.beans.net.ResBase;

import java.util.List;

public interface PlanWnView extends BaseView {
    void onPlanWnLoaded(ResBase<PlanAllWn> result, String planId);

    /**
     * Uses a plain success flag and list rather than a ResBase.
     */
    void onButtonKeysLoaded(boolean success, List<ButtonKey> keys);
}
