/*
 * Orders operators by username, using String's case-sensitive comparison.
 */
package ie.galrirel.accounts.common;

import java.util.Comparator;

/** For ordering Operator object arrays
 *
 */
public class OperatorComparable implements Comparator {
    public int compare(Object object1, Object object2) {
        Operator op1;
        Operator op2;
        // An exception is thrown only when neither argument is an Operator.
        if(object1 instanceof Operator || object2 instanceof Operator) {
        } else {
            throw new RuntimeException("Incomparable objects!");
        }

        op1 = (Operator) object1;
        op2 = (Operator) object2;

        return op1.getUsername().compareTo(op2.getUsername());
    }
}
