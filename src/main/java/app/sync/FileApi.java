/*
 * Downloads files to local paths and uploads images as multipart parts. Both download methods
 * stream the body into a temporary file in the target's directory, copy it onto the target, and
 * delete the temporary file in every case. Progress goes through the callback's onFailure as
 * (path, done, total, stage, file). Stage 0 is start, 1 progress, 2 done, -1 failure and -2 a
 * missing Content-Type. downloadFile posts a form request and skips files that already exist with
 * content. downloadFinal fetches by path and, when nothing needs downloading, replays simulated
 * progress.
 */
package app.sync;

import android.text.TextUtils;

import com.synevia.calbetec.beans.net.ResBase;
import com.synevia.calbetec.beans.net.UploadResult;

import app.presenter.FileUploadPresenter.UploadCallback;

import io.reactivex.schedulers.Schedulers;

import util.CommonUtils;
import calbetec.util.Logger;

import io.reactivex.functions.Function;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;

import retrofit2.Response;

public class FileApi extends ApiBase {


    //下载文件
    //返回false是下载失败
    public Observable<Boolean> downloadFile(String localPath, String filePath, String downloadName, UploadCallback callback) {
        // These two fields form the posted request body.
        Map<String, Object> p = new HashMap<>();
        p.put("filePath", filePath);
        p.put("downloadName", downloadName);
        Logger.logMessage("下载文件入口-downloadFile:" + filePath);
        File file = new File(localPath);
        if (file.exists()) {
            Logger.logMessage("文件大小:" + file.length());
            // A zero-length leftover is deleted, so the next check fetches the file again.
            if (file.length() == 0) {
                file.delete();
            }
        }
        // A download starts only when the target is absent and localPath is non-empty. An existing
        // non-empty file or an empty localPath takes the else branch, which reports stage 2 and
        // emits true without a request.
        if (!file.exists() && !TextUtils.isEmpty(localPath)) {
            return api.getDownloadResponse(toBody(p)).subscribeOn(Schedulers.io()).map(new Function<Response<ResponseBody>, Boolean>() {
                        @Override
                        public Boolean apply(Response<ResponseBody> v) {
                            boolean success = false;
                            if (v.isSuccessful()) {
                                InputStream is = null;
                                FileOutputStream fos = null;
                                File f = null;
                                try {
                                    if (v.headers().get("Content-Type") == null) {
                                        if (callback != null) {
                                            // Returning here skips the final report below, so only
                                            // stage -2 reaches the callback. The finally block has
                                            // nothing open to close yet.
                                            callback.onFailure(filePath, 0, 0, -2, file);
                                        }
                                        v.body().close();
                                        return false;
                                    }
                                    is = v.body().byteStream();
                                    // total is the body's length (Content-Length; available() is 0
                                    // on a fresh stream); success below requires it to be non-zero.
                                    int total = (int) v.body().contentLength();
                                    Logger.logMessage("文件下载开始->" + filePath + " 长度:" + total);
                                    // The temporary name is t followed by the current
                                    // milliseconds, in the target's own directory.
                                    f = new File(file.getParent(), "t" + System.currentTimeMillis());
                                    fos = new FileOutputStream(f);
                                    byte[] buf = new byte[4096];
                                    int sum = 0;
                                    int len;
                                    if (callback != null) {
                                        callback.onFailure(filePath, 0, total, 0, file);
                                    }
                                    while ((len = is.read(buf)) > 0) {
                                        fos.write(buf, 0, len);
                                        fos.flush();
                                        sum += len;
                                        if (callback != null) {
                                            // Reports bytes written so far against total after
                                            // each chunk of up to 4096 bytes.
                                            callback.onFailure(filePath, sum, total, 1, file);
                                        }
                                    }
                                    // Closed before copying so all written bytes are on disk. The
                                    // finally block closes it again and ignores any error.
                                    fos.close();
                                    CommonUtils.copyFile(f, file);
                                    f.delete();
                                    if (total != 0) {
                                        success = true;
                                    } else {
                                        Logger.logMessage("下载失败，长度为0");
                                    }
                                } catch (Exception e) {
                                    // Any exception while writing or copying leaves success false,
                                    // so the caller gets stage -1 and false.
                                    e.printStackTrace();
                                } finally {
                                    if (fos != null) {
                                        try {
                                            fos.close();
                                        } catch (Exception ignored) {
                                        }
                                    }
                                    if (is != null) {
                                        try {
                                            is.close();
                                        } catch (Exception ignored) {
                                        }
                                    }
                                    // Removes the temporary file after success, failure or an
                                    // exception.
                                    if (f != null && f.exists()) {
                                        f.delete();
                                    }
                                }
                            }
                            Logger.logMessage("文件下载" + success + "->" + filePath);
                            if (callback != null) {
                                if (success) {
                                    callback.onFailure(filePath, 100, 100, 2, file);
                                } else {
                                    callback.onFailure(filePath, 0, 0, -1, file);
                                }
                            }
                            // An unsuccessful HTTP response skips the whole try block and yields
                            // false.
                            return success;
                        }
                    }

            );
        } else {
            if (callback != null) {
                callback.onFailure(filePath, 100, 100, 2, file);
            }
            return Observable.just(true);
        }
    }


