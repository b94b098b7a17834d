// Stand-in for the OneSignal push-notification SDK, which no registry here serves. It logs what
// the app asks of it and does nothing more: no notification is ever received.
package com.onesignal

import android.content.Context
import android.util.Log

object OneSignal {
    /**
     * Only Notification is defined here, unlike the OneSignal SDK, which also offers None and
     * InAppAlert.
     */
    enum class OSInFocusDisplayOption { Notification }

    class Builder(private val context: Context) {
        fun inFocusDisplaying(option: OSInFocusDisplayOption) = apply { Log.d("OneSignal", "inFocusDisplaying $option") }

        fun unsubscribeWhenNotificationsAreDisabled(set: Boolean) = apply { Log.d("OneSignal", "unsubscribeWhenNotificationsAreDisabled $set") }

        fun init() = Log.d("OneSignal", "init for ${context.packageName}")
    }

    fun startInit(context: Context) = Builder(context)
}
