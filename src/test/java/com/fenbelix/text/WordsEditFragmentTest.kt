/*
 * Exercises WordsEditFragment shown as a dialog over a bare AppCompatActivity with three entries:
 * a, b and c. shown() flattens the visible state into one string made of the current text, the
 * page counter, and whether the back and next arrows are enabled. The listener records every
 * action code the fragment reports, so tests can check both the order and the number of callbacks.
 */
package com.fenbelix.text

import android.content.ClipboardManager
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.hzyd.qr.ewmmsyq.R
import com.ywsq.lmsnutols.WordsResultBean
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class WordsEditFragmentTest {
    private val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
    private val words = listOf(WordsResultBean("a"), WordsResultBean("b"), WordsResultBean("c"))
    private val actions = mutableListOf<Int>()
    /**
     * Because it is built in a property initializer, each test gets a freshly shown fragment on a
     * new activity. The looper is idled so the dialog's view exists before requireView is called.
     */
    private val fragment = WordsEditFragment(activity, words).also {
        it.listener = object : WordsEditFragment.OnActionListener { override fun onAction(type: Int) { actions += type } }
        it.show(activity.supportFragmentManager, "words")
        shadowOf(Looper.getMainLooper()).idle()
    }

    private fun v(id: Int) = fragment.requireView().findViewById<View>(id)
    private fun shown() = (v(R.id.et_content) as EditText).text.toString() + " " + (v(R.id.tv_photo_number) as TextView).text +
        " " + v(R.id.iv_back_photo).isEnabled + " " + v(R.id.iv_next_photo).isEnabled

    @Test
    fun pagingMovesThroughEntriesAndKeepsEdits() {
        assertEquals("a 1/3 false true", shown())
        v(R.id.iv_next_photo).performClick()
        assertEquals("b 2/3 true true", shown())
        (v(R.id.et_content) as EditText).setText("b2 ")
        v(R.id.iv_next_photo).performClick()
        assertEquals("c 3/3 true false", shown())
        v(R.id.iv_back_photo).performClick()
        // The text typed as "b2 " comes back as "b2" with a single space before the counter, so
        // the edit is kept trimmed when the page is left, and the words list holds the same value.
        assertEquals("b2 2/3 true true", shown())
        v(R.id.iv_back_photo).performClick()
        assertEquals("a 1/3 false true", shown())
        assertEquals(listOf("a", "b2", "c"), words.map { it.words })
        // Two taps on next and two on back record 4, 4, 3, 3, so next reports 4 and back reports
        // 3, once per tap.
        assertEquals(listOf(4, 4, 3, 3), actions)
    }

    @Test
    fun typingWithoutEntriesIsKept() {
        // With null instead of a list there are no pages, yet copying still takes whatever was
        // typed.
        val empty = WordsEditFragment(activity, null).also { it.show(activity.supportFragmentManager, "empty") }
        shadowOf(Looper.getMainLooper()).idle()
        empty.requireView().findViewById<EditText>(R.id.et_content).setText("typed")
        empty.requireView().findViewById<View>(R.id.tv_copy).performClick()
        assertEquals("typed", activity.getSystemService(ClipboardManager::class.java).primaryClip!!.getItemAt(0).text.toString())
    }

    @Test
    fun copyPutsTextOnClipboardAndCompleteReportsAndCloses() {
        v(R.id.tv_copy).performClick()
        assertEquals("a", activity.getSystemService(ClipboardManager::class.java).primaryClip!!.getItemAt(0).text.toString())
        assertEquals("复制成功", ShadowToast.getTextOfLatestToast())
        v(R.id.ly_complte).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // Copying reports no action. Only completing reports code 1, after which the dialog is
        // removed from the fragment manager.
        assertEquals(listOf(1), actions)
        assertNull(activity.supportFragmentManager.findFragmentByTag("words"))
    }
}
