/*
 * Gives presenters one place to collect Rx subscriptions so that they are disposed when the
 * presenter is destroyed.
 */
package ru.syvobex.presentation.presenter

import com.arellomobile.mvp.MvpPresenter
import com.arellomobile.mvp.MvpView
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable

open class BasePresenter<View : MvpView> : MvpPresenter<View>() {

    private var compositeDisposable = CompositeDisposable()

    protected fun unsubscribeOnDestroy(disposable: Disposable) {
        compositeDisposable.add(disposable)
    }

    private fun unsubscribeAll() {
        compositeDisposable.dispose()
        compositeDisposable.clear()
        // A fresh container is needed because a disposed CompositeDisposable disposes anything
        // added to it later instead of keeping it.
        compositeDisposable = CompositeDisposable()
    }

    override fun onDestroy() {
        super.onDestroy()
        unsubscribeAll()
    }
}
