package ie.galrirel.common;

/**
 * An exception that should result in a dialog box and error message
 * informing the end user what has happened. Ex - 'You must enter Supplier'
 *
 */
public class ApplicationException extends RuntimeException {

    /**
     * Creates a new instance of <code>ApplicationException</code> with the given detail message.
     */
    public ApplicationException(String msg) {
        // Unchecked, so it can be thrown through code that declares no exceptions. The message is
        // meant for the end user.
        super(msg);
    }

}
