/*
 * Gives each screen a shared base: it joins the Bus for the activity's lifetime, sets the status
 * bar through the setStatusBarColor extension, and manages one tagged loading fragment per
 * activity. showLoadingFragment replaces any earlier loading fragment, showNoDataView turns the
 * current one into a no-data message, and removeLoadingFragment takes it away; all three find it
 * through LOADING_TAG.
 */
package hhm.android.base.activity

import android.app.Activity
import android.graphics.Color
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast
import androidx.fragment.app.Fragment
import com.trello.rxlifecycle4.components.support.RxAppCompatActivity
import hhm.android.base.R
import hhm.android.library.bus.Bus
import siau.android.base.dp2px as dp2pxOf

/**
 * Base of every screen: status-bar colours, toasts, the loading view that covers a container until
 * removed (or turns into the no-data view), and registration with the Bus for @BusReceiver methods.
 */
open class BaseActivity : RxAppCompatActivity() {
    companion object {
        /**
         * Held in the companion, so setThemeColor changes the colour for every activity that later
         * calls setTitleMainColorAndTextBlank.
         */
        var themeColor: Int = 0xFFA7E5F7.toInt()
        private const val LOADING_TAG = "loadingFragment"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        lifecycle.addObserver(BaseActivityLifeCycle())
        // Registered after super.onCreate and unregistered in onDestroy before super.onDestroy, so
        // registration spans the activity's whole life.
        Bus.getDefault().register(this)
    }

    override fun onDestroy() {
        Bus.getDefault().unregister(this)
        super.onDestroy()
    }

    fun setThemeColor(color: Int) {
        themeColor = color
    }

    fun setTitleWhiteAndTextBlank() {
        setStatusBarColor(Color.WHITE, false, false)
    }

    fun setTitleMainColorAndTextBlank() {
        setStatusBarColor(themeColor, false, false)
    }

    fun showToast(msg: String?) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show()
    }

    fun dp2px(dp: Float): Int = dp2pxOf(this, dp)

    fun showLoadingFragment(containerId: Int) {
        // Removes any earlier one first, so the tag never matches more than one loading fragment.
        removeLoadingFragment()
        // Committing now rather than later lets findLoadingFragment see the fragment as soon as
        // this returns, and allowing state loss lets the commit run after the state has been
        // saved.
        supportFragmentManager.beginTransaction().add(containerId, LoadingFragment(), LOADING_TAG).commitNowAllowingStateLoss()
    }

    fun findLoadingFragment(): Fragment? = supportFragmentManager.findFragmentByTag(LOADING_TAG)

    fun removeLoadingFragment() {
        findLoadingFragment()?.let { supportFragmentManager.beginTransaction().remove(it).commitNowAllowingStateLoss() }
    }

    /**
     * Does nothing when no loading fragment is present.
     */
    fun showNoDataView() {
        (findLoadingFragment() as LoadingFragment?)?.showNoData()
    }

    /**
     * Covers its container with a progress spinner; showNoData swaps it for the no-data text.
     */
    class LoadingFragment : Fragment() {
        override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
            return FrameLayout(inflater.context).apply {
                setBackgroundColor(Color.WHITE)
                // Clickable so touches on the cover do not reach the views beneath it.
                isClickable = true
                addView(ProgressBar(context), FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER))
            }
        }

        /**
         * view is null before onCreateView and after the view is destroyed, and then nothing
         * changes.
         */
        fun showNoData() {
            (view as FrameLayout?)?.apply {
                removeAllViews()
                addView(TextView(context).apply { setText(R.string.no_data) },
                    FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER))
            }
        }
    }
}

/**
 * Colours the status bar (transparent when isStatusColorTransform) and picks light (isWhiteText)
 * or dark icons for it. Replaces every other system-UI flag.
 */
fun Activity.setStatusBarColor(intColor: Int, isStatusColorTransform: Boolean, isWhiteText: Boolean) {
    // For example setTitleWhiteAndTextBlank passes false twice: the bar turns white, and
    // LIGHT_STATUS_BAR asks for dark icons.
    window.decorView.systemUiVisibility = if (isWhiteText) {
        View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
    } else {
        View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
    }
    window.statusBarColor = if (isStatusColorTransform) Color.TRANSPARENT else intColor
}
