/*
 * Pairs a bluetooth code with a current month, both kept as plain strings.
 */
package siau.android.http.model

data class GetBrushListRequest(var bluetoothCode: String, var currentMonth: String)
