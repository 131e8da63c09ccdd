package hhm.android.account

import hhm.android.library.update.update.showUpdateDialog
import hhm.android.library.utils.DataStoreUtils
import io.reactivex.rxjava3.functions.Consumer
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.first
import siau.android.library.KeyString
import siau.android.http.model.UpdateModel

/**
 * Shows the update dialog on the login screen: updateType 1 is optional, with a "don't remind me"
 * box that stores the version when the dialog is declined (that version is then not offered again,
 * as on Main); any other non-zero type is forced; 0 shows nothing.
 */
class UpdateSuccessConsumer(private val activity: LoginActivity) : Consumer<UpdateModel> {
    override fun accept(t: UpdateModel) {
        if (t.updateType == 0) {
            return
        }
        // "1.2.3" is stored as 123, the number MainActivity compares at start-up.
        val versionCode = t.version.replace(".", "").toInt()
        activity.async {
            if (t.updateType == 1 && DataStoreUtils.readIntFromDataStore(KeyString.isUpdateShow).first() == versionCode) {
                return@async
            }
            showUpdateDialog(activity, t.link, t.version, t.versionContent, isForce = t.updateType != 1) { notRemind ->
                if (notRemind) {
                    activity.writeVersionFunction(versionCode)
                }
            }
        }
    }
}
