/*
 * Builds a purchase invoice from purchase order lines, keeps its VAT analysis current, and later
 * posts it and passes it for costing. Order lines become invoice detail lines held by the PiHead
 * and shown through a cached details table model. Each change goes through generateVat, which
 * refills the VatAnalysis map from the lines and rebuilds the VAT table in the supplier's
 * currency. process() spreads VAT overrides onto lines, apportions, adds invoiced quantities back
 * to order lines and saves. pass() later writes net costs, less credit notes, to order lines and
 * goods inwards lines in one transaction. The supplier must be set before modelAvailableOrders or
 * getDummyOrder are called.
 */
package ie.galrirel.PurchaseOrder;

import ie.galrirel.JData.DBConnection;
import ie.galrirel.JData.FocusFormattedTextField;
import ie.galrirel.JData.Helper;
import ie.galrirel.JData.JDataRuntimeException;
import ie.galrirel.JData.JDataUserException;
import ie.galrirel.accounts.common.ConvertToForeign;
import ie.galrirel.accounts.common.ForeignExchange;
import ie.galrirel.accounts.common.SystemConfiguration;
import ie.galrirel.accounts.common.SystemInfo;
import ie.galrirel.accounts.common.Vat;
import ie.galrirel.accounts.purchases.PurchaseLedger;
import ie.galrirel.accounts.purchases.Supplier;
import ie.galrirel.accounts.stock.Product;
import ie.galrirel.accounts.stock.ProductType;
import ie.galrirel.common.CustomIsCellEditable;
import ie.galrirel.common.DCSTableModel;

import java.math.BigDecimal;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

public class ProcessPurchaseInvoice {
	/**
	 * Unscaled zero used to start every sum; comparisons against it use compareTo, so a difference
	 * in scale does not matter.
	 */
	private static final BigDecimal ZERO = BigDecimal.valueOf(0L);
	private static final BigDecimal ZERO_2 = ZERO.setScale(2, BigDecimal.ROUND_HALF_UP);
	
	PiHead head = null;
	
	Supplier supplier = null;
	/**
	 * Maps a Short VAT code to its VatAnalysis. getVA creates entries on demand and nothing
	 * removes them; resetVatAnalysis only zeroes goods and vat, so a stored override survives each
	 * recalculation.
	 */
	HashMap vatanalysis = new HashMap();
	private List orders = new Vector(); // List of NSUK's of purchase orders
	/**
	 * Comma-separated order numbers of the added orders, returned to the caller by
	 * addPurchaseOrder.
	 */
	private StringBuffer sborders = new StringBuffer();
	private DCSTableModel modeldetails = null;
	private DCSTableModel modelvat = null;
	/**
	 * Optional field showing the invoice amount less goods and VAT, converted to the supplier's
	 * currency.
	 */
	private FocusFormattedTextField remaining = null;
	private PurchaseOrder dummy = null; 
	private boolean detailsEditable;
	
	/**
	 * New invoice entered by the current operator, with an empty VAT table and editable details.
	 */
	public ProcessPurchaseInvoice() {
		
		head = new PiHead();

		head.setEnteredBy(SystemInfo.getOperator().getCod());
		buildEmptyVat();
		detailsEditable = true;
	}
	
	/**
	 * Wraps an existing invoice. No supplier is set here, so the remaining-field step of
	 * generateVat is skipped, and detailsEditable keeps its default of false.
	 */
	public ProcessPurchaseInvoice(PiHead piHead) {
		head = piHead;

		System.out.println("starting ppi");
		buildEmptyVat();
		generateVat();
	}
	
	public final void setSupplier(Supplier s) {
		// The first assignment is always allowed. After that the supplier is fixed once the head
		// is persistent or has any detail line.
		if ((supplier != null) && 
				( (head.isPersistent())
				|| 
                  (head.listDetails().size() > 0))
			)	{
			throw new JDataRuntimeException("Cannot Change the supplier on " +
					"an existing Purchase Invoice");
		}
		
		this.supplier = s;
	}
	
	public Supplier getSupplier() {
		return supplier;
	}
	
	public final void setAmount(BigDecimal bd) {
		// touch recalculates VAT and the remaining figure. The currency amount and rate setters
		// below do not call it, so conversions stay stale until the next change.
		head.setAmount(bd);
		touch();
	}
	
