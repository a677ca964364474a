package app.rating;

/**
 * Created once by MyFlashApp and held for the life of the process.
 */
public class LifecycleHelper {
}
