package errordeps

import qd.ErrorTip

/** What an error binder is given: its error tip. */
class ErrorBinderDependency {
    /**
     * Each binder injected from this object gets this same tip instance.
     */
    val errorTip = ErrorTip()
}
