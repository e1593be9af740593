/*
 * Gets a ViewModel of the given class from the owner's store and builds it only on first request.
 * The factory supplies the dependencies of three known view-models and uses a no-argument
 * constructor for any other class.
 */
package lib.viewmodel.core.android.ext.owner

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import app.data.repository.MainRepository
import com.app.main.App
import com.soltevel.identity.FeedbackViewModel
import com.soltevel.identity.IdentityViewModel
import com.soltevel.identity.MainViewModel
import data.repository.api.VehicleApi
import kotlin.reflect.KClass

/** The program's own view-model factory. */
object ViewModelUtil {
    @JvmStatic
    fun <T : ViewModel> createViewModel(owner: ViewModelStoreOwner, clazz: KClass<T>, qualifier: Any?, parameters: Any?): T {
        val factory = object : ViewModelProvider.Factory {
            @Suppress("UNCHECKED_CAST")
            override fun <VM : ViewModel> create(modelClass: Class<VM>): VM = when (modelClass) {
                IdentityViewModel::class.java -> IdentityViewModel(VehicleApi(App.instance))
                FeedbackViewModel::class.java -> FeedbackViewModel()
                MainViewModel::class.java -> MainViewModel(MainRepository())
                else -> modelClass.getDeclaredConstructor().newInstance()
            } as VM
        }
        return ViewModelProvider(owner, factory)[clazz.java]
    }
}
