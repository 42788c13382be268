package ie.galrirel.common;

import ie.galrirel.JData.Configuration;
import ie.galrirel.JData.Helper;
import ie.galrirel.common.emailauthenticator.EmailAuthenticator;
import ie.galrirel.common.readinproperties.ReadInEmailProperties;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Date;
import java.util.HashMap;
import java.util.Properties;
import java.util.StringTokenizer;

import javax.activation.DataHandler;
import javax.activation.FileDataSource;
import javax.mail.Address;
import javax.mail.BodyPart;
import javax.mail.MessagingException;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeBodyPart;
import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeMultipart;
import javax.swing.JOptionPane;

import org.apache.log4j.Logger;

/*
 * Custom class to facilitate the use of sending emails from the DCS
 * applications.
 *
 */
public class DCSJavaMail {

  /**
   * Shares the "JData" logger, so mail messages appear under that logger's settings.
   */
  private static final Logger log = Logger.getLogger("JData");
  // private members
  private javax.mail.Message msg;
  private MimeMultipart mp;
  private String ms_subject = "";
  private String ms_to = "";
  private String ms_cc = "";
  private String ms_bcc = "";
  private String ms_attachments = "";
  private String ms_senderid = "";
  private static String MIME_TYPE = "mixed";
  // The email address the mails are to appear to be sent from
  private static String fromEmailAddress;
  // IP address or named host of the mail server
  private static String hostIPAddress;
  // The port number that emails should be sent on, -1 means use system default
  private static int hostPortNumber;
  // An identifier for the domain(s) that is for internal mails only
  // Domains should be seperated by ";" string
  private static HashMap myInternalDomains = null;
  /**
   * Static, so setLoggingState() switches database logging of sent mail on or off for every
   * instance.
   */
  private static boolean logging = true;
  /**
   * Attempts per round when the SMTP host is unknown: 5 attempts leave 4 waits of 10 s, so about
   * 40 s pass before the user is asked.
   */
  private static int maxRetrys = 5; //times to retry sending email
  private int resendTryCount = 0;  //does not need to be static as only the one is executed a time.
  protected DCSJavaMailError jmailError;

  static {
    // Runs once when the class loads, so the host and port read here do not follow later
    // configuration changes.
    autoSetup();
  }

  /**
   * Constructs the mail message with defaults taken from Config.ini file (or the older DCSJavaMail ini file)
   */
  public DCSJavaMail() {
    //look at Config.ini first, if 'mailhostname'is blank then revert to the older files
    String configHostName = Configuration.get("MailHostName");
    boolean haveConfigDetails = true;
    // A blank or whitespace-only MailHostName counts as missing here and falls back to the ini
    // file.
    if ("".equals(configHostName.trim())) {
      haveConfigDetails = false;
    }
    String lsHost;
    if (!haveConfigDetails) {
      log.debug("Using OLD DCSJavaMail ini files, rather than Config.ini for Email");
      //Using older files, could be a lot of separate ones..

      // Open the DCSJavaMail.ini file and read the MailHostName:
      String filePath = DCSProperties.getStringProperty("DCSJavaMail");

      // With no DCSJavaMail property, the host becomes an empty string rather than null.
      if (filePath == null) {

        lsHost = "";

      } else {
        IniFileLoad ifl = new IniFileLoad(filePath);
        // Ini keys carry a trailing colon.
        if (ifl.getObject("MailHostName:") == null) {
          lsHost = "";
        } else {
          lsHost = ifl.getObject("MailHostName:").toString();
        }
        ifl = null;
      }

    } else {
      lsHost = configHostName;
    }

    log.info("Mail host being used is <" + lsHost + ">");
    createMailMessage(lsHost);
  }

