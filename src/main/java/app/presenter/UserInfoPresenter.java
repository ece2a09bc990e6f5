/*
 * Adds one request to UserPresenter. It sends QR image data, its file name and type, and a
 * Bluetooth MAC to AccountApi.verifyAccount. The InfoUser reply, or errorResult() on failure, goes
 * to the view's onUserLoaded on the main thread.
 */
package app.presenter;

import com.synevia.calbetec.beans.InfoUser;
import com.synevia.calbetec.beans.net.ResBase;

import com.trello.rxlifecycle2.LifecycleProvider;
import app.sync.AccountApi;
import view.BaseStringView;

//主要用于刷新用户信息功能
public class UserInfoPresenter<T extends BaseStringView> extends UserPresenter<T> {
    private AccountApi userInfoModel;

    public UserInfoPresenter(LifecycleProvider from) {
        super(from);
        userInfoModel = new AccountApi();
    }

    /**
     * The second argument to onUserLoaded is always null here. The chain is not bound to the
     * lifecycle, so only the view check stops delivery after detach; errors print their stack
     * trace even then.
     */
    public void loadUserInfo(String qrBase64, String qrFileName, int qrType, String bluetoothMac) {
        userInfoModel.verifyAccount(qrBase64, qrFileName, qrType, bluetoothMac)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new io.reactivex.functions.Consumer<ResBase<InfoUser>>() {
                    @Override
                    public void accept(ResBase<InfoUser> s) throws Exception {
                        if (view == null) {
                            return;
                        }
                        view.onUserLoaded(s, null);
                    }
                }, new io.reactivex.functions.Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable s) throws Exception {
                        s.printStackTrace();
                        if (view == null) {
                            return;
                        }
                        view.onUserLoaded(errorResult(), null);
                    }
                });
    }
}
