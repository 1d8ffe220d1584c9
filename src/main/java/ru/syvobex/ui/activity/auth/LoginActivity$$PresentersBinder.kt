/*
 * Tells Moxy which field of LoginActivity takes a presenter and how to make it: one
 * LoginPresenter, created by its plain constructor and assigned to the presenter field.
 */
package ru.syvobex.ui.activity.auth

import com.arellomobile.mvp.MvpPresenter
import com.arellomobile.mvp.PresenterBinder
import com.arellomobile.mvp.presenter.PresenterField
import com.arellomobile.mvp.presenter.PresenterType
import java.util.ArrayList
import ru.syvobex.presentation.presenter.auth.LoginPresenter

class `LoginActivity$$PresentersBinder` : PresenterBinder<LoginActivity>() {

    override fun getPresenterFields(): MutableList<PresenterField<LoginActivity>> {
        return ArrayList<PresenterField<LoginActivity>>(1).also {
            it.add(presenterBinder())
        }
    }

    /**
     * LOCAL with a null tag, so the presenter belongs to this activity's delegate and is not
     * shared with other views by tag.
     */
    inner class presenterBinder :
        PresenterField<LoginActivity>(
            "presenter",
            PresenterType.LOCAL,
            null,
            LoginPresenter::class.java
        ) {
        override fun bind(target: LoginActivity, presenter: MvpPresenter<*>) {
            target.presenter = presenter as LoginPresenter
        }

        override fun providePresenter(delegateObject: LoginActivity): MvpPresenter<*> {
            return LoginPresenter()
        }
    }
}
