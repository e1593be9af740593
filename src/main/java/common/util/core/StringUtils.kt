/*
 * True for null or zero length; text made only of spaces counts as not empty.
 */
package common.util.core

object StringUtils {
    @JvmStatic
    fun isEmpty(text: String?): Boolean = text == null || text.isEmpty()
}
