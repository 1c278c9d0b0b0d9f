package elrilio.avior.delegates;

/**
 * Represents a lambda expression which produces no return value.
 *
 * @param <TArg> The type of arguments this method accepts.
 */
@FunctionalInterface
public interface Action<TArg> {

    /**
     * Invokes the delegate represented by this method.
     *
     * @param arg The parameter to supply to this delegate.
     */
    void call(TArg arg);
}
