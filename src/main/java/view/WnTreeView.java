/*
 * Single-callback contract receiving a ResBase-wrapped list of WnTree.
 */
package view;

import com.synevia.calbetec.beans.WnTree;
import com.synevia.calbetec.beans.net.ResBase;

import java.util.List;

public interface WnTreeView extends BaseView {
    void onWnTreeLoaded(ResBase<List<WnTree>> result);
}
