/*
 * Callback contract for loading a paged Dic list and for reporting a sent Feedback.
 */
package view;

import com.synevia.calbetec.beans.net.Dic;
import com.synevia.calbetec.beans.net.Feedback;
import com.synevia.calbetec.beans.net.PageList;
import com.synevia.calbetec.beans.net.ResBase;

public interface FeedbackView extends BaseView {
    void onDicLoaded(ResBase<PageList<Dic>> result);

    /**
     * Hands back the sent Feedback together with its result.
     */
    void onFeedbackSent(ResBase result, Feedback feedback);
}
