/*
 * Checked exception type with constructors for no detail, a message, or a message plus cause.
 */
package ie.galrirel.accounts.common;

public class PrintException extends Exception {

	public PrintException(){
    super();
  }


  public PrintException(String message){
    super(message);
 }


  public PrintException(String message, Throwable cause){
    super(message,cause);
  }

}
