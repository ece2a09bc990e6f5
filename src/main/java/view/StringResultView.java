/*
 * User callbacks plus save, fetch and delete results, of which only save also receives the string
 * value.
 */
package view;

import com.synevia.calbetec.beans.net.ResBase;

public interface StringResultView extends UserView {
    void onStringSaved(ResBase result, String value);

    void onStringFetched(ResBase<String> result);

    void onStringDeleted(ResBase<String> result);
}
