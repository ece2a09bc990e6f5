/*
 * User callbacks plus result, save, send, load and remove notifications, where save and send also
 * receive the text.
 */
package view;

import com.synevia.calbetec.beans.net.ResBase;

public interface UserStringView extends UserView {
    void onResultReceived(ResBase ret);

    void onStringSaveDone(ResBase result, String text);

    void onStringSent(ResBase result, String text);

    void onStringLoaded(ResBase<String> result);

    void onStringRemoved(ResBase<String> result);
}
