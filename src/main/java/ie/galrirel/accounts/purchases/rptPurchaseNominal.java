/*
 * Configures a DCSReportJfree8 report that renders a caller-supplied table model through the
 * PurchaseNominal.xml layout, under the abbreviation PURNOMIN and the display name Purchase
 * Nominal.
 */
package ie.galrirel.accounts.purchases;

import ie.galrirel.common.DCSReportJfree8;

import javax.swing.table.TableModel;

public class rptPurchaseNominal extends DCSReportJfree8
{
   //-----------------------------------------------------------------
   public rptPurchaseNominal()
   {
      setXMLFile();
      setReportAbbreviatedName();
   }

   public void setXMLFile()
   {
      super.setXMLFile("PurchaseNominal.xml");
   }

   public void setReportAbbreviatedName()
   {
      this.abbreviation = "PURNOMIN";
   }

   @Override
   public String getReportName()
   {
      return "Purchase Nominal";
   }

   /**
    * Passes the model straight to the base class without checking its columns.
    */
   public void setModel(TableModel model)
   {
      setTableModel(model);
   }

}
