/*
 * Search bean for suppliers: it displays a supplier by its code, uses the supplier full-text
 * search when connected at construction, and can also be set from a supplier code string.
 */
package ie.galrirel.beans;

import ie.galrirel.JData.BusinessObject;
import ie.galrirel.JData.DBConnection;
import ie.galrirel.JData.JDataNotFoundException;
import ie.galrirel.accounts.purchases.Supplier;

public class beanSupplierSearch extends BeanSearch {

	public beanSupplierSearch() {
		super();
		if (DBConnection.isConnected()) {
			setFullTextSearch(Supplier.getFTS());
		}
	}

	@Override
	public String getDisplay(BusinessObject obj) {
		// Any argument that is not a Supplier fails the cast, and null displays as an empty
		// string.
		Supplier supp = (Supplier) obj;
		if (supp == null) {
			return "";
		}
		return supp.getCod();
	}
	
	public final Supplier getSupplier() {
		return (Supplier)getObject();
	}

	public final void setSupplier(Supplier supplier) {
		setObject(supplier);
	}

	/**
	 * A null or empty code clears the selection, and a code with no matching supplier also clears
	 * it instead of throwing.
	 */
	public final void setSupplier(String suppliercode) {
		if (suppliercode == null || suppliercode.length() == 0) {
			setSupplier((Supplier)null);
			return;
		}

		try {
			Supplier S = Supplier.findbyPK(suppliercode);
			setSupplier(S);
		} catch (JDataNotFoundException e) {
			setSupplier((Supplier)null);
		}
	}

	public String getPropertyName() {
		return "Supplier";
	}

}
