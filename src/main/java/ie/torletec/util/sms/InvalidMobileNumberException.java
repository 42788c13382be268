/*
 * Checked exception that carries, along with its message, the list of records whose mobile numbers
 * failed, returned as given by getFailingBeans.
 */
package ie.torletec.util.sms;

import java.util.ArrayList;
import java.util.List;

public class InvalidMobileNumberException extends Exception
{
    private List failingBeans = new ArrayList();

    public InvalidMobileNumberException(String errorMessage, List failingMobileNumbers)
    {
        super(errorMessage);
        failingBeans = failingMobileNumbers;
    }

    public List getFailingBeans()
    {
        return failingBeans;
    }
}