  /**
   * Read once and cached. setInternals() replaces the cache. After the first call the result is
   * never null: with nothing configured it is an empty map.
   */
  public static HashMap getInternalDomains() {
    if (myInternalDomains != null) {
      return myInternalDomains;
    }
    /*
     * The first location to get the internal details from is the secure registry area in Config.ini
     */
    String emailDomains = null;
    String configInternalDomains = Configuration.get("InternalDomains");
    // Only an exact empty string falls back to the ini file. Whitespace is not trimmed here.
    if ("".equals(configInternalDomains)) {
      //If no config.ini entry exists revert to original method of ini file locating
      String filePath = DCSProperties.getStringProperty("DCSJavaMail");

      if (filePath == null) {

        emailDomains = null;

      } else {

        IniFileLoad inifile = new IniFileLoad(filePath);
        emailDomains = (String) inifile.getObject("InternalDomains:");

      }
    } else {
      emailDomains = configInternalDomains;
    }
    // An empty ini value is treated like a missing one and gives an empty map.
    if ("".equals(emailDomains)) {
      emailDomains = null;
    }
    setInternals(emailDomains);
    return myInternalDomains;
  }

  /**
   * Splits on ";" and stores each domain as both key and value, e.g. "a.com;b.ie" gives
   * {a.com=a.com, b.ie=b.ie}. Empty tokens are skipped, and surrounding spaces are kept as part of
   * the domain.
   */
  public static void setInternals(String value) {
    myInternalDomains = new HashMap();
    if (value != null) {
      StringTokenizer st = new StringTokenizer(value, ";");
      while (st.hasMoreTokens()) {
        String domain = st.nextToken();
        myInternalDomains.put(domain, domain);
      }
    }
  }

  /**
   * Cached after the first lookup. A non-blank Config.ini value is used trimmed. Only the ini-file
   * path throws ApplicationException when no address is found.
   */
  public static String getFromEmail() {
    if (fromEmailAddress != null) {
      return fromEmailAddress;
    }
    /*
     * The first location to get the internal details from is the secure registry area in Config.ini
     * Revert to original ini file locations if nothing found
     */
    String configEmailAddr = Configuration.get("LocalEmailAddress").trim();
    if (!"".equals(configEmailAddr)) {
      setFromEmail(configEmailAddr);
      return fromEmailAddress;
    }

    log.debug("Using OLD DCSJavaMail ini files, rather than Config.ini for Email");
    //Using older files, could be a lot of separate ones..
    // Open the DCSJavaMail ini file and read the LocalEmailAddress: 
    String filePath = DCSProperties.getStringProperty("DCSJavaMail");

    if (filePath == null) {

      setFromEmail("");

    } else {
      IniFileLoad inifile = new IniFileLoad(filePath);
      setFromEmail((String) inifile.getObject("LocalEmailAddress:"));
    }


    if (fromEmailAddress == null || fromEmailAddress.isEmpty()) {
      throw new ApplicationException("Please set up your operator's email address!");
    }
    return fromEmailAddress;
  }

  public static void setFromEmail(String value) {
    fromEmailAddress = value;
  }

  /**
   * Leaves hostIPAddress null when nothing is configured. The port is -1 when MailPortNumber is
   * empty or not a number, e.g. "25" gives 25 and "smtp" gives -1 with a warning.
   */
  private static void autoSetup() {
    /*
     * The first location to get the internal details from is the secure registry area in Config.ini
     */
    String configHostIP = Configuration.get("MailHostName");
    if ("".equals(configHostIP)) {
      //If no config.ini entry exists revert to original method of ini file locating
      // Open the DCSJavaMail.ini file and read the MailHostName:
      String filePath = DCSProperties.getStringProperty("DCSJavaMail");
      if (filePath == null) {
        hostIPAddress = null;

      } else {
        IniFileLoad inifile = new IniFileLoad(filePath);
        hostIPAddress = (String) inifile.getObject("MailHostName:");
      }

    } else {
      hostIPAddress = configHostIP;
    }
    if ("".equals(hostIPAddress)) {
      hostIPAddress = null;
    }
    String configPortNumber = Configuration.get("MailPortNumber");
    if ("".equals(configPortNumber)) {
      hostPortNumber = -1;
    } else {
      try {
        hostPortNumber = Integer.valueOf(configPortNumber);
      } catch (NumberFormatException nfe) {
        hostPortNumber = -1;
        log.warn("Port Number [" + configPortNumber + "] Set in Config.ini but invalid Number");
      }
    }



  }  // end of autoSetup()

