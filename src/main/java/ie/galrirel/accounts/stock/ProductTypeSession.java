/*
 * Holds one product type while it is edited and builds the Swing table models that show its
 * suppliers, goods-in batches, serials, pricelist prices, bin locations, parts and options. The
 * constructors resolve pricing and VAT first, then fill each table either from the product type's
 * own lists or from direct SQL. Table rows are edited through the add, delete and update methods,
 * which keep each visible row and its shadow domain object together; removed parts and options are
 * parked in separate lists. save then writes the product type and its child collections in one
 * database transaction, and rolls all of it back on any failure.
 */
package ie.galrirel.accounts.stock;

import ie.galrirel.JData.DBConnection;
import ie.galrirel.JData.Helper;
import ie.galrirel.JData.JDataRuntimeException;
import ie.galrirel.JData.JDataUserException;
import ie.galrirel.JData.WrappedException;
import ie.galrirel.accounts.common.PriceItem;
import ie.galrirel.accounts.common.SystemInfo;
import ie.galrirel.accounts.common.Vat;
import ie.galrirel.common.DCException;
import ie.galrirel.common.DCSTableModel;
import ie.galrirel.common.DCSUtils;
import ie.galrirel.common.util.ListMap;
import ie.torletec.hire.PartName;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;

public class ProductTypeSession
{
	/**
	 * Every fill and save method reads this record, so it must be set before any of them runs; the
	 * no-argument constructor leaves it null until setProductType is called.
	 */
	private ProductType thisProductType = null;
	private Vat thisVat = null;
	/**
	 * Built from the product type's current prices by fillPricingInfo; edits to it reach the
	 * product type only through updateProductTypePricing.
	 */
	private PriceItem thisPrice = null;
	
	private DCSTableModel thisSuppliersTM = null;
	/**
	 * Holds every supplier from listPTSuppliers, including inactive and deleted ones, while
	 * thisSuppliersTM shows only the rows that pass the onlyActiveSuppliers filter.
	 */
	protected List thisSupplierList = null;
	private DCSTableModel thisSerialTM = null;
	/**
	 * Never assigned or read in the shown code; the serial table is filled straight from SQL.
	 */
	private List thisSerialsList = null;
	private DCSTableModel thisPricelistTM = null;
	private DCSTableModel thisBinLocationsTM = null;
	/**
	 * The same list object that addBinLocation appends to and that save walks, so rows added here
	 * are persisted.
	 */
	private List thisBinLocationList = null;
	private DCSTableModel thisBatchTM = null;
	private DCSTableModel thisPartsTM = null;
	private DCSTableModel thisOptionsTM = null;
	/**
	 * Part lines removed from the table; save marks the persistent ones deleted, and ones never
	 * saved are just dropped.
	 */
	private List thisDeletedParts = new ArrayList();
	/**
	 * Option lines removed from the table, handled by save the same way as thisDeletedParts.
	 */
	private List thisDeletedOptions = new ArrayList();

	private static final int _ACTIVE_COLUMN = 3;
	
	/**
	 * When true, updateSupplierTM and addSupplier drop rows whose flag is not "Y"; changing it
	 * through setOnlyActiveSuppliers does not refresh the table by itself.
	 */
	private boolean onlyActiveSuppliers = true;
	
	public ProductTypeSession()
	{
	}
		
	/**
	 * Pricing is filled first and the VAT rate is looked up through the product; the parts and
	 * options models must be created by their init methods before their fill methods can add rows.
	 */
	public ProductTypeSession(ProductType iProdType)
	{
		thisProductType = iProdType;

		fillPricingInfo();
		
		fillBatchTM();
		fillSupplierTM();
		fillSerialTM();
		fillPricelistTM();
		fillBinLocationsTM();
		
		initPartsTM();
		fillPartsTM();
		initOptionsTM();
		fillOptionsTM();
	}
	
	/**
	 * A VAT passed here is used as given, so fillPricingInfo skips the product lookup.
	 */
	public ProductTypeSession(ProductType iProdType, Vat iVat)
	{
		thisProductType = iProdType;
		thisVat = iVat;
		
		fillPricingInfo();
		
		fillBatchTM();
		fillSupplierTM();
		fillSerialTM();
		fillPricelistTM();
		fillBinLocationsTM();

		initPartsTM();
		fillPartsTM();
		initOptionsTM();
		fillOptionsTM();
	}
	
	/**
	 * A new PriceItem is built on each call. The VAT is looked up only while thisVat is null, so a
	 * rate found once is kept for later calls. Any lookup failure becomes an unchecked
	 * RuntimeException.
	 */
	private void fillPricingInfo()
	{
		thisPrice = new PriceItem();
		thisPrice.setCostPrice(thisProductType.getCurrCostPrice());
		thisPrice.setSellPriceExVat(thisProductType.getCurrSellPrice());

		try {
			if(thisVat == null)
			{
				Product prod = Product.findbyPK(thisProductType.getProduct());
				thisVat = Vat.findbyPK(prod.getVcode());
			}
		} catch (Throwable t)
		{
			throw new RuntimeException("Error setting Vat Rate", t);
		}
		
		thisPrice.setVatRate(thisVat);
	}
	
