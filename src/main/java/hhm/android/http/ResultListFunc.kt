/*
 * Handles the envelope the same way as ResultFunc, but parses the data into the type that
 * ParameterizedTypeImpl builds from the element class clz, and emits it as T.
 */
package hhm.android.http

import android.text.TextUtils
import com.google.gson.Gson
import hhm.android.library.LogUtils
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.functions.Function

/**
 * T and F are independent parameters, and nothing ties T to the parsed type, so callers must
 * choose a T that matches it.
 */
class ResultListFunc<T : Any, F : Any>(var clz: Class<F>) : Function<ResultBean, Observable<T>> {
    override fun apply(res: ResultBean): Observable<T> {
        when (res.isSuccess) {
            1 -> {
                val dataJson = res.data
                // Empty data is parsed as "[]", which gives an empty result instead of an error.
                return if (TextUtils.isEmpty(dataJson)) {
                    Observable.just(Gson().fromJson("[]", ParameterizedTypeImpl(clz)))
                } else {
                    val decrypt = ASEJava.aesDecrypt(dataJson)
                    LogUtils.d("okhttp", decrypt)
                    Observable.just(Gson().fromJson(ASEJava.aesDecrypt(dataJson), ParameterizedTypeImpl(clz))) //解密
                }
            }
            // Code 0 uses a fixed fallback message when message is empty; other codes besides 1
            // pass message along unchanged.
            0 -> return if (!TextUtils.isEmpty(res.message)) {
                Observable.error(RequestErrorThrowable(res.isSuccess.toString(), res.message))
            } else {
                Observable.error(RequestErrorThrowable(res.isSuccess.toString(), "网络错误"))
            }
            -1 -> return Observable.error(RequestErrorThrowable(res.isSuccess.toString(), res.message))
            else -> return Observable.error(RequestErrorThrowable(res.isSuccess.toString(), res.message))
        }
    }
}
