package ie.galrirel.JData;

/**
 * Similar to JDataException but allows extra information to be added, eg column
 * name.
 */
public class JDataUserException extends JDataException
{
   /**
    * Column the error refers to. It is null unless setColumnName was called after construction.
    */
   private String columnName = null;
   
   public JDataUserException()
   {
      super();
   }
   
   public JDataUserException(String msg)
   {
      super(msg);
   }
   
   public JDataUserException(String msg, Throwable ex)
   {
      super(msg, ex);
   }
   
   public final void setColumnName( String colname )
   {
      columnName = colname;
   }
   
   public final String getColumnName()
   {
      return columnName;
   }
}
