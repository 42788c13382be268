/*
 * Adds one product entry to an invoice line from a table row vector: index 9 is the supplier's
 * product code, trimmed, and index 11 is the description, used as is.
 */
package ie.torletec.util.basdaxml.manager;

import ie.torletec.util.basdaxml.InvoiceLineStructure;
import ie.torletec.util.basdaxml.ProductStructure;

import java.util.Vector;

public class ProductStructureFactory
{

	/**
	 * Holds only the most recent row passed in; each call replaces it.
	 */
	private Vector vector;
	
	public void addProductStructure(
			InvoiceLineStructure invoiceLineStructure, Vector vector)
	{
		this.vector = vector;
		ProductStructure productStructure = new ProductStructure();

		String productCode = (String) this.vector.get(9);		
		productStructure.setSuppliersProductCode(productCode.trim());
		productStructure.setDescription((String) this.vector.get(11));

		invoiceLineStructure.getProduct().add(productStructure);
	}

}
