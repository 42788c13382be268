/*
 * Defines an object that takes document filters and table names through setters, namely asset,
 * plant, item, customer, site, product type, location, departments, driver, truck, supplier and
 * docket type. It builds rental, sale, disposal and document query strings and returns them
 * through getters.
 */
package ie.torletec.hire;

import ie.galrirel.accounts.common.Department;
import ie.galrirel.accounts.common.DepartmentGroup;
import ie.galrirel.accounts.common.Depot;
import ie.galrirel.accounts.purchases.Supplier;
import ie.galrirel.accounts.sales.Customer;
import ie.galrirel.accounts.sales.CustomerSite;
import ie.galrirel.accounts.stock.ProductType;

public interface QueryHelper
{
	public void setAssetRegister(AssetRegister argAssetRegister);
	public void setPlantDesc(PlantDesc argPlantDesc);
	public void setSingleItem(SingleItem argSingleItem);
	public void setCustomer(Customer argCustomer);
	public void setCustomerSite(CustomerSite argCustomerSite);
	public void setProductType(ProductType docProductType);	
	public void setDocumentLocation(Depot docLocation);
	public void setDocumentNumber(Integer docNumber);
	public void setHireDept(HireDept dept);
	public void setHireDeptGroup(HireDeptGroup deptGroup);
	public void setSaleDept(Department dept);
	public void setSaleDeptGroup(DepartmentGroup deptGroup);
	public void buildQueries();
	public void buildDocumentQuery();
	public String getRentalQuery();
	public String getSaleQuery();
	public String getDisposalQuery();
	public String getDocumentQuery();
	public void setHeaderTable(String headerTable);
	public void setRentalTable(String rentalTable);
	public void setSaleTable(String saleTable);
	public void setDisposalTable(String docDisposal);
	public void setDriver(Driver docDriver);
	public void setTruck(SingleItem truck);
	public void setSupplier(Supplier truckSupplier);
	/**
	 * Overloaded with an Integer form so callers can pass the docket type either as text or as a
	 * number.
	 */
	public void setDocketType(String docketType);
	public void setDocketType(Integer docketType);
}
