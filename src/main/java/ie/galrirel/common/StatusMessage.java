package ie.galrirel.common;

public interface StatusMessage {
    /**
     * Negative sentinel, distinct from any real millisecond timeout. Compare against this
     * constant, not a literal.
     */
    public static final long NO_TIMEOUT = -1L;
    
    /**
     * The text of the status message that will be displayed.
     */
    public String getText();
    /**
     * The number of milliseconds that the message will be
     * displayed in the StatusBar before being hidden.
     * Returning {@code NO_TIMEOUT} causes the message
     * to be displayed indefinitely until another message is set.
     * @return  the number of milliseconds that the message will be displayed
     * before being hidden.
     */
    public long getTimeout();
}
