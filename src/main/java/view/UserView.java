/*
 * User callbacks for an untyped ResBase result and for an InfoUser result tagged with a user id.
 */
package view;

import com.synevia.calbetec.beans.InfoUser;
import com.synevia.calbetec.beans.net.ResBase;

public interface UserView extends BaseView {
    void onSimpleResult(ResBase result);

    void onUserLoaded(ResBase<InfoUser> result, String userId);
}
