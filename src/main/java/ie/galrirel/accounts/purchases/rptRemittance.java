/*
 * Configures a DCSReportJfree8 report that renders a caller-supplied table model through the
 * Remittance.xml layout, under the abbreviation REMITT and the display name Remittance Report.
 */
package ie.galrirel.accounts.purchases;

import ie.galrirel.common.DCSReportJfree8;

import javax.swing.table.TableModel;

public class rptRemittance extends DCSReportJfree8
{

   //-----------------------------------------------------------------
   public rptRemittance()
   {
      setXMLFile();
      setReportAbbreviatedName();
   }

   public void setXMLFile()
   {
      super.setXMLFile("Remittance.xml");
   }

   public void setReportAbbreviatedName()
   {
      this.abbreviation = "REMITT";
   }

   @Override
   public String getReportName()
   {
      return "Remittance Report";
   }

   /**
    * Passes the model straight to the base class without checking its columns.
    */
   public void setModel(TableModel model)
   {
      setTableModel(model);
   }

}
