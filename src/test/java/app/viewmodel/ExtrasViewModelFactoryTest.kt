/*
 * Checks that ExtrasViewModelFactory keeps the Koin parameters it is given and adds a
 * SavedStateHandle built from the creation extras. The extras copy the activity's defaults and add
 * VIEW_MODEL_KEY, which building a SavedStateHandle requires alongside the owner keys those
 * defaults carry.
 */
package app.viewmodel

import android.app.Application
import androidx.activity.ComponentActivity
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.MutableCreationExtras
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.parameter.parametersOf
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ExtrasViewModelFactoryTest {
    @Test
    fun keepsTheGivenParametersAndBuildsASavedStateHandleFromTheExtras() {
        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        val extras = MutableCreationExtras(activity.defaultViewModelCreationExtras)
        extras[ViewModelProvider.NewInstanceFactory.VIEW_MODEL_KEY] = "key"

        val parameters = ExtrasViewModelFactory({ parametersOf("id-7") }, extras)

        // getOrNull looks values up by class, so the String and the SavedStateHandle are told
        // apart by type.
        assertEquals("id-7", parameters.getOrNull<String>(String::class))
        assertNotNull(parameters.getOrNull<SavedStateHandle>(SavedStateHandle::class))
    }
}
