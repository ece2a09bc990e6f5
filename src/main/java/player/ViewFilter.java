/*
 * Decides, for a given view, whether it counts as the first or the last.
 */
package player;

import android.view.View;

public interface ViewFilter {

    boolean isFirstView(View _this);

    boolean isLastView(View _this);

}
