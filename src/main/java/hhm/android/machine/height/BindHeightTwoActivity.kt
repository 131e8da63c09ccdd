/*
 * Middle screen of a chained flow. It reads the product passed under the "data" extra, shows its
 * name as the title, and on tapping next opens BindHeightThreeActivity with the same product. When
 * that screen returns 1024, this one also returns 1024 and finishes, so the chain closes back to
 * whatever started it.
 */
package hhm.android.machine.height

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView

import hhm.android.library.utils.OnMultiClickListener
import hhm.android.machine.R

import siau.android.base.IntentIntActivityResultContract
import siau.android.base.SBBaseActivity
import siau.android.http.model.GetListType2Model

class BindHeightTwoActivity : SBBaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setTitleWhiteAndTextBlank()
        setContentView(R.layout.activity_bind_height_two)
        // The cast throws if the caller put no GetListType2Model under "data".
        data = intent.getSerializableExtra("data") as GetListType2Model
        initTitleWithLine(data.productName)
        // The launcher is registered in onCreate, before the activity starts, as the Activity
        // Result API requires.
        val launcher = registerForActivityResult(IntentIntActivityResultContract()) {
            // A null result, or any code other than 1024, leaves this screen open.
            if (it != null && it == 1024) {
                setResult(1024)
                finish()
            }
        }
        next = findViewById(R.id.activity_bind_height_two_next)
        next.setOnClickListener(object : OnMultiClickListener() {
            override fun onMultiClick(v: View) {
                val intent = Intent(this@BindHeightTwoActivity, BindHeightThreeActivity::class.java)
                intent.putExtra("data", data)
                launcher.launch(intent)
            }
        })
    }

    lateinit var next: TextView
    lateinit var data: GetListType2Model
}
