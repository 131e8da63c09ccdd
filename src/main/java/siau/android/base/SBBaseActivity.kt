/*
 * Base activity that gives subclasses a shared title bar setup and a loading dialog. initTitle and
 * initTitleWithLine look up top_back, top_title and title_bar_line in the subclass layout, so they
 * only work after setContentView. showLoadingDialog builds a new dialog on each call.
 * hideLoadingDialog only posts a delayed message, and the handler dismisses the current dialog
 * when that message runs. onDestroy drops any message still pending.
 */
package siau.android.base

import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.util.DisplayMetrics
import android.view.View
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.TextView
import hhm.android.base.activity.BaseActivity

open class SBBaseActivity : BaseActivity() {
    private var loadingDialog: LoadingDialog? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setTitleWhiteAndTextBlank()
    }

    protected fun childActivityCloseLoadingDialog() {

    }

    protected fun initTitle() {
        initTitle("")
    }

    protected fun initTitle(s: String) {
        // Back here calls finish() directly, while initTitleWithLine goes through onBackPressed so
        // that any back handling in a subclass still runs.
        findViewById<FrameLayout>(R.id.top_back).setOnClickListener {
            finish()
        }
        findViewById<TextView>(R.id.top_title).text = s
    }

    protected fun initTitleWithLine() {
        initTitleWithLine("")
    }

    protected fun initTitleWithLine(s: String) {
        findViewById<FrameLayout>(R.id.top_back).setOnClickListener {
            onBackPressed()
        }
        findViewById<TextView>(R.id.top_title).text = s
        // Only this variant makes the divider under the title bar visible; initTitle leaves it as
        // the layout sets it.
        findViewById<View>(R.id.title_bar_line).visibility = View.VISIBLE
    }

    /**
     * 显示加载dialog
     */
    fun showLoadingDialog() {
        // A dialog still showing is dismissed before `loadingDialog` is replaced, since a later hide only
        // reaches the most recently created dialog.
        loadingDialog?.dismiss()
        loadingDialog = LoadingDialog.Builder(this)
            .setShowMessage(false)
            .setCancelable(false)
            .setCancelOutside(false).create()
        loadingDialog?.show()
    }

    /**
     * 隐藏加载dialog
     */
    fun hideLoadingDialog() {
        //延迟300ms后关闭加载dialog
        handler.sendEmptyMessageDelayed(0, 300L)
    }

    /**
     * Dismisses whatever dialog `loadingDialog` refers to when the message runs, 300 ms after
     * hideLoadingDialog.
     */
    private val handler: Handler = object : Handler() {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            // Dismisses whichever dialog the field holds when the message runs. If
            // showLoadingDialog ran during the 300 ms wait, the newer dialog is the one closed.
            loadingDialog?.dismiss()
        }
    }
    /**
     * defaultDisplay.getMetrics reports the app's usable display area, which can leave out system
     * bars. getMetricsFull uses getRealMetrics for the whole physical display. Both read from the
     * context passed in, not from this activity.
     */
    open fun getMetrics(context: Context): DisplayMetrics? {
        val dm = DisplayMetrics()
        (context.getSystemService(Context.WINDOW_SERVICE) as WindowManager).defaultDisplay.getMetrics(
            dm
        )
        return dm
    }

    open fun getMetricsFull(context: Context): DisplayMetrics? {
        val dm = DisplayMetrics()
        (context.getSystemService(Context.WINDOW_SERVICE) as WindowManager).defaultDisplay.getRealMetrics(
            dm
        )
        return dm
    }

    override fun onDestroy() {
        // Clearing the queue stops a delayed dismiss from running after the activity is destroyed.
        handler.removeCallbacksAndMessages(null)
        super.onDestroy()
    }

}
