/*
 * Shows a connection-failure screen and closes itself when know is called.
 */
package hhm.android.machine

import android.os.Bundle
import android.view.View
import siau.android.base.SBBaseActivity

class MachineConnectFailActivity : SBBaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setTitleWhiteAndTextBlank()
        setContentView(R.layout.activity_machine_connect_fail)
        initTitleWithLine("连接失败")
    }

    /**
     * The View parameter fits Android's signature for a layout onClick handler.
     */
    fun know(view : View) {
        finish()
    }
}
