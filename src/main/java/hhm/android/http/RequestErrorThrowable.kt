package hhm.android.http

/**
 * A failed ResultBean: errorCode is its isSuccess code as a string, message its message.
 */
class RequestErrorThrowable(val errorCode: String, message: String) : Throwable(message)