	/** Sets the product type of a session made empty, and fills its pricing and bin locations from it. */
	public void setProductType(ProductType pt)
	{
		thisProductType = pt;
		fillPricingInfo();
		fillBinLocationsTM();
	}

	/**
	 * The column set depends on the operator's authority: "Y" gets four columns including Expected
	 * Cost, anyone else gets three. The single shadow column holds the ProductTypeSupplier behind
	 * each row.
	 */
	public void fillSupplierTM()
	{
		String[] strHeadings = null;
		Class[] classes = null;

	     if ("Y".equals(SystemInfo.getOperator().getAuthority())) {
	    	 // Show all the supplier info.
	    	 strHeadings = new String[]{"Supplier","Supplier Ref","Expected Cost", "Active"};
	    	 classes = new Class[]{ 
	    			 stringClass==null?stringClass=loadClass("java.lang.String"):stringClass,
	    			 stringClass==null?stringClass=loadClass("java.lang.String"):stringClass,
	    			 stringClass==null?stringClass=loadClass("java.lang.String"):stringClass,
	    			 booleanClass==null?booleanClass=loadClass("java.lang.Boolean"):booleanClass}; 

	     } else {
	    	 // Don't show them the cost.
	    	 strHeadings = new String[]{"Supplier","Supplier Ref","Active"};		
	    	 classes = new Class[]{ 
	    			 stringClass==null?stringClass=loadClass("java.lang.String"):stringClass,
	    			 stringClass==null?stringClass=loadClass("java.lang.String"):stringClass,
	    			 booleanClass==null?booleanClass=loadClass("java.lang.Boolean"):booleanClass}; 
	     }

		Class[] shadowClasses = { 
				productTypeSupplierClass==null?productTypeSupplierClass=loadClass("ie.galrirel.accounts.stock.ProductTypeSupplier"):productTypeSupplierClass};
		String[] shadowCols = {"shadow"};
		
		// Re-reads the list from the product type, replacing whatever thisSupplierList held
		// before, including unsaved additions.
		thisSupplierList = thisProductType.listPTSuppliers();
		
		thisSuppliersTM = new DCSTableModel(strHeadings, classes, shadowCols, shadowClasses);
		// Active is the last column: 3 with the Expected Cost column, 2 without it
		final int activeColumn = strHeadings.length - 1;
		thisSuppliersTM.setColumnEditable(activeColumn);
		
		// This listener saves the supplier at once when its Active cell is edited, outside the
		// transaction that save uses.
		thisSuppliersTM.addTableModelListener(new TableModelListener()
		{
			public void tableChanged(TableModelEvent event)
			{
				// Only edits to the Active column trigger this. Each such edit sets the
				// supplier's flag to "Y" or "N" from the cell's value.
				if(event.getColumn() == activeColumn && event.getType() == TableModelEvent.UPDATE)
				{
					ProductTypeSupplier supplier = (ProductTypeSupplier)thisSuppliersTM.getShadowValueAt(event.getFirstRow(), 0);
					String active = Boolean.TRUE.equals(thisSuppliersTM.getValueAt(event.getFirstRow(), activeColumn)) ? "Y" : "N";
					// An edit that leaves the flag as it was does no save; for example, rewriting
					// a cell with the value it already holds.
					if(active.equals(supplier.getActive()))
						return;
					supplier.setActive(active);
					
					try
					{
						supplier.save();
					} catch(JDataUserException exc)
					{
						// tableChanged cannot throw the checked JDataUserException, so it is
						// wrapped and passed on unchecked.
						throw new WrappedException(exc);
					}
				}
			}
		});
		
		updateSupplierTM(); 
	}
	
	
	/**
	 * Rebuilds every row from thisSupplierList, so calling it after setOnlyActiveSuppliers applies
	 * the new filter.
	 */
	public void updateSupplierTM() {
		// Delete all rows.
		thisSuppliersTM.removeAllDataRows();
		// And re-add them with appropriate selection rule.
		for (int i = 0; i < thisSupplierList.size(); i++) {
			ProductTypeSupplier currentPTSupplier = (ProductTypeSupplier)thisSupplierList.get(i);
			// Any flag other than "Y", including null, counts as inactive.
			Boolean active = ("Y".equals(currentPTSupplier.getActive()));
		    
			// Rule to determine whether this row is added or not.
			if ((!onlyActiveSuppliers) 
					|| active.booleanValue()) {
				// The currency code is prefixed only when it differs from the base currency; a
				// cost of 12.5 in a foreign currency shows that currency's code followed directly
				// by 12.5, with no space between.
				String price ="";
				if ("Y".equals(SystemInfo.getOperator().getAuthority())) {
					if(!currentPTSupplier.getCurrency().equals(SystemInfo.getBaseCurrency()))
					{
						price += currentPTSupplier.getCurrency();
					}
					price += currentPTSupplier.getUnitCost();
					thisSuppliersTM.addDataRow(new Object[]{
							currentPTSupplier.getSupplier(), 
							currentPTSupplier.getSupplierRef(),
							price,
							active},
							new Object[]{ currentPTSupplier } );
				} else {
					thisSuppliersTM.addDataRow(new Object[]{
							currentPTSupplier.getSupplier(), 
							currentPTSupplier.getSupplierRef(),
							active},
							new Object[]{ currentPTSupplier } );
				}
			}
		}
	}
	
