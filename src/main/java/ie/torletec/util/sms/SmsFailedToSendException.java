/*
 * Reports records whose messages failed to send, reusing the parent's message and failing-record
 * list.
 */
package ie.torletec.util.sms;

import java.util.List;

public class SmsFailedToSendException extends InvalidMobileNumberException
{

    public SmsFailedToSendException(String errorMessage, List failingMobileNumbers)
    {
        super(errorMessage, failingMobileNumbers);
    }
}
