/*
 * Holds how a related table joins to another: its name, a foreign-key column map from one side's
 * column to the other's, its selected columns, and whether the join is outer. The getters return
 * the stored map and array themselves.
 */
package ie.galrirel.JData;

public class RelatedTable
{
   private String name = "";
   private java.util.HashMap fkeys = new java.util.HashMap();
   private String[] cols = null;
   private boolean outer = false;
   
   public RelatedTable(String name)
   {
      this.name = name;
   }
   
   public void addFKColMap(String from, String to)
   {
      // Adding the same from column again replaces its earlier target.
      fkeys.put(from,to);
   }
   
   public void setCols(String[] cols)
   {
      this.cols = cols;
   }
   
   public String[] getCols()
   {
      return cols;
   }
   
   public String getName()
   {
      return name;
   }
   
   public java.util.HashMap getFKColMap()
   {
      return fkeys;
   }
   
   public void setOuter(boolean outer)
   {
      this.outer = outer;
   }
   
   public boolean isOuter()
   {
      return outer;
   }
}
