/*
 * Retrofit client that supplies its token from KeyString.token. Its interfaceService getter calls
 * retrofit.create again on every read.
 */
package siau.android.http

import hhm.android.http.RetrofitClient

import siau.android.library.KeyString

class SBRetrofitClient(url: String) : RetrofitClient<InterfaceService>(url) {
    override fun getToken(): String {
        return KeyString.token
    }

    override fun onePointLogin() {

    }

    val interfaceService: InterfaceService
        get() = retrofit.create(InterfaceService::class.java)

}
