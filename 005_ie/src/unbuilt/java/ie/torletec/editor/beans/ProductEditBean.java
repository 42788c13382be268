/*
 * A Product subclass that carries, next to the product's own data, the related records that an
 * enquiry row found: product type, type supplier, supplier, bin location, and department group
 * with its department. The getters flatten those records into single values for display, reading
 * fields that the enquiry's processRow sets. Most getters dereference their record directly and
 * throw NullPointerException when it was never set. Only the two bin-location getters return a
 * fallback instead.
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

public class ProductEditBean extends Product {

	/**
	 * Product key as set by the enquiry, held apart from the inherited product data; it stays 0
	 * until setProductNsuk is called.
	 */
	private int nsuk = 0;
	private Department departmentBean;
	private DepartmentGroup deptGroupBean;
	private ProductType productType;
	private ProductTypeSupplier ptSupplier;
	private Supplier supplierBean;
	private PtBinLoc ptBinLocation;
	private BinLocation binLocation;

	public ProductEditBean() {
		super();
	}

	/**
	 * Takes the row data of an already loaded product, so the inherited fields carry its values.
	 */
	public ProductEditBean(Product p) {
		super(p.getRow());
	}

	// Product
	public int getProductNsuk() {
		return nsuk;
	}

	public void setProductNsuk(int nsuk) {
		this.nsuk = nsuk;
	}

	public String getProductCode() {
		return getCod();
	}

	// Product type

	public int getProductTypeNsuk() {
		return productType.getNsuk();
	}

	public String getProductTypePlu() {
		return productType.getPlu();
	}

	public String getProductTypeDescription() {
		return productType.getDescription();
	}

	public int getProductTypeReorderLevel() {
		return productType.getReorderLevel();
	}

	public BigDecimal getProductTypeCurrentSellPrice() {
		return productType.getCurrSellPrice();
	}

	public BigDecimal getProductTypeCurrentCostPrice() {
		return productType.getCurrCostPrice();
	}

	public BigDecimal getProductTypeCurrentVatPrice() {
		return productType.getCurrVatPrice();
	}

	public String getProductTypeRedundant() {
		return productType.getRedundant();
	}

	// Supplier

	public String getSupplierCode() {
		return supplierBean.getCod();
	}

	// PT Supplier

	public String getPtSupplierRef() {
		return getPtSupplier().getSupplierRef();
	}

	public BigDecimal getPtSupplierUnitCost() {
		return getPtSupplier().getUnitCost();
	}

	public String getPtSupplierCurrency() {
		return getPtSupplier().getCurrency();
	}

	public ProductTypeSupplier getPtSupplier() {
		return ptSupplier;
	}

	public void setPtSupplier(ProductTypeSupplier ptSupplier) {
		this.ptSupplier = ptSupplier;
	}

	public void setProductType(ProductType productType) {
		this.productType = productType;
	}

	/**
	 * Sets the same field as setSupplierBean, so a supplier set by either one is read back by
	 * getSupplierBean and the supplier getters.
	 */
	public void setSupplier(Supplier supplier) {
		supplierBean = supplier;
	}

	public PtBinLoc getPtBinLocation() {
		return ptBinLocation;
	}

	public void setPtBinLocation(PtBinLoc pbl) {
		ptBinLocation = pbl;
	}

	public Supplier getSupplierBean() {
		return supplierBean;
	}

	public void setSupplierBean(Supplier supplierBean) {
		this.supplierBean = supplierBean;
	}

	public String getSupplierName() {
		return supplierBean.getName();
	}

	// Bin Location

	public BinLocation getBinLocation() {
		return binLocation;
	}

	public void setBinLocation(BinLocation loc) {
		binLocation = loc;
	}

	/**
	 * A product with no bin location reports 9999999 here and an empty name below, rather than
	 * failing.
	 */
	public int getBinLocationLoc() {
		if (binLocation != null) {
			return binLocation.getLocation();
		} else
			return 9999999;
	}

	public String getBinLocationName() {
		if (binLocation != null){
			return binLocation.getLocationTag();
		}else
			return "";
	}

	public Department getDepartmentBean() {
		return departmentBean;
	}

	public void setDepartmentBean(Department departmentBean) {
		this.departmentBean = departmentBean;
	}

	// Department Group

	public DepartmentGroup getDeptGroupBean() {
		return deptGroupBean;
	}

	/**
	 * The department is set separately from the group, and only when the group lookup succeeded.
	 * So the department getters can fail while the group getters work.
	 */
	public String getDepartmentCode() {
		return departmentBean.getCod();
	}

	public String getDepartmentGroupCode() {
		return deptGroupBean.getCod();
	}

	public void setDeptGroupBean(DepartmentGroup deptGroupBean) {
		this.deptGroupBean = deptGroupBean;
	}

	public String getDepartmentName() {
		return departmentBean.getDescr();
	}

	public String getDepartmentGroupName() {
		return deptGroupBean.getDescr();
	}

}