  /*
   * Allows a specific host name to be defined
   */
  public DCSJavaMail(String asHostName) {
    // Uses the given host without consulting configuration. The port still comes from the static
    // hostPortNumber.
    createMailMessage(asHostName);
  }

  /*
   * Create the mail message.
   */
  private void createMailMessage(String asMailHost, int portNumber) {
    // Create Properties, start Session.
    Properties lpProps = System.getProperties();

    // Specify the mail server.
    lpProps.put("mail.smtp.host", asMailHost);
    // The port is only set when one is configured. These are the JVM-wide system properties, so a
    // port set by an earlier message stays in place otherwise.
    if (portNumber > -1) {
      lpProps.put("mail.smtp.port", new Integer(portNumber));
    }
    // Check for newer classpath property file to be found and assigned
    checkForSpecificEmailProperties();

    // Get a Session
    Session session = Session.getDefaultInstance(lpProps, new
            EmailAuthenticator());
    /*
     Start debugging. Note new rule, just a DEBUG log 
     should go to System.out, anythng else item should be 
     formated via the log4j.xml file.
     */
    session.setDebug(true);

    // Create a new mail message
    msg = new MimeMessage(session);
    // The "mixed" subtype keeps text and attachments in the order they were added.
    mp = new MimeMultipart(MIME_TYPE);

  }

  /**
   * Reads in a mail.properties file from the classpath, if one exists, to override
   * the mail set up, then displays the resulting system properties.
   */
  public void checkForSpecificEmailProperties() {
    // Runs after host and port are put, so a mail.properties file on the classpath can override
    // them.
    ReadInEmailProperties readInPropertiesFromClassPath = new ReadInEmailProperties();
    readInPropertiesFromClassPath.assignClassPathProperties();
    // view setup of system properties
    ReadInEmailProperties.displaySystemProperties();

  }

  private void createMailMessage(String asMailHost) {
    createMailMessage(asMailHost, hostPortNumber);
  }

  /*
   * This is the method that will be used by setText() and embedHTMLFile() to add the
   * body specifying the actual text content of the message, after the
   * appropriate content type is passed in.
   */
  private void bodyPart(String asContent, String asEncodeType) {

    // Failures are printed and the part is dropped. The caller is not told.
    try {
      // Message Part.
      BodyPart mbp1 = new MimeBodyPart();
      mbp1.setContent(asContent, asEncodeType);
      // Declares 7bit transfer encoding for every part built here.
      mbp1.setHeader("Content-Transfer-Encoding", "7bit");
      mp.addBodyPart(mbp1);
    } catch (MessagingException mex) {
      mex.printStackTrace();
      Exception ex = null;
      if ((ex = mex.getNextException()) != null) {
        ex.printStackTrace();
      }
    }
  }

  /*
   * Adds a body specifying the actual text content of the message, without
   * regard to the text type.
   */
  private void bodyPart(String asContent) {
    try {
      // Message part.
      BodyPart mbp1 = new MimeBodyPart();
      mbp1.setText(asContent);
      mp.addBodyPart(mbp1);
    } catch (MessagingException mex) {
      mex.printStackTrace();
      Exception ex = null;
      if ((ex = mex.getNextException()) != null) {
        ex.printStackTrace();
      }
    }
  }