	/* Table model for serialized product types */
	
	private void fillSerialTM()
	{
		// Maps each column heading to its cell class for the DCSTableModel constructor.
		ListMap colMap = new ListMap();
		colMap.put("Serial", stringClass==null?stringClass=loadClass("java.lang.String"):stringClass);
		colMap.put("Status", stringClass==null?stringClass=loadClass("java.lang.String"):stringClass);
		colMap.put("Date", dateClass==null?dateClass=loadClass("java.util.Date"):dateClass);
		colMap.put("Ref", integerClass==null?integerClass=loadClass("java.lang.Integer"):integerClass);
		colMap.put("Location\\Customer",stringClass==null?stringClass=loadClass("java.lang.String"):stringClass);
		
		thisSerialTM = new DCSTableModel(colMap);
		
		// A three-part union on this product type's key. The first part gives serials with status
		// 0 or 4, with their goods-in date and depot. The second gives serials linked through
		// iod_allocation to an ihead document, with its date, ref and customer name. The third
		// gives serials linked through cod_allocation to a chead line, with its date, contract and
		// customer name. The first part selects -1 as its ref so that all three parts have
		// matching columns.
		String sql = "select PTS.serial_no, PTS.stat, GI.date_received, -1, L.descr " +
			"from pt_serial PTS, gi_detail GI, depot L " +
			"where PTS.product_type = " + thisProductType.getNsuk() + " and (PTS.stat = 0 or PTS.stat = 4)" + 
			" and PTS.gi_detail = GI.nsuk" +
			" and PTS.location = L.cod" +
			" union" +
			" select PTS.serial_no, PTS.stat, IH.dat, IH.ref, C.nam" +
			" from pt_serial PTS, iodetail IO, ihead IH, cust C, iod_allocation IOA" +
			" where PTS.product_type = " + thisProductType.getNsuk() + " and PTS.stat <> 0" +
			" and PTS.nsuk = IOA.pt_serial" +
			" and IOA.detail = IO.nsuk" +
			" and IO.doc_type = IH.doc_type and IO.location = IH.location and IO.ref = IH.ref" +
			" and IH.ac_location = C.depot and IH.cust = C.cod" +
			" union" +
			" select PTS.serial_no, PTS.stat, CH.dat, CH.contract, C.nam" +
			" from pt_serial PTS, codetail CO, chead CH, cust C, cod_allocation COA" +
			" where PTS.product_type = " + thisProductType.getNsuk() + " and PTS.stat <> 0 and PTS.nsuk = COA.pt_serial " +
			" and COA.location = CO.location and COA.contract = CO.contract and COA.lin = CO.lin " +
			" and CO.location = CH.location and CO.contract = CH.contract" +
			" and CH.depot = C.depot and CH.cust = C.cod";

		ResultSet rs = Helper.executeQuery(sql);
		
		try
		{
			while(rs.next())
			{
				Object[] dataRow = new Object[5];
				
				// Null columns leave their cell null; string values are trimmed of padding.
				if(rs.getObject(1) != null)
					dataRow[0] = rs.getString(1).trim();
				
				Object status = rs.getObject(2);
	     		if(status != null)
	     			dataRow[1] =  PtSerial.getStatusString(rs.getInt(2));

	     		if(rs.getObject(3) != null)
	     			dataRow[2] = rs.getDate(3);
				
				// A ref of -1 marks a row from the first part of the union, which has no document,
				// so its Ref cell stays empty.
				if(rs.getObject(4) != null && rs.getInt(4) != -1)
	     			dataRow[3] =  new Integer(rs.getInt(4));
				
				if(rs.getObject(5) != null)
					dataRow[4] = rs.getString(5).trim();
				
				thisSerialTM.addDataRow(dataRow);		
			}
		} catch(SQLException exc)
		{
			throw new JDataRuntimeException("Error retrieving Serial Information", exc);
		}
	}
	
	/**
	 * Helper.buildTM makes one column from each PtBinLoc in the list, using the column spec as
	 * given; the list is kept so that later adds and save work on the same objects.
	 */
	private void fillBinLocationsTM()
	{
		String[] strCols = {"<M>getBinLocationTag"};
		String[] strHeadings = {"Bin Location"};
	
		thisBinLocationList = thisProductType.listBinLocations();
		thisBinLocationsTM = Helper.buildTM(thisBinLocationList, strCols, strHeadings, PtBinLoc.getET());
	}
	
