package app.runtime

import kotlinx.coroutines.Delay
import kotlinx.coroutines.InternalCoroutinesApi
import kotlinx.coroutines.MainCoroutineDispatcher

/**
 * Base for main dispatchers that run their work on an Android [android.os.Handler].
 */
@OptIn(InternalCoroutinesApi::class)
abstract class HandlerDispatcher internal constructor() : MainCoroutineDispatcher(), Delay
