package hhm.android.http

/**
 * Base of every request body. It carries no fields of its own, so Gson sends only the subclass's.
 */
open class RequestData
