package core;

/**
 * The value a subscriber is resumed with when the work it waited for is done.
 */
public enum Done {
    INSTANCE
}
