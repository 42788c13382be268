package ie.galrirel.beans.enquiry;

/**
 * Single-method hook. Callers use the returned object in place of the given value.
 */
public interface IConverter {

    /**
     * Converts the given value, e.g. to format it for display.
     */
    public Object convert(Object value);
}
