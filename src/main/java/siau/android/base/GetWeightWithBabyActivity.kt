/*
 * Runs a two-step weigh-in: an adult is weighed alone, then while holding a baby, and the baby's
 * weight is the difference between the two readings. Both steps are driven by observers on the
 * shared SBApplication.startCatchBaby model, which this activity creates in onCreate and clears in
 * onDestroy. The model's state field decides which observer acts, so readings are handled in
 * person, then person-and-baby order. A Handler moves the screen to the second step and later
 * opens the result screen with the computed weight.
 */
package siau.android.base

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.Observer
import java.util.Locale

class GetWeightWithBabyActivity : SBBaseActivity() {
    private var weight: Double = 0.0
    private lateinit var text1: TextView
    private lateinit var text2: TextView
    private lateinit var text3: TextView
    private lateinit var number: TextView
    private lateinit var clazz: TextView
    private lateinit var image1: ImageView
    private lateinit var image2: ImageView
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setTitleWhiteAndTextBlank()
        setContentView(R.layout.activity_get_weight_with_baby)
        initTitle("抱婴称重")
        // A fresh model is created each time, so readings and state from an earlier session do not
        // carry over.
        SBApplication.startCatchBaby = StartCatchBabyModel()
        text1 = findViewById(R.id.activity_get_weight_with_baby_text1)
        text2 = findViewById(R.id.activity_get_weight_with_baby_text2)
        text3 = findViewById(R.id.activity_get_weight_with_baby_text3)
        number = findViewById(R.id.activity_get_weight_with_baby_number)
        clazz = findViewById(R.id.activity_get_weight_with_baby_clazz)
        image1 = findViewById(R.id.activity_get_weight_with_baby_image1)
        image2 = findViewById(R.id.activity_get_weight_with_baby_image2)
        // First step: the adult's own weight
        SBApplication.startCatchBaby?.personWeight?.observe(this, Observer {
            if (SBApplication.startCatchBaby?.state == SBApplication.startCatchBaby?.STATE_PERSON) {
                // Zero readings are ignored, so this step waits for a non-zero weight before
                // advancing.
                if (SBApplication.startCatchBaby?.personWeight?.value != 0.0) {
                    Log.e(
                        "hhm------",
                        SBApplication.startCatchBaby?.personWeight?.value.toString() + "    " + SBApplication.startCatchBaby?.personAndBabyWeight?.value.toString() + "     " + SBApplication.startCatchBaby?.dataType
                    )
                    // A dataType of 1 shows kilograms as received, and any other value shows
                    // pounds, e.g. 60.0 kg is shown as "132.3".
                    if (SBApplication.startCatchBaby?.dataType == 1) {
                        number.text = SBApplication.startCatchBaby?.personWeight?.value.toString()
                        clazz.text = "kg"
                    } else {
                        // kg to lb
                        number.text = String.format(
                            "%.1f",
                            SBApplication.startCatchBaby?.personWeight?.value!! * 2.2046
                        )
                        clazz.text = "lb"
                    }
                    text3.text = "已测量完毕～"
                    // Once state advances, further person readings are ignored and the second
                    // observer starts acting.
                    SBApplication.startCatchBaby?.state = SBApplication.startCatchBaby?.STATE_PERSON_AND_BABY!!

                    handler.sendEmptyMessageDelayed(0, 2000)
                }
            }
        })
        // Second step: adult holding the baby; the baby's weight is the difference
        SBApplication.startCatchBaby?.personAndBabyWeight?.observe(this, Observer {
            if (SBApplication.startCatchBaby?.state == SBApplication.startCatchBaby?.STATE_PERSON_AND_BABY) {
                if (SBApplication.startCatchBaby?.personAndBabyWeight?.value != 0.0) {
                    if (SBApplication.startCatchBaby?.dataType == 1) {
                        number.text = SBApplication.startCatchBaby?.personAndBabyWeight?.value.toString()
                        weight = Math.abs(
                            String.format(
                                Locale.US,
                                "%.2f",
                                SBApplication.startCatchBaby?.personAndBabyWeight?.value!! - SBApplication.startCatchBaby?.personWeight?.value!!
                            ).toDouble()
                        )
                    } else {
                        number.text = String.format(
                            "%.1f",
                            SBApplication.startCatchBaby?.personAndBabyWeight?.value!! * 2.2046
                        )
                        // In this branch the difference is taken from the raw readings and rounded
                        // to one decimal, e.g. 65.34 - 60.0 gives "5.3".
                        weight = Math.abs(
                            String.format(
                                Locale.US,
                                "%.1f",
                                SBApplication.startCatchBaby?.personAndBabyWeight?.value!! - SBApplication.startCatchBaby?.personWeight?.value!!
                            ).toDouble()
                        )
                    }
                    text3.text = "已测量完毕～"
                    // Removing a pending message 0 stops the second-step prompt from replacing the
                    // finished result on screen.
                    handler.removeMessages(0)
                    handler.sendEmptyMessage(1)
                }
            }
        })
    }

    override fun onResume() {
        super.onResume()
        // The observers cannot work without the shared model, so the screen closes if it has been
        // cleared.
        if (SBApplication.startCatchBaby == null) finish()
    }

    // Message 0 switches the screen to the second step, any other opens the result screen
    private val handler = Handler(Handler.Callback { msg ->
        if (msg.what == 0) {
            text1.text = "抱着宝宝称重"
            text2.text = "完成后会自动计算出宝宝的体重"
            text3.text = "体重测量中～"
            number.text = "0.0"
            image1.visibility = View.GONE
            image2.visibility = View.VISIBLE
        } else {
            // The result screen opens only while the app is in the foreground, and appForeground
            // must already hold a value or the !! throws.
            if (SBApplication.appForeground.value!!) {
                val intent = Intent(this@GetWeightWithBabyActivity, GetBlueToothDataActivity::class.java)
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                intent.putExtra("data", weight)
                intent.putExtra("type", 1)
                // The class extra is 0 for dataType 1 and 4 for any other dataType.
                intent.putExtra("class", if (SBApplication.startCatchBaby?.dataType == 1) 0 else 4)
                startActivity(intent)
            }
        }
        // Returning false lets the Handler's own handleMessage run after this callback.
        false
    })

    override fun onDestroy() {
        SBApplication.startCatchBaby = null
        // Dropping queued messages stops a delayed step switch or result launch from running after
        // the activity is destroyed.
        handler.removeCallbacksAndMessages(null)
        super.onDestroy()
    }
}
