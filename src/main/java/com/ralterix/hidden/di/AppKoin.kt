/*
 * Builds the app's dependency graph and starts it. start stops any running Koin, reads the server
 * address from a system property, publishes the two agreement links as Koin properties, then loads
 * appModule. Singletons are shared app-wide once created. View models are created per owner and
 * resolve their constructor arguments from the same graph.
 */
package com.ralterix.hidden.di

import android.app.Application
import app.data.DataRepository
import app.model.KoinModel
import app.permission.PermissionActions
import app.service.ServiceManager
import com.ralterix.hidden.ui.StubViewModel
import com.ralterix.hidden.ui.UserViewModel
import com.ralterix.hidden.ui.main.HTTPManageViewModel
import com.ralterix.hidden.ui.main.ISMSRequest
import com.ralterix.hidden.ui.main.IWxEntryRequest
import com.ralterix.hidden.ui.main.TabSwitchInsertAdViewModel
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import config.AdConfigSource
import org.koin.android.ext.koin.androidContext
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.dsl.module
import settings.AdConfiguration

/**
 * The app's Koin graph. The agreement links (properties serviceUrl and policyUrl) are pages of the
 * back-end whose address is the system property DataRepository.SERVER_URL.
 */
object AppKoin {

    /**
     * Each single entry is built lazily on first request and then reused. Each viewModel entry
     * gives a new instance per view model owner.
     */
    val appModule = module {
        single { DataRepository() }
        single { PermissionActions() }
        single { KoinModel() }
        single { ServiceManager() }
        single<IWXAPI> { WXAPIFactory.createWXAPI(androidContext(), null) }
        single<AdConfigSource> { AdConfiguration() }
        // Sign-in is not rebuilt: these request services do nothing.
        single<IWxEntryRequest> { object : IWxEntryRequest {} }
        single<ISMSRequest> { object : ISMSRequest {} }
        // get() resolves the DataRepository single declared above, so this view model shares the
        // app's one repository.
        viewModel { UserViewModel(get()) }
        viewModel { StubViewModel() }
        viewModel { TabSwitchInsertAdViewModel() }
        viewModel { HTTPManageViewModel(get()) }
    }

    /** Starts Koin for this application, replacing a graph a previous application started. */
    fun start(application: Application) {
        // startKoin refuses to run while a Koin context is already started, so the old one has to
        // be stopped first.
        stopKoin()
        val server = System.getProperty(DataRepository.SERVER_URL, "")
        startKoin {
            androidContext(application)
            // Each link is the server value with a fixed path appended. The default passed to
            // getProperty keeps server non-null when the property is absent.
            properties(mapOf("serviceUrl" to "$server/doc/service", "policyUrl" to "$server/doc/policy"))
            modules(appModule)
        }
    }
}
