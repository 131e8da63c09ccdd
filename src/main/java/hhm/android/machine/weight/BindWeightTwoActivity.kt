/*
 * Weight-side twin of the height flow's middle step. The product from the "data" extra titles the
 * screen and is handed unchanged to BindWeightThreeActivity when next is tapped. A 1024 result
 * from that screen is passed on with setResult(1024) before finishing, so each screen in the chain
 * closes in turn.
 */
package hhm.android.machine.weight

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView

import hhm.android.library.utils.OnMultiClickListener
import hhm.android.machine.R

import siau.android.base.IntentIntActivityResultContract
import siau.android.base.SBBaseActivity
import siau.android.http.model.GetListType2Model

class BindWeightTwoActivity : SBBaseActivity() {

    lateinit var next: TextView
    lateinit var data: GetListType2Model

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setTitleWhiteAndTextBlank()
        setContentView(R.layout.activity_bind_weight_two)
        // The cast fails at runtime if the caller passed no GetListType2Model under "data".
        data = intent.getSerializableExtra("data") as GetListType2Model
        initTitleWithLine(data.productName)
        // Only a 1024 result ends this screen; a null or any other code keeps it open.
        val launcher = registerForActivityResult(IntentIntActivityResultContract()) {
            if (it != null && it == 1024) {
                setResult(1024)
                finish()
            }
        }
        next = findViewById(R.id.activity_bind_weight_two_next)
        next.setOnClickListener(object : OnMultiClickListener() {
            override fun onMultiClick(v: View) {
                val intent = Intent(this@BindWeightTwoActivity, BindWeightThreeActivity::class.java)
                intent.putExtra("data", data)
                launcher.launch(intent)
            }
        })
    }
}
