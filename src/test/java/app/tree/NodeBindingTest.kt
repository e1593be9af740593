/*
 * Checks that NodeBinding.resolve hands its key to the Resolver and returns that resolver's value.
 * It also checks that the first ServicesKt main-dispatcher factory is the Android one and that the
 * first pre-handler is a CoroutineExceptionHandler.
 */
package app.tree

import kotlinx.coroutines.CoroutineExceptionHandler
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import unnamed.ServicesKt

class NodeBindingTest {
    @Test
    fun resolveHandsTheKeyToItsResolverAndServicesGiveTheAndroidMainParts() {
        val key = object : Key {}
        val value = TreeNode()
        // Records which key the resolver was given.
        var asked: Key? = null
        val binding = NodeBinding(null, null, Resolver { asked = it; value })
        assertSame(value, binding.resolve(key))
        assertSame(key, asked)
        assertEquals("kotlinx.coroutines.android.AndroidDispatcherFactory",
            ServicesKt.loadMainDispatcherFactories().next()!!.javaClass.name)
        assertTrue(ServicesKt.loadExceptionPreHandlers().next() is CoroutineExceptionHandler)
    }
}
