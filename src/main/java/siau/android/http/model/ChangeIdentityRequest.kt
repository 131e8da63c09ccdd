/*
 * Bundles three Int fields and one String; the generated equals, hashCode and copy cover all four.
 */
package siau.android.http.model

data class ChangeIdentityRequest(var familyId: Int, var identityType: Int, var userIdentity: String,
                                 var isCountModify: Int)
