/*
 * Its whole view is a DecoratedBarcodeView. decodeSingle stops after the first decoded code, which
 * is set as a RESULT_OK result before the activity finishes. The camera runs only between onResume
 * and onPause, which forward to the view.
 */
package siau.android.base.zxing.android

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.journeyapps.barcodescanner.BarcodeCallback
import com.journeyapps.barcodescanner.BarcodeResult
import com.journeyapps.barcodescanner.DecoratedBarcodeView

/**
 * Scans one QR code with zxing-android-embedded's scanner view and returns its text to the caller
 * as the "codedContent" extra.
 */
class CaptureActivity : AppCompatActivity() {
    private lateinit var barcodeView: DecoratedBarcodeView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        barcodeView = DecoratedBarcodeView(this)
        setContentView(barcodeView)
        // If the user leaves without scanning, no result is set, so the caller gets the default
        // cancelled result and no extra.
        barcodeView.decodeSingle(object : BarcodeCallback {
            override fun barcodeResult(result: BarcodeResult) {
                setResult(Activity.RESULT_OK, Intent().putExtra("codedContent", result.text))
                finish()
            }
        })
    }

    override fun onResume() {
        super.onResume()
        barcodeView.resume()
    }

    override fun onPause() {
        super.onPause()
        barcodeView.pause()
    }
}
