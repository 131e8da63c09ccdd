/*
 * Shows an advertisement passed in the starting intent and closes once the user answers it.
 * onCreate reads the AdvertisementModel from the "data" extra, loads its imageUrl into the image
 * view with no_data as the fallback drawable, hides the no_tip row, and wires two buttons. Confirm
 * may hand skipPath to an installed shop app when skipType is 1, and cancel only closes. Either
 * button ends with finish, so each launch shows the ad once.
 */
package siau.android.base

import android.os.Bundle
import android.view.View
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import hhm.android.library.utils.GlideUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope
import siau.android.http.model.AdvertisementModel

class AdActivityDialog : AppCompatActivity(), CoroutineScope by MainScope() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_advertisement)
        // The non-null cast means the starting intent must carry a serialized AdvertisementModel
        // under "data", or onCreate throws.
        val data = intent.getSerializableExtra("data") as AdvertisementModel
        val mAdvertisementIv = findViewById<ImageView>(R.id.dialog_advertisement_iv)
        GlideUtils.loadImage(this, data.imageUrl, mAdvertisementIv, R.mipmap.no_data, R.mipmap.no_data)
        val mSure = findViewById<TextView>(R.id.dialog_advertisement_sure)
        val mCancel = findViewById<TextView>(R.id.dialog_advertisement_cancel)
        val mNoTip = findViewById<LinearLayout>(R.id.dialog_advertisement_no_tip)
        mNoTip.visibility = View.GONE
        val mCb = findViewById<CheckBox>(R.id.dialog_advertisement_cb)
        mSure.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                when (data.skipType) {
                    1 -> {
                        // The skipPath prefix picks which shop app the link belongs to. That app's
                        // package is checked before SystemUtil.gotoShop is called, and a missing
                        // app yields a short toast instead. A path with neither prefix does
                        // nothing.
                        if (data.skipPath.startsWith("taobao")) {
                            if (SystemUtil.isPkgInstalled(this@AdActivityDialog, "com.taobao.taobao")) {
                                SystemUtil.gotoShop(this@AdActivityDialog, data.skipPath)
                            } else {
                                Toast.makeText(this@AdActivityDialog, "您还没有安装淘宝客户端!", Toast.LENGTH_SHORT).show()
                            }
                        } else if (data.skipPath.startsWith("openapp.jdmobile")) {
                            if (SystemUtil.isPkgInstalled(this@AdActivityDialog, "com.jingdong.app.mall")) {
                                SystemUtil.gotoShop(this@AdActivityDialog, data.skipPath)
                            } else {
                                Toast.makeText(this@AdActivityDialog, "您还没有安装京东客户端!", Toast.LENGTH_SHORT).show()
                            }
                        }
                    }
                    2 -> {
                    }
                }
                // Runs after every branch, including the toast case, so the dialog closes whether
                // or not the link opened.
                finish()
            }
        })

        mCancel.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                finish()
            }
        })
    }
}
