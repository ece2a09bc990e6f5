/*
 * Single-callback contract delivering a paged Light list wrapped in ResBase.
 */
package view;

import com.synevia.calbetec.beans.net.Light;
import com.synevia.calbetec.beans.net.PageList;
import com.synevia.calbetec.beans.net.ResBase;

public interface LightView extends BaseView {
    void onLightsLoaded(ResBase<PageList<Light>> result);
}