    /**
     * Downloads filePath into localPath, or replays progress when the file is already there or
     * there is nothing to fetch.
     */
    public Observable<Boolean> downloadFinal(String filePath, String localPath, UploadCallback callback) {
        Logger.logMessage("下载文件入口-downloadFinal:" + filePath);
        File file = new File(localPath);
        //已有完整文件或没有下载地址时不再下载
        if (file.exists() && file.length() != 0 || TextUtils.isEmpty(filePath)) {
            if (callback != null) {
                return Observable.create(new ObservableOnSubscribe<Boolean>() {
                    @Override
                    public void subscribe(ObservableEmitter<Boolean> emitter) throws Exception {
                        int i = 0;
                        // i runs from 1 to 99 with 5 ms pauses, about half a second in all, before
                        // stage 2. No scheduler is set, so the sleeps run on the subscribing
                        // thread.
                        while (++i < 100) {
                            CommonUtils.sleepMillis(5);
                            callback.onFailure(filePath, i, 100, 1, file);
                        }
                        callback.onFailure(filePath, 100, 100, 2, file);
                        emitter.onNext(true);
                        emitter.onComplete();

                    }
                });
            } else {
                return Observable.just(true);

            }
        } else {
            // Only a zero-length file reaches this point, because a non-empty one took the first
            // branch. It is deleted before the new download.
            if (file.exists()) {
                file.delete();
            }
            return api.getDownloadStream(filePath).subscribeOn(Schedulers.io()).map(new Function<Response<ResponseBody>, Boolean>() {
                        @Override
                        public Boolean apply(Response<ResponseBody> response) throws Exception {
                            Logger.logMessage("文件下载请求结果->" + filePath + " " + response.isSuccessful());
                            boolean success = false;
                            if (response.isSuccessful()) {
                                // If the Content-Length header is absent or not a number, parseInt
                                // throws and the observable signals an error instead of emitting
                                // false.
                                int total = Integer.parseInt(response.headers().get("Content-Length"));
                                InputStream is = response.body().byteStream();
                                NumberFormat df = new DecimalFormat("#0.00");
                                // The integer division by 1024 happens before the float division.
                                // For example, 3,500,000 bytes gives 3417 / 1024f, logged as
                                // 3.34M.
                                String info = "文件下载开始->" + filePath + " 文件大小:" + df.format(total / 1024 / 1024f) + "M " + "比特:" + total + " 路径:" + localPath;
                                Logger.logMessage(info);
                                File fpath = new File(localPath);
                                File tempFile = new File(fpath.getParent(), "tmp_" + System.currentTimeMillis());
                                FileOutputStream fos = null;
                                try {
                                    fos = new FileOutputStream(tempFile);
                                    byte[] dataB = new byte[4096];
                                    int length = 0;
                                    int si = 0;
                                    while ((length = is.read(dataB)) > 0) {
                                        fos.write(dataB, 0, length);
                                        fos.flush();
                                        si += length;
                                        // The long multiplication keeps si * 100 from overflowing
                                        // an int. For example, 2,000,000 of 8,000,000 bytes gives
                                        // 25.
                                        int po = (int) (si * 100L / total);
                                        if (callback != null) {
                                            callback.onFailure(filePath, po, 100, 1, fpath);
                                        }
                                    }
                                    fos.close();
                                    CommonUtils.copyFile(tempFile, fpath);
                                    // Set only after the copy returns, so a failed copy leaves
                                    // success false. This block has no catch, so its exceptions
                                    // reach the subscriber as errors after cleanup.
                                    success = true;
                                    tempFile.delete();
                                } finally {
                                    if (fos != null) {
                                        try {
                                            fos.close();
                                        } catch (Exception ignored) {
                                        }
                                    }
                                    try {
                                        is.close();
                                    } catch (Exception ignored) {
                                    }
                                    // Deletes the temporary file whether or not the copy finished.
                                    if (tempFile.exists()) {
                                        tempFile.delete();
                                    }
                                }
                            }
                            Logger.logMessage("文件下载" + success + "->" + filePath);
                            if (callback != null) {
                                if (success) {
                                    callback.onFailure(filePath, 100, 100, 2, file);
                                } else {
                                    callback.onFailure(filePath, 0, 0, -1, file);
                                }
                            }
                            return success;
                        }

                    }
            );
        }
    }


    /**
     * Sends each file as a part named files, with the type image/png whatever the file's
     * extension. An empty list posts no parts.
     */
    public Observable<ResBase<List<UploadResult>>> uploadImages(List<File> files) {
        List<MultipartBody.Part> parts = new ArrayList<>(files.size());
        for (File file : files) {
            RequestBody requestBody = RequestBody.create(MediaType.parse("image/png"), file);
            MultipartBody.Part part = MultipartBody.Part.createFormData("files", file.getName(), requestBody);
            parts.add(part);
        }
        return api.postImages(parts);
    }

}
