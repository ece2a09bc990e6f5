/*
 * Passed to RxJava's retryWhen: each error upstream waits retryDelay milliseconds and then
 * resubscribes, until maxRetries errors have been retried; the next error is passed on.
 */
package app.net;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;

import java.util.concurrent.TimeUnit;

import calbetec.util.Logger;

public class RetryWithDelay implements Function<Observable<Throwable>, ObservableSource<?>> {
    /**
     * Only incremented, never reset, so an instance reused across subscriptions shares one retry
     * budget.
     */
    public int retryCount;
    public final int maxRetries;
    public final int retryDelay;

    public RetryWithDelay(int maxRetries, int retryDelay) {
        this.maxRetries = maxRetries;
        this.retryDelay = retryDelay;
    }

    @Override
    public ObservableSource<?> apply(Observable<Throwable> throwableObservable) throws Exception {
        return throwableObservable.flatMap((Function<Throwable, ObservableSource<?>>) throwable -> {
            // With maxRetries 3, errors one to three each emit a timer that triggers
            // resubscription, and the fourth error ends the stream.
            if (++retryCount <= maxRetries) {
                Logger.logMessage("请求失败，将在 " + retryDelay + " 毫秒后重试, 次数 " + retryCount);
                return Observable.timer(retryDelay, TimeUnit.MILLISECONDS);
            }
            return Observable.error(throwable);
        });
    }
}
