/*
 * Application subclass that initializes OneSignal push notifications at process start, showing
 * foreground notifications as system notifications.
 */
package asiu.suqnsd.msdihsa

import android.app.Application
import com.onesignal.OneSignal

class IKjmsad : Application() {
    override fun onCreate() {
        super.onCreate()

        OneSignal.startInit(this)
            .inFocusDisplaying(OneSignal.OSInFocusDisplayOption.Notification)
            .unsubscribeWhenNotificationsAreDisabled(true)
            .init()
    }
}
