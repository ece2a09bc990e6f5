/*
 * Same payload as WnTreeView but a separate type with its own method name, so one class can
 * implement both.
 */
package view;

import com.synevia.calbetec.beans.WnTree;
import com.synevia.calbetec.beans.net.ResBase;

import java.util.List;

public interface WnTreesView extends BaseView{
    void onWnTreesLoaded(ResBase<List<WnTree>> result);
}
