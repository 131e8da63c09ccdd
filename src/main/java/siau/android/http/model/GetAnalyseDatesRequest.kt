/*
 * Carries only a child id and dict code, with no start or end time fields.
 */
package siau.android.http.model

data class GetAnalyseDatesRequest(var childId: Int, var dictCode: String)
