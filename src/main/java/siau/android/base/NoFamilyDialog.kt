package siau.android.base

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import androidx.appcompat.app.AppCompatActivity
import com.alibaba.android.arouter.launcher.ARouter
import hhm.android.library.utils.OnMultiClickListener

/**
 * Shown when the user no longer belongs to a family; like ChangeFamilyDialog it cannot be backed
 * out of, and its button starts creating a family of the user's own.
 */
class NoFamilyDialog : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_no_family)
        findViewById<LinearLayout>(R.id.activity_no_family_btn).setOnClickListener(object :
            OnMultiClickListener() {
            override fun onMultiClick(v: View) {
                ARouter.getInstance().build(SELECT_IDENTITY)
                    .withFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK).navigation()
            }
        })
    }

    override fun onBackPressed() {
        // back is ignored on this screen
    }
}
