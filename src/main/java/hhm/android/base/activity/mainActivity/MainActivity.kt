/*
 * Shows one fragment at a time in a single container, with a bottom bar of equal-width buttons,
 * one per fragment. A subclass calls setFragmentAndButton after onCreate has set ll. init then
 * adds every fragment in one transaction, showing the first and hiding the rest, and builds the
 * buttons. A click or selectPage hides all fragments and shows the chosen one. It restyles every
 * button by its index and redTip flag, records currentSelectBottom and notifies the listener.
 * reSetData removes the old fragments and bar views before rebuilding from new lists.
 */
package hhm.android.base.activity.mainActivity

import android.os.Bundle
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentTransaction

import hhm.android.base.R
import hhm.android.base.activity.BaseActivity

/**
 * Bottom-bar host: fragmentList, buttonResourceList and buttonViewList stay index-aligned, so
 * index i of each describes the same page.
 */
open class MainActivity : BaseActivity() {

    internal val fragmentList = ArrayList<Fragment>()
    internal val buttonViewList = ArrayList<MyViewHolder>()
    internal val buttonResourceList = ArrayList<ButtonResourceBean>()
    /**
     * Optional; it receives the index and fragment of each selection before that selection's
     * transaction commits.
     */
    internal var listener: MainBottomButtonClickListener? = null

    lateinit var ll: LinearLayout
    lateinit var transaction: FragmentTransaction

    /**
     * changeRedTip leaves the icon at this index alone, so the selected icon is not swapped for an
     * unselected one.
     */
    private var currentSelectBottom = 0

