/*
 * Screen contract whose calls by default keep only the latest of each kind for new views. Starting
 * tracking is delivered once, and stopping tracking resets the stored commands to itself.
 */
package ru.syvobex.presentation.view

import com.arellomobile.mvp.viewstate.strategy.AddToEndSingleStrategy
import com.arellomobile.mvp.viewstate.strategy.OneExecutionStateStrategy
import com.arellomobile.mvp.viewstate.strategy.SingleStateStrategy
import com.arellomobile.mvp.viewstate.strategy.StateStrategyType

@StateStrategyType(AddToEndSingleStrategy::class)
interface MainView : BaseMvpView {

    fun setIsBusy(isBusy: Boolean)

    fun bindService()

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun startTrackingService()

    @StateStrategyType(SingleStateStrategy::class)
    fun stopTrackingService()

}
