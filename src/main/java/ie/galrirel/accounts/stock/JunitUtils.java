/*
 * Seeds a test database with stock reference data and provides helpers that build single products
 * and product types for tests. main loads configuration from config.ini and opens a connection
 * named jtest before seeding. setupBaseData clears the tables, then creates departments, their
 * groups, products and product types in that order. At each level it passes the saved row's nsuk
 * down as the parent key for the next. The createProduct and createProductType helpers can be
 * called repeatedly with the same code, replacing or updating any earlier row.
 */
package ie.galrirel.accounts.stock;

import ie.galrirel.JData.Configuration;
import ie.galrirel.JData.DBConnection;
import ie.galrirel.JData.Helper;
import ie.galrirel.JData.JDataNotFoundException;
import ie.galrirel.JData.JDataRuntimeException;
import ie.galrirel.JData.JDataUserException;
import ie.galrirel.accounts.common.Department;
import ie.galrirel.accounts.common.DepartmentGroup;

import java.math.BigDecimal;

public class JunitUtils
{	
	public static void main(String[] args) {
		String lstr_AppName = "jtest";
		String propName = "config.ini";
		
		Configuration.create(propName);	
		DBConnection.newConnection(lstr_AppName);

		setupBaseData();
	}
	
	public static void setupBaseData()
	{
		// Empties the five tables first so rows from an earlier run are gone before the defaults
		// and fixtures below are inserted.
		Helper.executeUpdate("delete from dept");
		Helper.executeUpdate("delete from dept_group");
		Helper.executeUpdate("delete from product");
		Helper.executeUpdate("delete from product_type");
		Helper.executeUpdate("delete from pt_supplier");

		// Default departments are inserted after the deletes, so they survive this run.
		Department.setupDefault();
		
		//  ------------------------Department----------------------
		int cementNsuk = 0, paintNsuk = 0, bagsGroupNsuk = 0, paintGroupNsuk = 0;
		// Each nsuk is read only after save(), so it holds the key that save produced. The zero
		// defaults are never used further down, because any save failure is rethrown as a
		// RuntimeException and ends the method.
		try
		{
			Department dept = new Department();
			dept.setCod("888");
			dept.setDescr("Cement Products [test]");
			dept.save();
			cementNsuk = dept.getNsuk();
			dept = null;

			dept = new Department();
			dept.setCod("999");
			dept.setDescr("Decorators [test]");
			dept.save();
			paintNsuk = dept.getNsuk();
		}
		catch(JDataUserException dce)
		{
			throw new RuntimeException("Error creating test departments " + dce.getMessage());
		}

		//  ------------------------DepartmentGroup----------------------
		try
		{
			DepartmentGroup dg = new DepartmentGroup();
			dg.setCod("991");
			dg.setDescr("Bags Of Cement [test]");
			// Groups 991 and 992 hang off the cement department and 881 and 882 off the decorators
			// one; only the first group of each pair keeps its nsuk for the products below.
			dg.setDept(cementNsuk);
			dg.save();
			bagsGroupNsuk = dg.getNsuk();
			dg = null;
			
			dg = new DepartmentGroup();
			dg.setCod("992");
			dg.setDescr("Cement Per Ton [test]");
			dg.setDept(cementNsuk);
			dg.save();
			dg = null;

			dg = new DepartmentGroup();
			dg.setCod("881");
			dg.setDescr("Paint [test]");
			dg.setDept(paintNsuk);
			dg.save();
			paintGroupNsuk = dg.getNsuk();
			dg = null;

			dg = new DepartmentGroup();
			dg.setCod("882");
			dg.setDescr("Painting Accessories [test]");
			dg.setDept(paintNsuk);
			dg.save();
			dg = null;
		}
		catch(JDataUserException dce)
		{
			throw new RuntimeException("Error creating test department groups " + dce.getMessage());
		}
		//  ------------------------Product and Product Types----------------------
		try
		{
			// Three products are created, the first two in the bags group and the third in the
			// paint group. Each product type links to its product through prod.getNsuk(), so the
			// product must be saved before its types.
			Product prod = new Product();
			prod.setCod("000001");
			prod.setDeptGroup(bagsGroupNsuk);
			prod.setDescription("(test) Small Cement Bag");
			prod.setGrp("");
			prod.setInvoiceWhen("N");
			prod.setLeadTime(new Integer(0).shortValue());
			prod.setPurchaseNominal("PUMISC");
			prod.setPurchaseQty(new Integer(0).shortValue());
			prod.setSalesNominal("SACONS");
			prod.setStockType("P");
			prod.setSupplier("JPOINT");
			prod.setStockNominal("STOCK");
			prod.setVcode(new Integer(1).shortValue());
			prod.save();

			ProductType pt = new ProductType();
			pt.setPlu("000001");
			pt.setProduct(prod.getNsuk());
			pt.setDescr("(test) Small Cement Bag");
			// new BigDecimal(double) yields exact amounts here because 10.0, 20.0, 22.5, 35.0 and
			// 50.0 are all exact in binary; 10.0 becomes 10 and 22.50 becomes 22.5.
			pt.setUnitCost(new BigDecimal(10.0));
			pt.setLastCost(new BigDecimal(10.0));
			pt.save();

			// Only the first product type gets a supplier row. setLastCost is called twice, so the
			// stored last cost is Helper.ZERO, not 10.0.
			ProductTypeSupplier pts = new ProductTypeSupplier();
			pts.setLastCost(new BigDecimal(10.0));
			pts.setProductType(pt.getNsuk());
			pts.setSupplier("JPOINT");
			pts.setSupplierRef("(test)SMALLCEM");
			pts.setLastCost(Helper.ZERO);
			pts.setUnitCost(Helper.ZERO);
			pts.save();
			
			prod = null;
			pt=null;
			
			prod = new Product();
			prod.setCod("000002");
			prod.setDeptGroup(bagsGroupNsuk);
			prod.setDescription("(test) Big Cement Bag");
			prod.setGrp("");
			prod.setInvoiceWhen("N");
			prod.setLeadTime(new Integer(0).shortValue());
			prod.setPurchaseNominal("PUMISC");
			prod.setPurchaseQty(new Integer(0).shortValue());
			prod.setSalesNominal("SACONS");
			prod.setStockType("P");
			prod.setSupplier("JPOINT");
			prod.setStockNominal("STOCK");
			prod.setVcode(new Integer(1).shortValue());
			prod.save();

			pt = new ProductType();
			pt.setPlu("000002");
			pt.setProduct(prod.getNsuk());
			pt.setDescr("(test) Big Cement Bag");
			pt.setUnitCost(new BigDecimal(20.0));
			pt.setLastCost(new BigDecimal(20.0));
			pt.save();

			prod = null;
			pt=null;

			prod = new Product();
			prod.setCod("000003");
			prod.setDeptGroup(paintGroupNsuk);
			prod.setDescription("(test) Dulux Weathershield");
			prod.setGrp("");
			prod.setInvoiceWhen("N");
			prod.setLeadTime(new Integer(0).shortValue());
			prod.setPurchaseNominal("PUMISC");
			prod.setPurchaseQty(new Integer(0).shortValue());
			prod.setSalesNominal("SACONS");
			prod.setStockType("P");
			prod.setSupplier("JPOINT");
			prod.setStockNominal("STOCK");
			prod.setVcode(new Integer(1).shortValue());
			prod.save();

			pt = new ProductType();
			pt.setPlu("000003");
			pt.setProduct(prod.getNsuk());
			pt.setDescr("(test) Dulux Weathershield White 2.5 Ltr");
			pt.setUnitCost(new BigDecimal(22.50));
			pt.setLastCost(new BigDecimal(22.50));
			pt.save();
			pt = null;
			
			// The third product carries four product types, told apart by PLU 000003 to 000006,
			// all sharing the same prod.getNsuk().
			pt = new ProductType();
			pt.setPlu("000004");
			pt.setProduct(prod.getNsuk());
			pt.setDescr("(test) Dulux Weathershield White 5 Ltr");
			pt.setUnitCost(new BigDecimal(35.00));
			pt.setLastCost(new BigDecimal(35.00));
			pt.save();
			pt = null;

			pt = new ProductType();
			pt.setPlu("000005");
			pt.setProduct(prod.getNsuk());
			pt.setDescr("(test) Dulux Weathershield White 10 Ltr");
			pt.setUnitCost(new BigDecimal(50.00));
			pt.setLastCost(new BigDecimal(50.00));
			pt.save();
			pt = null;

			pt = new ProductType();
			pt.setPlu("000006");
			pt.setProduct(prod.getNsuk());
			pt.setDescr("(test) Dulux Weathershield Grey 2.5 Ltr");
			pt.setUnitCost(new BigDecimal(22.50));
			pt.setLastCost(new BigDecimal(22.50));
			pt.save();
			pt = null;
		}
		catch(JDataUserException jde)
		{
			throw new RuntimeException("Error creating test Product / Product Types " + jde.getMessage());
		}
		
		StockMovementType.setupTypes();
		
		System.out.println("Accounts Stock Setup Base Data Completed");
	}

	
	/**
	 * Gives a fresh product for the code. An existing product is first marked deleted and saved,
	 * then a new row with the same code is built in the default department group. A missing
	 * product is not an error, since JDataNotFoundException is swallowed. A failed save becomes a
	 * JDataRuntimeException, with the cause kept only on the delete path.
	 */
	public static Product createProduct(String cod)
	{
		Product P=null;
		try
		{
			P = Product.findbyCod(cod);
			P.setDeleted();
			try {
				P.save();
			} catch (JDataUserException e) {
				throw new JDataRuntimeException("Error deleting Product:"+cod,e);
			}
			
		}catch(JDataNotFoundException nf){}
		
		P = new Product();
		P.setCod(cod);
		P.setDescription("(test) JUNIT DESC " + cod + " " );
		P.setPurchaseNominal("PUMISC");
		P.setSalesNominal("SACONS");
        P.setStockNominal("STOCK");
        P.setStockType("P");
        P.setDeptGroup(DepartmentGroup.getDefault().getNsuk());
        P.setVcode(new Integer(1).shortValue());
		try {
			P.save();
		} catch (JDataUserException e) {
			throw new JDataRuntimeException("Error Creating Product :"+cod);
		}
		return P;
	}
	
