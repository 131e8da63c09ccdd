package hhm.android.library.utils

/**
 * Input checks.
 */
object MatchUtils {
    /** A mainland China mobile number: 11 digits starting 13 to 19. */
    fun isMobile(s: String): Boolean = Regex("^1[3-9]\\d{9}$").matches(s)
}
