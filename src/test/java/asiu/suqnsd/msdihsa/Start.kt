/*
 * Holds the launch and looper helpers every test uses, and a test that renders the started app to
 * an image file. launchApp asks the package manager for the launch intent, builds that activity
 * through Robolectric and runs the main looper so posted work settles. idle runs every due task on
 * that looper.
 */
package asiu.suqnsd.msdihsa

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.GraphicsMode
import java.io.File

/** Starts the manifest's launcher activity as Android would (its application comes from the manifest too) and lets it settle. */
@Suppress("UNCHECKED_CAST")
fun launchApp(): ActivityController<Activity> {
    val app = RuntimeEnvironment.getApplication()
    val intent = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
    // setup() takes the activity through create, start and resume and makes it visible, so its
    // views are laid out when it returns.
    return Robolectric.buildActivity(Class.forName(intent.component!!.className) as Class<Activity>, intent).setup().also { idle() }
}

fun idle() = shadowOf(Looper.getMainLooper()).idle()

/** The app's start in its host: `mvn test -Dtest=Start` saves what the screen shows to target/screen.png. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class Start {
    @Test
    fun start() {
        val activity = launchApp().get()
        val view = activity.window.decorView
        // createBitmap rejects a zero width or height, so this relies on setup() having laid out
        // the decor view. The native graphics mode makes draw() paint real pixels.
        val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))
        File("target/screen.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }
}
