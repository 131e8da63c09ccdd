package hhm.android.http

/**
 * Base of response models. It carries no fields of its own.
 */
open class ResponseData
