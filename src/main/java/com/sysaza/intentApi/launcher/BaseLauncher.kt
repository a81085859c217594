/*
 * Package checks shared by launchers. preOpenValidation, which builders call before they send a
 * request, returns true for any input.
 */
package com.sysaza.intentApi.launcher

import android.content.Context
import android.content.pm.PackageManager

import com.sysaza.intentApi.callback.GeneralListener

internal open class BaseLauncher {

	fun preOpenValidation(context: Context, listener: GeneralListener): Boolean {

		return true
	}

	/**
	 * A package counts as installed only when it has a launch intent, so one without a launcher
	 * activity is treated as absent.
	 */
	private fun isAppInstalled(context: Context, packageName: String): Boolean {
		val pm = context.packageManager
		val launchIntent = pm.getLaunchIntentForPackage(packageName)

		return launchIntent != null
	}

	private fun isAppInstalled(context: Context, packageNames: Array<String>): Boolean {
		var isAppFound = false
		val pm = context.packageManager

		// Stops at the first package with a launch intent; an empty array gives false.
		for (item in packageNames) {

			val launchIntent = pm.getLaunchIntentForPackage(item)

			if (launchIntent != null) {
				isAppFound = true
				break
			}
		}
		return isAppFound
	}

	private fun isAppEnabled(context: Context, packageNames: Array<String>): Boolean {
		var appStatus = false
		try {
			// Returns the enabled flag of the first installed package in the list and skips the
			// rest; it gives false if none is installed or the lookup throws.
			for (item in packageNames) {

				if (isAppInstalled(context = context, packageName = item)) {

					val applicationInfo = context.packageManager.getApplicationInfo(
						/* packageName = */
						item,
						/* flags = */
						0
					)

					return applicationInfo.enabled

				}
			}
		} catch (e: PackageManager.NameNotFoundException) {
			e.printStackTrace()
		}
		return appStatus
	}
}
