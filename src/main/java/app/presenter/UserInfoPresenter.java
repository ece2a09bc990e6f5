package app.presenter;

import com.synevia.calbetec.beans.InfoUser;
import com.synevia.calbetec.beans.net.ResBase;

import base.ActivityContext;
import app.sync.AccountApi;
import view.BaseStringView;

//主要用于刷新用户信息功能
public class UserInfoPresenter<T extends BaseStringView> extends UserPresenter<T> {
    private AccountApi userInfoModel;

    public UserInfoPresenter(ActivityContext from) {
        super(from);
        userInfoModel = new AccountApi();
    }

    /**
     * The view always receives null as the second argument. A failed request is turned into
     * errorResult() rather than thrown.
     */
    public void loadUserInfo(String qrBase64, String qrFileName, int qrType, String bluetoothMac) {
        userInfoModel.verifyAccount(qrBase64, qrFileName, qrType, bluetoothMac)
                .subscribeOn(d8.a_2.b())
                .observeOn(e7.a_2.a())
                .subscribe(new i7.g_2<ResBase<InfoUser>>() {
                    @Override
                    public void accept(ResBase<InfoUser> s) throws Exception {
                        if (view == null) {
                            return;
                        }
                        view.onStringLoaded(s, null);
                    }
                }, new i7.g_2<Throwable>() {
                    @Override
                    public void accept(Throwable s) throws Exception {
                        s.printStackTrace();
                        if (view == null) {
                            return;
                        }
                        view.onStringLoaded(errorResult(), null);
                    }
                });
    }
}
