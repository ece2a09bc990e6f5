package base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.trello.rxlifecycle2.components.support.RxFragment;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.EventBusException;

import app.popup.LoadingHelper;
import app.presenter.BasePresenter;
import butterknife.ButterKnife;
import view.BaseView;

/**
 * Fragment twin of ActBase: inflates getLayoutId(), binds its views, creates the presenter and
 * attaches getBaseView() to it, then runs initView(). It is its own RxLifecycle provider, so it
 * can be handed to presenters as their context.
 */
public abstract class BaseFragment<P extends BasePresenter> extends RxFragment {

    public P presenter;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(getLayoutId(), container, false);
        // 绑定控件
        if (isUseBinding()) {
            ButterKnife.bind(this, view);
        }
        // 创建presenter
        this.presenter = this.createPresenter();
        if (presenter != null) {
            presenter.attachView(this.getBaseView());
        }
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (useEventBus() && !EventBus.getDefault().isRegistered(this)) {
            try {
                EventBus.getDefault().register(this);
            } catch (EventBusException e) {
                // A fragment without @Subscribe methods has nothing to register.
            }
        }
        // init runs last, so subclasses can rely on the bound views and the presenter.
        this.initView();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        // Replies that come after the view has gone find no view to report to.
        if (presenter != null) {
            presenter.detachView();
        }
    }

    /**
     * Whether the @BindView fields are bound to the inflated layout.
     */
    public boolean isUseBinding() {
        return true;
    }

    /**
     * Whether this fragment's @Subscribe methods receive events while its view exists.
     */
    public boolean useEventBus() {
        return true;
    }

    // 等待框与提示窗, as in ActBase

    public void showWaiting() {
        LoadingHelper.getInstance().showLoading(getActivity(), "");
    }

    public void hideWaiting() {
        LoadingHelper.getInstance().hideLoading();
    }

    public void showToast(String text) {
        LoadingHelper.getInstance().showMessage(getActivity(), 1, text);
    }

    public void showErrorToast(String text) {
        LoadingHelper.getInstance().showMessage(getActivity(), 2, text);
    }

    /**
     * 布局对象
     */
    public abstract int getLayoutId();

    /**
     * 创建初始化presenter对象
     */
    public abstract P createPresenter();

    /**
     * 创建初始化view
     */
    public abstract BaseView getBaseView();

    /**
     * 数据初始化及控件初始化
     */
    public abstract void initView();
}