  /*
   * This is the method that will be used by addAttachment() to add the body
   * containing an attachment. A DataHandler for the FileDataSource is set
   * on the MimeBodyPart.
   */
  private void bodyPart(FileDataSource fds) {
    try {
      // Message part.
      BodyPart mbp1 = new MimeBodyPart();
      mbp1.setDataHandler(new DataHandler(fds));
      mbp1.setFileName(fds.getName());
      // Each attachment name is appended as "name; " for the mail log.
      ms_attachments += fds.getName() + "; ";
      mp.addBodyPart(mbp1);
    } catch (MessagingException mex) {
      mex.printStackTrace();
      Exception ex = null;
      if ((ex = mex.getNextException()) != null) {
        ex.printStackTrace();
      }
    }
  }

  /**
   * Adds the file at the given path as an attachment to the email.
   * Null or empty paths are ignored.
   */
  public void addAttachment(String asPathname) {
    // The file is not read until the message is sent.
    if (asPathname != null && !asPathname.isEmpty()) {
      FileDataSource fds = new FileDataSource(asPathname);
      bodyPart(fds);
    }

  }

  /*
   * Include an HTML file within the content of the email message. The
   * filename passed in isn't embedded as an attachment, it's added to the
   * body of the email message.
   */
  public void embedHTMLFile(String asPathname) {
    FileDataSource fds = new FileDataSource(asPathname);

    // Read the file.
    StringBuffer sb = new StringBuffer();
    // An IOException is ignored, so whatever was read so far, possibly nothing, becomes the body.
    // The file is read with the platform default charset, and line endings become "\n".
    try {
      BufferedReader htmlstream = new BufferedReader(new InputStreamReader(fds.getInputStream()));
      String line;
      while ((line = htmlstream.readLine()) != null) {
        sb.append(line);
        sb.append("\n");
      }
      htmlstream.close();
    } catch (IOException io) {
    }

    bodyPart(sb.toString(), "text/html");
  }

  /**
   * Sends the message, retrying if the SMTP host cannot be reached.
   */
  public void sendMail() throws DCException {
    // Resets the counter so each call to sendMail gets a full round of attempts.
    resendTryCount = 0;
    handleSendingEmail();
  }

  /**
   * This method attempts to send the email.
   */
  private void handleSendingEmail() throws DCException {
    resendTryCount++;
    try {
      // Done before validateDetails(), so with blind copy enabled the sender's own address alone
      // satisfies the recipient check.
      if (!CommonSystemConfiguration.disableBlindCopy()) {
        addBcc(getFromEmail());
      }

      // Be sure all necessary components have come together.
      validateDetails();

      // Add the multi-part body to the message.
      msg.setContent(mp);

      // Set the Date: header.
      msg.setSentDate(new java.util.Date());

      // Send the message.
      Transport.send(msg);

      // report the send to the log file. 
      Address[] addresses = msg.getFrom();
      // report who sent to who        
      if (addresses.length > 0) {
        // Logs only the first recipient and reads the host back from the system properties.
        log.info("Mail Message sent from <" + addresses[0].toString() + "> to <" + msg.getAllRecipients()[0].toString() + "> SMTP " + System.getProperty("mail.smtp.host"));
      } else {
        log.info("Mail Message sent from <UNKNOWN> to " + System.getProperty("mail.smtp.host"));
      }
      // if the logging as been activated, log the mail details to the dcsmaillog table.
      try {
        if (logging) {
          logMail();
        }
      } catch (DCException dce) {
        // rethrown so that the catches below do not treat it as a mail error
        throw dce;
      }

    } catch (MessagingException mex) {
      // Only an "Unknown SMTP host:" failure is retried. Any other MessagingException becomes an
      // ApplicationException at once.
      if (!mex.getLocalizedMessage().startsWith("Unknown SMTP host:")) {
        log.error("Error sending email.", mex);
        throw new ApplicationException("Error sending mail.\n" + mex.getLocalizedMessage());
      }
      // After maxRetrys attempts the user is asked. "Yes" starts a new round through a nested
      // call. Any other answer returns without sending and without an exception.
      if (resendTryCount == maxRetrys) {
        if (Helper.msgBoxYesNo(Helper.getMasterFrame(), "Email has failed to connect to email provider " + maxRetrys + " times. Do you wish to try again", "Failed to Connect to Email Provider") == JOptionPane.YES_OPTION) {
          resendTryCount = 0;
          handleSendingEmail();
        }
      } else {
        //Keep trying until maxRetrys have been exhausted
        handleWait();
        // Each retry is a nested call, so a round adds up to maxRetrys frames.
        handleSendingEmail();
      }

      //end of catch (MessagingException mex) 
    } catch (DCSJavaMailError jmErr) {
      // Only the missing-sender check reaches here. Missing recipients raise ApplicationException
      // directly.
      throw new RuntimeException("Error sending mail.  " + jmErr.getMessage(), jmErr);
    }
  }

