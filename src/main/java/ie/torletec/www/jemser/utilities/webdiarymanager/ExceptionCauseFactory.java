/*
 * Turns an exception into a readable message by searching its cause chain for a bean-validation
 * ConstraintViolationException or a JPA PersistenceException. The first match decides the text: a
 * validation failure becomes one entry per violation, and a persistence failure gives its
 * localized message. With no match, the outer exception's own localized message is used.
 */
package ie.torletec.www.jemser.utilities.webdiarymanager;

import javax.persistence.PersistenceException;
import javax.validation.ConstraintViolation;
import javax.validation.ConstraintViolationException;

public class ExceptionCauseFactory {

    public static String getExceptionCauseMessage(Exception ex){

        StringBuilder exceptionMessage = new StringBuilder();

        // The search begins at the cause, so ex itself is never tested. For a chain ex,
        // RuntimeException, PersistenceException, ConstraintViolationException, the loop stops at
        // the PersistenceException and returns its message.
        Throwable t = ex.getCause();
        while (t != null && !(t instanceof ConstraintViolationException) && !(t instanceof PersistenceException)) {
            t = t.getCause();
        }
        if (t instanceof ConstraintViolationException) {
            exceptionMessage.append(getConstraintViolationExceptionMessage((ConstraintViolationException) t));
        }else if (t != null) {
            exceptionMessage.append(t.getLocalizedMessage());
        }
        // Reached only when the loop ran off the end of the chain, including when ex has no cause
        // at all.
        if (t == null) {
            exceptionMessage.append(ex.getLocalizedMessage());
        }
        return exceptionMessage.toString();

    }


    private static String getConstraintViolationExceptionMessage(ConstraintViolationException ce){
        StringBuilder constraintViolationExceptionMessage = new StringBuilder();
        // Entries are appended back to back with no separator, and an empty violation set yields
        // an empty string.
        for (ConstraintViolation vol : ce.getConstraintViolations()) {
            constraintViolationExceptionMessage.append("VIOLATION : ").append(vol.getMessage()).append(" Property: ").append(vol.getPropertyPath()).append(" Constraint: ").append(vol.getConstraintDescriptor()).append(" Value : ").append(vol.getInvalidValue()).append(" RootBean : ").append(vol.getRootBean().getClass().getName());
        }
        return constraintViolationExceptionMessage.toString();
    }
}
