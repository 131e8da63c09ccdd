/*
 * Wraps Android Log behind one process-wide debug switch. Each level method writes only while
 * debug is true, and falls back to the shared tag when the given tag is null.
 */
package hhm.android.library

import android.util.Log

class LogUtils {

    companion object {

        /**
         * Off by default and shared by all callers, so nothing is logged until setDebug(true)
         * runs.
         */
        private var debug = false
        const val tag = "hhm-frame"

        fun getDebug(): Boolean {
            return debug
        }

        fun setDebug(debug: Boolean) {
            this.debug = debug
        }

        fun v(t: String?, s: String) {
            if (debug) {
                Log.v(t ?: tag, s)
            }
        }


        fun d(t: String?, s: String) {
            if (debug) {
                Log.d(t ?: tag, s)
            }
        }

        fun i(t: String?, s: String) {
            if (debug) {
                Log.i(t ?: tag, s)
            }
        }

        fun e(t: String?, s: String) {
            if (debug) {
                Log.e(t ?: tag, s)
            }
        }

        fun w(t: String?, s: String) {
            if (debug) {
                Log.w(t ?: tag, s)
            }
        }
    }
}
