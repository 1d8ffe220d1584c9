// Stand-in for Cicerone 5's SupportAppScreen (not served): a screen that is an activity.
package ru.terrakok.cicerone.android.support

import android.content.Context
import android.content.Intent

abstract class SupportAppScreen {
    abstract fun getActivityIntent(context: Context): Intent
}
