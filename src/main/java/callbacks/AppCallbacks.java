package callbacks;

/**
 * Marks the home screen; it declares no callbacks of its own.
 */
public interface AppCallbacks {
}
