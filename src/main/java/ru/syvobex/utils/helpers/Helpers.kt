/*
 * Small view and toast helpers: a click listener made from a lambda, long toasts for errors and
 * short ones for warnings.
 */
package ru.syvobex.utils.helpers

import android.content.Context
import android.view.View
import android.widget.Toast

fun View.click(action: () -> Unit) = setOnClickListener { action() }

fun showErrorToast(context: Context, message: String) =
    Toast.makeText(context, message, Toast.LENGTH_LONG).show()

fun showWarningToast(context: Context, message: String) =
    Toast.makeText(context, message, Toast.LENGTH_SHORT).show()
