package com.soltevel.identity

import android.os.Looper
import androidx.lifecycle.LiveData
import com.app.main.App
import com.sun.net.httpserver.HttpServer
import core.utils.common.SpUtils
import data.local.db.FolderDao
import data.local.db.FolderItem
import data.repository.api.VehicleApi
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.util.Base64

@RunWith(RobolectricTestRunner::class)
class IdentityViewModelTest {
    private lateinit var server: HttpServer
    private lateinit var vm: IdentityViewModel
    // a reddish "picture": the stand-in reads its colour from the bytes
    private val image = Base64.getEncoder().encodeToString(ByteArray(300) { if (it % 3 == 0) 220.toByte() else 30 })
    private fun body() = hashMapOf("image" to image)

    @Before
    fun setUp() {
        server = ApiStub.start(0)
        SpUtils.put("base_url_1", "http://127.0.0.1:${server.address.port}/")
        vm = IdentityViewModel(VehicleApi(App.instance))
    }

    @After
    fun tearDown() = server.stop(0)

    private fun <T> await(live: LiveData<T>): T {
        repeat(250) {
            shadowOf(Looper.getMainLooper()).idle()
            live.value?.let { return it }
            Thread.sleep(20)
        }
        throw AssertionError("no answer")
    }

    @Test
    fun eachRecognitionPostsTheServersAnswer() {
        await(vm.queryRedWine("token", body()))
        await(vm.identifyLocation("token", body()))
        await(vm.identifyCar("token", body()))
        await(vm.carQuality("token", body()))
        await(vm.stretchRestore("token", body()))
        await(vm.sealIdenty("token", body()))
        assertEquals("红葡萄酒", vm.redWineResult.value!!.color)
        assertNotNull(vm.locationResult.value!!.landmark)
        assertEquals("红色", vm.carIdentityResult.value!!.color)
        assertTrue(vm.carQualityResult.value!!.vin!!.startsWith("LVS"))
        assertEquals(image, vm.stretchRestoreResult.value!!.image)
        assertEquals("红色", vm.sealResult.value!!.color)
    }

    @Test
    fun fileListKeepsTheNamesHoldingTheFilter() {
        listOf("合同", "发票", "合同2").forEach { FolderDao(App.instance).insert(FolderItem().apply { name = it }) }
        vm.queryFileList("合同")
        assertEquals(listOf("合同", "合同2"), await(vm.photoList).map { it.name })
    }

    @Test
    fun callWithoutTokenIsRefusedAndLeavesTheValueUnset() {
        await(vm.queryRedWine("", body()))
        assertNull(vm.redWineResult.value)
    }
}
