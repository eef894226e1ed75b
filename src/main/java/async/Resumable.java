package async;

/**
 * A waiting subscriber that is resumed with a value.
 */
public interface Resumable {
    void resume(Object value);
}
