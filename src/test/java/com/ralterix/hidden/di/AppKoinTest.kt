/*
 * Checks that the Koin graph started by App can build every object the app's lookup helpers hand
 * out. ServiceLocatorProvider is called with indexes 0 to 14, and each result is checked against
 * the type expected for that index. ActivityViewModelProvider (0 to 8) and
 * FragmentViewModelProvider (0 to 2) must give the listed view-model classes in order. Finally, a
 * few types and the two URL properties are fetched straight from the global container.
 */
package com.ralterix.hidden.di

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import app.data.DataRepository
import app.help.FragmentViewModelProvider
import app.model.KoinModel
import app.password.callbacks.ServiceLocatorProvider
import app.permission.PermissionActions
import app.service.ServiceManager
import app.ui.handlers.ActivityViewModelProvider
import com.ralterix.hidden.App
import com.ralterix.hidden.ui.StubViewModel
import com.ralterix.hidden.ui.UserViewModel
import com.ralterix.hidden.ui.main.HTTPManageViewModel
import com.ralterix.hidden.ui.main.ISMSRequest
import com.ralterix.hidden.ui.main.IWxEntryRequest
import com.ralterix.hidden.ui.main.TabSwitchInsertAdViewModel
import com.tencent.mm.opensdk.openapi.IWXAPI
import config.AdConfigSource
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.component.KoinComponent
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import settings.AdConfiguration

@RunWith(RobolectricTestRunner::class)
@Config(application = App::class)
class AppKoinTest {
    @Test
    fun theStartedGraphResolvesEveryTypeTheCallersAskFor() {
        // The view-model providers take an activity or a fragment as their owner. So a resumed
        // activity is built, and a fragment is committed into it at once with commitNow.
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val fragment = Fragment()
        activity.supportFragmentManager.beginTransaction().add(fragment, null).commitNow()

        // Each index selects a different lookup, and the empty KoinComponent only gives access to
        // the global container. For example, index 7 must give a KoinModel and index 10 an IWXAPI.
        val located = (0..14).map { ServiceLocatorProvider(object : KoinComponent {}, it)() }
        val types = listOf(DataRepository::class, PermissionActions::class, DataRepository::class, PermissionActions::class,
            DataRepository::class, DataRepository::class, DataRepository::class, KoinModel::class, PermissionActions::class,
            DataRepository::class, IWXAPI::class, IWXAPI::class, ServiceManager::class, IWXAPI::class, ServiceManager::class)
        // zip pairs results with types by position, so the types list must keep the same order and
        // length as the 15 lookups. A shorter list would simply check fewer results.
        located.zip(types).forEach { (value, type) -> assertTrue("$value is a $type", type.isInstance(value)) }

        // The activity provider's result is nullable, hence the !!. The fragment provider also
        // gets a lambda that returns the host activity. Only classes are compared, so which
        // instance comes back does not matter.
        val models = (0..8).map { ActivityViewModelProvider(activity, it)()!!::class } +
            (0..2).map { FragmentViewModelProvider(fragment, { activity }, it)()::class }
        assertEquals(listOf(UserViewModel::class, UserViewModel::class, UserViewModel::class, UserViewModel::class,
            StubViewModel::class, UserViewModel::class, TabSwitchInsertAdViewModel::class, UserViewModel::class,
            UserViewModel::class, UserViewModel::class, StubViewModel::class, UserViewModel::class), models)

        val koin = GlobalContext.get()
        assertNotNull(koin.get<HTTPManageViewModel>())
        assertNotNull(koin.get<IWxEntryRequest>())
        assertNotNull(koin.get<ISMSRequest>())
        assertTrue(koin.get<AdConfigSource>() is AdConfiguration)
        // getProperty returns null for a key that was never set, so these checks fail if the graph
        // started without the two URL properties.
        assertNotNull(koin.getProperty<String>("serviceUrl"))
        assertNotNull(koin.getProperty<String>("policyUrl"))
    }
}
