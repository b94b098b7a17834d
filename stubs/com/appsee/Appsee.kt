// Stand-in for the Appsee session-analytics SDK, which no registry here serves. It logs that it
// was started and records nothing.
package com.appsee

import android.util.Log

object Appsee {
    fun start() = Log.d("Appsee", "start")
}
