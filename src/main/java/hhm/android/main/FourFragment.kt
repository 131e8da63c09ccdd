/*
 * Shows the signed-in user's profile page: a header, the avatar, the nickname, an identity label
 * and entries that lead to other screens. initView binds every view into lateinit fields and sizes
 * the top spacer to the status bar height, so it must run before initData, getData or initEvent
 * touch those fields. initData and getData both redraw the user block from SBApplication.userData
 * through initInvite, and getData also swaps the message icon by unread count. initEvent wires the
 * taps: most open ARouter paths, the scan icon posts on Bus, and identity, avatar frame and name
 * share onClick.
 */
package hhm.android.main

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.Space
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat

import com.alibaba.android.arouter.launcher.ARouter

import hhm.android.base.fragment.NewLazyFragment
import hhm.android.library.bus.Bus
import hhm.android.library.utils.GlideUtils
import hhm.android.library.utils.OnMultiClickListener

import siau.android.base.HttpHelper
import siau.android.base.SBApplication
import siau.android.base.SystemUtil

/**
 * statusBarHeightPx becomes the top spacer's height in initView, and it defaults to 20 when no
 * value is passed to the constructor.
 */
class FourFragment(var statusBarHeightPx: Int = 20) : NewLazyFragment(), View.OnClickListener {

    //背景与占位
    private lateinit var space: Space
    /**
     * lowView and space are shown together for non-creators and highView for creators, and
     * initInvite switches between the two sets.
     */
    private lateinit var lowView: View
    private lateinit var highView: View

    //顶部标题
    private lateinit var inviteView: ConstraintLayout
    private lateinit var invite: TextView
    private lateinit var message: ImageView
    private lateinit var scan: ImageView

    //个人信息
    private lateinit var icon: ImageView
    private lateinit var name: TextView
    private lateinit var identity: TextView

    //中间
    private lateinit var myBaby: ConstraintLayout
    private lateinit var friendList: ConstraintLayout
    private lateinit var setting: LinearLayout

    //无订单底部按钮
    private lateinit var buy: TextView

    //顶部占位的view
    private lateinit var topView: View


    private lateinit var iconRl: RelativeLayout//头像外框
    private lateinit var nameLl: RelativeLayout//个人信息
    override fun getContentViewId(): Int {
        return R.layout.fragment_four
    }


    override fun initView(view: View?) {
        super.initView(view)
        // The environment checks run in this order, and only the first true one appends its suffix
        // to the title; when none is true, the title text from the layout stays as it is.
        val title = view?.findViewById<TextView>(R.id.fragment_four_title)!!
        if (HttpHelper.isPrepare()) {
            title.text = title.text.toString() + " (预发布环境)"
        } else if (HttpHelper.isInnerTest()) {
            title.text = title.text.toString() + " (测试17环境)"
        } else if (HttpHelper.isOuterTest()) {
            title.text = title.text.toString() + " (测试环境(内网穿透))"
        }
        space = view.findViewById<Space>(R.id.fragment_four_show_hide_space)!!
        lowView = view.findViewById<View>(R.id.fragment_four_low_bg)!!
        highView = view.findViewById<View>(R.id.fragment_four_high_bg)!!
        inviteView = view.findViewById<ConstraintLayout>(R.id.fragment_four_invite_view)!!
        invite = view.findViewById<TextView>(R.id.fragment_four_invite)!!
        message = view.findViewById<ImageView>(R.id.fragment_four_message)!!
        scan = view.findViewById<ImageView>(R.id.fragment_four_scan)!!
        icon = view.findViewById<ImageView>(R.id.fragment_four_icon)!!
        name = view.findViewById<TextView>(R.id.fragment_four_name)!!
        identity = view.findViewById<TextView>(R.id.fragment_four_identity)!!
        myBaby = view.findViewById<ConstraintLayout>(R.id.fragment_four_my_baby)!!
        friendList = view.findViewById<ConstraintLayout>(R.id.fragment_four_friend_list)!!
        setting = view.findViewById<LinearLayout>(R.id.fragment_four_setting)!!
        buy = view.findViewById<TextView>(R.id.fragment_four_no_data_buy)!!
        iconRl = view.findViewById<RelativeLayout>(R.id.fragment_four_icon_rl)!!
        nameLl = view.findViewById<RelativeLayout>(R.id.fragment_four_name_ll)!!
        topView = view.findViewById(R.id.fragment_four_top_view)
        // The params are assigned back to topView below, because changing the height on the
        // returned object alone does not make the view lay itself out again, while setting
        // layoutParams does.
        val linearLayoutParams = topView.getLayoutParams()
        linearLayoutParams.height = statusBarHeightPx
        topView.layoutParams = linearLayoutParams//将状态栏高度赋值给顶部占位view
    }