	/**
	 * Same replace-then-create flow as the one-argument createProduct, but the description comes
	 * from the caller after a "(test) " prefix and serial tracking is set. No Vcode is set here,
	 * unlike the one-argument form.
	 */
	public static Product createProduct(String cod, String desc, boolean serial)
	{
		Product P=null;
		
		try
		{	P = Product.findbyCod(cod);
			P.setDeleted();
			try {	P.save();	} catch (JDataUserException e) {
				throw new JDataRuntimeException("Error deleting Product:"+cod,e);
			}
		}catch(JDataNotFoundException nf){}
		
		P = new Product();
		P.setCod(cod);
		P.setDescription("(test) " + desc  );
		P.setSerialTracked(serial);
		P.setPurchaseNominal("PUMISC");
		P.setSalesNominal("SACONS");
        P.setStockNominal("STOCK");
        P.setStockType("P");
        P.setDeptGroup(DepartmentGroup.getDefault().getNsuk());

		try   {	P.save();	}
		catch (JDataUserException e)	{
			throw new JDataRuntimeException("Error Creating Product :"+cod);
		}
		return P;
	}


	/**
	 * Unlike createProduct, an existing product type with this PLU is updated in place rather than
	 * deleted, so its nsuk stays the same across calls; otherwise a new one is saved. The unit
	 * cost is fixed at 1.25, which is exact as a double.
	 */
	public static ProductType createProductType(String plu, int product)
	{
		ProductType P=null;
		try
		{
			System.out.println("Create Product Type "+plu);
			P = ProductType.findbyPlu(plu);
		}catch(JDataNotFoundException nf)
		{
			P = new ProductType();
		}
		P.setPlu(plu);
		P.setDescr("(test) JUNIT pt " + plu);
		P.setProduct(product);
		P.setUnitCost(new BigDecimal(1.25));
		try {
			P.save();
		} catch (JDataUserException e) {
			throw new JDataRuntimeException("Error Creating Test ProductType :"+plu);
		}
		System.out.println("plu:"+plu+" returning "+P.getNsuk());
		return P;
	}

	/**
	 * Same find-or-create-then-update flow as the two-argument form, using the caller's
	 * description after a "(test) " prefix and the caller's cost as the unit cost.
	 */
	public static ProductType createProductType(String plu, int product, String desc, BigDecimal cost)
	{
		ProductType P=null;
		try
		{
			System.out.println("Create Product Type "+plu);
			P = ProductType.findbyPlu(plu);
		}catch(JDataNotFoundException nf)
		{
			P = new ProductType();
		}
		P.setPlu(plu);
		P.setDescr("(test) " + desc);
		P.setProduct(product);
		P.setUnitCost(cost);
		try {
			P.save();
		} catch (JDataUserException e) {
			throw new JDataRuntimeException("Error Creating Test ProductType :"+plu);
		}
		System.out.println("plu:"+plu+" returning "+P.getNsuk());
		return P;
	}

}
