/*
 * Builds a purchase invoice from purchase order lines, keeps its VAT analysis and totals current,
 * then posts it back against the orders. Lines come in through addPurchaseOrder or addPODetail.
 * Each is added to the head and to the cached details table model. Every change reruns
 * generateVat, which refills the VAT table model, sets the head's goods and VAT totals and updates
 * the remaining-amount field. process() turns VAT overrides into line values, checks and
 * apportions, adds the invoiced quantities to the order lines and saves the head. pass and
 * passThreeWay then push the invoiced and adjusted costs onto order lines and goods inwards inside
 * one transaction.
 */
package ie.galrirel.PurchaseOrder;

import ie.galrirel.JData.DBConnection;
import ie.galrirel.JData.FocusFormattedTextField;
import ie.galrirel.JData.Helper;
import ie.galrirel.JData.JDataRuntimeException;
import ie.galrirel.JData.JDataUserException;
import ie.galrirel.JData.WrappedException;
import ie.galrirel.accounts.common.ForeignExchange;
import ie.galrirel.accounts.common.SystemConfiguration;
import ie.galrirel.accounts.common.SystemInfo;
import ie.galrirel.accounts.common.Vat;
import ie.galrirel.accounts.nominal.NominalBatch;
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
	 * Scale 0. Every test against it uses compareTo, so values of any scale that equal zero match
	 * it.
	 */
	private static final BigDecimal ZERO = BigDecimal.valueOf(0);
	private static final BigDecimal ZERO_2 = ZERO.setScale(2, BigDecimal.ROUND_HALF_UP); 
	
	PiHead head = null;
	Supplier supplier = null;
	/**
	 * Maps a Short VAT code to its VatAnalysis. Entries stay after a recalculation, so an override
	 * set for a code survives later generateVat calls.
	 */
	HashMap vatanalysis = new HashMap();
	
	/**
	 * Integer nsuks of the order heads already added; a repeat add is ignored.
	 */
	private List orders = new Vector();
	/**
	 * Comma-separated order numbers of the added orders, returned to the caller of
	 * addPurchaseOrder.
	 */
	private StringBuffer sborders = new StringBuffer();
	
	private DCSTableModel modeldetails = null;		
	private DCSTableModel modelvat = null;
	
	/**
	 * When set, and a supplier is set, it shows the entered amount less the goods plus VAT total
	 * after each recalculation.
	 */
	private FocusFormattedTextField remaining = null;
	
	private PurchaseOrder dummy = null;
	
	
	private NominalBatch nBatch;
	
	
	/**
	 * New invoice: records the current operator as entered-by, creates the empty VAT model and
	 * allows detail editing.
	 */
	public ProcessPurchaseInvoice()
	{
		head = new PiHead();
		head.setEnteredBy(SystemInfo.getOperator().getCod());
		buildEmptyVat();
		detailsEditable = true;
	}
	
	/**
	 * Existing invoice: builds the VAT analysis from the head's current lines. detailsEditable
	 * keeps its default of false. With no supplier yet, the remaining field is not updated.
	 */
	public ProcessPurchaseInvoice(PiHead piHead)
	{
		this.head = piHead;
		System.out.println("starting ppi");
		buildEmptyVat();
		
		generateVat();
		
	}
	
	public void setBatch(NominalBatch aBatch)
	{
		nBatch = aBatch;
	}
	
	public NominalBatch getBatch()
	{
		return nBatch;
	}
	
	public final PiHead getPiHead()
	{
		return this.head;
	}
		
	/**
	 * The first supplier may always be set. After that, any change is refused once the head is
	 * persistent or has any detail line.
	 */
	public final void setSupplier(Supplier s)
	{
		if (supplier != null)
		{
			if (head.isPersistent() || head.listDetails().size() > 0)
				throw new JDataRuntimeException("Cannot Change the supplier on an existing Purchase Invoice");				
		}
			
		
		this.supplier = s;		
	}
	
	public Supplier getSupplier()
	{
		return supplier;
	}
	
	/**
	 * Recalculates VAT and the remaining field. The currency amount and rate setters below do not,
	 * so their effect shows only at the next touch.
	 */
	public final void setAmount(BigDecimal amt)
	{
		head.setAmount(amt);
		touch();
	}
	public final void setCurrencyAmount(BigDecimal amt)
	{
		head.setCurrencyAmount(amt);
	}
	
	public final void setCurrencyRate(BigDecimal amt)
	{
		head.setCurrencyRate(amt);
	}
	
	/**
	 * Creates a line on the head, but not in the table model. Quantity is what is still
	 * uninvoiced: ordered 10 with 4 invoiced gives 6. The order line's actual unit cost is set to
	 * its expected cost, and generateVat reads that cost. The line links to the order line's nsuk
	 * only when that order line is persistent.
	 */
	private PiDetail createPIDetail(PoDetail pod)
	{
		PiDetail newdetail = head.newDetail();
		
		newdetail.setExpectedCostForeign(pod.getExpectedUnitCost());
		newdetail.setInvoicedCost(newdetail.getExpectedCostForeign().getBaseValue());
		
		BigDecimal qtyleft = pod.getQtyOrdered().subtract(pod.getQtyInvoiced());
		
		newdetail.setQtyInvoiced(qtyleft);
		if (pod.isPersistent())
			newdetail.setPoDetail(pod.getNsuk());
		
		newdetail.setAdjInvoicedCost(newdetail.getExpectedCost());
		
		pod.setActualUnitCost(pod.getExpectedUnitCost());
		
		newdetail.cachePoDetail(pod);
		
		ProductType pt = ProductType.findbyPK(pod.getProductType());
		Product prod = Product.findbyPK(pt.getProduct());
		newdetail.setProductClass(prod.getStockType());
		
		newdetail.setProductType(pod.getProductType());
		newdetail.setVatCode(pod.getVat());
		newdetail.setVatRate(pod.getVatRate());
		
		return newdetail;
		
	}
	
	/**
	 * Refreshes an existing line from its cached order line. Unlike createPIDetail, it always
	 * links the nsuk and sets the expected base cost directly.
	 */
	public void resyncPIDetail(PiDetail pid)
	{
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
	
	/**
	 * Unlike addPurchaseOrder, the quantity is the full ordered quantity, not the remainder, and
	 * the line is not virtually saved.
	 */
	public void addPODetail(PoDetail pod)
	{
		PiDetail newdetail = createPIDetail(pod);
		
		newdetail.setQtyInvoiced(pod.getQtyOrdered());
		Helper.addShadowObject2TM(modelDetails(), newdetail);
		
		
		generateVat();		
	}
	
	/**
	 * Returns null after showing the error when the order cannot be invoiced. Returns the
	 * unchanged order list when this order was already added. Order lines already on the head are
	 * skipped.
	 */
	public String addPurchaseOrder(PurchaseOrder po)
	{
		if (po == null)
			throw new NullPointerException("PurchaseOrder is null");
		
		String error = po.isInvoicable();
		if (error != null)
		{
			Helper.msgBoxE(Helper.getMasterFrame(), error, "Error!");
			return null;
			
		}
		System.out.println("Adding purchase Order " + po.getHead().getNsuk());
		Integer nsuk = new Integer(po.getHead().getNsuk());
		
		if (orders.contains(nsuk))
			return sborders.toString();
		
		orders.add(nsuk);
		Helper.commaAppend(sborders, String.valueOf(po.getHead().getOrderNo()));
		
		Iterator it = po.getPoDetails().iterator();
		while (it.hasNext())
		{
			PoDetail pod = (PoDetail)it.next();
			System.out.println("PODetail :" + pod.getNsuk());
			
			if (head.contains(pod))
				continue;
		
			PiDetail newdetail = createPIDetail(pod);
			Helper.addShadowObject2TM(modelDetails(), newdetail);
			
			try
			{
				// A failure here is rethrown unchecked, and the order stays recorded in orders and
				// sborders.
				newdetail.virtualSave();
			}
			catch (JDataUserException e)
			{throw new JDataRuntimeException("Error Creating new PiDetail line", e);}
			
		}
		
		
		System.out.println("PPI Modeldetails RC = " + modeldetails.getRowCount());
		
		generateVat();
		
		return sborders.toString();
	}
	
	/**
	 * amt is the whole VAT wanted for the code. When nonzero it replaces that code's computed VAT
	 * in the totals. process allocates it only when it is greater than zero.
	 */
	public void setVatOverride(short vat, BigDecimal amt)
	{
		getVA(vat).over = amt;
		
		generateVat();
		
	}
	
	/**
	 * Creates the entry on first use, looking up the Vat record by code.
	 */
	private VatAnalysis getVA(short vat)
	{
		Short S = new Short(vat);
		
		VatAnalysis V = (VatAnalysis)vatanalysis.get(S);
		if (V == null)
		{
			V = new VatAnalysis(Vat.findbyPK(vat));
			vatanalysis.put(S, V);
		}
		return V;
	}
	
	/**
	 * Zeroes goods and VAT but keeps over, so overrides persist across recalculations.
	 */
	private void resetVatAnalysis()
	{
		Iterator it = vatanalysis.values().iterator();
		while (it.hasNext())
		{
			VatAnalysis v = (VatAnalysis)it.next();
			v.goods = ZERO;
			v.vat = ZERO;
		}
		
	}
	
	
	/**
	 * Builds a new model on every call. Unlike modelDetails, it is not cached and has no
	 * editability checker.
	 */
	public DCSTableModel tableDetails()
	{
		String[] cols = 
		{
				"<M>showPTypePLU" ,
				"<M>showPTypeDescription",										
				"<M>showQtyOrdered",
				"<M>showQtyReceived",
				"<M>showQtyAlreadyInvoiced",
				"<M>showCompleted",
				"qty_invoiced", 
				"<M>showExpectedCost",
				"invoiced_cost",
				"vat_code"};
		
		String[] headings = 
		{"Code", "Description", "Qty Ordered", "Qty Received", "Qty Invoiced", "Line Complete", "Invoice Qty", "Expected Cost", "Invoice Cost", "vat_rate"};
		
		return Helper.buildTM(head.listDetails(), cols, headings, PiDetail.getET());
		
	}
	
	/**
	 * Five visible columns, with the VAT code also held as the shadow value of each row.
	 */
	private void buildEmptyVat()
	{
		String[] headers = 
		{"Code", "Rate", "Goods", "Vat", "Override"};
		
		Class [] datatypes = {Short.class, BigDecimal.class, BigDecimal.class, BigDecimal.class, BigDecimal.class};
				
		String[] shadowheaders = {"Code"};
		Class[] shadowtypes = {Short.class};
		
		modelvat = new DCSTableModel(headers, datatypes, shadowheaders, shadowtypes);
		
	}
	
	public DCSTableModel modelVat()
	{
		return modelvat;
	}
	
	public void touch()
	{
		generateVat();
	}
	
	public void setRemainingField(FocusFormattedTextField field)
	{
		remaining = field;
	}
	
	/**
	 * For each line, goods add the foreign actual unit cost times the invoiced quantity: 12.50 x 4
	 * gives 50.00. VAT is added the same way from the foreign VAT value.
	 */
	private void generateVat()
	{
		resetVatAnalysis();
		
		modelvat.setRowCount(0);
		
		Iterator it = head.listDetails().iterator();
		while (it.hasNext())
		{
			PiDetail pid = (PiDetail)it.next();			
			PoDetail pod = pid.returnPoDetail();
			
			VatAnalysis v = getVA(pid.getVatCode());
			
			v.goods = v.goods.add(pod.getActualUnitCost().getForeignValue().multiply(pid.getQtyInvoiced()));
						
			v.vat = v.vat.add(pod.getActualUnitCost().getForeignVatValue().multiply(pid.getQtyInvoiced()));				
		}
		
		BigDecimal tot_goods = ZERO;
		BigDecimal tot_vat = ZERO;
		
		
		Iterator it1 = vatanalysis.keySet().iterator();
		while (it1.hasNext())
		{
			
			Short S = (Short)it1.next();
			VatAnalysis V = (VatAnalysis)vatanalysis.get(S);
			
			// Codes with no goods get no row and add nothing to the totals, even if they have an
			// override.
			if (V.goods.compareTo(ZERO) == 0)
				continue;
			
			Object[] rowData = 
				{
					S, V.code.getRate(),
					V.goods.setScale(2, BigDecimal.ROUND_HALF_UP),
					V.vat.setScale(2, BigDecimal.ROUND_HALF_UP),
					V.over.setScale(2, BigDecimal.ROUND_HALF_UP)												
				};
			
			Object[] shadowRowData = {S};
						
			// Totals use the unrounded values; only the displayed row values are rounded to 2
			// places.
			tot_goods = tot_goods.add(V.goods);
			
			if (V.over.compareTo(ZERO) != 0)
				tot_vat = tot_vat.add(V.over);
			else
				tot_vat = tot_vat.add(V.vat);
				
			modelvat.addDataRow(rowData, shadowRowData);			
		}
		
		head.setGoods(tot_goods);
		head.setVat(tot_vat);
		
		BigDecimal total = tot_goods.add(tot_vat);
		
		if (remaining != null && supplier != null)
		{
			// Currency amount first, then the amount, else zero. For example, amount 120.00 with
			// goods 100.00 and VAT 13.50 leaves 6.50.
			BigDecimal amt = head.getCurrencyAmount();
			if (amt == null || amt.compareTo(Helper.ZERO) == 0)
				amt = head.getAmount();
						
			if (amt == null || amt.compareTo(Helper.ZERO) == 0)
				amt = Helper.ZERO;
			
			BigDecimal left = amt.subtract(total);
			
			remaining.setValue(left);
		}
			
		
	}
	
	/**
	 * The steps run in order. Overrides go onto the lines first, so line VAT values include them.
	 * The dummy order is saved before any line refers to it. The allocation is checked both before
	 * and after apportioning.
	 */
	public void process()
	{
		System.out.println("Process ... ");
		
		//First allocate any vat overrides
		allocateVatOverrides();

        try
		{
			if (dummy != null && dummy.getPoDetails().size() > 0)
			{
				dummy.save();
			}
			
			// Check that the allocation is ok
			getPiHead().checkAllocation();
		
			Iterator it = getPiHead().listDetails().iterator();
			while (it.hasNext())
			{
				PiDetail pid = (PiDetail)it.next();		
				if (pid.getApportion())
					pid.apportion();
				
				
			}
			getPiHead().checkAllocation();
			
			BigDecimal tot_goods = ZERO;
			BigDecimal tot_vat = ZERO;
			
			Iterator it1 = getPiHead().listDetails().iterator();
			while (it1.hasNext())
			{
				PiDetail pid = (PiDetail)it1.next();
				
				PoDetail pod = pid.returnPoDetail();
				
				
				// Line values are summed before the order-line check, so lines without an order
				// line still count in the head amount.
				tot_goods = tot_goods.add(pid.getLineInvoicedValueBD());
				
				tot_vat = tot_vat.add(pid.getLineInvoicedVatValueBD());		
				
				if (pod == null)
					continue;
				
				// Now need to update the PoDetail with the new qty invoiced
				if (pod.isPersistent())
				{
					// Reloads the order line so the increment below starts from the stored
					// invoiced quantity rather than the cached copy.
					pod = PoDetail.findbyPK(pod.getNsuk());
				}
				else
				{
					// need to create a new po
					PurchaseOrder aPo = new PurchaseOrder(pod.getPoHead());
					// An order line that is not yet saved is added to a new PurchaseOrder on its
					// order head before being saved below.
					aPo.addNewPoDetail(pod);
					
				}
				
				pod.setQtyInvoiced(pod.getQtyInvoiced().add(pid.getQtyInvoiced()));				
				pod.save();
				// now need to update the status in the POHead
				PoHead thisPoHead = PoHead.findbyPK(pod.getPoHead());
				// The order head's status is reset after its line's invoiced quantity changes.
				thisPoHead.resetStatus();
				thisPoHead.save();
				pid.setPoDetail(pod.getNsuk());
				// need to re-cache cuz it will have changed
				pid.cachePoDetail(pod);
			}
			
			
			// Overwrites the entered amount with the summed line goods plus VAT.
			getPiHead().setAmount(tot_goods.add(tot_vat));
			
			getPiHead().save();
			
			//Now we have to update any goods inwards with qty invoiced etc etc
			
			Iterator it2 = getPiHead().listDetails().iterator();
			while (it2.hasNext())
			{
				PiDetail pid = (PiDetail)it2.next();
								
				pid.updateGoodsInwards();				
				
			}
			
			
			
		}
		catch (JDataUserException e)
		{throw new JDataRuntimeException("Error saving PiHead ", e);}

        // Runs outside the try, so it happens only when every save above succeeded.
        Iterator it = getPiHead().listDetails().iterator();
        while (it.hasNext())
		{
			PiDetail pid = (PiDetail)it.next();

            pid.generateUnpassedReasons();
		}
			
		
	}
	
	/**
	 * Adds amt to the VAT of the first line carrying the code. Computed 23.00 with override 23.05
	 * gives amt 0.05, so that line's VAT becomes its own VAT plus 0.05. It throws when that line
	 * already has an override or when no line has the code.
	 */
	private void allocateVatOverride(short vcode, BigDecimal amt)
	{
		Iterator it = head.listDetails().iterator();
		while (it.hasNext())
		{
			PiDetail pid = (PiDetail)it.next();
			
			if (pid.getVatCode() == vcode)
			{
				if (pid.getVatOverride() != null)
					throw new JDataRuntimeException("Internal Error - Vat code already over-ridden");
				
				BigDecimal vat = pid.getLineInvoicedVatValueBD();
				BigDecimal newvat = vat.add(amt);
				pid.setVatOverride(newvat);
				
				return;
				
			}
		}
		throw new JDataRuntimeException("Vat code " + vcode + " not found on any detail line - cannot allocate");
	}
	private void allocateVatOverrides()
	{
		// Clears every line override first, so a repeat process does not hit the
		// already-overridden error.
		Iterator it = head.listDetails().iterator();
		while (it.hasNext())
			{
				PiDetail pid = (PiDetail)it.next();
				pid.setVatOverride(null);
			}
			
			
		Iterator it1 = vatanalysis.values().iterator();
		while (it1.hasNext())
		{
			VatAnalysis va = (VatAnalysis)it1.next();
						
			if (va.goods.compareTo(ZERO) == 0)
			{
				continue;
			}
			
			if (va.over.compareTo(ZERO) > 0)
			{
				// The difference from the unrounded computed VAT for the code.
				BigDecimal amount = va.over.subtract(va.vat);
				allocateVatOverride(va.code.getCod(), amount);				
			}
		}
	}
	
	public void pass()
	{
		// Loads the ledger entry named by the head. The flag is saved only if it is not already
		// set.
		PurchaseLedger ledger = PurchaseLedger.findbyPK(new Integer(head.getPledgerSer()));
		DBConnection.startTransaction("PASS_INVOICE");
		boolean success = false;
		
		try
		{
			if (ledger.isPassed() == false)
			{
				ledger.setPassed(true);
				ledger.save();
			}
		
			updateOrderCosts();

			success = true;
		}
		catch (JDataUserException e)
		{throw new WrappedException(e);}
		finally
		{
			// Commits only when every step succeeded. A runtime exception leaves success false, so
			// the work is rolled back.
			DBConnection.commitOrRollback("PASS_INVOICE", success);
		}		
	}
	
	/**
	 * The three-way pass of an invoice not yet posted: the orders take the invoiced costs and
	 * their goods inwards the adjusted costs (the cost part of pass). The ledger entry is marked
	 * passed when the invoice is posted, from the head's status.
	 */
	public void passThreeWay()
	{
		DBConnection.startTransaction("PASS_THREE_WAY");
		boolean success = false;
		try
		{
			updateOrderCosts();
			success = true;
		}
		catch (JDataUserException e)
		{throw new WrappedException(e);}
		finally
		{
			DBConnection.commitOrRollback("PASS_THREE_WAY", success);
		}
	}

	/**
	 * Puts the invoiced unit cost, less any credit note for the whole quantity, on each order
	 * line, and the adjusted cost on its goods inwards, which are then costed.
	 */
	private void updateOrderCosts() throws JDataUserException
	{
		List pi_details = getPiHead().listDetails();
		Iterator it_pi = pi_details.iterator();			
		
		while (it_pi.hasNext())
		{
			PiDetail pid = (PiDetail)it_pi.next();
			
			// Lines not tied to an order line have no order or goods inwards to cost.
			if (pid.isnullPoDetail())
				continue;
		
			BigDecimal adjusted_cost = pid.getAdjInvoicedCost();
			BigDecimal invoiced_cost = pid.getInvoicedCost();
			
			BigDecimal cnote_qty = ZERO;
			BigDecimal cnote_val = ZERO;
			
			Iterator it_cn = pid.listCnds().iterator();
			while (it_cn.hasNext())
			{
				CnDetail cnd = (CnDetail)it_cn.next();
				cnote_qty = cnote_qty.add(cnd.getQtyInvoiced());
				cnote_val = cnote_val.add(cnd.getInvoicedCost());
			}
			
			// Credit note value is subtracted only when the credit notes cover the whole invoiced
			// quantity. For example, invoiced 5.00 with 5.00 credited gives 0; a negative result
			// is clamped to zero.
			if (cnote_qty.compareTo(pid.getQtyInvoiced()) == 0)
			{
				adjusted_cost = adjusted_cost.subtract(cnote_val);
				invoiced_cost = invoiced_cost.subtract(cnote_val);
				if (adjusted_cost.compareTo(ZERO) < 0)
					adjusted_cost = ZERO;
				if (invoiced_cost.compareTo(ZERO) < 0)
					invoiced_cost = ZERO;					
			}
			
			
			// Update the original Purchase Order with the actual unit cost
			PoDetail pod = PoDetail.findbyPK(pid.getPoDetail());
						
			pod.setUnitcostAct(invoiced_cost);
			
			List gi_details = pod.listGiDetails();
			Iterator it_gi = gi_details.iterator();
			
			while (it_gi.hasNext())
			{
				GiDetail gid = (GiDetail)it_gi.next();
				gid.setUnitNetCost(adjusted_cost);
				gid.setCosted(true);
				gid.save();
			}
			
			pod.save();
		}
	}

	/**
	 * Null until setQueryNoteGroup is called.
	 */
	private Integer queryNoteGroup = null;
	private int queryActive = 0;

	/**
	 * The query note group raised on the invoice, put on its ledger entry when it is posted.
	 */
	public void setQueryNoteGroup(int noteGroup)
	{
		queryNoteGroup = new Integer(noteGroup);
	}

	public Integer getQueryNoteGroup()
	{
		return queryNoteGroup;
	}

	public void setQueryActive(int active)
	{
		queryActive = active;
	}

	public int getQueryActive()
	{
		return queryActive;
	}

	/**
	 * Whether the invoice is passed, held as the head's status; the ledger entry takes it when
	 * the invoice is posted.
	 */
	public void setPassed(boolean passed)
	{
		head.setStatus(passed ? PiStatus.PASSED.getNsuk() : PiStatus.UNPASSED.getNsuk());
	}

	public boolean isPassed()
	{
		return head.getStatus() == PiStatus.PASSED.getNsuk();
	}

	/**
	 * Running totals for one VAT code. over of zero means no override.
	 */
	private class VatAnalysis
	{
		Vat code = null;
		BigDecimal goods = ZERO;
		BigDecimal vat = ZERO;
		BigDecimal over = ZERO;
		
		private VatAnalysis(Vat vat)
		{
			code = vat;
		}
	}
	
	
	/**
	 * With no supplier the list is empty. A group master also lists its slaves' orders and gets a
	 * leading Supplier column.
	 */
	public DCSTableModel modelAvailableOrders()
	{
		String[] cols = null;		
		String[] heads = null;
				
		
		// Slave suppliers' orders are appended to the list returned for the master.
		List myOrders = PurchaseOrder.listInvoiceable(supplier);
		if (supplier != null && supplier.isGroupMaster())
		{
			Iterator i = supplier.listGroupSlaves().iterator();
			while (i.hasNext())
			{
				Supplier slave = (Supplier)i.next();
				List slaveOrders = PurchaseOrder.listInvoiceable(slave);
				
				myOrders.addAll(slaveOrders);
				
				
			}
			cols = new String[]{"<M>getMySupplierName", "order_no", "manual_ref", "date_required", "date_promised", "<M>getLocationName", "<M>getOrderedByName", "<M>getStatusDesc"};		
			heads = new String[]{"Supplier", "Order", "Manual Ref", "Date Required", "Date Promised", "Location", "Ordered By", "Status"};
			

		}
		else
		{
			cols = new String[]{"order_no", "manual_ref", "date_required", "date_promised", "<M>getLocationName", "<M>getOrderedByName", "<M>getStatusDesc"};		
			heads = new String[]{"Order", "Manual Ref", "Date Required", "Date Promised", "Location", "Ordered By", "Status"};
			
		}
		System.out.println("Available Orders");
		return Helper.buildTM(myOrders, cols, heads, PoHead.getET());
	}	

    /**
     * Same as the method above, with filterValue passed to each listInvoiceable call.
     */
    public DCSTableModel modelAvailableOrders(int filterValue)
    {
        String[] cols = null;
        String[] heads = null;


        List myOrders = PurchaseOrder.listInvoiceable(supplier, filterValue);
        if (supplier != null && supplier.isGroupMaster())
        {
            Iterator i = supplier.listGroupSlaves().iterator();
            while (i.hasNext())
            {
                Supplier slave = (Supplier)i.next();
                List slaveOrders = PurchaseOrder.listInvoiceable(slave, filterValue);

                myOrders.addAll(slaveOrders);


            }
            cols = new String[]{"<M>getMySupplierName", "order_no", "manual_ref", "date_required", "date_promised", "<M>getLocationName", "<M>getOrderedByName", "<M>getStatusDesc"};
            heads = new String[]{"Supplier", "Order", "Manual Ref", "Date Required", "Date Promised", "Location", "Ordered By", "Status"};


        }
        else
        {
            cols = new String[]{"order_no", "manual_ref", "date_required", "date_promised", "<M>getLocationName", "<M>getOrderedByName", "<M>getStatusDesc"};
            heads = new String[]{"Order", "Manual Ref", "Date Required", "Date Promised", "Location", "Ordered By", "Status"};

        }
        System.out.println("Available Orders");
        return Helper.buildTM(myOrders, cols, heads, PoHead.getET());
    }

	
	/**
	 * Built once over the head's detail list and then reused, so rows added later go through
	 * Helper.addShadowObject2TM. Column 10 is Apportion.
	 */
	public DCSTableModel modelDetails()
	{		
		
		if (modeldetails == null)
		{
			List details = head.listDetails();
			
			String[] cols = 
			{
					"<M>showPTypePLU" ,
					"<M>showPTypeDescription",										
					"<M>showQtyOrdered",
					"<M>showQtyReceived",		
					"<M>showCompleted",
					"<M>showQtyAlreadyInvoiced",
					"qty_invoiced",		
					"<M>getInvoicedInDocCurrency",
					"invoiced_cost",
					"vat_code",
					"<M>getApportion"};
			
			String[] heads = 
			{			
					"PLU", "Description", "Qty Ordered", "Qty Rcvd", "Complete", "Prev Invoiced", "Qty", "Unit Cost", "Local Unit Cost", "VAT", "Apportion" 							
			};
			
			modeldetails = Helper.buildTM(details, cols, heads, PiDetail.getET());
			
			DetailsTableModelCheck checker = new DetailsTableModelCheck();
			
			modeldetails.setCustomChecker(checker);
			
		}
		
		return modeldetails;		
	}
	
	/**
	 * Needs a supplier, because its code, currency and rate are read when the order is created.
	 */
	public PurchaseOrder getDummyOrder()
	{
		if (dummy == null)
			createDummyPurchaseOrder();
		
		return dummy;
	}
	
	private void createDummyPurchaseOrder()
	{
		Date od = SystemInfo.getOperatingDate();
		
		dummy = new PurchaseOrder();
		dummy.getHead().setStatus(PoStatus.CONFIRMED_STATUS);
		dummy.getHead().setAutoGenerated(true);
		dummy.getHead().setSupplier(supplier.getCode());
		dummy.getHead().setCurrency(supplier.getCurrency());
		dummy.getHead().setAgreedRate(supplier.getAgreed());
		
		// The supplier's agreed rate is used when nonzero; otherwise the exchange rate from home
		// to supplier currency on the operating date.
		if (supplier.getAgreed() != null && supplier.getAgreed().compareTo(Helper.ZERO) != 0)
			dummy.getHead().setCurrencyRate(supplier.getAgreed());
		else
		{
			dummy.getHead().setCurrencyRate(ForeignExchange.getRate(SystemConfiguration.getHomeCurrency(), supplier.getCurrency(), od));
			
		}
		
		
		dummy.getHead().setLocation(SystemInfo.getDepot().getCod());
		
		dummy.getHead().setCompletelyInvd(true);
		dummy.getHead().setCompletelyRcvd(true);
		dummy.getHead().setDateEntered(od);
		dummy.getHead().setDateOrdered(od);
		dummy.getHead().setDateCompleted(od);
		dummy.getHead().setDatePromised(od);
		dummy.getHead().setDateRequired(od);
		dummy.getHead().setOrderedBy(SystemInfo.getOperator().getCod());
		dummy.getHead().setOrderNo(999);
		
		
		// Saved at once in its own transaction, which is rolled back and rethrown as unchecked if
		// the save fails.
		DBConnection.startTransaction("SAVEDUMMYPO");
		try
		{
			dummy.save();
			DBConnection.commit("SAVEDUMMYPO");
		}
		catch (Exception e)
		{
			DBConnection.rollback("SAVEDUMMYPO");
			throw new JDataRuntimeException("Error Saving Dummy PO", e);
		}
		
	}

	/**
	 * Needs the details model to have been built. The shadow value in column 0 is the line, which
	 * leaves both the head and the model before totals are recalculated.
	 */
	public void removeDetailRow(int row)
	{
		if (row < 0 || row >= modeldetails.getRowCount())
			throw new JDataRuntimeException("Illegal Row :" + row);
		
			PiDetail pid = (PiDetail)modeldetails.getShadowValueAt(row, 0);
			
			
			head.removeDetail(pid);			
			modeldetails.removeDataRow(row);
			touch();			
		
	}
	
	public class DetailsTableModelCheck implements CustomIsCellEditable 
	{
		public boolean isCellEditable(int row, int col, DCSTableModel model)
		{
			PiDetail pid = (PiDetail)model.getShadowValueAt(row, 0);
			
			// Column 10 is Apportion, editable only for product class "A"; every other column is
			// editable.
			if (col == 10)
			{				
				return "A".equals(pid.getProductClass());
			}
			else
				return true;
			
		}
	}
	
	BigDecimal getRate()
	{
		return head.getCurrencyRate();
	}
	
	/**
	 * Falls back to the home currency when no supplier is set.
	 */
	public String getCurrency()
	{
		if (supplier == null)
			return SystemConfiguration.getHomeCurrency();
		return supplier.getCurrency();
	}
	
	public final void debugTable()
	{
		System.out.println("Details for PurchaseInvoice :" + head.getNsuk());
		System.out.println("Nsuk   |  Product   | Invoiced | Cost ");
		Iterator it = head.listDetails().iterator();
		while (it.hasNext())
		{
			PiDetail pid = (PiDetail)it.next();
			System.out.println("=" + pid.getNsuk() + " | " + pid.getProductType() + " | " + pid.getQtyInvoiced() + " | " + pid.getInvoicedCost());
		}
	}
	
	/**
	 * True only after the no-argument constructor unless set explicitly.
	 */
	private boolean detailsEditable;
	
	public boolean isDetailsEditable()
	{
		return detailsEditable;
	}
	
	public void setDetailsEditable(boolean de)
	{
		detailsEditable = de;
	}
}
