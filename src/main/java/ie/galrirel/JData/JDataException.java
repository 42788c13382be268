/*
 * Checked exception of the data layer, carrying a message and optional cause.
 */
package ie.galrirel.JData;

public class JDataException extends Exception
{
   public JDataException()
   {
      super();
   }
   
   public JDataException(String msg)
   {
      super(msg);
   }
   
   public JDataException(String msg, Throwable ex)
   {
      super(msg, ex);
   }
}
