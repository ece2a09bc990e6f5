/*
 * Fetches a page of subjects, passing the caller's map straight to the service.
 */
package app.sync;

import com.synevia.calbetec.beans.Subject;
import com.synevia.calbetec.beans.net.PageList;
import com.synevia.calbetec.beans.net.ResBase;

import io.reactivex.Observable;

import java.util.Map;

public class SubjectApi extends ApiBase {
    public Observable<ResBase<PageList<Subject>>> getSubjectPage(Map<String, Object> p) {
        return api.querySubjectPage(p);
    }

}
