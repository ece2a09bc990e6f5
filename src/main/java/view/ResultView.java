/*
 * Minimal BaseView extension with one callback that receives an untyped ResBase.
 */
package view;

import com.synevia.calbetec.beans.net.ResBase;

public interface ResultView extends BaseView {
    void onResultReturned(ResBase result);
}
