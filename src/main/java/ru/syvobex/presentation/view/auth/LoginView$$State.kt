/*
 * Each LoginView call is recorded as a command and forwarded to every attached view, so Moxy keeps
 * calls made while no view is attached. Each of the four methods builds a command, queues it
 * through beforeApply, calls the views, and then calls afterApply. The inner command classes
 * replay the same call on a view later.
 */
package ru.syvobex.presentation.view.auth

import com.arellomobile.mvp.viewstate.MvpViewState
import com.arellomobile.mvp.viewstate.ViewCommand
import com.arellomobile.mvp.viewstate.strategy.OneExecutionStateStrategy

// Moxy locates the view state of LoginView by this class name
class `LoginView$$State` : MvpViewState<LoginView>(), LoginView {

    override fun startMainActivity() {
        val command = StartMainActivityCommand()
        // beforeApply queues the command under its strategy before views are checked, so the call
        // is not lost when none is attached.
        mViewCommands.beforeApply(command)
        // With no attached view the method returns before afterApply, which leaves the command
        // queued for a view that attaches later.
        if (mViews == null || mViews.isEmpty()) {
            return
        }
        for (view in mViews) {
            view.startMainActivity()
        }

        // Under OneExecutionStateStrategy, afterApply drops the command, so a view attaching later
        // does not see this call run again.
        mViewCommands.afterApply(command)
    }

    override fun showError(message: String) {
        val command = ShowErrorCommand(message)
        mViewCommands.beforeApply(command)
        if (mViews == null || mViews.isEmpty()) {
            return
        }
        for (view in mViews) {
            view.showError(message)
        }

        mViewCommands.afterApply(command)
    }

    override fun showLoadingDialog() {
        val command = ShowLoadingDialogCommand()
        mViewCommands.beforeApply(command)
        if (mViews == null || mViews.isEmpty()) {
            return
        }
        for (view in mViews) {
            view.showLoadingDialog()
        }

        mViewCommands.afterApply(command)
    }

    override fun closeLoadingDialog() {
        val command = CloseLoadingDialogCommand()
        mViewCommands.beforeApply(command)
        if (mViews == null || mViews.isEmpty()) {
            return
        }
        for (view in mViews) {
            view.closeLoadingDialog()
        }

        mViewCommands.afterApply(command)
    }

    inner class ShowLoadingDialogCommand : ViewCommand<LoginView>("showLoadingDialog", OneExecutionStateStrategy::class.java) {
        override fun apply(view: LoginView) {
            view.showLoadingDialog()
        }
    }

    inner class CloseLoadingDialogCommand : ViewCommand<LoginView>("closeLoadingDialog", OneExecutionStateStrategy::class.java) {
        override fun apply(view: LoginView) {
            view.closeLoadingDialog()
        }
    }

    inner class StartMainActivityCommand : ViewCommand<LoginView>("startMainActivity", OneExecutionStateStrategy::class.java) {
        override fun apply(view: LoginView) {
            view.startMainActivity()
        }
    }

    /**
     * Keeps the message so that a replay on a later view shows the same error text.
     */
    inner class ShowErrorCommand(val message: String) : ViewCommand<LoginView>("showError", OneExecutionStateStrategy::class.java) {
        override fun apply(view: LoginView) {
            view.showError(message)
        }
    }
}