	public final void setCurrencyAmount(BigDecimal bd) {
		head.setCurrencyAmount(bd);
	}
	
	public final void setCurrencyRate(BigDecimal bd) {
		head.setCurrencyRate(bd);
	}
		
	/**
	 * Expected cost comes from the order's unit cost, and invoiced cost from its base value.
	 * Quantity defaults to what is left to invoice, e.g. ordered 10 with 4 already invoiced gives
	 * 6. The PoDetail is cached so returnPoDetail works in process.
	 */
	private PiDetail createPIDetail(PoDetail pod) {
		PiDetail newdetail = head.newDetail();
		newdetail.setExpectedCostForeign(pod.getExpectedUnitCost());
		newdetail.setInvoicedCost(newdetail.getExpectedCostForeign().getBaseValue());
		// Invoiced qty defaults to the qty on the order, less that already invoiced
		BigDecimal qtyleft = pod.getQtyOrdered().subtract(pod.getQtyInvoiced());
		newdetail.setQtyInvoiced(qtyleft);
		newdetail.setPoDetail(pod.getNsuk());
		newdetail.setAdjInvoicedCost(newdetail.getExpectedCost());
		newdetail.cachePoDetail(pod);

		
		// The stock class comes from the Product behind the order line's product type, so both
		// lookups must succeed.
		ProductType pt = ProductType.findbyPK(pod.getProductType());
		Product prod = Product.findbyPK(pt.getProduct());
		newdetail.setProductClass(prod.getStockType());
		newdetail.setProductType(pod.getProductType());
		newdetail.setVatCode(pod.getVat());
		newdetail.setVatRate(pod.getVatRate());

		return newdetail;
	}
	
	
	
	/**
	 * Recomputes a line from its cached PoDetail, resetting costs and quantity to the order's
	 * current state. The line must have been cached through cachePoDetail.
	 */
	public void resyncPIDetail(PiDetail pid) {
		PoDetail pod = pid.returnPoDetail();
		
		pid.setExpectedCost(pod.getExpectedUnitCost().getBaseValue());
		pid.setInvoicedCost(pid.getExpectedCost());
		BigDecimal qtyleft = pod.getQtyOrdered().subtract(pod.getQtyInvoiced());
		pid.setQtyInvoiced(qtyleft);
		System.out.println("Qty resyced to" + pid.getQtyInvoiced());
		pid.setPoDetail(pod.getNsuk());
		pid.setAdjInvoicedCost(pid.getExpectedCost());
			
		
		ProductType pt = ProductType.findbyPK(pod.getProductType());
		Product prod = Product.findbyPK(pt.getProduct());
		pid.setProductClass(prod.getStockType());
		pid.setProductType(pod.getProductType());
		pid.setVatCode(pod.getVat());
		pid.setVatRate(pod.getVatRate());
	}

	public void addPODetail(PoDetail pod) {
		PiDetail newdetail = createPIDetail(pod);
		// Replaces the default remainder with the full ordered quantity. Unlike addPurchaseOrder,
		// the line is not virtualSave'd.
		newdetail.setQtyInvoiced(pod.getQtyOrdered());
		Helper.addShadowObject2TM(modelDetails(), newdetail);
		generateVat();
	}
	
	public String addPurchaseOrder(PurchaseOrder po) {
		if ( po == null ) throw new NullPointerException("PurchaseOrder is null");		
		// A non-null string from isInvoicable is an error message; the user sees it and the caller
		// gets null.
		String error = po.isInvoicable();
		if (error != null) {
			Helper.msgBoxE(Helper.getMasterFrame(), error, "Error!");
			return null;
		}

		System.out.println("Adding purchase Order " + po.getHead().getNsuk());	
		Integer nsuk = new Integer(po.getHead().getNsuk());
		// Adding the same order twice returns the current order list without adding lines again.
		if (orders.contains(nsuk) ) return sborders.toString();
		
		orders.add(nsuk);
		Helper.commaAppend(sborders, String.valueOf(po.getHead().getOrderNo()));

		Iterator it = po.getPoDetails().iterator();
		while(it.hasNext()) {
			PoDetail pod = (PoDetail)it.next();
			System.out.println("PODetail :" +pod.getNsuk());

			// Need to check if this detail already exixts
			if (head.contains(pod)) continue;
			
			PiDetail newdetail = createPIDetail(pod);
			
// Shadow Object
			Helper.addShadowObject2TM(modelDetails(), newdetail);

			try {
				// A failure to virtualSave is rethrown unchecked, which stops the loop with
				// earlier lines already added.
				newdetail.virtualSave();
			} catch (JDataUserException jue) {
				throw new JDataRuntimeException("Error Creating new PiDetail line", jue);
			}
			
		}
		System.out.println("PPI Modeldetails RC = " + modeldetails.getRowCount() );
		
		generateVat();
		return sborders.toString();
	}
	
