/*
 * Makes IErrorBinderImpl instances and gives each one the error tip held by its dependency.
 */
package errorinject

import com.daltato.scafold.error.IErrorBinderImpl
import errordeps.ErrorBinderDependency

object ErrorBinderFactory {
    @JvmStatic
    fun create() = IErrorBinderImpl()
}

object ErrorBinderInjector {
    @JvmStatic
    fun inject(binder: IErrorBinderImpl, dependency: ErrorBinderDependency) {
        binder.errorTip = dependency.errorTip
    }
}
