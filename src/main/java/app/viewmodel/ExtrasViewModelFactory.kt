/*
 * Koin parameter holder seeded with a copy of another holder's values. It resolves
 * SavedStateHandle requests from the ViewModel creation extras and leaves every other type to the
 * parent lookup.
 */
package app.viewmodel

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.createSavedStateHandle
import androidx.lifecycle.viewmodel.CreationExtras
import kotlin.reflect.KClass
import org.koin.core.parameter.ParametersHolder

/**
 * Parameter holder that also answers requests for a [SavedStateHandle] by creating one
 * from the given [CreationExtras].
 */
class ExtrasViewModelFactory(
    factoriesProvider: (() -> ParametersHolder?)?,
    val extras: CreationExtras
) : ParametersHolder(initialList(factoriesProvider)) {
    @Suppress("UNCHECKED_CAST")
    override fun <T> getOrNull(modelClass: KClass<*>): T? {
        // Only an exact SavedStateHandle class match is intercepted.
        if (modelClass == SavedStateHandle::class) {
            return extras.createSavedStateHandle() as T
        }
        return super.getOrNull(modelClass)
    }

    companion object {
        /**
         * A null provider, or one returning null, yields an empty list.
         */
        private fun initialList(factoriesProvider: (() -> ParametersHolder?)?): ArrayList<Any?> {
            val factories = factoriesProvider?.invoke()?.values
            return if (factories != null) ArrayList<Any?>(factories) else ArrayList()
        }
    }
}