    fun getCurrentSelectBottom() = currentSelectBottom

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.frame_base_activity_main)

        ll = findViewById(R.id.frame_base_activity_main_ll)

    }

    protected fun setFragmentAndButton(
        fList: ArrayList<Fragment>, bList: ArrayList<ButtonResourceBean>, mainColor: Int
    ) {
        setFragmentAndButton(fList, bList, mainColor, null)
    }

    protected fun setFragmentAndButton(
        fList: ArrayList<Fragment>, bList: ArrayList<ButtonResourceBean>, mainColor: Int,
        listener: MainBottomButtonClickListener?
    ) {

        fragmentList.addAll(fList)
        buttonResourceList.addAll(bList)
        // Throws when either list is empty or their sizes differ, such as 3 fragments with 2
        // buttons. Both lists have already been appended to the fields by then.
        if (fList.size == 0 || bList.size == 0 || fList.size != bList.size) {
            throw Exception("两个列表长度需一致且不能为空")
        }
        this.listener = listener
        init(mainColor)

    }

    protected fun reSetData(
        fList: ArrayList<Fragment>, bList: ArrayList<ButtonResourceBean>, mainColor: Int,
        listener: MainBottomButtonClickListener?
    ) {
        transaction = supportFragmentManager.beginTransaction()
        for (f in fragmentList) {
            transaction.remove(f)
        }
        // State loss is allowed here, so this removal can commit even after state has been saved.
        // The lists and bar views are then emptied so init rebuilds from index 0.
        transaction.commitAllowingStateLoss()
        fragmentList.clear()
        buttonResourceList.clear()
        buttonViewList.clear()
        ll.removeAllViews()

        setFragmentAndButton(fList, bList, mainColor, listener)
    }

    private fun init(mainColor: Int) {
        val dm = DisplayMetrics()
        windowManager.defaultDisplay.getMetrics(dm)
        val width = dm.widthPixels
        for ((index, b) in buttonResourceList.withIndex()) {
            val item =
                LayoutInflater.from(this).inflate(R.layout.activity_main_bottom_item, null, false)
            val iv = item.findViewById<ImageView>(R.id.activity_main_bottom_iv)
            val tv = item.findViewById<TextView>(R.id.activity_main_bottom_tv)
            tv.text = b.text
            // Index 0 opens the transaction that later iterations reuse and is styled as selected.
            // Every other item is hidden and gets redTipResource whatever its redTip flag.
            if (index == 0) {
                transaction = supportFragmentManager.beginTransaction()
                transaction.add(R.id.frame_base_activity_main_frame, fragmentList[index])
                tv.setTextColor(ContextCompat.getColor(this, mainColor))
                iv.setImageResource(b.selectResource)
            } else {
                transaction.add(R.id.frame_base_activity_main_frame, fragmentList[index])
                transaction.hide(fragmentList[index])
                tv.setTextColor(ContextCompat.getColor(this, R.color.text_grey))
                iv.setImageResource(b.redTipResource)
            }
            // A single commit after the last item adds all fragments at once.
            if (index == buttonResourceList.size - 1) {
                transaction.commit()
            }
            val viewHolder = MyViewHolder(item, iv, tv)
            buttonViewList.add(viewHolder)
            ll.addView(item)
            // The item was inflated without a parent, so it has its layout params only after
            // addView.
            val lp = item.layoutParams
            // With a 1080 px wide screen and 4 buttons, each item is 270 px wide. Any remainder
            // from the integer division is left unused.
            lp.width = width / buttonResourceList.size
            item.layoutParams = lp
        }
        // Each click listener captures its own index for currentSelectBottom and the callback.
        for ((index, viewHolder) in buttonViewList.withIndex()) {
            viewHolder.view.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    val transaction = supportFragmentManager.beginTransaction()
                    for (f in fragmentList) {
                        transaction.hide(f)
                    }

                    for ((index2, b) in buttonViewList.withIndex()) {
                        // The clicked item is matched by view identity, so index2 reaches the
                        // captured index exactly once.
                        if (viewHolder.view == b.view) {

                            transaction.show(fragmentList[index2])
                            b.tv.setTextColor(ContextCompat.getColor(this@MainActivity, mainColor))
                            b.iv.setImageResource(buttonResourceList[index2].selectResource)
                        } else {

                            b.tv.setTextColor(ContextCompat.getColor(this@MainActivity, R.color.text_grey))
                            if (buttonResourceList[index2].redTip) {
                                b.iv.setImageResource(buttonResourceList[index2].redTipResource)
                            } else {
                                b.iv.setImageResource(buttonResourceList[index2].resource)
                            }
                        }
                    }
                    currentSelectBottom = index
                    listener?.click(index, fragmentList[index])
                    transaction.commit()
                }
            })
        }
    }

    /**
     *B 是否显示红点，然后根据红点不不一样显示图片
     */
    protected fun changeRedTip(index: Int, b: Boolean) {
        // The flag is stored even for the selected page, so it takes effect once that page is
        // deselected.
        buttonResourceList[index].redTip = b
        if (index != currentSelectBottom) {
            if (buttonResourceList[index].redTip) {
                buttonViewList[index].iv.setImageResource(buttonResourceList[index].redTipResource)
            } else {
                buttonViewList[index].iv.setImageResource(buttonResourceList[index].resource)
            }

        }
    }


    /**
     * Repeats the click restyling for a given index. mainColor is passed again because it is not
     * stored, and an index outside the lists throws.
     */
    fun selectPage(index: Int, mainColor: Int) {
        transaction = supportFragmentManager.beginTransaction()
        for (f in fragmentList) {
            transaction.hide(f)
        }

        for ((index2, b) in buttonViewList.withIndex()) {
            if (index == index2) {

                transaction.show(fragmentList[index])
                b.tv.setTextColor(ContextCompat.getColor(this, mainColor))
                b.iv.setImageResource(buttonResourceList[index].selectResource)
            } else {

                b.tv.setTextColor(ContextCompat.getColor(this, R.color.text_grey))
                if (buttonResourceList[index2].redTip) {
                    b.iv.setImageResource(buttonResourceList[index2].redTipResource)
                } else {
                    b.iv.setImageResource(buttonResourceList[index2].resource)
                }
            }
        }
        currentSelectBottom = index
        listener?.click(index, fragmentList[index])
        transaction.commit()
    }

    /**
     * 获取状态栏高度---px
     */
    val statusBarHeightPx: Int get() {
        // Looks up the platform's status_bar_height dimen and returns 0 when the resource id is
        // not found.
        var statusBarHeight = 0
        //获取status_bar_height资源的ID
        val resourceId =
            applicationContext.resources.getIdentifier("status_bar_height", "dimen", "android")
        if (resourceId > 0) {
            //根据资源ID获取响应的尺寸值
            statusBarHeight = applicationContext.resources.getDimensionPixelSize(resourceId)
        }
        return statusBarHeight
    }

}
