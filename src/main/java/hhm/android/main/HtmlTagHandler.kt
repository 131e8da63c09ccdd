package hhm.android.main

import android.text.Editable
import android.text.Html
import android.text.Spanned
import android.text.style.AbsoluteSizeSpan
import org.xml.sax.Attributes
import org.xml.sax.XMLReader
import java.util.ArrayDeque

/**
 * Handles the custom tag named by tag, such as <homeFont size='40px'>10</homeFont>: the text
 * inside gets an AbsoluteSizeSpan of the size attribute, in px. Html gives a TagHandler no
 * attributes, so they are read from the parser's current element.
 */
class HtmlTagHandler(private val tag: String) : Html.TagHandler {
    private val starts = ArrayDeque<Int>()
    private val sizes = ArrayDeque<Int>()

    override fun handleTag(opening: Boolean, tag: String, output: Editable, xmlReader: XMLReader) {
        if (!tag.equals(this.tag, ignoreCase = true)) return
        if (opening) {
            starts.push(output.length)
            sizes.push(attribute(xmlReader, "size")?.removeSuffix("px")?.trim()?.toIntOrNull() ?: -1)
        } else if (!starts.isEmpty()) {
            val start = starts.pop()
            val size = sizes.pop()
            if (size > 0 && start < output.length) {
                output.setSpan(AbsoluteSizeSpan(size), start, output.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            }
        }
    }

    private fun attribute(xmlReader: XMLReader, name: String): String? = try {
        val elementField = xmlReader.javaClass.getDeclaredField("theNewElement").apply { isAccessible = true }
        val element = elementField.get(xmlReader)
        val attsField = element.javaClass.getDeclaredField("theAtts").apply { isAccessible = true }
        (attsField.get(element) as Attributes).getValue(name)
    } catch (e: Exception) {
        null
    }
}