  /**
   * Pause, then try to connect again every 10 seconds
   */
  private void handleWait() {
    try {
      Thread.sleep(10000);
    } catch (InterruptedException ex) {
      log.error("Exception while attempting thread sleep");
    }
  }

  /*
   * Verify that all of the parts of the message have arrived before
   * attempting the send.
   */
  private void validateDetails() throws DCSJavaMailError {
    StringBuffer sbRecipients = new StringBuffer();
    StringBuffer sbSenderID = new StringBuffer();

    // Validation methods.


    // No recipients = fail.
    sbRecipients.append(ms_to.trim()).append(ms_cc.trim()).append(ms_bcc.trim());
    // Passes if any one of To, Cc or Bcc is non-blank.
    if (sbRecipients.length() <= 0) {
      throw new ApplicationException("" + DCSJavaMailError.NO_RECIPIENTS.errorNumber() + " " + DCSJavaMailError.NO_RECIPIENTS.errorText());
    }

    // No Sender specified = fail.
    sbSenderID.append(ms_senderid.trim());
    if (sbSenderID.length() <= 0) {
      throw new DCSJavaMailError(DCSJavaMailError.NO_SENDER_ID.errorNumber(), DCSJavaMailError.NO_SENDER_ID.errorText());
    }

    sbRecipients = null;
    sbSenderID = null;
  }

  /*
   * Write the log details to the database
   */
  private void logMail()
          throws DCException {
    // Any failure, including the save, is only logged as a warning, so the send still counts as
    // successful.
    try {
      DCSMailLog maillog = new DCSMailLog();
      maillog.setSenderId(ms_senderid);
      maillog.setTo(ms_to);
      maillog.setSubject(ms_subject);
      maillog.setCc(ms_cc);
      maillog.setBcc(ms_bcc);
      // Keeps the first 254 characters, e.g. a 300-character list becomes 254. The field itself is
      // shortened, so getAttachments() returns the cut text afterwards.
      if (ms_attachments.length() > 255) {
        ms_attachments = ms_attachments.substring(0, 254);
      }
      maillog.setAttachments(ms_attachments);
      maillog.setTimestamp(new java.util.Date());
      maillog.save();

    } catch (Throwable e) {
      /*
       * A failed write of the log does not constitute a failed email,
       * so only log a warning.
       */
      log.warn("Could not write a Mail Log", e);

    }
  }

  /**
   * Sets the address the mail is "From".
   */
  public void setFrom(String asFrom) {
    // An unparseable address is printed and the From header is left as it was.
    try {
      msg.setFrom(new InternetAddress(asFrom));
    } catch (MessagingException mex) {
      mex.printStackTrace();
      Exception ex = null;
      if ((ex = mex.getNextException()) != null) {
        ex.printStackTrace();
      }
    }
  }

  public void setSubject(String asSubject) {
    try {
      msg.setSubject(asSubject);
      // Recorded for the log only when the header was set without error.
      ms_subject = asSubject;
    } catch (MessagingException mex) {
      mex.printStackTrace();
      Exception ex = null;
      if ((ex = mex.getNextException()) != null) {
        ex.printStackTrace();
      }
    }
  }

  /**
   * Sets an HTML message body.
   */
  public void setTextHtml(String asMessageBody) {
    bodyPart(asMessageBody, "text/html");
  }

