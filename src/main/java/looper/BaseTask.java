/*
 * Abstract coroutine main dispatcher that also supports delays and adds no members.
 */
package looper;

import kotlinx.coroutines.Delay;
import kotlinx.coroutines.MainCoroutineDispatcher;

public abstract class BaseTask extends MainCoroutineDispatcher implements Delay {
}
