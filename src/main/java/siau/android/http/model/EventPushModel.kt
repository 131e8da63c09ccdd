/*
 * Wraps a single Int pushEventType, with no range check on its value.
 */
package siau.android.http.model

data class EventPushModel(
    var pushEventType:Int
)