	/**
	 * Stores the override on the code's analysis entry, creating the entry if needed. generateVat
	 * then uses it in place of the computed VAT in the total.
	 */
	public void setVatOverride(short vat, BigDecimal amt) {
		VatAnalysis va = getVA(vat); 
		va.over = amt;
		generateVat();
	}
	
	private VatAnalysis getVA(short vat) {
		Short key = new Short(vat);
		VatAnalysis va = (VatAnalysis)vatanalysis.get(key);
		// Create an analysis entry for a vat code not seen yet
		if (va == null) {
			// Rate details for the code are loaded once and kept in the map.
			Vat v = Vat.findbyPK(vat);
			va = new VatAnalysis(v);
			vatanalysis.put(key, va);
		}
		return va;
	}
	
	/**
	 * Leaves the override (over) untouched on purpose, so a user's override survives when lines
	 * change.
	 */
	private void resetVatAnalysis() {
		Iterator it = vatanalysis.values().iterator();
		while (it.hasNext()) {
			VatAnalysis v = (VatAnalysis)it.next();
			v.goods = ZERO;
			v.vat = ZERO;
		}
	}
	
	// Returns a TableModel for the detail table
	public DCSTableModel tableDetails() {
		String[] cols = {	"<M>showPTypePLU",
				"<M>showPTypeDescription",
				"<M>showQtyOrdered",
				"<M>showQtyReceived",
				"<M>showQtyAlreadyInvoiced",
				"<M>showCompleted",
				"qty_invoiced",
				"<M>showExpectedCost",
				"invoiced_cost",
				"vat_code"
		};

		String[] headings = {	"Code",
				"Description",
				"Qty Ordered",
				"Qty Received",
				"Qty Invoiced",
				"Line Complete",
				"Invoice Qty",
				"Expected Cost",
				"Invoice Cost",
				"vat_rate"
		};
		DCSTableModel tm = Helper.buildTM(head.listDetails(), cols, headings, PiDetail.getET() );
		return tm;
	}

	
	private void buildEmptyVat() {
		String[] vatheaders = { "Code", "Rate", "Goods", "Vat", "Override"};
		Class[] vatdatatypes = { Short.class, BigDecimal.class, BigDecimal.class, 
				BigDecimal.class, BigDecimal.class};

		// The single shadow column carries the VAT code, so a table row maps back to its analysis
		// entry.
		String[] vatshadowheaders = { "Code" };
		Class[] vatshadowtypes = { Short.class };
			
		modelvat = new DCSTableModel(vatheaders, vatdatatypes, vatshadowheaders, vatshadowtypes);
	}
	
	public DCSTableModel modelVat() {
		return modelvat;
	}
	
/**
 * Column 10 is the eleventh column of modelDetails, the apportion flag. Shadow column 0 of each
 * row holds its PiDetail.
 */
public class DetailsTableModelCheck implements CustomIsCellEditable {
	public boolean isCellEditable(int row, int col, DCSTableModel model) {
		PiDetail pid = (PiDetail)model.getShadowValueAt(row, 0);
		if ( col == 10 )
		{
			// The Apportion column is only editable for product class "A"
			return "A".equals(pid.getProductClass() ) ;
		}
			else
		{ return true; }
	}
}
	
	public void touch() {	// Called to propagate any changes downstream
		generateVat();
	}
	
