/*
 * Callback contract for label lists that reaches the UserView callbacks through BaseStringView.
 */
package view;

import com.synevia.calbetec.beans.net.FavLabel;
import com.synevia.calbetec.beans.net.PageList;
import com.synevia.calbetec.beans.net.ResBase;

public interface FavLabelView extends BaseStringView {
    void onFavLabelsLoaded(ResBase<PageList<FavLabel>> result);

    /**
     * Takes a raw ResBase with no payload type, unlike the other two callbacks.
     */
    void onFavLabelsDone(ResBase result);

    void onFavLabelsUpdated(ResBase<PageList<FavLabel>> result);
}
