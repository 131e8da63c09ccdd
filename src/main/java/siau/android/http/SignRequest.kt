/*
 * RequestData subclass that carries one mutable sign string.
 */
package siau.android.http

import hhm.android.http.RequestData

class SignRequest(var sign: String) : RequestData()