	/**
	 * Shows the pricelist lines that price either the whole product or this product type. A
	 * product type not yet persistent queries with -1 for both keys. The pricelist_det key is kept
	 * in the shadow column of each row.
	 */
	private void fillPricelistTM()
	{
		int prod = -1;
		int prodType = -1;
		
		if(thisProductType.isPersistent())
		{
			prod = thisProductType.getProduct();
			prodType = thisProductType.getNsuk();
		}
		
		try
		{
			String sql = "SELECT p.cod code, pd.nsuk nsuk, pd.sell_price sell_price " +
							"FROM pricelist p, pricelist_det pd " +
							"WHERE p.nsuk = pd.pricelist " + 
							" AND ( pd.product = " + prod + " OR pd.product_type = " + prodType + " )";
			
			String[] strCols = {"code", "sell_price"};
			String[] strShadows = {"nsuk"};
			String[] strHeadings = {"Pricelist", "Sell Price"};
				
			ResultSet rs = Helper.executeQuery(sql);
			thisPricelistTM = Helper.buildTM(rs, strCols, strShadows, strHeadings);
		} catch (Throwable t)
		{
			throw new RuntimeException("Error building Pricelist Table Model", t);
		}
		
	}

	private void fillBatchTM()
	{
		int prod = -1;
		int prodType = -1;
		
		if(thisProductType.isPersistent())
		{
			prod = thisProductType.getProduct();
			prodType = thisProductType.getNsuk();
		}
		
		try
		{
			// A union all of goods-in lines for this product type: lines tied to a po_detail get a
			// ref like "PO - 1234", and lines tied to a cc_detail get "CC - " followed by their
			// key. Union all keeps duplicate rows.
			String sql = " select GID.date_received, D.descr location, S.nam supplier, ('PO - ' || GID.po_detail) ref, GIH.delivery_ref, GID.qty_received, GID.qty_invoiced, GID.qty_absorbed, GID.qty_returned, GID.qty_claimed, GID.qty_passed, GID.unit_net_cost,GID.serial_number " +
							" from gi_detail GID,gi_head GIH,depot D,supplier S " +
							" where GID.gi_head = GIH.nsuk" +
							" and GID.location = D.cod" +
							" and GIH.supplier = S.cod" +
							" and GID.po_detail is not null" +
							" and product_type = " + prodType +
							" union all " +
							" select GID.date_received, D.descr location, S.nam supplier, ('CC - ' || GID.cc_detail) ref, GIH.delivery_ref, GID.qty_received, GID.qty_invoiced, GID.qty_absorbed, GID.qty_returned, GID.qty_claimed, GID.qty_passed, GID.unit_net_cost,GID.serial_number " +
							" from gi_detail GID,gi_head GIH,depot D,supplier S " +
							" where GID.gi_head = GIH.nsuk" +
							" and GID.location = D.cod" +
							" and GIH.supplier = S.cod" +
							" and GID.cc_detail is not null" +
							" and product_type = " + prodType;
			
			String[] strCols = null;
			String[] strHeadings = null;
			
			// Only operators with authority "Y" get the Cost column. The query always selects
			// unit_net_cost, but buildTM takes only the columns named in strCols.
			if(SystemInfo.getOperator().getAuthority().equals("Y"))
			{
				strCols = new String[]{"date_received", "ref", "delivery_ref", "qty_received",
						   		"qty_invoiced", "qty_absorbed", "qty_returned", "qty_claimed", 
						   		"qty_passed", "unit_net_cost","serial_number", "location", "supplier"};
			
				strHeadings = new String[]{"Date Received", "Order/Claim", "Delivery Ref", "Qty Received",
	  								   "Qty Invoiced", "Qty Absorbed", "Qty Returned", "Qty Claimed", 
	  								   "Qty Passed", "Cost", "Serial", "Location", "Supplier"};
			} else
			{
				strCols = new String[]{"date_received", "ref", "delivery_ref", "qty_received",
						   		"qty_invoiced", "qty_absorbed", "qty_returned", "qty_claimed", 
						   		"qty_passed","serial_number" , "location", "supplier"};
			
				strHeadings = new String[]{"Date Received", "Order/Claim", "Delivery Ref", "Qty Received",
	  								   "Qty Invoiced", "Qty Absorbed", "Qty Returned", "Qty Claimed", 
	  								   "Qty Passed", "Serial", "Location", "Supplier"};

			}
			
			ResultSet rs = Helper.executeQuery(sql);
			thisBatchTM = Helper.buildTM(rs, strCols, new String[0], strHeadings);
		} catch(Throwable t)
		{
			throw new RuntimeException("Error building Batch Table Model", t);
		}
	}

	/* initialise the Parts TM */
	public final void initPartsTM()
	{
		String[] ls_Columns = { "Part", "Product" };
		Class[] lcl_DataTypes
          = { stringClass==null?stringClass=loadClass("java.lang.String"):stringClass, stringClass==null?stringClass=loadClass("java.lang.String"):stringClass };	
		String[] ls_ShadowColumns = { "PtPart" };
		Class[] lcl_ShadowDataTypes
		  = { ptPartClass==null?ptPartClass=loadClass("ie.galrirel.accounts.stock.PtPart"):ptPartClass };
		
		thisPartsTM = new DCSTableModel( ls_Columns, lcl_DataTypes, ls_ShadowColumns, lcl_ShadowDataTypes );
	}
	
