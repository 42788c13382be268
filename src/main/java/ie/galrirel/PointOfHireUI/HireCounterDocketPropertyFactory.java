/*
 * Builds a map of named values for a hire counter docket. The constructor creates the map and
 * fills it at once with five VAT rate strings, keyed VrateDM1 to VrateDM5. Callers then add a
 * report description and a barcode, or any other key through addProperty, and read the result with
 * getPropertyMap. Every add goes through addProperty, so a later value for the same key replaces
 * the earlier one.
 */
package ie.galrirel.PointOfHireUI;

import ie.galrirel.accounts.common.Vat;
import ie.torletec.hire.report.DMBarcode;
import ie.torletec.hire.report.DMTemplateVariableException;

import java.math.BigDecimal;
import java.util.Collection;
import java.util.HashMap;

/**
 * Collects the properties (VAT rates, report description, barcode)
 * that are passed to a DM hire counter docket.
 *
 */
public class HireCounterDocketPropertyFactory
{

   private HashMap addedProperties;

   public HireCounterDocketPropertyFactory()
   {
      addedProperties = new HashMap();

      addDMVatRates();
   }

   public void addDMVatRates()
   {
      // Each slot starts empty, so a key is still added when no Vat carries that code; if two Vat
      // share a code, the last one read wins.
      String vrateDM5 = "";
      String vrateDM4 = "";
      String vrateDM3 = "";
      String vrateDM2 = "";
      String vrateDM1 = "";

      Collection<Vat> vatRates = Vat.getVatRates();
      for (Vat vrate : vatRates)
      {
        switch (vrate.getCod())
        {
           case 1:
           {
              // For example, a rate of 13.5 is scaled to two places as 13.50 and becomes "13.50%".
              vrateDM1 = vrate.getRate().setScale(2, BigDecimal.ROUND_HALF_UP).toString() + "%";
              break;
           }
           case 2:
           {
              vrateDM2 = vrate.getRate().setScale(2, BigDecimal.ROUND_HALF_UP).toString() + "%";
              break;
           }
           case 3:
           {
              vrateDM3 = vrate.getRate().setScale(2, BigDecimal.ROUND_HALF_UP).toString() + "%";
              break;
           }
           case 4:
           {
              vrateDM4 = vrate.getRate().setScale(2, BigDecimal.ROUND_HALF_UP).toString() + "%";
              break;
           }
           case 5:
           {
              vrateDM5 = vrate.getRate().setScale(2, BigDecimal.ROUND_HALF_UP).toString() + "%";
              break;
           }
           default:
           {
              //ignore
           }
        }
      }
      addProperty("VrateDM1", vrateDM1);
      addProperty("VrateDM2", vrateDM2);
      addProperty("VrateDM3", vrateDM3);
      addProperty("VrateDM4", vrateDM4);
      addProperty("VrateDM5", vrateDM5);
   }

   public void addReportDesc(String reportName, int docNumber)
   {
      //show 'HireDocket' to the user as 'Contract'
      if (reportName.trim().equals("HireDocket")) //NOI18N
      {
         reportName = "Contract";           //NOI18N
      }

      // For example, "HireDocket" with docNumber 42 gives "Contract : 42".
      String reportDesc = reportName.trim() + " : " + docNumber;  //NOI18N
      addProperty("ReportDesc", reportDesc); //NOI18N
   }

   public void addBarcode(String bcText)
      throws DMTemplateVariableException
   {
      // If the DMBarcode constructor throws, neither Barcode nor Barcode_Data is added, because
      // Barcode is put first.
      addProperty("Barcode", new DMBarcode(bcText));          //NOI18N
      addProperty("Barcode_Data", bcText);                    //NOI18N
   }

   public HashMap getPropertyMap()
   {
      // Returns the field itself, so later addProperty calls show up in a map already handed out.
      return addedProperties;
   }

   public final void addProperty(String key, Object obj)
   {
      if (addedProperties == null)
      {
         addedProperties = new HashMap();
      }
      addedProperties.put(key, obj);
   }
}
