/*
 * Wraps one integer message id as its only field.
 */
package siau.android.http.model

data class NotifyIdModel(
	/** 消息id */
	var notifyId: Int
)
