/*
 * Upload callbacks plus one that receives MainPagerData directly, without a ResBase wrapper.
 */
package view;

import com.synevia.calbetec.beans.net.MainPagerData;

public interface MainPagerView extends UploadView {
    void onMainPagerLoaded(MainPagerData data);
}