	public void setRemainingField(FocusFormattedTextField ftf) {
		remaining = ftf;
	}
	
	
	// Generate Modelvat (in the document currency) and the PiHead Vat Total
	private void generateVat() {
		resetVatAnalysis();
		modelvat.setRowCount(0);	// clears table and cache

		Iterator it = head.listDetails().iterator();
		while(it.hasNext()) {
			PiDetail pid = (PiDetail)it.next();
			
			// in home currency
			VatAnalysis v =  getVA(pid.getVatCode());
			v.goods = v.goods.add(pid.getLineInvoicedValueBD());
			v.vat = v.vat.add(pid.getLineInvoicedVatValueBD());
		}

		BigDecimal tot_goods = ZERO;
		BigDecimal tot_vat = ZERO;
		Iterator it_vat = vatanalysis.keySet().iterator();
		while (it_vat.hasNext()) {
			Short key = (Short)it_vat.next();
			VatAnalysis v = (VatAnalysis)vatanalysis.get(key);
			// Codes with no goods are left out of both the table and the totals, even if they hold
			// an override.
			if (v.goods.compareTo(ZERO) == 0) continue;
			
			// Cells are converted to the supplier's currency at the head rate, scale 2. Rounding
			// mode 4 is BigDecimal.ROUND_HALF_UP.
			Object[] rd = { key, v.code.getRate(), 
					new ConvertToForeign(v.goods, getCurrency(), getRate()).getConverted().setScale(2, 4),
					new ConvertToForeign(v.vat, getCurrency(), getRate()).getConverted().setScale(2, 4),
					new ConvertToForeign(v.over, getCurrency(), getRate()).getConverted().setScale(2, 4)
			};
			
			Object[] shadows = { key };
			
			tot_goods = tot_goods.add(v.goods);
			if (v.over.compareTo(ZERO) != 0) tot_vat = tot_vat.add(v.over);
				else tot_vat = tot_vat.add(v.vat);
			 
			modelvat.addDataRow(rd, shadows);
		}
		// The head VAT stays in home currency; only the table and the remaining figure are
		// converted.
		head.setVat(tot_vat);
		BigDecimal total = tot_goods.add(tot_vat);
	
		if (remaining != null && supplier != null) {
			BigDecimal amt = head.getAmount();
			if (amt == null) amt = ZERO;
			// With amount 200 and the total 178 above, remaining shows 22 converted to the
			// document currency.
			BigDecimal left = amt.subtract(total);
			remaining.setValue( new ConvertToForeign(left, getCurrency(), getRate()).getConverted() );
		}
	}
	
	/**
	 * Overrides are allocated before apportioning and saving, so they reach the lines. Allocation
	 * is checked before and after apportioning. The head is saved before goods inwards are
	 * updated. Unpassed reasons are generated only after the try block succeeds.
	 */
	public void process() {
		System.out.println("Process ... ");
		allocateVatOverrides();

		// Update our Purchase Order Details
		try {
			if (dummy != null && dummy.getPoDetails().size() > 0 )
				dummy.save();
			
			getPiHead().checkAllocation();
			// Put the vat overrides into the apportioned details
			Iterator it = getPiHead().listDetails().iterator();
			while (it.hasNext()) {
				PiDetail pid = (PiDetail)it.next();
				if (pid.getApportion() ) {
					pid.apportion();
				}
			}
			getPiHead().checkAllocation();
			BigDecimal tot_goods = ZERO;
			BigDecimal tot_vat = ZERO;

			it = getPiHead().listDetails().iterator();
			while ( it.hasNext() ) {
				PiDetail pid = (PiDetail)it.next();
				PoDetail pod = pid.returnPoDetail();
				// Totals are taken from every line, including lines with no order line, and become
				// the head amount below.
				tot_goods = tot_goods.add(pid.getLineInvoicedValueBD());
				tot_vat = tot_vat.add(pid.getLineInvoicedVatValueBD());
				
				// We may have no order (therefore no matching Purchase Detail line ? )
				if (pod == null) continue;
				if ( pod.isPersistent() ) {
					// Re-reading a persistent order line makes the addition below start from its
					// stored invoiced quantity.
					pod = PoDetail.findbyPK(pod.getNsuk());
				} else {
				    // An unsaved order line is attached to a PurchaseOrder built on its head
				    // before it is saved.
				    PurchaseOrder aPo = new PurchaseOrder(pod.getPoHead());
					aPo.addNewPoDetail(pod);
				}
				pod.setQtyInvoiced( pod.getQtyInvoiced().add(pid.getQtyInvoiced()) );
				pod.save();
								
				// The order head's status is recalculated from its lines after each line update.
				PoHead thisPoHead = PoHead.findbyPK(pod.getPoHead());
				thisPoHead.resetStatus();
				thisPoHead.save();
				
				// Relinks the invoice line, since an order line saved for the first time only now
				// has its key.
				pid.setPoDetail(pod.getNsuk());
				pid.cachePoDetail(pod);
			}
			
			getPiHead().setAmount( tot_goods.add(tot_vat) );
			getPiHead().save();
			it = getPiHead().listDetails().iterator();
			while (it.hasNext() ) {
				PiDetail pid = (PiDetail)it.next();
				pid.updateGoodsInwards();
			}
			
		} catch (JDataUserException jue)
		{
			throw new JDataRuntimeException("Error saving PiHead ", jue);
		}
		
		Iterator it = getPiHead().listDetails().iterator();
		while(it.hasNext()) {
			PiDetail pid = (PiDetail)it.next();
			pid.generateUnpassedReasons();
		}
	}
		

