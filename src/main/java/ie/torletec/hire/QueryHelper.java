/*
 * Declares an object that collects search criteria and table names for documents and their lines.
 * Criteria cover plant, items, customer and site, departments, driver, truck, supplier and docket
 * type. The build methods turn them into query strings for rental, sale and disposal lines and for
 * document headers.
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
	// Header fields
	public void setAssetRegister(AssetRegister thisAssetRegister);	

	public void setPlantDesc(PlantDesc thisPlantDesc);	

	public void setSingleItem(SingleItem thisSingleItem);	
	
	// Customer
	public void setCustomer(Customer thisCustomer);
	
	public void setCustomerSite(CustomerSite thisCustomerSite);
	
	public void setProductType(ProductType thisType);

	public void setDocumentLocation(Depot location);
	
	public void setDocumentNumber(Integer docNumber);

	public void setHireDept(HireDept thisHireDept);

	public void setHireDeptGroup(HireDeptGroup thisHireDeptGroup);
	
	public void setSaleDept(Department thisSaleDept);

	public void setSaleDeptGroup(DepartmentGroup thisSaleDeptGroup);
	
	/**
	 * No order is declared here, so an implementation decides whether criteria set after a build
	 * call reach the query strings.
	 */
	public void buildQueries();

	public void buildDocumentQuery();
	
	public String getRentalQuery();

	public String getSaleQuery();

	public String getDisposalQuery();

	public String getDocumentQuery();
	
	/**
	 * Name the header table and the three line tables that the built queries use.
	 */
	public void setHeaderTable(String headerTable);
	 
	public void setRentalTable(String rentalTable);	
	
	public void setSaleTable(String saleTable);
	
	public void setDisposalTable(String disposalTable);
	
	public void setDriver(Driver thisDriver);
	
	public void setTruck(	SingleItem thisTruck);
	
	public void setSupplier(Supplier thisSupplier);

	public void setDocketType(Integer docketType); 
}
