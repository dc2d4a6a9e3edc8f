/*
 * Resolves a dependency from the Koin container of the given component, picking the type by kind,
 * and returns it as Any? so callers must cast it. Kinds 0, 2, 4, 5, 6 and 9 give DataRepository;
 * 1, 3 and 8 give PermissionActions; 7 gives KoinModel; 10, 11 and 13 give IWXAPI; 12 and every
 * other kind give ServiceManager.
 */
package app.password.callbacks

import app.data.DataRepository
import app.model.KoinModel
import app.permission.PermissionActions
import app.service.ServiceManager
import com.tencent.mm.opensdk.openapi.IWXAPI
import org.koin.core.component.KoinComponent

class ServiceLocatorProvider(private val scope: KoinComponent, private val kind: Int): () -> Any? {

    /**
     * Each call asks Koin again, so a type with no definition in the container makes get throw at
     * call time rather than at construction.
     */
    override fun invoke(): Any? = when (kind) {
        0 -> run {
            scope.getKoin().get<DataRepository>()
        }
        1 -> run {
            scope.getKoin().get<PermissionActions>()
        }
        2 -> run {
            scope.getKoin().get<DataRepository>()
        }
        3 -> run {
            scope.getKoin().get<PermissionActions>()
        }
        4 -> run {
            scope.getKoin().get<DataRepository>()
        }
        5 -> run {
            scope.getKoin().get<DataRepository>()
        }
        6 -> run {
            scope.getKoin().get<DataRepository>()
        }
        7 -> run {
            scope.getKoin().get<KoinModel>()
        }
        8 -> run {
            scope.getKoin().get<PermissionActions>()
        }
        9 -> run {
            scope.getKoin().get<DataRepository>()
        }
        10 -> run {
            scope.getKoin().get<IWXAPI>()
        }
        11 -> run {
            scope.getKoin().get<IWXAPI>()
        }
        12 -> run {
            scope.getKoin().get<ServiceManager>()
        }
        13 -> run {
            scope.getKoin().get<IWXAPI>()
        }
        else -> run {
            scope.getKoin().get<ServiceManager>()
        }
    }
}
