/*
 * Sends user feedback and fetches dictionary lists through the api client inherited from ApiBase.
 */
package app.sync;

import com.synevia.calbetec.beans.GParams;
import com.synevia.calbetec.beans.net.Dic;
import com.synevia.calbetec.beans.net.Feedback;
import com.synevia.calbetec.beans.net.PageList;
import com.synevia.calbetec.beans.net.ResBase;

import io.reactivex.Observable;

import java.util.HashMap;
import java.util.Map;

public class FeedbackApi extends ApiBase {

    /**
     * Copies the feedback fields into a map and adds the user id taken from GParams rather than
     * from the feedback object. The map is sent as a request body via toBody. Null fields are
     * stored as null values, since HashMap accepts them.
     */
    public Observable<ResBase> submitFeedback(Feedback feedback){
        Map<String, Object> params = new HashMap<>();
        params.put("userId", GParams.getInstance().getUserId());
        params.put("contact", feedback.getContact());
        params.put("content", feedback.getContent());
        params.put("type", feedback.getType());
        params.put("phoneType", feedback.getPhoneType());
        params.put("phoneVersion", feedback.getPhoneVersion());
        params.put("deviceCategory", feedback.getDeviceCategory());
        params.put("appVersion", feedback.getAppVersion());
        params.put("firmwareVersion", feedback.getFirmwareVersion());
        return api.submitFeedback(toBody(params));
    }

    /**
     * The parameters are passed to getDicList unchanged.
     */
    public Observable<ResBase<PageList<Dic>>> fetchDicts(Map<String, Object> params){
        return api.getDicList(params);
    }

}
