package ie.galrirel.JData;

/**
 * This Interface is implemented by JDataFields who should have access to their parent row. 
 */
public interface Parentable
{
   /**
    * Gives the implementing field the row it belongs to.
    */
   public void setParent(JDataRow parent);
}