    override fun initData() {
        super.initData()
        initInvite()
    }

    /**
     * This reads only SBApplication.userData, so repeated calls from initData and getData just
     * redraw with whatever values that object holds at the moment of the call.
     */
    private fun initInvite() {
        name.setText(SBApplication.userData.nickName)
        val identityType = SBApplication.userData.identityType
        // An identityType of 1 shows the mother string and 2 shows the father string; any other
        // value, such as 3, falls back to the free-text userIdentity.
        identity.setText(if (1 == identityType) getString(R.string.mother) else if (2 == identityType) getString(
            R.string.father
        ) else SBApplication.userData.userIdentity)
        val avatarUrl = SBApplication.userData.avatarUrl
        // Null and empty URLs are treated alike: the frame gets a transparent background and the
        // placeholder image, with no ring drawn around it.
        if (avatarUrl.isNullOrEmpty()) {
            iconRl.setBackgroundColor(activity?.let { ContextCompat.getColor(it, R.color.trans) }!!)
            icon.setImageResource(R.mipmap.take_picture)
        } else {
            iconRl.setBackgroundResource(R.drawable.ring_main_2)
            activity?.let {
                // The same take_picture resource is passed in both trailing arguments of the
                // circular load.
                GlideUtils.loadCircleImage(
                    it,
                    SBApplication.userData.avatarUrl,
                    icon,
                    R.mipmap.take_picture,
                    R.mipmap.take_picture
                )
            }
        }
        // Only 1 and 0 are handled here, so any other isCreator value leaves these four views with
        // whatever visibility they had before.
        if (1 == SBApplication.userData.isCreator) {
            lowView.visibility = View.GONE
            space.visibility = View.GONE
            highView.visibility = View.VISIBLE
            inviteView.visibility = View.VISIBLE
        } else if (0 == SBApplication.userData.isCreator) {
            lowView.visibility = View.VISIBLE
            space.visibility = View.VISIBLE
            highView.visibility = View.GONE
            inviteView.visibility = View.GONE
        }
    }

    override fun getData() {
        super.getData()
        initInvite()
        // Only an exact 0 gives the plain icon; every other count, negative ones included, shows
        // the red variant.
        if (SBApplication.userData.unreadCount == 0) {
            message.setImageResource(R.mipmap.message)
        } else {
            message.setImageResource(R.mipmap.message_red)
        }
    }

    override fun initEvent() {
        super.initEvent()
        buy.setOnClickListener(object : OnMultiClickListener() {
            override fun onMultiClick(v: View?) {
                // The package check comes first, so the shop link is opened only when that app is
                // installed; otherwise a toast tells the user it is missing.
                if (SystemUtil.isPkgInstalled(
                        activity,
                        "com.taobao.taobao"
                    )
                ) {
                    val url = "taobao://shop.example"
                    SystemUtil.gotoShop(activity, url)
                } else {
                    showToast("您还没有安装淘宝客户端！")
                }
            }
        })
        myBaby.setOnClickListener(object : OnMultiClickListener() {
            override fun onMultiClick(v: View?) {
                ARouter.getInstance().build("/my/MyBabyListActivity").navigation()
            }
        })
        friendList.setOnClickListener(object : OnMultiClickListener() {
            override fun onMultiClick(v: View?) {
                ARouter.getInstance().build("/my/FriendListActivity").navigation()
            }
        })
        setting.setOnClickListener(object : OnMultiClickListener() {
            override fun onMultiClick(v: View?) {
                ARouter.getInstance().build("/my/SettingActivity").navigation()
            }
        })
        invite.setOnClickListener(object : OnMultiClickListener() {
            override fun onMultiClick(v: View?) {
                ARouter.getInstance().build("/my/InviteFriendActivity").navigation()
            }
        })
        scan.setOnClickListener(object : OnMultiClickListener() {
            override fun onMultiClick(v: View?) {
                // No screen is opened here: the string is posted on the default Bus, so the scan
                // starts only where a subscriber for that value handles it.
                Bus.getDefault().post("scanQRCode")
            }
        })
        message.setOnClickListener(object : OnMultiClickListener() {
            override fun onMultiClick(v: View?) {
                ARouter.getInstance().build("/my/MessageActivity").navigation()
            }
        })
        // These three views share the fragment's onClick instead of each getting its own listener
        // object.
        identity.setOnClickListener(this)
        iconRl.setOnClickListener(this)
        nameLl.setOnClickListener(this)
    }

    /**
     * v is ignored, so tapping the identity label, the avatar frame or the name all opens the same
     * profile route.
     */
    override fun onClick(v: View?) {
        //身份、头像和姓名都跳转到个人资料页
            ARouter.getInstance().build("/my/MyProfileActivity").navigation()
    }
}
