package ie.galrirel.PointOfHireUI;

import ie.galrirel.accounts.common.Vat;

import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;

/**
 * <p>Title: Point of Hire</p>
 * <p>Description: The reporting facility uses a Map (java.util.HashMap) for importing property values
 *                 held in the ireport jasper file by key. This class will provide that HashMap as required
 *                 by the reporting facility.
 * </p>
 * @version 1.0
 */


public class HireCounterDocketPropertyFactory
{
	private HashMap addedProperties = new HashMap();

	/**
	 * This class will provide a map for use when injecting propertys into the jasper project.
	 * The constructor will add the current vat rates of the system.
	 */
	public HireCounterDocketPropertyFactory()
	{
		addDMVatRates();
	}

	public void addDMVatRates()
	{
		// Every code from 1 to 5 still gets its VrateDM key even when no rate with that code is
		// returned.
		String vrateDM5 = "";
		String vrateDM4 = "";
		String vrateDM3 = "";
		String vrateDM2 = "";
		String vrateDM1 = "";

		Collection vatRates = Vat.getVatRates();
		Iterator it = vatRates.iterator();
		while (it.hasNext())
		{
			Vat vrate = (Vat)it.next();
			// Codes outside 1 to 5 are ignored. If two rates share a code, the later one wins.
			switch(vrate.getCod())
			{
				case 1:
					// Rounds to two decimals with halves going up (mode 4). For example, 13.5
					// becomes "13.50%".
					vrateDM1 = vrate.getRate().setScale(2, 4).toString() + "%";
					break;
				case 2:
					vrateDM2 = vrate.getRate().setScale(2, 4).toString() + "%";
					break;
				case 3:
					vrateDM3 = vrate.getRate().setScale(2, 4).toString() + "%";
					break;
				case 4:
					vrateDM4 = vrate.getRate().setScale(2, 4).toString() + "%";
					break;
				case 5:
					vrateDM5 = vrate.getRate().setScale(2, 4).toString() + "%";
					break;
			}
		}
		addProperty("VrateDM1" , vrateDM1);
		addProperty("VrateDM2" , vrateDM2);
		addProperty("VrateDM3" , vrateDM3);
		addProperty("VrateDM4" , vrateDM4);
		addProperty("VrateDM5" , vrateDM5);
	}

	public void addReportDesc(String reportName, int docNumber)
	{
		// A null reportName throws here. For example, ("HireDocket", 42) gives "Contract : 42".
		if(reportName.trim().equals("HireDocket"))
		{
			reportName = "Contract";
		}
		String reportDesc = reportName.trim() + " : " + docNumber;
		addProperty("ReportDesc", reportDesc);
	}


	/**
	 * Returns the live map rather than a copy, so later addProperty calls show through it.
	 */
	public HashMap getPropertyMap()
	{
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
