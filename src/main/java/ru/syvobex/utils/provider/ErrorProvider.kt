/*
 * An injectable class that takes a Context and has no members or state.
 */
package ru.syvobex.utils.provider

import android.content.Context
import javax.inject.Inject

class ErrorProvider @Inject constructor(context: Context)