	/**
	 * Places the whole difference on the first line with that code. Example: computed VAT 23.00,
	 * override 23.05, so the difference is 0.05; a first line with VAT 10.00 gets an override of
	 * 10.05. Throws if no line has the code, or if the line already has an override.
	 */
	private void allocateVatOverride(short vcode, BigDecimal amt) {
		Iterator it = head.listDetails().iterator();
		while (it.hasNext()) {
			PiDetail pid = (PiDetail)it.next();
			if (pid.getVatCode() == vcode) {
				if (pid.getVatOverride() != null) 
					throw new JDataRuntimeException("Internal Error - Vat code already over-ridden"); 
				BigDecimal vat = pid.getLineInvoicedVatValueBD();
				BigDecimal newvat = vat.add(amt);
				pid.setVatOverride(newvat);
				return;
			}
		}
		throw new JDataRuntimeException("Vat code " + vcode +" not found on any detail line - cannot allocate");
	}
	
	// When a user adds or changes an overridden vat we ADD the difference between
	// it and actual vat to a line for that vat rate
	private void allocateVatOverrides() {
		// Clear any prior overrides
		Iterator it = head.listDetails().iterator();
		while (it.hasNext()) {
			PiDetail pid = (PiDetail)it.next();
			pid.setVatOverride(null);
		}

		// find overridden vat
		Iterator it2 = vatanalysis.values().iterator();
		while(it2.hasNext()) {
			VatAnalysis va = (VatAnalysis)it2.next();
			if (va.goods.compareTo(ZERO) == 0) continue;
			// Only positive overrides are allocated; zero means no override.
			if (va.over.compareTo(ZERO) <= 0) continue;
			BigDecimal amount = va.over.subtract(va.vat); 
			allocateVatOverride(va.code.getCod(), amount);
		}
	}
	
	
	/**
	 * One transaction marks the ledger passed and costs every line linked to an order line; any
	 * exception rolls back all of it.
	 */
	public void pass() {
		final String TNAME = "PASS_INVOICE";
		final String TT = "Error Passing Invoice";
		
		PurchaseLedger ledger = PurchaseLedger.findbyPK(new Integer(head.getPledgerSer()));
		DBConnection.startTransaction(TNAME);
		try {
			if (! ledger.isPassed()) {
				ledger.setPassed(true);
				ledger.save();
			}
			
			// Get adjusted rate from PD and cnote totals
			// and set in Goods inwards
			
			List pi_details = getPiHead().listDetails();
			Iterator it_pi = pi_details.iterator();
			while (it_pi.hasNext()) {
				PiDetail pid = (PiDetail)it_pi.next();
				if (pid.isnullPoDetail() ) continue;
				BigDecimal adjusted_cost = pid.getAdjInvoicedCost();
				BigDecimal invoiced_cost = pid.getInvoicedCost();
				BigDecimal cnote_qty = ZERO;
				BigDecimal cnote_val = ZERO;
				Iterator it_cn = pid.listCnds().iterator();
				while (it_cn.hasNext()) {
					CnDetail cnd = (CnDetail)it_cn.next();
					cnote_qty = cnote_qty.add(cnd.getQtyInvoiced());
					cnote_val = cnote_val.add(cnd.getInvoicedCost());
				}
				
				// we have to take into account rebate detail lines on the invoice 
				// if the total qty creditnoted = qty invoiced
				if (cnote_qty.compareTo(pid.getQtyInvoiced()) == 0) {
					adjusted_cost = adjusted_cost.subtract(cnote_val);
					invoiced_cost = invoiced_cost.subtract(cnote_val);
					
					if (adjusted_cost.compareTo(ZERO) < 0 ) adjusted_cost = ZERO;
					if (invoiced_cost.compareTo(ZERO) < 0 ) invoiced_cost = ZERO;
				}
				
				PoDetail pod = PoDetail.findbyPK(pid.getPoDetail());
				// The order line gets the invoiced cost, while each goods inwards line gets the
				// adjusted cost and is marked costed.
				pod.setUnitcostAct(invoiced_cost);
				List gi_details = pod.listGiDetails();
				Iterator it_gi = gi_details.iterator();
				while (it_gi.hasNext()) {
					GiDetail gid = (GiDetail)it_gi.next();
					gid.setUnitNetCost(adjusted_cost);
					gid.setCosted(true);
					gid.save();
				}
				pod.save();
			}
			
			DBConnection.commit(TNAME);
		} catch (Exception e) {
			DBConnection.rollback(TNAME);
			throw new JDataRuntimeException(TT, e);
		}
	}

	
	// Returns a table model of orders which could be placed against this invoice
	public DCSTableModel modelAvailableOrders() {
		String[] cols = null;
		String[] heads = null;
		List myOrders = PurchaseOrder.listInvoiceable(supplier);
		
		if ( supplier.isGroupMaster() ) {
			Iterator i = supplier.listGroupSlaves().iterator();
			while(i.hasNext()) {
				Supplier slave = (Supplier)i.next();
				List slaveOrders = PurchaseOrder.listInvoiceable(slave);
				myOrders.addAll(slaveOrders);
			}
			cols = new String[] {
					"<M>getMySupplierName",
					"order_no",
					"manual_ref",
					"date_required",
					"date_promised",
					"<M>getLocationName",
					"<M>getOrderedByName",
					"<M>getStatusDesc"
			};
			
			heads = new String[] {
					"Supplier",
					"Order",
					"Manual Ref",
					"Date Required",
					"Date Promised",
					"Location",
					"Ordered By",
					"Status"
			};

		} else {
			cols = new String[] {
					"order_no",
					"manual_ref",
					"date_required",
					"date_promised",
					"<M>getLocationName",
					"<M>getOrderedByName",
					"<M>getStatusDesc"
			};
			heads = new String[] {
					"Order",
					"Manual Ref",
					"Date Required",
					"Date Promised",
					"Location",
					"Ordered By",
					"Status"
			};
		}
		System.out.println("Available Orders");
		return Helper.buildTM(myOrders, cols, heads, PoHead.getET());
	}
	
