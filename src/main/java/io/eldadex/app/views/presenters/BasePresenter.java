/*
 * Holds the bound view and one CompositeDisposable that collects every request subscription, so
 * unbind can cancel them all at once. Subclasses call checkCompositeDisposable before adding,
 * because unbind leaves the container disposed.
 */
package io.eldadex.app.views.presenters;

import io.eldadex.app.views.interfaces.BaseView;
import io.reactivex.disposables.CompositeDisposable;

public class BasePresenter {
    protected BaseView view;
    protected CompositeDisposable compositeDisposable;

    public BasePresenter(BaseView view){
        this.view = view;
        compositeDisposable = new CompositeDisposable();
    }

    public void unbind(){
        view = null;
        compositeDisposable.clear();
        compositeDisposable.dispose();
    }

    protected void checkCompositeDisposable(){
        if(compositeDisposable == null || compositeDisposable.isDisposed()){
            compositeDisposable = new CompositeDisposable();
        }
    }

    /**
     * Rebinds only after unbind has cleared the view; a view that is already bound is kept.
     */
    public void onResume(BaseView view){
        if(this.view == null){
            this.view = view;

        }
    }

}
