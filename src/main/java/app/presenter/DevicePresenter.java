/*
 * Adds a FavorPresenter, built on the same LifecycleProvider, to the white-noise plan presenter;
 * attachView and detachView forward to it, so both presenters hold the same PlanFavorView or none
 * and release it together.
 */
package app.presenter;

import com.trello.rxlifecycle2.LifecycleProvider;
import app.sync.ApiDefault;
import view.PlanFavorView;

public class DevicePresenter extends WhiteNoisePlanPresenter<PlanFavorView> {
    public ApiDefault api=new ApiDefault();
    public FavorPresenter favorPresenter;
    public DevicePresenter(LifecycleProvider context) {
        super(context);
        favorPresenter=new FavorPresenter(context);
    }
    @Override
    public void attachView(PlanFavorView view) {
        super.attachView(view);
        favorPresenter.attachView(view);
    }
    public FavorPresenter getFavorPresenter(){
        return favorPresenter;
    }
    @Override
    public void detachView() {
        super.detachView();
        favorPresenter.detachView();
    }
}
