/*
 * Carries inviterUserId and inviteFamilyId as plain integer fields.
 */
package siau.android.http.model

data class AddFamilyRequest(var inviterUserId: Int, var inviteFamilyId: Int)
