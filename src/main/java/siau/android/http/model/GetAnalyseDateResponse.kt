/*
 * Mutable data class pairing a list of Doubles with reference, start time, height, weight and
 * difference values.
 */
package siau.android.http.model

data class GetAnalyseDateResponse(var intervalList: ArrayList<Double>, var reference: Int, var inquireStartTime: Long,
                             var height: Double, var weight: Double, var difference: Double)
