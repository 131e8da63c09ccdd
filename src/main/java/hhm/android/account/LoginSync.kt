package hhm.android.account

import hhm.android.library.utils.DataStoreUtils
import siau.android.base.SBApplication
import siau.android.http.model.LoginResponse
import siau.android.http.model.WXLoginResponse
import siau.android.library.KeyString

/**
 * What a log-in keeps across launches: the token (read by the splash at the next start), the push
 * alias of the loaded family, and the update version the user chose not to be reminded of.
 */
suspend fun syncLogin(response: LoginResponse) {
    DataStoreUtils.writeStringToDataStore(DataStoreUtils.TOKEN, response.token)
}

suspend fun syncWxLogin(response: WXLoginResponse) {
    DataStoreUtils.writeStringToDataStore(DataStoreUtils.TOKEN, response.token)
}

suspend fun syncAfterLogin() {
    DataStoreUtils.writeStringToDataStore(DataStoreUtils.ALIAS, SBApplication.userData.userAlias)
}

suspend fun writeVersion(version: Int) {
    DataStoreUtils.writeIntToDataStore(KeyString.isUpdateShow, version)
}