	/**
	 * Each row needs two lookups by key, one for the part name description and one for the product
	 * type description.
	 */
	public final void fillPartsTM()
	{
	    List myPartsList = thisProductType.listPTParts();
	    Object [] dataRow = new Object[2];
	    Object [] shadowRow = new Object[1];
	    PtPart thisPtPart;
		 
		for ( Iterator it = myPartsList.iterator(); it.hasNext(); ) {
			thisPtPart = (PtPart) it.next();
			dataRow[0] = PartName.findbyPK( new Integer( thisPtPart.getPartName() )).getDescription();
			dataRow[1] = ProductType.findbyPK( thisPtPart.getProductType() ).getDescr();
			shadowRow[0] = thisPtPart;
			thisPartsTM.addDataRow( dataRow, shadowRow );
		}
	}

	/* initialise the Options TM */
	public final void initOptionsTM()
	{
		String[] ls_Columns = { "Option", "Mandatory" };
		Class[] lcl_DataTypes = { stringClass==null?stringClass=loadClass("java.lang.String"):stringClass ,booleanClass==null?booleanClass=loadClass("java.lang.Boolean"):booleanClass};
		String[] ls_ShadowColumns = { "PtOption" };
		Class[] lcl_ShadowDataTypes
          = { ptOptionClass==null?ptOptionClass=loadClass("ie.galrirel.accounts.stock.PtOption"):ptOptionClass };
		
		thisOptionsTM = new DCSTableModel( ls_Columns, lcl_DataTypes, ls_ShadowColumns, lcl_ShadowDataTypes );
	}
	
	public final void fillOptionsTM()
	{
	    List myOptionsList = thisProductType.listPTOptions();
	    Object [] dataRow = new Object[2];
	    Object [] shadowRow = new Object[1];
	    PtOption thisPtOption;
		 
		for ( Iterator it = myOptionsList.iterator(); it.hasNext(); ) {
			thisPtOption = (PtOption) it.next();
			dataRow[0] = ProductType.findbyPK( thisPtOption.getOption() ).getDescr();
			dataRow[1] = new Boolean( thisPtOption.isMandatory() );
			shadowRow[0] = thisPtOption;
			thisOptionsTM.addDataRow( dataRow, shadowRow );
		}
	}
	
	public final ProductType getProductType()
	{
		return thisProductType;
	}
	
	public final PriceItem getPriceItem()
	{
		return thisPrice;
	}
	
	public final DCSTableModel getSupplierTM()
	{
		return thisSuppliersTM;
	}
	
	public final DCSTableModel getSerialTM()
	{
		return thisSerialTM;
	}
	
	public final DCSTableModel getBinLocationsTM()
	{
		return thisBinLocationsTM;
	}
	
	public final DCSTableModel getPricelistTM()
	{
		return thisPricelistTM;
	}
	
	public final DCSTableModel getBatchTM()
	{
		return thisBatchTM;
	}
	
	public final DCSTableModel getPartsTM()
	{
		return thisPartsTM;
	}
	
	public final DCSTableModel getOptionsTM()
	{
		return thisOptionsTM;
	}
	
	/**
	 * save writes the product type, not thisPrice, so price edits made on the PriceItem reach the
	 * database only after this call; the VAT-inclusive price is taken from the PriceItem as well.
	 */
	public final void updateProductTypePricing()
	{
		thisProductType.setCurrCostPrice(thisPrice.getCostPrice());
		thisProductType.setCurrSellPrice(thisPrice.getSellPriceExVat());
		thisProductType.setCurrVatPrice(thisPrice.getSellPriceIncVat());
	}
	
	/**
	 * Refreshes one row from its shadow supplier after that supplier has been edited. The Active
	 * column index follows the same authority rule as fillSupplierTM.
	 */
	public final void updateSupplierTMRowDisplay(int row)
	{
		ProductTypeSupplier item = (ProductTypeSupplier)thisSuppliersTM.getShadowValueAt(row, 0);
		thisSuppliersTM.setValueAt(item.getSupplier(), row, 0);
		thisSuppliersTM.setValueAt(item.getSupplierRef(), row, 1);
		
		String price = "";
		if(!item.getCurrency().equals(SystemInfo.getBaseCurrency()))
		{
			price += item.getCurrency();
		}
		
		/* 
		 * If the user does not have 'Y' authority the cost column is not shown,
		 * so the Active column sits one position earlier.
		 */
		int activeCol = 2;
		
		if (SystemInfo.getOperator().getAuthority().equals("Y")) {
			price += item.getUnitCost();
			thisSuppliersTM.setValueAt(price, row, 2);
			activeCol++;
		}
		thisSuppliersTM.setValueAt(("Y".equals(item.getActive())), row, activeCol);	
	}
	
	/**
	 * Rewrites the tag cell from the row's shadow PtBinLoc after that object has been edited.
	 */
	public final void updateBinLoactionTMRowDisplay(int row)
	{
		PtBinLoc item = (PtBinLoc)thisBinLocationsTM.getShadowValueAt(row, 0);
		thisBinLocationsTM.setValueAt(item.getBinLocationTag(), row, 0);
	}
	
