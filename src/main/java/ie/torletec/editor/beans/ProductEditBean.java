/*
 * Wraps a stock product for editing and export. It holds the department, department group, product
 * type, supplier, product-type supplier, bin location, barcode and currency that go with the
 * product, and exposes their fields through flat getters. Callers set these related objects first
 * and then read them. The supplier and bin location getters fall back to an empty string or
 * 9999999 when unset. The product type, department and group getters read their object directly,
 * and the product-type supplier is created empty on first use.
 */
package ie.torletec.editor.beans;

import ie.galrirel.accounts.common.Department;
import ie.galrirel.accounts.common.DepartmentGroup;
import ie.galrirel.accounts.purchases.Supplier;
import ie.galrirel.accounts.stock.BinLocation;
import ie.galrirel.accounts.stock.Product;
import ie.galrirel.accounts.stock.ProductType;
import ie.galrirel.accounts.stock.ProductTypeSupplier;
import ie.galrirel.accounts.stock.PtBinLoc;

import java.math.BigDecimal;

public class ProductEditBean extends Product 
{
	/**
	 * Product nsuk kept only in this bean; it stays 0 until setProductNsuk is called.
	 */
	private int nsuk = 0;
	private Department departmentBean;
	private DepartmentGroup deptGroupBean;
	private ProductType productType;
	private ProductTypeSupplier ptSupplier;
	private Supplier supplierBean;
	private PtBinLoc ptBinLocation;
	private BinLocation binLocation;
	private String barcode;
	
	private String currency;
	
	public ProductEditBean()
	{
		super();
	}
	
	public ProductEditBean(Product product)
	{
		// Builds the base Product from the given product's row, so inherited values such as the
		// code read by getProductCode come from that row. All related objects held here start
		// unset.
		super(product.getRow());
	}

	public int getProductNsuk()
	{
		return nsuk;
	}

	public void setProductNsuk(int nsuk)
	{
		this.nsuk = nsuk;
	}

	public String getProductCode()
	{
		return this.getCod();
	}
	
	/**
	 * This getter and the other product type getters below call productType with no null check, so
	 * setProductType must be called first or they throw NullPointerException.
	 */
	public int getProductTypeNsuk()
	{
		return productType.getNsuk();
	}
	
	public String getProductTypePlu()
	{
		return productType.getPlu();
	}
	
	public String getProductTypeDescription()
	{
		return productType.getDescription();
	}
	
	public int getProductTypeReorderLevel()
	{
		return productType.getReorderLevel();
	}

	public void setProductTypeReorderLevel(int reorderLevel)
	{
		productType.setReorderLevel(reorderLevel);
	}
	
	public BigDecimal getProductTypeCurrentSellPrice()
	{
		return productType.getCurrSellPrice();
	}
	
	public BigDecimal getProductTypeCurrentCostPrice()
	{
		return productType.getCurrCostPrice();
	}
	
	public BigDecimal getProductTypeCurrentVatPrice()
	{
		return productType.getCurrVatPrice();
	}
	
	public String getProductTypeRedundant()
	{
		return productType.getRedundant();
	}
	
	public String getSupplierCode()
	{
		if (supplierBean != null)
		{
			return supplierBean.getCod();
		}
		else
		{
			return "";
		}
	}

	public String getPtSupplierRef()
	{
		return getPtSupplier().getSupplierRef();
	}
	
	public BigDecimal getPtSupplierUnitCost()
	{
		return getPtSupplier().getUnitCost();
	}
	
	public String getPtSupplierCurrency()
	{
		return getPtSupplier().getCurrency();
	}
	
	/**
	 * Creates an empty ProductTypeSupplier on first read and keeps it. The supplier ref, unit cost
	 * and currency getters therefore always reach an object, even if setPtSupplier was never
	 * called.
	 */
	public ProductTypeSupplier getPtSupplier()
	{
		if (ptSupplier == null)
		{
			ptSupplier = new ProductTypeSupplier();
		}
		return ptSupplier;
	}

	public void setPtSupplier(ProductTypeSupplier ptSupplier)
	{
		this.ptSupplier = ptSupplier;
	}

	public void setProductType(ProductType productType)
	{
		this.productType = productType;
	}

	/**
	 * Writes the same field as setSupplierBean, so either setter feeds getSupplierCode and
	 * getSupplierName.
	 */
	public void setSupplier(Supplier s)
	{
		this.supplierBean = s;
	}

	public PtBinLoc getPtBinLocation()
	{
		return ptBinLocation;
	}

	public void setPtBinLocation(PtBinLoc pbl)
	{
		this.ptBinLocation = pbl;
	}

	public Supplier getSupplierBean()
	{
		return supplierBean;
	}
	
	public void setSupplierBean(Supplier supplierBean)
	{
		this.supplierBean = supplierBean;
	}
	
	public String getSupplierName()
	{
		if (supplierBean != null)
		{
			return supplierBean.getName();
		}
		else
		{
			return "";
		}
	}

	public BinLocation getBinLocation()
	{
		return binLocation;
	}
	
	public void setBinLocation(BinLocation loc)
	{
		this.binLocation = loc;
	}

	/**
	 * Yields 9999999 instead of throwing when no bin location has been set.
	 */
	public int getBinLocationLoc()
	{
		if (binLocation != null)
		{
			return binLocation.getLocation();
		}
		else
		{
			return 9999999;
		}
	}
	
	public String getBinLocationName()
	{
		if (binLocation != null)
		{
			return binLocation.getLocationTag();
		}
		else
		{
			return "";
		}
	}

	public Department getDepartmentBean()
	{
		return departmentBean;
	}
	
	public void setDepartmentBean(Department departmentBean)
	{
		this.departmentBean = departmentBean;
	}
	
	public DepartmentGroup getDeptGroupBean()
	{
		return deptGroupBean;
	}

	/**
	 * The department and group getters read their beans with no null check, so call
	 * setDepartmentBean and setDeptGroupBean before reading codes or names.
	 */
	public String getDepartmentCode()
	{
		return departmentBean.getCod();
	}
	
	public String getDepartmentGroupCode()
	{
		return deptGroupBean.getCod();
	}
	

	public void setDeptGroupBean(DepartmentGroup deptGroupBean)
	{
		this.deptGroupBean = deptGroupBean;
	}

	public String getDepartmentName()
	{
		return departmentBean.getDescr();
	}

	public String getDepartmentGroupName()
	{
		return deptGroupBean.getDescr();
	}

	public String getExportBarcode() 
	{
		return barcode;
	}

	public void setExportBarcode(String barcode) 
	{
		this.barcode = barcode;
	}

	public String getCurrency() 
	{
		return currency;
	}

	public void setCurrency(String currency) 
	{
		this.currency = currency;
	}
}
