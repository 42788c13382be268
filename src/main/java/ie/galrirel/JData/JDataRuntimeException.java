/*
 * Unchecked exception of the data layer; MappedStatement wraps SQLExceptions in it.
 */
package ie.galrirel.JData;

public class JDataRuntimeException extends RuntimeException
{
   public JDataRuntimeException()
   {
      super();
   }
   
   public JDataRuntimeException(String msg)
   {
      super(msg);
   }
   
   public JDataRuntimeException(String msg, Throwable ex)
   {
      super(msg, ex);
   }
}