	/**
	 * The item is added both to the list, so save persists it, and to the table, so it is shown.
	 */
	public final void addBinLocation(PtBinLoc item)
	{
		thisBinLocationList.add(item);
		thisBinLocationsTM.addDataRow(new Object[]{item.getBinLocationTag()}, new Object[] {item});
		Helper.displayDCSTable(thisSuppliersTM);
	}
	
	/**
	 * The item stays in thisBinLocationList marked as deleted, so save writes the deletion and
	 * then drops it from the list.
	 */
	public final void deleteBinLocation(int row)
	{
		PtBinLoc item = (PtBinLoc)thisBinLocationsTM.getShadowValueAt(row, 0);
		item.setDeleted();
		thisBinLocationsTM.removeRow(row);
	}
	
	public final void addSupplier(ProductTypeSupplier item)
	{
		/* All the Products Suppliers including DELETED are stored in thisSupplierList
		 * All the View or Undeleted Suppliers are stored in Table Model Across the View
		 * 
		 * New items need to be in BOTH Table Model and List For DELETE to work correctly 
		 */
		
		/* We do not want Active Flag set to Active for more than one Supplier,
		 * so we set the ALL of matching Supplier Code to False.
		 */
		String code = item.getSupplier();
		// Set when any existing supplier shares the new one's code, meaning rows may now need to
		// be hidden.
		boolean scanTMReqd = false;
		Iterator i = thisSupplierList.iterator();
		while(i.hasNext()) {
		  ProductTypeSupplier cur = (ProductTypeSupplier)i.next();
		  // The items should be marked N as default for the TableModel
		  if (code.equals(cur.getSupplier())) {
			cur.setActive("N");
			scanTMReqd = true;
		  }
		}
		
		// if only active suppliers are shown, remove the rows just made inactive
		if (onlyActiveSuppliers) {
			if (scanTMReqd) {
			  item.getSupplier();
			  // Walks backwards so that removing a row does not shift the rows still to be
			  // visited. It removes every row flagged "N", not only those with this code.
			  for (int cur = thisSuppliersTM.getRowCount()-1; cur >= 0; cur--) {
			    ProductTypeSupplier data = (ProductTypeSupplier)thisSuppliersTM.getShadowValueAt(cur, 0);
			    if ("N".equals(data.getActive())) {
			      thisSuppliersTM.removeDataRow(cur);	
			    }
			  }
			}
		}
		// add the new supplier to the list.
		thisSupplierList.add(item);

		// Now add the row to the table model. 
		String price ="";

		if(!item.getCurrency().equals(SystemInfo.getBaseCurrency()))
		{
			price += item.getCurrency();
		}
		// The price string is always built, even though only the authority "Y" branch below shows
		// it.
		price += item.getUnitCost();
		
		// The new item's Active cell shows its own flag, which this method does not change; it
		// gets a row even when that flag is not "Y".
		if ("Y".equals(SystemInfo.getOperator().getAuthority())) {
		thisSuppliersTM.addDataRow(new Object[]{
		  item.getSupplier(),
		  item.getSupplierRef(),
		  price,
		  Boolean.valueOf("Y".equals(item.getActive()))},
		  new Object[]{ item } );
		} else {
		thisSuppliersTM.addDataRow(new Object[]{
		  item.getSupplier(),
		  item.getSupplierRef(),
		  Boolean.valueOf("Y".equals(item.getActive()))},
		  new Object[]{ item } );
		}
	}
	
	/**
	 * Holds barcodes waiting for the next save, which empties the list as it writes them.
	 */
	private final List thisBarcodeList = new ArrayList();

	/**
	 * A barcode of the product type, saved with it; a new barcode takes the product type key
	 * then, and the supplier of the product type's first supplier when it has none.
	 */
	public final void addBarcode(ie.galrirel.barcode.Barcode item)
	{
		thisBarcodeList.add(item);
	}

	/**
	 * As with bin locations, the supplier stays in thisSupplierList marked as deleted so that save
	 * can write the deletion.
	 */
	public final void deleteSupplier(int row)
	{
		ProductTypeSupplier item = (ProductTypeSupplier)thisSuppliersTM.getShadowValueAt(row, 0);
		item.setDeleted();
		thisSuppliersTM.removeRow(row);
	}
	
	/**
	 * Records a stock revaluation with the next reference for STOCK_REVALUATION and one detail
	 * line, keyed by the product type's PLU, that carries its current cost. It runs inside save's
	 * transaction, so a failure here, wrapped as a RuntimeException, rolls the whole save back.
	 */
	private void handleStockMovement()
	{
		try
		{
		StockRevaluation StkReval = new StockRevaluation();

		StkReval.setOperator(SystemInfo.OPERATOR_LOGGED_IN);
		StkReval.setDateReceived(DCSUtils.getDate());
		StkReval.setReference(MovementTypeDB.getNextReference(StockMovementType.STOCK_REVALUATION.intValue()));
		
		StkRevalWebDetail srwDetail = new StkRevalWebDetail();		
		srwDetail.setDepot(StkReval.getDepot());
		srwDetail.setProductTypePLU(thisProductType.getPlu());
		srwDetail.setUnitCostChange(thisProductType.getCurrCostPrice());
		
		StkReval.StockRevalWebDetailList().add(srwDetail);
		
		StkReval.UpdateComplete();
		} catch (Throwable t)
		{
			throw new RuntimeException("Error updating StockMovement", t);
		}

	}
	
