/*
 * Shows a full screen whose single button navigates through ARouter to MAIN_ROUTER with NEW_TASK
 * and CLEAR_TASK flags, which empties the current task before the target opens. The back key is
 * swallowed, so the button is this screen's own way onward.
 */
package siau.android.base

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import androidx.appcompat.app.AppCompatActivity
import com.alibaba.android.arouter.launcher.ARouter
import hhm.android.library.utils.OnMultiClickListener
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope

class ChangeFamilyDialog : AppCompatActivity(), CoroutineScope by MainScope() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_change_family)
        findViewById<LinearLayout>(R.id.activity_change_family_btn).setOnClickListener(object :
            OnMultiClickListener() {
            override fun onMultiClick(v: View) {
                // CLEAR_TASK together with NEW_TASK removes every activity in the task, this one
                // included, so back from the target cannot return here.
                ARouter.getInstance().build(MAIN_ROUTER)
                    .withFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK).navigation()
            }
        })
    }

    override fun onBackPressed() {
        // back is ignored on this screen
    }
}
