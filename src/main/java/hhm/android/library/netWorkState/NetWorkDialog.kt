/*
 * Shows a no-network screen whose button opens system Settings and then closes it. The int extra
 * "type", checked at creation and on each new intent, closes the screen when it is 1 or absent;
 * any other value keeps it open.
 */
package hhm.android.library.netWorkState

import android.content.Intent
import android.os.Bundle
import android.provider.Settings
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity

import hhm.android.library.R

class NetWorkDialog : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_no_network)
        val txt_setting = findViewById<TextView>(R.id.activity_no_network_btn)
        val intent = getIntent()
        if (intent != null) {
            val type = intent.getIntExtra("type", 1)

            if (type == 1) {
                finish()
            }
        }
        txt_setting.setOnClickListener { //跳转到手机设置界面
            val intent = Intent(Settings.ACTION_SETTINGS)
            startActivity(intent)
            finish()
        }
    }

    /**
     * Left empty so the back key cannot dismiss the screen; it closes only through its button or a
     * type of 1.
     */
    override fun onBackPressed() {

    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        if (intent != null) {
            val type = intent.getIntExtra("type", 1)
            if (type == 1) {
                finish()
            }
        }
    }
}