  /**
   * Adds the file at the given path as an inline part that the HTML body shows through
   * "cid:" followed by the file's length in bytes. Null or empty paths are ignored.
   */
  public void addAttachmentInline(String asPathname) {
    if (asPathname == null || asPathname.isEmpty()) {
      return;
    }
    FileDataSource fds = new FileDataSource(asPathname);
    try {
      MimeBodyPart mbp1 = new MimeBodyPart();
      mbp1.setDataHandler(new DataHandler(fds));
      mbp1.setFileName(fds.getName());
      mbp1.setDisposition(javax.mail.Part.INLINE);
      mbp1.setContentID("<" + fds.getFile().length() + ">");
      mp.addBodyPart(mbp1);
    } catch (MessagingException mex) {
      mex.printStackTrace();
      Exception ex = null;
      if ((ex = mex.getNextException()) != null) {
        ex.printStackTrace();
      }
    }
  }

  public void setText(String asMessageBody) {
    // Declares the body as US-ASCII plain text.
    bodyPart(asMessageBody, "text/plain;charset=us-ascii");
  }

  public void addTo(String asContactName) {
    ms_to += addRecipients(javax.mail.Message.RecipientType.TO, asContactName);

  }

  public void addCc(String asContactName) {
    ms_cc += addRecipients(javax.mail.Message.RecipientType.CC, asContactName);

  }

  public void addBcc(String asContactName) {
    ms_bcc += addRecipients(javax.mail.Message.RecipientType.BCC, asContactName);

  }

  /*
   * This is the method used by addTo(), addCc(), & addBcc() methods to add
   * the recipient to the appropriate entity in the email message.
   */
  private String addRecipients(javax.mail.Message.RecipientType typ, String contacts) {
    String emailTo = contacts;
    String sentTo = "";
    // A blank contact adds nothing and returns "".
    if (emailTo.trim().length() == 0) {
      return "";
    }
    // overwrite the to email from Configuration file
    if (Configuration.get("overrideToEmail").length() > 0) {
      emailTo = Configuration.get("overrideToEmail");
      log.warn("'To' email overwritten and redirected to [" + emailTo + "]");
    }
    int loc;
    try {

      loc = emailTo.indexOf(",");
      while (loc > 0) {
        String addr = emailTo.substring(0, loc);
        emailTo = emailTo.substring(loc + 1, emailTo.length());
        // Each address is parsed on its own, and only addresses that were added appear in the
        // returned string.
        sentTo += addRecipient(typ, addr);
        loc = emailTo.indexOf(",");
      }
      msg.addRecipient(typ, new InternetAddress(emailTo));
      sentTo += emailTo + "; ";

    } catch (MessagingException mex) {
      mex.printStackTrace();
      Exception ex = null;
      if ((ex = mex.getNextException()) != null) {
        ex.printStackTrace();
      }
    }
    return sentTo;
  }

  private String addRecipient(javax.mail.Message.RecipientType typ, String addr) {
    try {
      msg.addRecipient(typ, new InternetAddress(addr));
      return addr + "; ";
    } catch (MessagingException mex) {
      mex.printStackTrace();
      Exception ex = null;
      if ((ex = mex.getNextException()) != null) {
        ex.printStackTrace();
      }
      return "";
    }
  }

  public void setSenderID(String asID) {
    ms_senderid = asID;
  }

  /**
   * Return a string containing the details of attachments.
   */
  public String getAttachments() {

    return ms_attachments;
  }

  public void setReadReceipt(String address) {
    try {
      // Wraps the address in angle brackets.
      msg.addHeader("Disposition-Notification-To", "<" + address + ">");
    } catch (MessagingException e) {
      throw new RuntimeException("Mail Message exception setting read recipt for <" + address + ">", e);
    }
  }

  public static String getHostIPAddress() {
    return hostIPAddress;
  }

  public static void setLoggingState(boolean state) {
    logging = state;
  }
}
