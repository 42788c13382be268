/*
 * Wraps the given docket list in a four-column BeanTableModel; each call builds a new table model
 * over the same list.
 */
package ie.torletec.signaturecapture.mvc.signeddockets.model;

import ie.galrirel.common.BeanTableModel;
import ie.galrirel.common.map.LinkedMap;

import java.util.List;

/**
 * The table of a customer's signed dockets: date, docket type, number and customer.
 */
public class CustomerDocketsBeanTableModel
{
	private final List<SignedDocketBean> beans;

	public CustomerDocketsBeanTableModel(List<SignedDocketBean> beans)
	{
		this.beans = beans;
	}

	public BeanTableModel getBeanTableModel()
	{
		// Titles map to SignedDocketBean getters; Docket shows getDocketDescription, for example
		// Workshop Job for doc type 700.
		LinkedMap columns = new LinkedMap();
		columns.put("Date", "date");
		columns.put("Docket", "docketDescription");
		columns.put("Number", "docNumber");
		columns.put("Customer", "cust");
		return new BeanTableModel(beans, columns);
	}
}
