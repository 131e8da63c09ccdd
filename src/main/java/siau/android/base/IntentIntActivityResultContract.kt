package siau.android.base

import android.content.Context
import android.content.Intent
import androidx.activity.result.contract.ActivityResultContract

/**
 * Starts the given intent and hands back the result code.
 */
class IntentIntActivityResultContract : ActivityResultContract<Intent, Int?>() {
    override fun createIntent(context: Context, input: Intent): Intent = input

    override fun parseResult(resultCode: Int, intent: Intent?): Int? = resultCode
}
