/*
 * Emails the current log file to the configured support address when an error is reported, using
 * the host and sender address from DCSJavaMail. The class is only used through its static methods.
 */
package ie.galrirel.common;

import ie.galrirel.JData.Configuration;
import ie.galrirel.JData.Helper;
import ie.galrirel.JData.WrappedException;

public class AutoEmailSupport {

    private AutoEmailSupport() {
    }

    public static void sendLogFile(String sourceOfIssue) {

        // Returns silently rather than failing when emailing is switched off or mail settings are
        // missing.
        if (!isEmailErrorsAllowed())
            return;

        DCSJavaMail mail = new DCSJavaMail(DCSJavaMail.getHostIPAddress());
        mail.addTo(Configuration.get("SupportEmailAddress"));
        mail.setFrom(DCSJavaMail.getFromEmail());
        mail.setSenderID(DCSJavaMail.getFromEmail());
        mail.setSubject("Error in DCSCentral");

        StringBuffer message = new StringBuffer();

        message.append("Error occured in DCSCentral\n\n");
        message.append(sourceOfIssue + "\n\n");
        message.append("Log File is attached.");

        mail.setText(message.toString());

        mail.addAttachment(Helper.getLogFileUsed());

        // A DCException from sending is rethrown unchecked inside WrappedException.
        try {
            mail.sendMail();
        } catch (DCException e) {
            throw new WrappedException(e);
        }
    }

    public static boolean isEmailErrorsAllowed() {

        // Only the exact value "YES" enables emailing; a null or lower-case setting disables it,
        // as does a null or empty sender address or host.
        String emailOption = Configuration.get("EmailErrors");

        if ("".equals(emailOption))
            return false;

        if (!"YES".equals(emailOption))
            return false;

        if (DCSJavaMail.getFromEmail() == null || DCSJavaMail.getHostIPAddress() == null)
            return false;

        if ("".equals(DCSJavaMail.getFromEmail()))
            return false;

        if ("".equals(DCSJavaMail.getHostIPAddress()))
            return false;

        return true;
    }

}
