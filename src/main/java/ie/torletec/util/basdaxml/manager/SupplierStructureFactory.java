/*
 * Fills the invoice's supplier section from the company details. The company VAT number becomes
 * the tax number, the company name becomes the single party, and the company's four address fields
 * become the address lines. References, party and address are built in that order and then
 * attached to the invoice.
 */
package ie.torletec.util.basdaxml.manager;

import ie.torletec.util.basdaxml.AddressStructure;
import ie.torletec.util.basdaxml.Invoice;
import ie.torletec.util.basdaxml.SupplierReferencesStructure;
import ie.torletec.util.basdaxml.SupplierStructure;

public class SupplierStructureFactory
{
	private CompanyDetailsForXML companyDetailsForXML;

	public SupplierStructureFactory(CompanyDetailsForXML companyDetailsForXML)
	{
		this.companyDetailsForXML = companyDetailsForXML;
	}

	public void addSupplierStructure(Invoice invoice)
	{
		SupplierStructure supplierStructure = new SupplierStructure();
		
		addSupplierReferencesStructure(supplierStructure);
		supplierStructure.getParty().add(companyDetailsForXML.getCompany().getNam());
		addAddressStructure(supplierStructure);
		
		// The supplier is attached to the invoice only after references, party and address are all
		// set.
		invoice.setSupplier(supplierStructure);
	}

	private void addSupplierReferencesStructure(
			SupplierStructure supplierStructure)
	{
		SupplierReferencesStructure supplierReferencesStructure = new SupplierReferencesStructure();
		supplierReferencesStructure.setTaxNumber(companyDetailsForXML.getCompany().getVat());
		supplierStructure.setSupplierReferences(supplierReferencesStructure);
	}

	private void addAddressStructure(SupplierStructure supplierStructure)
	{
		AddressStructure addressStructure = new AddressStructure();
		addAddressLines(addressStructure);
		supplierStructure.setAddress(addressStructure);
	}

	/**
	 * All four lines are added as given, in order 1 to 4, with no check for empty values.
	 */
	private void addAddressLines(AddressStructure addressStructure)
	{
		addressStructure.getAddressLine().add(companyDetailsForXML.getCompany().getAdd1());
		addressStructure.getAddressLine().add(companyDetailsForXML.getCompany().getAdd2());
		addressStructure.getAddressLine().add(companyDetailsForXML.getCompany().getAdd3());
		addressStructure.getAddressLine().add(companyDetailsForXML.getCompany().getAdd4());		
	}

}
