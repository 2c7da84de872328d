package looper;

import app.async.AbstractTask;
import app.async.TaskInterface;

/**
 * Adds no members; it only joins AbstractTask with TaskInterface.
 */
public abstract class BaseTask extends AbstractTask implements TaskInterface {
}
