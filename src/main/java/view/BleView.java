/*
 * The broadest device callback contract, adding connection, swap, error, text, OTA, loading, state
 * and announcement notifications to BleDevView. It also declares findBleDev, the only method here
 * that returns a value, so callers can ask the implementer for a BleDev by id.
 */
package view;

import com.synevia.calbetec.beans.net.AppCfg;
import com.synevia.calbetec.beans.net.BleDev;
import com.synevia.calbetec.beans.net.LatestAnnouncement;
import com.synevia.calbetec.beans.net.OTAReqResult;
import com.synevia.calbetec.beans.net.ResBase;
import com.synevia.calbetec.enums.BTSTATE;

import java.util.List;

public interface BleView extends BleDevView {
    void onBleDevConnected(BleDev dev, boolean connected);

    void onBleDone();

    void onAppCfgsLoaded(ResBase<List<AppCfg>> result);

    /**
     * Both the old and the current device are passed, so the implementer can compare them.
     */
    void onBleDevSwapped(boolean isAvail, BleDev old, BleDev current);

    void onErrorOccurred(int code, String why);

    void onTextChanged(String textID, boolean isWrong);

    void onOtaResult(ResBase<OTAReqResult> ret, boolean success);

    void onTextSaved(String textID);

    void onLoadingChanged(boolean loading);

    /**
     * The state arrives as a BTSTATE value together with a vendor string and an availability flag.
     */
    void onBleStateUpdated(String vendor, BTSTATE state, boolean isAvail);

    void onLatestAnnouncementFetched(ResBase<LatestAnnouncement> ret);

    BleDev findBleDev(String id);
}