	/* Return true if any stock exists */
	private final boolean isStockExisting()
	{
		HashMap map = new HashMap();
		map.put("product_type", new Integer( getProductType().getNsuk() ) );
		map.put("location", new Short( SystemInfo.getDepot().getCod() ) );
				
		try
		{
			StockDB stock = new StockDB( map );
			if (stock.getDouble("qty_physical") == 0.0)
				return false;
			else
				return true;
		} catch(DCException dce)
		{
			return false;
		}
	}
	
	public final void save()
	{
		try
		{
			DBConnection.startTransaction("PTSessionSave");
			// These flags are read before the product type is saved so they describe the state the
			// user edited rather than the state after saving.
			boolean wasPersistent = thisProductType.isPersistent();
			boolean handleStockMovement = thisProductType.isPriceChanged();
			boolean wasDeleted = thisProductType.isDeleted();
			// Saved first so that a new product type has its key before the child records below
			// are given it.
			thisProductType.save();
			
			for(Iterator it = thisSupplierList.iterator(); it.hasNext();)
			{
				ProductTypeSupplier pts = (ProductTypeSupplier)it.next();
				
				// When the product type was deleted, suppliers never saved are dropped without
				// touching the database, and saved ones are marked deleted so they are removed
				// along with it.
				if(wasDeleted)
				{
					if(!pts.isPersistent())
					{
						it.remove();
						continue;
					}
					
					pts.setDeleted();
				}
				
				if(!pts.isPersistent())
				{
					pts.setProductType(thisProductType.getNsuk());
				}
				
				// A deleted supplier is taken out of the list but still saved on the next line, so
				// its deletion is written and the list keeps only live suppliers.
				if(pts.isDeleted())
					it.remove();
					
				pts.save();
				
			}
			
			for(Iterator it = thisBinLocationList.iterator(); it.hasNext();)
			{
				PtBinLoc ptbl = (PtBinLoc)it.next();
				
				// Bin locations follow the same rules as suppliers: dropped if never saved when
				// the product type is deleted, otherwise written and then removed from the list
				// once deleted.
				if(wasDeleted)
				{
					if(!ptbl.isPersistent())
					{
						it.remove();
						continue;
					}
					
					ptbl.setDeleted();
				}
				
				if(!ptbl.isPersistent())
				{
					ptbl.setProductType(thisProductType.getNsuk());
				}
				
				if(ptbl.isDeleted())
					it.remove();
					
				ptbl.save();
			}

			for (Iterator it = thisBarcodeList.iterator(); it.hasNext();)
			{
				ie.galrirel.barcode.Barcode bc = (ie.galrirel.barcode.Barcode) it.next();
				// A new barcode with no supplier gets the first supplier left in the list after
				// the supplier loop has removed the deleted ones.
				if (!bc.isPersistent())
				{
					bc.setProductType(thisProductType.getNsuk());
					if (bc.isnullSupplier() && !thisSupplierList.isEmpty())
						bc.setSupplier(((ProductTypeSupplier) thisSupplierList.get(0)).getSupplier());
				}
				if (wasDeleted && bc.isPersistent())
					bc.setDeleted();
				// A new barcode on a deleted product type is never saved, but it is still removed
				// from the list.
				if (!(wasDeleted && !bc.isPersistent()))
					bc.save();
				// Each barcode leaves the list once handled, so a later save does not write it
				// again.
				it.remove();
			}

			/* PT Parts Lines */
			PtPart currentPart; 
			if ( thisPartsTM != null ){
				// Only deleted parts that were ever persisted need a database delete; ones added
				// and removed before saving are skipped.
				for ( int i = 0; i < thisDeletedParts.size(); i++ ) {
					currentPart = (PtPart)thisDeletedParts.get( i );
					if ( currentPart.isPersistent() )
					{
						currentPart.setDeleted();
						currentPart.save();
					}
				}

				// Every remaining row's PtPart is saved, new or not.
				for ( int row = 0; row < thisPartsTM.getRowCount(); row++ ) {
					currentPart = (PtPart)thisPartsTM.getShadowValueAt(row, 0);
					currentPart.save();
				}
			}
			/* PT Options Lines */
			PtOption currentPart2; 
			if ( thisOptionsTM != null ){
				// Removed options are handled exactly as removed parts are.
				for ( int i = 0; i < thisDeletedOptions.size(); i++ ) {
					currentPart2 = (PtOption)thisDeletedOptions.get( i );
					if ( currentPart2.isPersistent() )
					{
						currentPart2.setDeleted();
						currentPart2.save();
					}
				}

				for ( int row = 0; row < thisOptionsTM.getRowCount(); row++ ) {
					currentPart2 = (PtOption)thisOptionsTM.getShadowValueAt(row, 0);
					currentPart2.save();
				}
			}

			// A revaluation is recorded only for a product type that existed before this save,
			// whose price changed, and that has stock at the operator's depot.
			if(wasPersistent && handleStockMovement && isStockExisting())	// process only if there is stock.
				handleStockMovement();
			
			DBConnection.commit("PTSessionSave");
		} catch (Throwable t)
		{
			// Any failure rolls back everything in this save, the product type included. The error
			// is logged and shown through Helper rather than rethrown, so save returns normally
			// either way.
			DBConnection.rollback("PTSessionSave"); 
			Helper.errorMessageLogged(null, t, "Error Saving ProductType");
		}
	}
	
