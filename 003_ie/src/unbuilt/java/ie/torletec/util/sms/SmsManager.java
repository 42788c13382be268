/*
 * Sends text messages to debtor records through the Esendex messaging service, using a username,
 * password and account reference read from configuration when the manager is built.
 * handleSendingCreditLetterSmsList checks every mobile number first, and if any fail it throws
 * InvalidMobileNumberException before a single message goes out. Only then does it build and send
 * each body, gathering the records whose send failed and throwing SmsFailedToSendException after
 * all attempts. Because that exception extends InvalidMobileNumberException, one throws clause
 * covers both outcomes.
 */
package ie.torletec.util.sms;

import esendex.sdk.java.ServiceFactory;
import esendex.sdk.java.model.domain.request.SmsMessageRequest;
import esendex.sdk.java.service.BasicServiceFactory;
import esendex.sdk.java.service.MessagingService;
import esendex.sdk.java.service.auth.UserPassword;

import ie.galrirel.JData.Configuration;
import ie.galrirel.accounts.sales.collectableDebtReport.beans.CollectableDebtResultBean;

import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

public class SmsManager
{
    private String username;
    private String password;
    private String accountReference;
    private Configuration configuration = Configuration.retrieve();

    /**
     * for Logging purposes
     */
    private static final Logger logger = Logger.getLogger(SmsManager.class.getName());

    public SmsManager()
    {
        username = configuration.getValue("sms_service_username");
        password = configuration.getValue("sms_service_password");
        accountReference = configuration.getValue("sms_service_account_reference");
    }

    public void handleSendingCreditLetterSmsList(List<CollectableDebtResultBean> beanList, String text) throws InvalidMobileNumberException
    {
        List<CollectableDebtResultBean> failingBeans = new ArrayList<CollectableDebtResultBean>();
        for (CollectableDebtResultBean bean : beanList)
        {
            if (!validateMobileNumber(bean.getMobile()))
            {
                failingBeans.add(bean);
            }
        }
        if (!failingBeans.isEmpty())
        {
            throw new InvalidMobileNumberException("Invalid MobileNumbers", failingBeans);
        }

        // get here if numbers are all valid
        failingBeans = new ArrayList<CollectableDebtResultBean>();
        for (CollectableDebtResultBean bean : beanList)
        {
            String smsBody = generateSmsBody(bean, text);
            // Sending continues after a failure, so one bad send does not stop the rest of the
            // batch.
            if (!sendSms(bean.getMobile(), smsBody))
            {
                failingBeans.add(bean);
            }
        }
        if (!failingBeans.isEmpty())
        {
            // Thrown only after every record has been tried, so messages to the other records have
            // already gone out.
            throw new SmsFailedToSendException("The following numbers failed to send", failingBeans);
        }
    }

    /**
     * Accepts a number only if, after trimming, every character is a digit: " 0871234 " keeps 7 of
     * 7 characters and passes, while "087 1234" keeps 7 of 8 and fails. Null or blank input fails
     * at once.
     */
    private boolean validateMobileNumber(String mobile)
    {
        if (mobile == null || mobile.trim().length() == 0)
        {
            return false;
        }
        String sanitizedNumber = mobile.replaceAll("[^\\d]", "");
        if (sanitizedNumber.length() < mobile.trim().length())
        {
            return false;
        }
        return true;
    }

    private String generateSmsBody(CollectableDebtResultBean bean, String text)
    {
        // Message layout is the record's getNam value, a blank line, the caller's text, a blank
        // line, then the balance and overdue amounts in euro.
        StringBuilder smsBody = new StringBuilder(bean.getNam());
        smsBody.append("\n\n");
        smsBody.append(text);
        smsBody.append("\n\n");
        smsBody.append("Balance \u20ac").append(bean.getBalance().toPlainString()).append(
                " Over Due \u20ac").append(bean.getOwedBalance().toPlainString());
        return smsBody.toString();
    }

    private boolean sendSms(String number, String text)
    {
        // The local password shadows the field, so the field is read through this.password; each
        // call builds its own factory and messaging service.
        UserPassword password = new UserPassword(username, this.password);
        BasicServiceFactory serviceFactory = ServiceFactory.createBasicAuthenticatingFactory(password);
        MessagingService messagingService = serviceFactory.getMessagingService();
        // The number is trimmed here because validation let surrounding whitespace through.
        SmsMessageRequest message = new SmsMessageRequest(number.trim(), text);
        try
        {
            messagingService.sendMessage(accountReference, message);
            return true;
        }
        catch (Exception e)
        {
            // Any exception from the service is logged and turned into a false return, which the
            // caller collects as a failed record.
            logger.log(Level.SEVERE, "Failed to send sms message", e);
        }
        return false;
    }

}
