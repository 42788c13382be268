/*
 * Pairs a numeric mail error code with its text as a checked Throwable; toString joins the two,
 * and the static constants fix codes 400 to 402.
 */
package ie.galrirel.common;

/**
 * JavaMail Error messaging
 *
 */
public class DCSJavaMailError extends Throwable {

  private final int errNumber;
  private final String errText;

  public DCSJavaMailError(int eNum, String eDesc) {
    errNumber = eNum;
    errText = eDesc;
  }

  @Override
  public String toString() {
    // NO_RECIPIENTS, for example, prints as 400, a space, then its recipient message text.
    return errNumber + " " + errText;
  }

  public int errorNumber() {
    return errNumber;
  }

  public String errorText() {
    return errText;
  }

  /* Constants that define specific errors. 
   */
  public static final DCSJavaMailError NO_RECIPIENTS = new DCSJavaMailError(400, "There is no recipient for email to be send to.");
  public static final DCSJavaMailError NO_SENDER_ID = new DCSJavaMailError(401, "No Sender ID is associated with this mail.\nOne must be to send a mail.");
  public static final DCSJavaMailError FILE_NOT_FOUND = new DCSJavaMailError(402, "File not found at location specified.");
}
