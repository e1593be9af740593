package common.validate.util

object PhoneChecks {
    /** A mainland mobile number: 11 digits starting with 13-19. */
    @JvmStatic
    fun isPhone(text: String?): Boolean = text != null && Regex("1[3-9]\\d{9}").matches(text)
}
