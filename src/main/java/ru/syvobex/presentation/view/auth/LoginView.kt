/*
 * Declares the login screen's view calls, each of which runs once per view under
 * OneExecutionStateStrategy.
 */
package ru.syvobex.presentation.view.auth

import com.arellomobile.mvp.viewstate.strategy.OneExecutionStateStrategy
import com.arellomobile.mvp.viewstate.strategy.StateStrategyType

import ru.syvobex.presentation.view.BaseMvpView

@StateStrategyType(OneExecutionStateStrategy::class)
interface LoginView : BaseMvpView {

    fun startMainActivity()

    fun showError(message: String)
}
