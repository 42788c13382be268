package ie.galrirel.JData;

/**
 *Does not extend JDataException as it is a run time exception.
 */
 
public class JDataNotFoundException extends JDataRuntimeException
{
   /**
    * Being unchecked, a lookup that finds nothing can throw this without its callers declaring it.
    */
   public JDataNotFoundException()
   {
      super();
   }
   
   public JDataNotFoundException(String msg)
   {
      super(msg);
   }
   
   public JDataNotFoundException(String msg, Throwable ex)
   {
      super(msg,ex);
   }
}
