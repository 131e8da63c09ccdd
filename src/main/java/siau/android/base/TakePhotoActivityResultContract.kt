package siau.android.base

import android.content.Context
import android.content.Intent
import androidx.activity.result.contract.ActivityResultContract

/**
 * Starts the given intent (camera capture or gallery pick) and hands back the result code together
 * with the returned intent, which is null when the result carries no data.
 */
class TakePhotoActivityResultContract :
    ActivityResultContract<Intent, TakePhotoActivityResultContractResultBean>() {
    override fun createIntent(context: Context, input: Intent): Intent = input

    override fun parseResult(resultCode: Int, intent: Intent?): TakePhotoActivityResultContractResultBean =
        TakePhotoActivityResultContractResultBean(resultCode, intent)
}
