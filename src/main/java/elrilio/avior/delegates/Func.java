package elrilio.avior.delegates;

/**
 * Represents a lambda expression which performs some work and returns a result.
 *
 * @param <TResult> The result type of this method
 */
@FunctionalInterface
public interface Func<TResult> {

    /**
     * Invokes the work represented by this method.
     *
     * @return The value produced by this method.
     */
    TResult call();
}
