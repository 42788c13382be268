/*
 * Unchecked login failure, a subclass of JDataRuntimeException, so callers need not declare it.
 */
package ie.galrirel.JData;

public class JDataLoginException extends JDataRuntimeException
{
   public JDataLoginException()
   {
      super();
   }
   
   public JDataLoginException(String msg)
   {
      super(msg);
   }
   
   public JDataLoginException(String msg, Throwable err)
   {
      super(msg, err);
   }
}
