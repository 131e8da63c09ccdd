/*
 * Wraps one mutable Int childId, so two instances are equal exactly when their childId values
 * match.
 */
package siau.android.http.model

data class ChildIdModel(var childId: Int)