	// Returns a TableModel for the Purchase Order 'Docket'
	public DCSTableModel modelDetails() {
		if (modeldetails == null) {
			List details = head.listDetails();
			String[] cols =
			{
					"<M>showPTypePLU",
					"<M>showPTypeDescription",
					"<M>showQtyOrdered",
					"<M>showQtyReceived",
					"<M>showCompleted",
					"<M>showQtyAlreadyInvoiced",
					"qty_invoiced",
					"<M>getInvoicedInDocCurrency",
					"invoiced_cost",
					"vat_code",
					"<M>getApportion",
			};
			String[] heads = 
			{
					"PLU",
					"Description",
					"Qty Ordered",
					"Qty Rcvd",
					"Complete",
					"Prev Invoiced",
					"Qty",
					"Unit Cost",
					"Local Unit Cost",
					"VAT",
					"Apportion"
			};
			modeldetails = Helper.buildTM(details, cols, heads, PiDetail.getET());
			
			CustomIsCellEditable checker = new DetailsTableModelCheck();
			modeldetails.setCustomChecker(checker);
		}
		
		return modeldetails;
	}

	
	/**
	 * Created lazily and saved at once, so a supplier must already be set.
	 */
	public PurchaseOrder getDummyOrder(){
		if (dummy == null)
			createDummyPurchaseOrder();
		return dummy;
	}
	