	// Sets the status of a serial of this product type
	public void setPTSerialStatus(String serialnumber, int serialstatus)
	{
		// Finds the serial by this product type's key and the serial number, and saves it at once,
		// outside save's transaction; a JDataUserException is rethrown unchecked.
		PtSerial pts = PtSerial.findbyPtSerial(getProductType().getNsuk(), serialnumber);
		pts.setStat(serialstatus);
		try 
		{
			pts.save();
		}
		catch (JDataUserException err)
		{
			throw new JDataRuntimeException("Error Changing Serial Status", err);
		}
	}
	
	/* Methods for Parts lines table */
		
	public void addPartLine( PtPart newPart )     /*New line*/
	{
		Object  [] dataRow = new Object[2];
		Object  [] shadowRow = new Object[1];
		dataRow[0] = PartName.findbyPK( new Integer( newPart.getPartName() )).getDescription();
		dataRow[1] = ProductType.findbyPK( newPart.getProductType() ).getDescr();
		shadowRow[0] = newPart;
		
		thisPartsTM.addDataRow(dataRow, shadowRow ); 
	}

	
	public void removePartLine( int line )    /*delete line*/	
	{
		// The PtPart is read from the row's shadow column before the row is removed, and is kept
		// so that save can delete it.
		thisDeletedParts.add( getPartLine( line ) );
		thisPartsTM.removeDataRow(line);
	}

	
	public PtPart getPartLine( int line )     /*get shadow line*/
	{
		return (PtPart) thisPartsTM.getShadowValueAt(line, 0);
	}

	
	/**
	 * Refreshes both text cells after the row's PtPart has been edited, looking the descriptions
	 * up again by key.
	 */
	public void updatePartLine(int line)  /*update the datatable line*/ 
	{
		PtPart Part = getPartLine(line);
		thisPartsTM.setValueAt( PartName.findbyPK( new Integer( Part.getPartName() )).getDescription(), line, 0);
		thisPartsTM.setValueAt( ProductType.findbyPK( Part.getProductType() ).getDescr(), line, 1);
	}                                         

	/* Methods for Option lines table */
	
	
	public void addOptionLine( PtOption newPart )     /*New line*/
	{
		Object  [] dataRow = new Object[2];
		Object  [] shadowRow = new Object[1];
		dataRow[0] = ProductType.findbyPK( newPart.getOption() ).getDescr();
		dataRow[1] = new Boolean( newPart.isMandatory() );
		shadowRow[0] = newPart;
		
		thisOptionsTM.addDataRow(dataRow, shadowRow ); 
	}

	
	/**
	 * The removed PtOption is kept in thisDeletedOptions so that save can delete it if it was ever
	 * persisted.
	 */
	public void removeOptionLine( int line )    /*delete line*/	
	{
		thisDeletedOptions.add( getOptionLine( line ) );
		thisOptionsTM.removeDataRow(line);
	}

	
	public PtOption getOptionLine( int line )     /*get shadow line*/
	{
		return (PtOption) thisOptionsTM.getShadowValueAt(line, 0);
	}

	
	/**
	 * Refreshes both cells from the row's PtOption after it has been edited.
	 */
	public void updateOptionLine(int line)  /*update the datatable line*/ 
	{
		PtOption Part = getOptionLine(line);
		thisOptionsTM.setValueAt( ProductType.findbyPK( Part.getOption() ).getDescr(), line, 0);
		thisOptionsTM.setValueAt( new Boolean( Part.isMandatory() ), line, 1);
	}                                         
	
	public boolean isOnlyActiveSupplier()
	{
		return onlyActiveSuppliers;
	}
	
	/**
	 * Only stores the flag; call updateSupplierTM afterwards to apply it to the table.
	 */
	public void setOnlyActiveSuppliers(boolean oas)
	{
		onlyActiveSuppliers = oas;
	}

 /**
  * Class objects are cached here and loaded on first use by the ternaries in the init and fill
  * methods; they are static, so every session shares them.
  */
 static Class stringClass;
 static Class booleanClass;
 static Class productTypeSupplierClass;
 static Class dateClass;
 static Class integerClass;
 static Class ptPartClass;
 static Class ptOptionClass;


 /**
  * Turns the checked ClassNotFoundException into a NoClassDefFoundError that keeps it as the
  * cause, so callers can use it inside array initialisers without a try block.
  */
 static Class loadClass(String s)
 {
  try
  {
  	return Class.forName(s);
  }
  	catch(ClassNotFoundException classnotfoundexception)
  {
	// initCause returns a Throwable, so the cast is needed to throw it as an error.
	throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(classnotfoundexception);
  }
 
 }
 
}
