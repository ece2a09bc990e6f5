/*
 * Runs RxJava observables as keyed background tasks, with at most one live task per key. startTask
 * subscribes on the io scheduler with retries, delivers results on the Android main thread and
 * stores the Disposable in taskMap. cancelTask disposes the task and removes its key, and both
 * callbacks drop results whose key is gone. Normal completion removes the key, but onError ends
 * the stream without onComplete, so after a failure the key stays registered until cancelTask is
 * called.
 */
package calbetec.util;

import android.text.TextUtils;

import app.net.RetryWithDelay;
import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class RxTaskManager {

    public static class InstanceHolder {
        /**
         * Created when InstanceHolder is first loaded, which happens on the first getInstance
         * call.
         */
        public static RxTaskManager instance = new RxTaskManager();

        public static RxTaskManager get() {
            return instance;
        }
    }

    public static RxTaskManager getInstance() {
        return InstanceHolder.get();
    }

    public RxTaskManager() {
    }

    /**
     * ConcurrentHashMap because keys are added and checked from the caller's thread and removed in
     * callbacks on the main thread.
     */
    public Map<String, Disposable> taskMap = new ConcurrentHashMap<>();

    public interface TaskCallback<T> {
        void onResult(boolean success, T data);
    }

    public boolean cancelTask(String key) {
        // Returns true whenever the key was registered, including when its task had already been
        // disposed.
        if (!TextUtils.isEmpty(key) && taskMap.containsKey(key)) {
            Disposable disposable = taskMap.get(key);
            if (disposable != null && !disposable.isDisposed()) {
                Logger.logMessage("GloableRxTask 取消任务 -> " + key);
                disposable.dispose();
            }
            taskMap.remove(key);
            return true;
        }
        return false;
    }

    public <T> void startTask(final String key, int retryCount, Observable<T> observable,
                              final TaskCallback<T> callback) {
        // A second start with a key still in the map is ignored, and its callback is never called.
        if (taskMap.containsKey(key)) {
            Logger.logMessage("GloableRxTask 任务已存在 " + key);
            return;
        }
        Logger.logMessage("GloableRxTask 任务开始 -> " + key);
        Disposable disposable = observable
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .retryWhen(new RetryWithDelay(retryCount, 500))
                //发布的消息给主线程
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                //订阅以上事件
                .subscribe(new Consumer<T>() {
                    @Override
                    public void accept(T info) throws Exception {
                        // A missing key means cancelTask ran, so the late result is dropped.
                        if (!taskMap.containsKey(key)) {
                            Logger.logMessage("GloableRxTask 任务已取消 -> " + key);
                            return;
                        }
                        callback.onResult(true, info);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        throwable.printStackTrace();
                        // A failure is reported as success=false with null data, and the key is
                        // not removed here.
                        if (!taskMap.containsKey(key)) {
                            Logger.logMessage("GloableRxTask 任务已取消 -> " + key);
                            return;
                        }
                        callback.onResult(false, null);
                    }
                }, new Action() {
                    @Override
                    public void run() throws Exception {
                        // 完成之后执行
                        Logger.logMessage("GloableRxTask 移除任务KEY -> " + key);
                        taskMap.remove(key);
                    }
                });
        // Registering the disposable under the key is what makes the task cancelable and blocks
        // duplicate starts.
        taskMap.put(key, disposable);
    }

}
