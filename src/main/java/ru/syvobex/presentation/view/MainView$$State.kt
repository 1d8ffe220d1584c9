/*
 * Relays MainView calls from the presenter to the real views, turning each call into a command
 * object tagged with a strategy. The command is first recorded in the stored command queue by its
 * strategy, then sent directly to each attached view, and then handed to afterApply. Views that
 * attach later are brought up to date by replaying the stored commands through each command's
 * apply method.
 */
package ru.syvobex.presentation.view

import com.arellomobile.mvp.viewstate.MvpViewState
import com.arellomobile.mvp.viewstate.ViewCommand
import com.arellomobile.mvp.viewstate.strategy.AddToEndSingleStrategy
import com.arellomobile.mvp.viewstate.strategy.OneExecutionStateStrategy
import com.arellomobile.mvp.viewstate.strategy.SingleStateStrategy

open class `MainView$$State` : MvpViewState<MainView>(), MainView {

    override fun setIsBusy(isBusy: Boolean) {
        val command = SetIsBusyCommand(isBusy)
        // Recording happens before the view check, so a call made while no view is attached is
        // still kept for the next view.
        mViewCommands.beforeApply(command)

        // Returning early skips afterApply, which is where strategies such as one-execution drop a
        // command after it has run. The command therefore waits in the queue for a view.
        if (mViews == null || mViews.isEmpty()) {
            return
        }

        // Each attached view gets the call directly. The stored command is used only for replay to
        // views that attach later.
        for (view in mViews) {
            view.setIsBusy(isBusy)
        }

        mViewCommands.afterApply(command)
    }

    override fun bindService() {
        val command = BindServiceCommand()
        mViewCommands.beforeApply(command)

        if (mViews == null || mViews.isEmpty()) {
            return
        }

        for (view in mViews) {
            view.bindService()
        }

        mViewCommands.afterApply(command)
    }

    override fun startTrackingService() {
        val command = StartTrackingServiceCommand()
        mViewCommands.beforeApply(command)

        if (mViews == null || mViews.isEmpty()) {
            return
        }

        for (view in mViews) {
            view.startTrackingService()
        }

        mViewCommands.afterApply(command)
    }

    override fun stopTrackingService() {
        val command = StopTrackingServiceCommand()
        mViewCommands.beforeApply(command)

        if (mViews == null || mViews.isEmpty()) {
            return
        }

        for (view in mViews) {
            view.stopTrackingService()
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

    /**
     * The tag string and strategy class decide how this command replaces or joins earlier ones.
     * setIsBusy keeps only its latest call: true followed by false leaves just false queued.
     */
    open inner class SetIsBusyCommand internal constructor(@JvmField val isBusy: Boolean) :
            ViewCommand<MainView>("setIsBusy", AddToEndSingleStrategy::class.java) {

        override fun apply(view: MainView) {
            view.setIsBusy(isBusy)
        }
    }

    open inner class BindServiceCommand internal constructor() :
            ViewCommand<MainView>("bindService", AddToEndSingleStrategy::class.java) {

        override fun apply(view: MainView) {
            view.bindService()
        }
    }

    /**
     * With one-execution, the command is replayed once to the next view and then dropped.
     */
    open inner class StartTrackingServiceCommand internal constructor() :
            ViewCommand<MainView>("startTrackingService", OneExecutionStateStrategy::class.java) {

        override fun apply(view: MainView) {
            view.startTrackingService()
        }
    }

    /**
     * With single-state, the command clears every stored command before adding itself. After
     * stopTrackingService, a new view sees only this call until further calls arrive.
     */
    open inner class StopTrackingServiceCommand internal constructor() :
            ViewCommand<MainView>("stopTrackingService", SingleStateStrategy::class.java) {

        override fun apply(view: MainView) {
            view.stopTrackingService()
        }
    }

    open inner class ShowLoadingDialogCommand internal constructor() :
            ViewCommand<MainView>("showLoadingDialog", OneExecutionStateStrategy::class.java) {
        override fun apply(view: MainView) {
            view.showLoadingDialog()
        }

    }

    open inner class CloseLoadingDialogCommand internal constructor() :
            ViewCommand<MainView>("closeLoadingDialog", OneExecutionStateStrategy::class.java) {

        override fun apply(view: MainView) {
            view.closeLoadingDialog()
        }
    }
}
