/*
 * Wires MainActivity's presenter field for the MVP library. It reports one field of local type,
 * named "presenter" and with no tag. The library gets the instance from providePresenter, which
 * builds a new MainPresenter, and then passes it to bind, which stores it in the activity.
 */
package ru.syvobex.ui.activity.main

import com.arellomobile.mvp.MvpPresenter
import com.arellomobile.mvp.PresenterBinder
import com.arellomobile.mvp.presenter.PresenterField
import com.arellomobile.mvp.presenter.PresenterType
import java.util.ArrayList
import ru.syvobex.presentation.presenter.main.MainPresenter

class `MainActivity$$PresentersBinder` : PresenterBinder<MainActivity>() {

    override fun getPresenterFields(): MutableList<PresenterField<MainActivity>> {
        // The capacity of 1 matches the single field added here.
        return ArrayList<PresenterField<MainActivity>>(1).also {
            it.add(presenterBinder())
        }
    }

    inner class presenterBinder :
        PresenterField<MainActivity>(
            "presenter",
            PresenterType.LOCAL,
            null,
            MainPresenter::class.java
        ) {
        override fun bind(target: MainActivity, presenter: MvpPresenter<*>) {
            // The cast holds because bind receives the instance that providePresenter created.
            target.presenter = presenter as MainPresenter
        }

        override fun providePresenter(delegateObject: MainActivity): MvpPresenter<*> {
            return MainPresenter()
        }
    }
}