	/**
	 * Uses the supplier's agreed rate when it is non-null and non-zero, otherwise the daily rate
	 * from home currency to the supplier's currency on the operating date. The order is marked
	 * fully received and invoiced, with every date set to the operating date, and saved in its own
	 * transaction.
	 */
	private void createDummyPurchaseOrder() {
		Date operatingDate = SystemInfo.getOperatingDate();
		dummy = new PurchaseOrder();
		dummy.getHead().setStatus(PoStatus.CONFIRMED_STATUS);
		dummy.getHead().setAutoGenerated(true);
		dummy.getHead().setSupplier(supplier.getCode());
		dummy.getHead().setCurrency(supplier.getCurrency());
		// Use either the default agreed rate for supplier or the general Daily rate)
		dummy.getHead().setAgreedRate(supplier.getAgreed());
		if (supplier.getAgreed() != null && supplier.getAgreed().compareTo(Helper.ZERO) != 0 )
			dummy.getHead().setCurrencyRate(supplier.getAgreed());
		else
			dummy.getHead().setCurrencyRate(ForeignExchange.getRate(ie.galrirel.accounts.common.SystemConfiguration.getHomeCurrency(), supplier.getCurrency(), operatingDate));
		
		dummy.getHead().setLocation(SystemInfo.getDepot().getCod());
		
		dummy.getHead().setCompletelyInvd(true);
		dummy.getHead().setCompletelyRcvd(true);
	
		dummy.getHead().setDateEntered(operatingDate);
		dummy.getHead().setDateOrdered(operatingDate);
		dummy.getHead().setDateCompleted(operatingDate);
		dummy.getHead().setDatePromised(operatingDate);
		dummy.getHead().setDateRequired(operatingDate);
		dummy.getHead().setOrderedBy(SystemInfo.getOperator().getCod());
// Special order number to signify a 'dummy' order
		dummy.getHead().setOrderNo(999);
		final String TNAME = "SAVEDUMMYPO";
		final String TTITLE = "Error Saving Dummy PO";
		DBConnection.startTransaction(TNAME);
		try {
			dummy.save();
			DBConnection.commit(TNAME);
		} catch (Exception e) {
			DBConnection.rollback(TNAME);
			throw new JDataRuntimeException(TTITLE, e);
		}
	}
	
	/**
	 * Removes the line from both the head and the cached table, then recalculates VAT. An
	 * out-of-range row throws. The details model must already exist.
	 */
	public void removeDetailRow(int row) {
		if (row >= 0 && row < modeldetails.getRowCount() ) {
			PiDetail pid = (PiDetail)modeldetails.getShadowValueAt(row, 0);
			head.removeDetail(pid);
			modeldetails.removeDataRow(row);
			touch();
		} else
			throw new JDataRuntimeException("Illegal Row :" + row);
	}
	
	/**
	 * Totals for one VAT code: goods and vat in home currency, and over holding the user's
	 * override, where zero means none.
	 */
	private class VatAnalysis {
		Vat code = null;
		BigDecimal goods = ZERO;
		BigDecimal vat = ZERO;
		BigDecimal over = ZERO;
		
		private VatAnalysis(Vat v) {
			code = v;
		}
	}
	
	/**
	 * Head rate used for every conversion to the document currency.
	 */
	BigDecimal getRate() {
		return head.getCurrencyRate();
	}
	
	/**
	 * With no supplier yet, amounts are shown in home currency.
	 */
	public String getCurrency() {
		if (supplier == null) {
			return SystemConfiguration.getHomeCurrency();
		} else
		return supplier.getCurrency();
	}
	
	/**
	 * Prints each detail line's key, product type, quantity and cost to standard output.
	 */
	public final void debugTable() {
		System.out.println("Details for PurchaseInvoice :" + head.getNsuk());
		System.out.println("Nsuk   |  Product   | Invoiced | Cost ");
		Iterator it = head.listDetails().iterator();
		while(it.hasNext()) {
			PiDetail pid = (PiDetail)it.next();
			System.out.println("="+ pid.getNsuk() +" | " 
					+ pid.getProductType() + " | "
					+ pid.getQtyInvoiced()
					+ " | " + pid.getInvoicedCost());
		}
	}
	
	public final PiHead getPiHead() {
		return head;
	}

	/**
	 * True only after the no-argument constructor or a call to setDetailsEditable(true).
	 */
	public boolean isDetailsEditable() {
		return detailsEditable;
	}

	public void setDetailsEditable(boolean de) {
			this.detailsEditable = de;
	}
}
