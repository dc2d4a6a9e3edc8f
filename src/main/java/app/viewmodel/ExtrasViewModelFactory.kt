package app.viewmodel

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.SavedStateHandleSupport
import androidx.lifecycle.viewmodel.CreationExtras
import kotlin.reflect.KClass

/**
 * Parameter holder that also answers requests for a [SavedStateHandle] by creating one
 * from the given [CreationExtras].
 */
class ExtrasViewModelFactory(
    factoriesProvider: (() -> g9.a_2?)?,
    val extras: CreationExtras
) : g9.a_2(initialList(factoriesProvider), 2) {
    /**
     * A SavedStateHandle request builds a new handle from extras on every call. Every other class
     * goes to the superclass.
     */
    override fun b(modelClass: KClass<*>): Any? {
        if (modelClass == SavedStateHandle::class) {
            return SavedStateHandleSupport.createSavedStateHandle(extras)
        }
        return super.b(modelClass)
    }

    companion object {
        private fun initialList(factoriesProvider: (() -> g9.a_2?)?): ArrayList<Any?> {
            // A null provider or a null result gives an empty list. Otherwise the entries are
            // copied into a new ArrayList.
            val factories = factoriesProvider?.invoke()?.a
            return if (factories != null) ArrayList<Any?>(factories) else ArrayList()
        }
    }
}
