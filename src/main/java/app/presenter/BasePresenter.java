/*
 * Holds the shared presenter state: the view set by attachView and cleared by detachView, a tag
 * taken from the runtime class name, and the LifecycleProvider that subclasses bind their streams
 * to.
 */
package app.presenter;

import com.calbetec.wellness.R;
import com.synevia.calbetec.App;
import com.synevia.calbetec.beans.net.ResBase;

import com.trello.rxlifecycle2.LifecycleProvider;
import view.BaseView;

public class BasePresenter<V extends BaseView> {
    public V view;
    public String tag;
    public LifecycleProvider context;
    public BasePresenter(LifecycleProvider context) {
        // getClass gives the runtime subclass, so a BindPresenter gets the tag "BindPresenter".
        tag=this.getClass().getSimpleName();
        this.context=context;
    }

    public void attachView(V view){
        this.view=view;
    }

    public void detachView(){
        this.view=null;
    }
    public boolean isViewAttached(){
        return view!=null;
    }

    public ResBase errorResult(){
        ResBase rb=new ResBase();
        // Builds a failure result locally for callers that expect a ResBase, with the fixed code
        // -1234567; the message falls back to "Error!" when no App instance exists.
        rb.setCode(-1234567);
        rb.setMessage(
                App.getInstance()!=null?App.getInstance().getString(R.string.request_fail):"Error!");
        return rb;
    }

}
