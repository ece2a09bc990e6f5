/*
 * Upload completion contract that pairs a ResBase of UploadResult entries with a list of File
 * objects. Several views in this package build on it.
 */
package view;

import com.synevia.calbetec.beans.net.ResBase;
import com.synevia.calbetec.beans.net.UploadResult;

import java.io.File;
import java.util.List;

public interface UploadView extends BaseView {
    void onUploadFinished(ResBase<List<UploadResult>> result, List<File> files);
}
