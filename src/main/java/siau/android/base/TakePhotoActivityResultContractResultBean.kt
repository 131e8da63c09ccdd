/*
 * Pairs an activity result code with the intent it returned, if any.
 */
package siau.android.base

import android.content.Intent

data class TakePhotoActivityResultContractResultBean(var resultCode:Int,var intent:Intent?)
