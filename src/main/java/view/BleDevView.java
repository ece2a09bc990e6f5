/*
 * Device callback contract that AlarmView and BleView build on, covering paged device lists,
 * per-device alarms and data, user info and device availability.
 */
package view;

import com.synevia.calbetec.beans.InfoUser;
import com.synevia.calbetec.beans.net.Alarm;
import com.synevia.calbetec.beans.net.BleDev;
import com.synevia.calbetec.beans.net.PageList;
import com.synevia.calbetec.beans.net.ResBase;

import java.util.List;
import java.util.Map;

public interface BleDevView extends BaseView {
    void onBleDevsLoaded(ResBase<PageList<BleDev>> result);

    /**
     * Passes both a raw ResBase and a separate alarm list with its own success flag.
     */
    void onBleAlarmsLoaded(BleDev remote, ResBase result, List<Alarm> alarms, boolean success);

    /**
     * Device data arrives as an untyped map keyed by strings.
     */
    void onBleDataLoaded(ResBase result,BleDev remote, Map<String, Object> data);

    void onUserInfoLoaded(ResBase<InfoUser> result, String noPassword, String xiaomi);

    void onBleDevToggled(BleDev remote, boolean isAvail);
}
