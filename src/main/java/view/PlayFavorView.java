/*
 * Callback contract for favor lists and for changes to a single favor, each reporting a ResBase
 * together with the affected PlayFavor.
 */
package view;

import com.synevia.calbetec.beans.PlayFavor;
import com.synevia.calbetec.beans.net.PageList;
import com.synevia.calbetec.beans.net.Plan;
import com.synevia.calbetec.beans.net.ResBase;

public interface PlayFavorView extends BaseView {
    /**
     * An int action is passed alongside the success flag.
     */
    void onFavorsLoaded(ResBase<PageList<PlayFavor>> result, boolean success, int action);

    void onFavorRemoved(ResBase result, PlayFavor material);

    /**
     * Receives the PlayFavor and a Plan next to the ResBase result.
     */
    void onFavorPlanLoaded(ResBase<PlayFavor> result, PlayFavor playFavor, Plan remote);

    void onFavorUpdated(ResBase result, PlayFavor playFavor, boolean isNew);
}
