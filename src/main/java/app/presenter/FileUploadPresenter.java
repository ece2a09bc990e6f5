/*
 * Wraps FileApi calls for an UploadView. uploadFile and observeUpload go through FileApi's
 * downloadFile and downloadFinal with an UploadCallback. Only uploadFile subscribes by itself: it
 * ignores the emitted value and turns any error into one onFailure call. uploadFiles sends a list
 * through uploadImages on the io scheduler, bound to the lifecycle, and gives the result and the
 * same list to the view on the main thread.
 */
package app.presenter;

import com.synevia.calbetec.beans.net.ResBase;
import com.synevia.calbetec.beans.net.UploadResult;

import app.sync.FileApi;
import view.UploadView;

import io.reactivex.Observable;
import io.reactivex.functions.Consumer;

import java.io.File;
import java.util.List;

public class FileUploadPresenter<K extends UploadView> extends BasePresenter<K> {
    /**
     * This class reports only failures through this interface; the same callback is also handed to
     * FileApi.
     */
    public interface UploadCallback{
        void onFailure(String filePath, int progress, int size, int errorCode, File uploadFile);
    }

    public FileApi fileApi = new FileApi();

    public FileUploadPresenter(com.trello.rxlifecycle2.LifecycleProvider activityContext) {
        super(activityContext);
    }

    public void uploadFile(final String uri, String folder, String fileName, final UploadCallback callback){
        // Only the observer thread is set here; the thread the work runs on is left to FileApi.
        fileApi.downloadFile(uri, folder, fileName, callback)
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Boolean>() {
                               @Override
                               public void accept(Boolean aBoolean) throws Exception {
                               }
                           }, new Consumer<Throwable>() {
                               @Override
                               public void accept(Throwable throwable) throws Exception {
                                   if(callback != null){
                                       // The failure is reported with progress 0, size 0 and code
                                       // -1, using uri both as the path and as the File.
                                       callback.onFailure(uri, 0, 0, -1, new File(uri));
                                   }
                               }
                           }
                );
    }

    /**
     * Returns the stream without subscribing and without any scheduler, leaving both to the
     * caller.
     */
    public Observable<Boolean> observeUpload(String uri, String fileName, UploadCallback uploadCallback){
        return fileApi.downloadFinal(uri, fileName, uploadCallback);
    }

    /**
     * The view gets the same files list back, together with the result or with errorResult() on
     * failure.
     */
    public void uploadFiles(final List<File> files){
        fileApi.uploadImages(files)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io()).compose(context.bindToLifecycle()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Consumer<ResBase<List<UploadResult>>>() {
                               @Override
                               public void accept(ResBase<List<UploadResult>> listResBase) throws Exception {
                                   if(view == null) return;
                                   view.onUploadFinished(listResBase, files);
                               }
                           }, new Consumer<Throwable>() {
                               @Override
                               public void accept(Throwable throwable) throws Exception {
                                   if(view == null) return;
                                   throwable.printStackTrace();
                                   view.onUploadFinished(errorResult(), files);
                               }
                           }
                );
    }
}
