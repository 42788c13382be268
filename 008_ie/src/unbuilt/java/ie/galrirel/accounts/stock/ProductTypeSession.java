/*
 * Holds the editing state for one product type: a price item, plus Swing table models for
 * suppliers, serials, pricelists, goods-in batches, bin locations, parts and options, all filled
 * from the product type and the database when the session is built. Callers change suppliers, bin
 * locations, parts and options through add, delete and update methods that keep the backing lists,
 * the table rows and the shadow objects behind each row in step. save() then writes the product
 * type and its child rows inside one named transaction and posts a stock revaluation when needed.
 * Operator authority "Y" adds cost columns, which shifts the supplier table's Active column index.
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
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;

public class ProductTypeSession
{
	/**
	 * Product type being edited. Every fill method reads from it, so the constructors set it
	 * before calling them; the no-argument constructor leaves it and every table model null.
	 */
	private ProductType thisProductType = null;
	/**
	 * VAT rate for the price item; when still null in fillPricingInfo it is looked up through the
	 * product's VAT code.
	 */
	private Vat thisVat = null;
	private PriceItem thisPrice = null;
	private DCSTableModel thisSuppliersTM = null;
	/**
	 * Full supplier list, inactive entries included. The supplier table model may show only a
	 * filtered subset, and save walks this list rather than the model.
	 */
	private List thisSupplierList = null;
	
	private DCSTableModel thisSerialTM = null;
	private List thisSerialsList = null;
	
	private DCSTableModel thisPricelistTM = null;

	
	private DCSTableModel thisBinLocationsTM = null;
	/**
	 * Backing list for the bin location model; addBinLocation adds to both, and save walks the
	 * list.
	 */
	private List thisBinLocationList = null;	
	private DCSTableModel thisBatchTM = null;
	private DCSTableModel thisPartsTM = null;
	private DCSTableModel thisOptionsTM = null;
	/**
	 * Part rows removed by removePartLine. At save, only entries that are already persistent are
	 * marked deleted and written; the others are simply dropped.
	 */
	private List thisDeletedParts = new ArrayList();
	private List thisDeletedOptions = new ArrayList();

	/**
	 * Index of the editable Active column in the supplier model: 3 when the cost column is shown,
	 * 2 otherwise. It is static, so every session shares the value last set by fillSupplierTM.
	 */
	private static int _ACTIVE_COLUMN = 3;

	/**
	 * When true, suppliers whose active flag is not "Y" get no table row, though they stay in
	 * thisSupplierList.
	 */
	private boolean onlyActiveSuppliers = true;
	
	public ProductTypeSession()
	{
		super();
	}

	/**
	 * Pricing is set up first. Each init method must run before its matching fill method, because
	 * the fill adds rows to the model that init creates.
	 */
	public ProductTypeSession(ProductType iProdType)
	{
		super();		
		this.thisProductType = iProdType;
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
	 * Same as the single-argument constructor, but with the VAT supplied, so fillPricingInfo skips
	 * the database lookup.
	 */
	public ProductTypeSession(ProductType iProdType, Vat iVat)
	{
		super();		
		this.thisProductType = iProdType;
		this.thisVat = iVat;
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
	
	/*****************************************************
	 * 				Initialisation Routines				 *
	 *****************************************************/
	private void fillPricingInfo()
	{
		// Cost and ex-VAT sell price start from the product type's current prices.
		this.thisPrice = new PriceItem();
		thisPrice.setCostPrice(thisProductType.getCurrCostPrice());
		thisPrice.setSellPriceExVat(thisProductType.getCurrSellPrice());
		try
		{			
			// The product and its VAT code are looked up only when no VAT was passed in; any
			// failure there becomes a RuntimeException.
			if(thisVat == null)
			{
				Product prod = Product.findbyPK(thisProductType.getProduct());
				thisVat = Vat.findbyPK(prod.getVcode());
			}
		}
		catch(Throwable t)
		{
			throw new RuntimeException("Error setting Vat Rate", t);
		}
		thisPrice.setVatRate(thisVat);
	
	}
	private void fillSupplierTM()
	{
		// Check operator's authority level
		// NOTE: nur super user's darf Preis Informationen sehen

		Class[] classes = null;
		String[] strHeadings = null;
		// An authority of "Y" adds an "Expected Cost" column ahead of Active, which moves Active
		// from index 2 to 3.
		if ("Y".equals(SystemInfo.getOperator().getAuthority())) 
		{
			strHeadings = new String[]{"Supplier", "Supplier Ref", "Expected Cost", "Active"};
			classes = new Class[]{String.class, String.class, String.class, Boolean.class};
			_ACTIVE_COLUMN = 3;
		}
		else
		{
			strHeadings = new String[]{"Supplier", "Supplier Ref", "Active"};
			classes = new Class[]{String.class, String.class,  Boolean.class};
			_ACTIVE_COLUMN = 2;
		}

		// The hidden shadow column carries the ProductTypeSupplier behind each row, so row edits
		// reach the object whatever rows the filter hid.
		Class[] shadowClasses = new Class[]{ProductTypeSupplier.class};
		String[] shadowCols = new String[]{"shadow"};
			
		this.thisSupplierList = this.thisProductType.listPTSuppliers();
		this.thisSuppliersTM = new DCSTableModel(strHeadings, classes, shadowCols, shadowClasses);
		this.thisSuppliersTM.setColumnEditable(_ACTIVE_COLUMN);
		thisSuppliersTM.addTableModelListener(new TableModelListener()
		{
			public void tableChanged(TableModelEvent event)
			{
				// Fires when the Active checkbox is edited. It writes "Y" or "N" back onto the
				// supplier object, which save later persists. Only the event's first row is
				// handled.
				if(	event.getColumn() == _ACTIVE_COLUMN && event.getType() == TableModelEvent.UPDATE )
				{	
					ProductTypeSupplier supplier = (ProductTypeSupplier)
						thisSuppliersTM.getShadowValueAt(event.getFirstRow(), 0);
					
					Boolean active = (Boolean)thisSuppliersTM.getValueAt(event.getFirstRow(), event.getColumn());
					String activeStr = active.booleanValue()?"Y":"N";
					
					supplier.setActive(activeStr);
				}
			}
		});
		// Rows are added only after the model and its listener exist.
		updateSupplierTM();
	}
	
	public void updateSupplierTM()
	{
		
		// Rebuilds the table from the full list, so call it after changing onlyActiveSuppliers.
		// Example: with three suppliers, one of them inactive, and the filter on, the table gets
		// two rows.
		thisSuppliersTM.removeAllDataRows();
		for (int i = 0; i < this.thisSupplierList.size(); i++) 
		{	
			ProductTypeSupplier currentPTSupplier = (ProductTypeSupplier)this.thisSupplierList.get(i);
			
			Boolean active = ("Y".equals(currentPTSupplier.getActive()));
			
			if(!onlyActiveSuppliers || active.booleanValue()) 
			{
				String price = "";
				if ("Y".equals(SystemInfo.getOperator().getAuthority())) 
				{
					// The price text is the currency code followed directly by the unit cost, with
					// no separator; in the base currency it is the unit cost alone.
					if (!currentPTSupplier.getCurrency().equals(SystemInfo.getBaseCurrency())) 
						price = price + currentPTSupplier.getCurrency();
					
					price = price + currentPTSupplier.getUnitCost();
					
					this.thisSuppliersTM.addDataRow(new Object[] 
					                  {currentPTSupplier.getSupplier(), currentPTSupplier.getSupplierRef(), price, active}, 
					                  new Object[] {currentPTSupplier});   
				}
				else
				{
					this.thisSuppliersTM.addDataRow(new Object[] 
					                 {currentPTSupplier.getSupplier(), currentPTSupplier.getSupplierRef(), active}, 
					                 new Object[] {currentPTSupplier});
				}	
			}
		}
	}
	
	private void fillSerialTM()
	{
		ListMap colMap = new ListMap();
		colMap.put("Serial", String.class);
		colMap.put("Status", String.class);
		colMap.put("Date", Date.class);
		colMap.put("Ref", Integer.class);
		colMap.put("Location\\Customer", String.class);
		
		this.thisSerialTM = new DCSTableModel(colMap);
		
		// Union of serials in stock, serials on invoice documents and serials on contracts
		String sql = new StringBuilder()
		.append(" select PTS.serial_no, PTS.stat, GI.date_received, -1, L.descr")
		.append(" from pt_serial PTS, gi_detail GI, depot L")
		.append(" where PTS.product_type = ").append(this.thisProductType.getNsuk())
		.append(" and (PTS.stat = 0 or PTS.stat = 4)")
		.append(" and PTS.gi_detail = GI.nsuk")
		.append(" and PTS.location = L.cod")		
		.append(" union ")
		.append(" select PTS.serial_no, PTS.stat, IH.dat, IH.ref, C.nam")
		.append(" from pt_serial PTS, iodetail IO, ihead IH, cust C, iod_allocation IOA")
		.append(" where PTS.product_type = ").append(this.thisProductType.getNsuk())
		.append(" and PTS.stat <> 0")
		.append(" and PTS.nsuk = IOA.pt_serial")
		.append(" and IOA.detail = IO.nsuk ")
		.append(" and IO.doc_type = IH.doc_type")
		.append(" and IO.location = IH.location")
		.append(" and IO.ref = IH.ref")
		.append(" and IH.ac_location = C.depot")
		.append(" and IH.cust = C.cod")
		.append(" union ")
		.append(" select PTS.serial_no, PTS.stat, CH.dat, CH.contract, C.nam")
		.append(" from pt_serial PTS, codetail CO, chead CH, cust C, cod_allocation COA")
		.append(" where PTS.product_type = ").append(this.thisProductType.getNsuk())
		.append(" and PTS.stat <> 0")
		.append(" and PTS.nsuk = COA.pt_serial ")
		.append(" and COA.location = CO.location")
		.append(" and COA.contract = CO.contract")
		.append(" and COA.lin = CO.lin ")
		.append(" and CO.location = CH.location")
		.append(" and CO.contract = CH.contract")
		.append(" and CH.depot = C.depot")
		.append(" and CH.cust = C.cod")
		.toString();
		
		// Combines three branches with a deduplicating union: serials in stock (status 0 or 4)
		// with goods-in date and depot, serials on invoice documents with document date, ref and
		// customer, and serials on contracts with contract date, number and customer.
		ResultSet rs = Helper.executeQuery(sql);
		try
		{
			while(rs.next())
			{
				Object[] dataRow = new Object[5];
				
				// Each column is checked for SQL null before its typed getter is called, because
				// getInt would turn a null into 0; text values are trimmed.
				if(rs.getObject(1) != null)
					dataRow[0] = rs.getString(1).trim();
				
				Object status = rs.getObject(2); 
				if(status != null)
					dataRow[1] = PtSerial.getStatusString(rs.getInt(2));
				
				if(rs.getObject(3) != null)
					dataRow[2] = rs.getDate(3);
				
				// The stock branch selects -1 as its ref, so stock rows leave Ref empty, while
				// document and contract rows show their number.
				if(rs.getObject(4) != null && rs.getInt(4) != -1)
					dataRow[3] = new Integer(rs.getInt(4));
				
				if(rs.getObject(5) != null)
					dataRow[4] = rs.getString(5).trim();
				
				this.thisSerialTM.addDataRow(dataRow);
			}
		}
		catch(SQLException exc)
		{
			throw new JDataRuntimeException("Error retrieving Serial Information", exc);
		}		
	}
	private void fillBinLocationsTM()
	{
		String[] strCols = new String[] {"<M>getBinLocationTag"};
		String[] strHeadings = new String[] {"Bin Location"};
	
		// The list is kept in a field so addBinLocation and save can use it alongside the model.
		this.thisBinLocationList = this.thisProductType.listBinLocations();
		this.thisBinLocationsTM = Helper.buildTM(this.thisBinLocationList, strCols, strHeadings, PtBinLoc.getET());
	}
	
	/** fill Pricelist Table Model **/
	private void fillPricelistTM()
	{
		// For a product type not yet persistent, -1 goes into both conditions, so the query still
		// runs.
		int prod = -1;
		int prodType = -1;
		
		if (this.thisProductType.isPersistent())
		{
			prod = this.thisProductType.getProduct();
			prodType = this.thisProductType.getNsuk();
		}
		
		try
		{
			// Matches pricelist detail rows for the product or for this product type. The detail
			// nsuk is kept as a hidden shadow column.
			String sql = "SELECT p.cod as code, pd.nsuk as nsuk, pd.sell_price as sell_price FROM pricelist as p, pricelist_det as pd WHERE p.nsuk = pd.pricelist " + 
				" AND ( pd.product = " + prod + " OR pd.product_type = " + prodType + " )";

			String[] strCols = new String[]{"code", "sell_price"};
			String[] strShadows = new String[]{"nsuk"};
			String[] strHeadings = new String[]{"Pricelist", "Sell Price"};
			ResultSet rs = Helper.executeQuery(sql);

			this.thisPricelistTM = Helper.buildTM(rs, strCols, strShadows, strHeadings);
		}
		catch(Throwable t)
		{
			throw new RuntimeException("Error building Pricelist Table Model", t);
		}
	}
	
    private void fillBatchTM()
    {
        int prod = -1;
        int prodType = -1;
        
        if (this.thisProductType.isPersistent())
        {
            prod = this.thisProductType.getProduct();
            prodType = this.thisProductType.getNsuk();
        }
        
        try
        {
			// Goods-in lines against purchase-order details are labelled "PO - n", and those
			// against cc details "CC - n". The "union all" keeps duplicate rows, and only prodType
			// filters the query.
			String sql = new StringBuilder()
			.append(" select GID.date_received, D.descr as location, S.nam as supplier, ('PO - ' || GID.po_detail) as ref, GIH.delivery_ref, GID.qty_received, GID.qty_invoiced, GID.qty_absorbed, GID.qty_returned, GID.qty_claimed, GID.qty_passed, GID.unit_net_cost,GID.serial_number ")
			.append(" from gi_detail as GID,gi_head as GIH,depot as D,supplier as S ")
			.append(" where GID.gi_head = GIH.nsuk")
		    .append(" and GID.location = D.cod")
		    .append(" and GIH.supplier = S.cod")
		    .append(" and GID.po_detail is not null")
		    .append(" and product_type = ").append(prodType)
			.append(" union all ")
			.append(" select GID.date_received, D.descr as location, S.nam as supplier, ('CC - ' || GID.cc_detail) as ref, GIH.delivery_ref, GID.qty_received, GID.qty_invoiced, GID.qty_absorbed, GID.qty_returned, GID.qty_claimed, GID.qty_passed, GID.unit_net_cost,GID.serial_number ")
			.append(" from gi_detail as GID,gi_head as GIH,depot as D,supplier as S ")
			.append(" where GID.gi_head = GIH.nsuk")
		    .append(" and GID.location = D.cod")
		    .append(" and GIH.supplier = S.cod")
		    .append(" and GID.cc_detail is not null")
		    .append(" and product_type = ").append(prodType).toString();

			String[] strCols = null;
			String[] strHeadings = null;
			
			// Authority "Y" adds unit_net_cost under the heading "Cost". The heading arrays must
			// match the column arrays position by position, because buildTM pairs them.
			if(SystemInfo.getOperator().getAuthority().equals("Y"))
			{
		        strCols = new String[]{"date_received","ref", "delivery_ref", "qty_received",
		                "qty_invoiced", "qty_absorbed", "qty_returned", "qty_claimed", "qty_passed", "unit_net_cost", "serial_number", "location", "supplier"};
				strHeadings = new String[] {"Date Received", "Order/Claim", "Delivery Ref", "Qty Received", "Qty Invoiced",
		                "Qty Absorbed", "Qty Returned", "Qty Claimed", "Qty Passed", "Cost", "Serial", "Location", "Supplier"};
			}
			else
			{
		        strCols = new String[]{"date_received","ref", "delivery_ref", "qty_received",
		                "qty_invoiced", "qty_absorbed", "qty_returned", "qty_claimed", "qty_passed", "serial_number", "location", "supplier"};
				strHeadings = new String[] {"Date Received", "Order/Claim", "Delivery Ref", "Qty Received", "Qty Invoiced",
		                "Qty Absorbed", "Qty Returned", "Qty Claimed", "Qty Passed", "Serial", "Location", "Supplier"};
			}
            ResultSet rs = Helper.executeQuery(sql);
            // The empty shadow array means the batch model has no hidden columns.
            this.thisBatchTM= Helper.buildTM(rs, strCols, new String[]{}, strHeadings);
        }
        catch(Throwable t)
        {
            throw new RuntimeException("Error building Batch Table Model", t);
        }
    }		
	
	/**
	 * Creates an empty parts model. Calling it again replaces the model and drops every row,
	 * including any not yet saved.
	 */
	public final void initPartsTM()
	{
		String[] ls_Columns = new String[]{"Part", "Product"};
		Class[] lcl_DataTypes = new Class[] {String.class, String.class};
		
		// Shadow column holding the PtPart behind each row
		String[] ls_ShadowColumns = new String[] { "PtPart"};
		Class[] lcl_ShadowDataTypes = new Class[] {PtPart.class};
		this.thisPartsTM = new DCSTableModel(ls_Columns, lcl_DataTypes, ls_ShadowColumns, lcl_ShadowDataTypes);		
	}
	
	/**
	 * Appends one row per PtPart, with the part name and product type descriptions each found by
	 * key for every part. It does not clear the model first.
	 */
	public final void fillPartsTM()
	{
		List myPartsList = this.thisProductType.listPTParts();
		PtPart thisPtPart;
	   	
    	Object[] dataRow = new Object[2];	    
	    Object[] shadowRow = new Object[1];

	    Iterator it = myPartsList.iterator();	    
	    while(it.hasNext())
	    {
	    	thisPtPart = (PtPart)it.next();

	        dataRow[0] = PartName.findbyPK(new Integer(thisPtPart.getPartName())).getDescription();        
	        dataRow[1] = ProductType.findbyPK(thisPtPart.getProductType()).getDescr();

	    	shadowRow[0] = thisPtPart;

	    	this.thisPartsTM.addDataRow(dataRow, shadowRow);
	    }
	}
	
	/**
	 * Creates an empty options model whose Mandatory column is Boolean.
	 */
	public final void initOptionsTM()
	{
		String[] ls_Columns = new String[]{"Option", "Mandatory"};
		Class[] lcl_DataTypes = new Class[] {String.class, Boolean.class};
		
		// Shadow column holding the PtOption behind each row
		String[] ls_ShadowColumns = new String[] { "PtOption", };
		Class[] lcl_ShadowDataTypes = new Class[] {PtOption.class};
		this.thisOptionsTM = new DCSTableModel(ls_Columns, lcl_DataTypes, ls_ShadowColumns, lcl_ShadowDataTypes);		
	}
	
	/**
	 * Appends one row per PtOption, showing the option product type's description and its
	 * mandatory flag.
	 */
	public final void fillOptionsTM()
	{
		List myOptionsList = this.thisProductType.listPTOptions();
		PtOption thisPtOption;
	   	
    	Object[] dataRow = new Object[2];	    
	    Object[] shadowRow = new Object[1];

	    Iterator it = myOptionsList.iterator();	    
	    while(it.hasNext())
	    {
	    	thisPtOption = (PtOption)it.next();

	        dataRow[0] = ProductType.findbyPK(thisPtOption.getOption()).getDescr();        
	        dataRow[1] = new Boolean(thisPtOption.isMandatory());

	    	shadowRow[0] = thisPtOption;

	    	this.thisOptionsTM.addDataRow(dataRow, shadowRow);
	    }
	}
	
	
	/*****************************************************
	 * 				Accessor Methods					 *
	 *****************************************************/	
	public final ProductType getProductType()
	{ 
		return this.thisProductType; 
	}
	public final PriceItem getPriceItem()
	{
		return this.thisPrice; 
	} 
	public final DCSTableModel getSupplierTM()
	{
		return this.thisSuppliersTM;
	} 
	public final DCSTableModel getSerialTM()
	{
		return this.thisSerialTM;
	} 

	public final DCSTableModel getBinLocationsTM()
	{
		return this.thisBinLocationsTM;
	}
	
	public final DCSTableModel getPricelistTM()
	{
		return this.thisPricelistTM;
	}
	public final DCSTableModel getBatchTM()
	{
		return this.thisBatchTM;
	}
	public final DCSTableModel getPartsTM()
	{
		return this.thisPartsTM;
	}
	public final DCSTableModel getOptionsTM()
	{
		return this.thisOptionsTM;
	}

	/*****************************************************
	 * 				Public display Stuff				 *
	 *****************************************************/	
	
	public final void updateProductTypePricing()
	{
		// Copies the edited prices back onto the product type. The VAT-inclusive price comes from
		// the price item using the VAT rate set in fillPricingInfo.
		this.thisProductType.setCurrCostPrice(this.thisPrice.getCostPrice());
		this.thisProductType.setCurrSellPrice(this.thisPrice.getSellPriceExVat());
		this.thisProductType.setCurrVatPrice(thisPrice.getSellPriceIncVat());
	}

	/**
	 * Refreshes one supplier row from its shadow object after an edit. It finds the Active column
	 * the same way fillSupplierTM does: it starts at 2 and moves to 3 when the cost column is
	 * shown.
	 */
	public final void updateSupplierTMRowDisplay(int row)
	{
		ProductTypeSupplier item = (ProductTypeSupplier)this.thisSuppliersTM.getShadowValueAt(row, 0);
		
		this.thisSuppliersTM.setValueAt(item.getSupplier(), row, 0);
		this.thisSuppliersTM.setValueAt(item.getSupplierRef(), row, 1);					
		
		String price = "";
		if (!item.getCurrency().equals(SystemInfo.getBaseCurrency()))
			price = price + item.getCurrency();
		int activeCol = 2;
		if(SystemInfo.getOperator().getAuthority().equals("Y"))
		{
			price = price + item.getUnitCost();					
			this.thisSuppliersTM.setValueAt(price, row, 2);
			activeCol++;
		}
		this.thisSuppliersTM.setValueAt("Y".equals(item.getActive()), row, activeCol);

	}
	
	public final void updateBinLoactionTMRowDisplay(int row)
	{
		PtBinLoc item = (PtBinLoc)this.thisBinLocationsTM.getShadowValueAt(row, 0);
		
		this.thisBinLocationsTM.setValueAt(item.getBinLocationTag(), row, 0);
	}
	
	public final void addBinLocation(PtBinLoc item)
	{
		// The item goes into both the list and the model, so it shows now and is written by save.
		this.thisBinLocationList.add(item);
		this.thisBinLocationsTM.addDataRow(new Object[] {item.getBinLocationTag()}, new Object[] {item});
		Helper.displayDCSTable(thisSuppliersTM);
	}
	public final void deleteBinLocation(int row)
	{
		// The object is marked deleted and loses its row but stays in thisBinLocationList; save
		// then removes it from the list and saves it, which carries the deletion.
		PtBinLoc item = (PtBinLoc)this.thisBinLocationsTM.getShadowValueAt(row, 0);
		item.setDeleted();
		this.thisBinLocationsTM.removeRow(row);
	}
	
	/**
	 * Any existing entry with the same supplier code is set inactive, so the new item is the only
	 * one that can be active for that supplier.
	 */
	public final void addSupplier(ProductTypeSupplier item)
	{
		// Before we add a new supplier, we must disable the flags on pre-exising ones.
		String code = item.getSupplier();
		
		boolean scanTMReqd = false;
		for (Iterator i = this.thisSupplierList.iterator(); i.hasNext();) 
		{
			ProductTypeSupplier cur = (ProductTypeSupplier)i.next();

			if(code.equals(cur.getSupplier()))
			{
				cur.setActive("N");
				
				scanTMReqd = true;
			}
		}
		if(onlyActiveSuppliers  && scanTMReqd) 
		{
			code = item.getSupplier();

			// Walks the rows bottom to top so each removal does not shift rows still to be
			// visited. Every inactive row is dropped, not only those for this supplier.
			for(int row = thisSuppliersTM.getRowCount()-1; row>=0; row--)
			{				
				ProductTypeSupplier cur = (ProductTypeSupplier)thisSuppliersTM.getShadowValueAt(row, 0);
				if("N".equals(cur.getActive()))
				{
					thisSuppliersTM.removeDataRow(row);
				}
			}
		}
		
		this.thisSupplierList.add(item);

		String price = "";
		if (!item.getCurrency().equals(SystemInfo.getBaseCurrency()))
			price = price + item.getCurrency();
		
		// The price is always built, but it goes into a row only for authority "Y".
		price = price + item.getUnitCost();
		
		if ("Y".equals(SystemInfo.getOperator().getAuthority()))
			this.thisSuppliersTM.addDataRow(new Object[] 
	        {item.getSupplier(), item.getSupplierRef(), price, Boolean.valueOf("Y".equals(item.getActive()))},
	        new Object[] {item});   
		else
			this.thisSuppliersTM.addDataRow(new Object[] 
	        {item.getSupplier(), item.getSupplierRef(), Boolean.valueOf("Y".equals(item.getActive()))},
	        new Object[] {item});
	}
	
	public final void deleteSupplier(int row)
	{
		// Same pattern as deleteBinLocation: marked deleted, row removed, object kept in the list
		// for save.
		ProductTypeSupplier item = (ProductTypeSupplier)this.thisSuppliersTM.getShadowValueAt(row, 0);
		item.setDeleted();
		this.thisSuppliersTM.removeRow(row);
	}
	
	/** posts a stock revaluation for the current cost price */	
	private void handleStockMovement()
	{
		try
		{
			// Builds a revaluation dated today for the logged-in operator, with the next
			// stock-revaluation reference, and one detail line for this product type's PLU. That
			// line uses the current cost price as the unit cost change, and UpdateComplete posts
			// it. Any failure is wrapped as a RuntimeException.
			StockRevaluation StkReval = new StockRevaluation();
			StkReval.setOperator(SystemInfo.OPERATOR_LOGGED_IN);
			StkReval.setDateReceived(DCSUtils.getDate() );
			StkReval.setReference(MovementTypeDB.getNextReference(StockMovementType.STOCK_REVALUATION.intValue()));
			StkRevalWebDetail srwDetail = new StkRevalWebDetail();
			srwDetail.setDepot(StkReval.getDepot());
			srwDetail.setProductTypePLU(thisProductType.getPlu());
			srwDetail.setUnitCostChange(thisProductType.getCurrCostPrice());
			
			StkReval.StockRevalWebDetailList().add(srwDetail);
			
			StkReval.UpdateComplete();
		}
		catch(Throwable t)
		{
			throw new RuntimeException("Error updating StockMovement", t);
		}
	}
	
	/** returns true if there is amount in Stock qty_physical*/	
	private final boolean isStockExisting()
	{
		// Reads the stock row for this product type at the logged-in depot. A physical quantity of
		// zero, or any DCException from the lookup, gives false.
		HashMap map = new HashMap();
		
		map.put("product_type", new Integer(getProductType().getNsuk()));
		map.put("location", new Short(SystemInfo.getDepot().getCod()));
		try
		{
			StockDB stock =  new StockDB(map);
			 if(stock.getDouble("qty_physical") == 0)
				return false;
			else
				return true;
		}
		catch(DCException dce)
		{
			return false;
		}
	}
	public final void save()
	{
		boolean success = false;
		try
		{
			try
			{
				DBConnection.startTransaction("PTSessionSave");
				
				// These flags are read before thisProductType.save() so they describe the state
				// being saved.
				boolean wasPersistent = this.thisProductType.isPersistent();
				boolean handleStockMovement = thisProductType.isPriceChanged();
				boolean wasDeleted = this.thisProductType.isDeleted();
				
				this.thisProductType.save();
				
				ProductTypeSupplier pts;
				PtBinLoc ptbl;

				for (Iterator it = this.thisSupplierList.iterator(); it.hasNext();) 
				{
					pts = (ProductTypeSupplier)it.next();
					
					// When the product type was deleted, each supplier leaves the list; unsaved
					// ones are skipped, and persistent ones are marked deleted and saved.
					if(wasDeleted)
					{
						it.remove();

						if(!pts.isPersistent())
							continue;

						pts.setDeleted();
					}
					
					// New child rows take the product type's nsuk here, which is why the product
					// type is saved first.
					if(!pts.isPersistent())
						pts.setProductType(thisProductType.getNsuk());
					
					// A row deleted by the user leaves the list but is still saved, which writes
					// its deletion.
					if(pts.isDeleted() && !wasDeleted)
						it.remove();

					pts.save();
				}
				
				for (Iterator it = this.thisBinLocationList.iterator(); it.hasNext();) 
				{
					ptbl = (PtBinLoc)it.next();
					
					if(wasDeleted)
					{
						it.remove();
						
						if(!ptbl.isPersistent())
							continue;
						
						ptbl.setDeleted();
					}
					
					if(!ptbl.isPersistent())
						ptbl.setProductType(thisProductType.getNsuk());
					
					if(ptbl.isDeleted() && !wasDeleted)
						it.remove();
					
					ptbl.save();
				}
				
				// Removed parts that are persistent are saved as deleted, then every part still in
				// the table is saved.
				if(thisPartsTM != null)
				{
					for(int i=0; i<thisDeletedParts.size(); i++)
					{
						PtPart currentPart = (PtPart)thisDeletedParts.get(i);

						// Is this part already persistent?
						if(currentPart.isPersistent())
						{
							currentPart.setDeleted();
							currentPart.save();
						}							
					}
					
					PtPart currentPart;
					for(int row = 0; row<thisPartsTM.getRowCount(); row++)
					{
						currentPart = (PtPart)this.thisPartsTM.getShadowValueAt(row, 0);
						currentPart.save();
					}
				}
				
				// Options follow the same two steps as parts.
				if(thisOptionsTM != null)
				{
					for(int i=0; i<thisDeletedOptions.size(); i++)
					{
						PtOption currentPart = (PtOption)thisDeletedOptions.get(i);

						// Is this part already persistent?
						if(currentPart.isPersistent())
						{
							currentPart.setDeleted();
							currentPart.save();
						}							
					}
					
					
					PtOption currentPart;
					for(int row = 0; row<thisOptionsTM.getRowCount(); row++)
					{
						currentPart = (PtOption)this.thisOptionsTM.getShadowValueAt(row, 0);
						currentPart.save();
					}
				}
				
				// Revaluation happens only for a product type that already existed, whose price
				// changed, and that has stock at the logged-in depot.
				if (wasPersistent && handleStockMovement && isStockExisting())
					handleStockMovement();
			}
			catch(JDataUserException t)
			{
				throw new WrappedException(t);
			}
			// Reached only when no exception was thrown; JDataUserException is rethrown wrapped,
			// and any exception leaves success false.
			success = true;
		}
		finally
		{
			// Commits when success is true and rolls back otherwise, for failure and normal exit
			// alike.
			DBConnection.commitOrRollback("PTSessionSave", success);
		}		
	}
	
	/**
	 * Finds the serial by product type nsuk and serial number, then saves its new status at once,
	 * outside save's transaction. The serial table model is not refreshed.
	 */
	public void setPTSerialStatus(String serialnumber, int serialstatus)
	{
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
	
	/**
	 * Builds the row the same way fillPartsTM does; the part is written only when save runs.
	 */
	public void addPartLine(PtPart newPart)
	{
    	Object[] dataRow = new Object[2];	    
	    Object[] shadowRow = new Object[1];

        dataRow[0] = PartName.findbyPK(new Integer(newPart.getPartName())).getDescription();        
        dataRow[1] = ProductType.findbyPK(newPart.getProductType()).getDescr();

    	shadowRow[0] = newPart;

    	this.thisPartsTM.addDataRow(dataRow, shadowRow);
				
	}
	public void removePartLine(int line)
	{
		// The PtPart is read from the shadow column before its row is removed, then queued so save
		// can delete it.
		thisDeletedParts.add(getPartLine(line));
		this.thisPartsTM.removeDataRow(line);
	}
	public PtPart getPartLine(int line)
	{
		PtPart newPart = (PtPart)this.thisPartsTM.getShadowValueAt(line, 0);

		return newPart;
	}
	/**
	 * Rewrites both display columns from the PtPart after the caller has changed it.
	 */
	public void updatePartLine(int line)
	{
		PtPart Part = getPartLine(line);

		this.thisPartsTM.setValueAt(PartName.findbyPK(new Integer(Part.getPartName())).getDescription(), line, 0);
		this.thisPartsTM.setValueAt(ProductType.findbyPK(Part.getProductType()).getDescr(), line, 1);
	}
	public void addOptionLine(PtOption newPart)
	{
    	Object[] dataRow = new Object[2];	    
	    Object[] shadowRow = new Object[1];

        dataRow[0] = ProductType.findbyPK(newPart.getOption()).getDescr();        
        dataRow[1] = new Boolean(newPart.isMandatory());

    	shadowRow[0] = newPart;

    	this.thisOptionsTM.addDataRow(dataRow, shadowRow);
	}
	public void removeOptionLine(int line)
	{
		// Queues the option for deletion at save before its row goes.
		thisDeletedOptions.add(getOptionLine(line));
		this.thisOptionsTM.removeDataRow(line);
	}
	public PtOption getOptionLine(int line)
	{
		PtOption newPart = (PtOption)this.thisOptionsTM.getShadowValueAt(line, 0);

		return newPart;
	}
	/**
	 * Rewrites the description and mandatory flag from the PtOption after the caller has changed
	 * it.
	 */
	public void updateOptionLine(int line)
	{
		PtOption Part = getOptionLine(line);

		this.thisOptionsTM.setValueAt(ProductType.findbyPK(Part.getOption()).getDescr(), line, 0);
		this.thisOptionsTM.setValueAt(new Boolean(Part.isMandatory()), line, 1);
	}
	public boolean isOnlyActiveSupplier() {
		return onlyActiveSuppliers;
	}
	/**
	 * Takes effect on the table only after updateSupplierTM runs; addSupplier also reads it for
	 * its row removal.
	 */
	public void setOnlyActiveSuppliers(boolean oas) {
		onlyActiveSuppliers = oas;
	}
}
