/*
 * Combines the upload and user callbacks with ones for an AppNew result and a user update.
 */
package view;

import com.synevia.calbetec.beans.InfoUser;
import com.synevia.calbetec.beans.net.AppNew;
import com.synevia.calbetec.beans.net.ResBase;

public interface AppNewView extends UploadView, UserView {
    void onAppNewLoaded(ResBase<AppNew> result, boolean success);

    void onUserUpdated(ResBase ret, InfoUser remote);
}
