/*
 * Builds a supplier credit note (CnHead) from credit claim lines, purchase invoice lines or
 * purchase order lines, keeps a per-VAT-code analysis in step with those lines, and finally posts
 * the note. Each add method creates CnDetail lines, puts them in the cached details table model,
 * virtual-saves them and then calls generateVat. generateVat rebuilds the vatanalysis map, the VAT
 * table model, the head's VAT total and the optional remaining field. process() first pushes VAT
 * overrides onto the detail lines, then updates the absorbed totals on the linked claim lines,
 * then saves the head.
 */
package ie.galrirel.PurchaseOrder;

import ie.galrirel.JData.FocusFormattedTextField;
import ie.galrirel.JData.Helper;
import ie.galrirel.JData.JDataRuntimeException;
import ie.galrirel.JData.JDataUserException;
import ie.galrirel.accounts.common.ConvertToForeign;
import ie.galrirel.accounts.common.Depot;
import ie.galrirel.accounts.common.SystemConfiguration;
import ie.galrirel.accounts.common.SystemInfo;
import ie.galrirel.accounts.common.Vat;
import ie.galrirel.accounts.purchases.Supplier;
import ie.galrirel.accounts.stock.Product;
import ie.galrirel.accounts.stock.ProductType;
import ie.galrirel.common.DCSTableModel;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

public class ProcessCreditNote {

	private static final BigDecimal ZERO = BigDecimal.valueOf(0);

	CnHead head = null;
	Supplier supplier = null;

	/**
	 * Keyed by Short VAT code. getVA creates entries on demand and nothing removes them;
	 * regeneration only zeroes goods and vat, so an override survives recalculation.
	 */
	HashMap vatanalysis = new HashMap();
	/**
	 * Holds the nsuk of every claim already added, so adding the same claim again creates no
	 * duplicate lines.
	 */
	private List claims = new Vector();
	/**
	 * Holds the nsuk of every invoice already added, for the same duplicate check.
	 */
	private List invoices = new Vector();

	/**
	 * Running list of added claim numbers, built with Helper.commaAppend and returned by
	 * addCreditClaim.
	 */
	private StringBuffer sbclaims = new StringBuffer();
	/**
	 * Built lazily by modelDetails(); removeDetailRow reads it directly, so modelDetails() must
	 * have been called first.
	 */
	private DCSTableModel modeldetails = null;
	private DCSTableModel modelvat = null;

	/**
	 * When both this field and the supplier are set, generateVat writes the amount minus goods
	 * plus VAT into it, in the supplier's currency.
	 */
	private FocusFormattedTextField remaining = null; //set this to update the available field

	/**
	 * A new note starts with an empty VAT table, and nothing is calculated until lines are added.
	 */
	public ProcessCreditNote() {
		head = new CnHead();
		head.setEnteredBy(SystemInfo.getOperator().getCod());
		buildEmptyVat();
	}

	/**
	 * The VAT analysis for the existing lines is built at once. supplier stays null until
	 * setSupplier is called, so until then the currency is the home currency and remaining is not
	 * updated.
	 */
	public ProcessCreditNote(CnHead cnHead) {
		head = cnHead;
		buildEmptyVat();
		generateVat();
	}

	public final CnHead getCnHead() {
		return head;
	}

	private ie.galrirel.accounts.nominal.NominalBatch nBatch;
	private List matchProcesses = null;

	public void setBatch(ie.galrirel.accounts.nominal.NominalBatch aBatch) {
		nBatch = aBatch;
	}

	public ie.galrirel.accounts.nominal.NominalBatch getBatch() {
		return nBatch;
	}

	/**
	 * One entry (supplier, total, register) per credit note line posted to the suspense nominal
	 * of a capitalised asset register, for matching against plant. Built once; empty when plant
	 * matching is not strict.
	 */
	public List getMatchProcesses() {
		if (SystemConfiguration.isNoStrictPlantMatching())
			return new Vector();
		// Built only on the first call, so lines added afterwards are not reflected in later
		// calls.
		if (matchProcesses == null) {
			matchProcesses = new Vector();
			List registers = ie.torletec.hire.AssetRegister.getList();
			for (Iterator it = head.listDetails().iterator(); it.hasNext();) {
				CnDetail detail = (CnDetail) it.next();
				for (Iterator iter = registers.iterator(); iter.hasNext();) {
					ie.torletec.hire.AssetRegister register = (ie.torletec.hire.AssetRegister) iter.next();
					// A line whose nominal matches the suspense nominal of several capitalised
					// registers gives one entry per register.
					if (register.isCapitalised() && detail.getNominal() != null && detail.getNominal().equals(register.getNominalSuspense())) {
						HashMap matchBatch = new HashMap();
						matchBatch.put("supplier", head.getSupplier());
						matchBatch.put("total", detail.getLineInvoicedValueBD());
						matchBatch.put("register", register);
						matchProcesses.add(matchBatch);
					}
				}
			}
		}
		return matchProcesses;
	}

	public final void setSupplier(Supplier s) {
		// The first supplier is always accepted. Later changes are refused once the head is
		// persistent or has any lines.
		if (supplier != null && (head.isPersistent() == true || head.listDetails().size() > 0)) {
			throw new JDataRuntimeException("Cannot Change the supplier on an existing Purchase Invoice");
		}

		supplier = s;
		head.setSupplier(supplier.getCod());
	}

	public Supplier getSupplier() {
		return this.supplier;
	}

	/**
	 * Unlike the currency setters, this triggers a recalculation so the remaining field follows
	 * the new amount.
	 */
	public final void setAmount(BigDecimal amt) {
		head.setAmount(amt);
		this.touch();
	}

	public final void setCurrencyAmount(BigDecimal amt) {
		head.setCurrencyAmount(amt);
	}

	public final void setCurrencyRate(BigDecimal amt) {
		head.setCurrencyRate(amt);
	}

	/**
	 * The quantity starts at zero, so a claim line adds nothing to the totals until the user
	 * enters a quantity. The VAT code is fixed at 1 with a zero rate, the nominal comes from the
	 * product's purchase nominal, and the cost centre comes from the claim's depot.
	 */
	private CnDetail createCNDetail(CcDetail ccd, String costc) {
		CnDetail newdetail = head.newDetail();
		newdetail.setInvoicedCost(ccd.getProRata());

		BigDecimal tmpQityInv = ccd.getQty().subtract(ccd.getQtyAbsorbed());

		newdetail.setQtyInvoiced(ZERO); //defaults to zero - leaves user to put in desired value

		newdetail.setCcDetail(ccd);
		ProductType pt = ProductType.findbyPK(ccd.getProductType());
		Product prod = Product.findbyPK(pt.getProduct());
		newdetail.setProductClass(prod.getStockType());
		newdetail.setProductType(ccd.getProductType());
		newdetail.setVatCode((short) 1);
		newdetail.setVatRate(ZERO);
		newdetail.setNominal(prod.getPurchaseNominal());
		newdetail.setCC(costc);

		return newdetail;
	}

	/**
	 * Copies the invoice line as it stands, including its quantity, so by default the whole
	 * invoice line is credited.
	 */
	private CnDetail createCNDetail(PiDetail pid) {
		CnDetail newdetail = head.newDetail();
		newdetail.setInvoicedCost(pid.getInvoicedCost());

		newdetail.setQtyInvoiced(pid.getQtyInvoiced());

		newdetail.setPiDetail(pid);
		newdetail.setProductClass(pid.getProductClass());
		newdetail.setProductType(pid.getProductType());
		newdetail.setVatCode(pid.getVatCode());
		newdetail.setVatRate(pid.getVatRate());
		newdetail.setNominal(pid.getNominal());
		newdetail.setCC(pid.getCC());

		return newdetail;
	}

	/**
	 * Takes the base value of the expected unit cost and the full ordered quantity. The product
	 * class is left empty.
	 */
	private CnDetail newPoDetail(PoDetail pod) {

		CnDetail newdetail = head.newDetail();
		newdetail.setInvoicedCost(pod.getExpectedUnitCost().getBaseValue());

		newdetail.setQtyInvoiced(pod.getQtyOrdered());

		newdetail.setPoDetail(pod);
		newdetail.setProductClass("");
		newdetail.setProductType(pod.getProductType());
		newdetail.setVatCode(pod.getVat());
		newdetail.setVatRate(pod.getVatRate());
		newdetail.setNominal(pod.getNominal());
		newdetail.setCC(pod.getCC());

		return newdetail;
	}

	/**
	 * The line enters the table model before virtualSave. A failing save is rethrown unchecked,
	 * and the VAT is then not regenerated.
	 */
	public void addPoDetail(PoDetail pod) {

		CnDetail cnd = newPoDetail(pod);
		Helper.addShadowObject2TM(this.modelDetails(), cnd);

		try {
			cnd.virtualSave();
		} catch (JDataUserException e) {
			throw new JDataRuntimeException("Error saving CnDetail", e);
		}

		this.generateVat();
	}

	/**
	 * Returns the running claim-number list. A claim already added, matched by nsuk, returns that
	 * list unchanged without touching lines or VAT.
	 */
	public String addCreditClaim(CreditClaim cc) {

		if (cc == null) {
			throw new NullPointerException("Credit Claim is null");
		}
		Integer nsuk = new Integer(cc.getNsuk());
		if (claims.contains(nsuk)) {
			return sbclaims.toString(); //already exists
		}
		claims.add(nsuk);
		Helper.commaAppend(sbclaims, String.valueOf(cc.getClaimNumber()));
		// Looked up once per claim, and its cost centre goes onto every line created from that
		// claim.
		Depot depot = Depot.findbyPK(cc.getLocation());
		/*--- Force in the detail lines -------*/
		for (Iterator it = cc.getDetails().iterator(); it.hasNext();) {
			CcDetail ccd = (CcDetail) it.next();

			// Claim lines already marked complete are skipped.
			if (ccd.isComplete() == true) {
				continue;
			}

			CnDetail newdetail = createCNDetail(ccd, depot.getCostCentre());
			Helper.addShadowObject2TM(this.modelDetails(), newdetail);
			try {
				newdetail.virtualSave();
			} catch (JDataUserException e) {
				throw new JDataRuntimeException("Error Creating new CnDetail line", e);
			}
		}
		this.generateVat();

		return sbclaims.toString();
	}

	/**
	 * Unlike claims, every invoice line is copied, with no completeness filter.
	 */
	public final void addInvoice(PiHead pi) {
		if (pi == null) {
			throw new NullPointerException("Invoice is null");
		}
		Integer nsuk = new Integer(pi.getNsuk());
		if (invoices.contains(nsuk)) {
			return; //already exists
		}
		invoices.add(nsuk);
		/*--- Force in the detail lines -------*/
		for (Iterator it = pi.listDetails().iterator(); it.hasNext();) {
			PiDetail pid = (PiDetail) it.next();

			CnDetail newdetail = createCNDetail(pid);
			Helper.addShadowObject2TM(this.modelDetails(), newdetail);
			try {
				newdetail.virtualSave();
			} catch (JDataUserException e) {
				throw new JDataRuntimeException("Error Creating new CnDetail line", e);
			}
		}
		this.generateVat();
	}

	/**
	 * The amount is in the same base units as the line values. Zero acts as no override, because
	 * generateVat only uses a non-zero value.
	 */
	public void setVatOverride(short vat, BigDecimal amt) {
		this.getVA(vat).over = amt;
		this.generateVat();
	}

	/**
	 * Missing entries are created from Vat.findbyPK and kept in the map.
	 */
	private VatAnalysis getVA(short vat) { //automatically creates one

		Short S = new Short(vat);
		VatAnalysis V = (VatAnalysis) vatanalysis.get(S);

		if (V == null) {
			V = new VatAnalysis(Vat.findbyPK(vat));
			vatanalysis.put(S, V);
		}
		return V;
	}

	/**
	 * over is deliberately kept so that user overrides outlive recalculation.
	 */
	private void resetVatAnalysis() {
		for (Iterator it = vatanalysis.values().iterator(); it.hasNext();) {
			VatAnalysis v = (VatAnalysis) it.next();
			v.goods = ZERO;
			v.vat = ZERO;
		}
	}

	/**
	 * Builds a new model on every call, unlike modelDetails(), which caches its model.
	 */
	public DCSTableModel tableDetails() {

		String cols[] = { "<M>showPTypePLU", "<M>showPTypeDescription", "<M>showQtyOrdered", "qty_invoiced", "invoiced_cost", "vat_code" };
		String headings[] = { "Code", "Description", "Orig Qty", "Qty", "Cost", "VAT" };

		return Helper.buildTM(head.listDetails(), cols, headings, CnDetail.getET());
	}

	private void buildEmptyVat() {
		String[] headers = { "Code", "Rate", "Goods", "Vat", "Override" };
		// Column types are a Short code followed by four BigDecimal columns, resolved once through
		// classForName and cached in the static fields.
		Class[] datatypes = { shortClass == null ? (shortClass = classForName("java.lang.Short")) : shortClass, bigDecimalClass == null ? (bigDecimalClass = classForName("java.math.BigDecimal")) : bigDecimalClass, bigDecimalClass == null ? (bigDecimalClass = classForName("java.math.BigDecimal")) : bigDecimalClass, bigDecimalClass == null ? (bigDecimalClass = classForName("java.math.BigDecimal")) : bigDecimalClass, bigDecimalClass == null ? (bigDecimalClass = classForName("java.math.BigDecimal")) : bigDecimalClass };

		String[] shadowheaders = { "Code" };
		// The hidden shadow column carries the VAT code of each displayed row.
		Class[] shadowtypes = { shortClass == null ? (shortClass = classForName("java.lang.Short")) : shortClass };

		modelvat = new DCSTableModel(headers, datatypes, shadowheaders, shadowtypes);
	}

	public DCSTableModel modelVat() {
		return modelvat;
	}

	public void touch() {
		this.generateVat();
	}

	public void setRemainingField(FocusFormattedTextField field) {
		this.remaining = field;
	}

	private void generateVat() {

		this.resetVatAnalysis();
		// Sums goods and VAT per code from every line, then emits one table row per code that has
		// goods.
		this.modelvat.setRowCount(0); //will create shadowarray of the correct size

		for (Iterator it = head.listDetails().iterator(); it.hasNext();) {
			CnDetail cnd = (CnDetail) it.next();
			VatAnalysis v = this.getVA(cnd.getVatCode());
			v.goods = v.goods.add(cnd.getLineInvoicedValueBD());
			v.vat = v.vat.add(cnd.getLineInvoicedVatValueBD());
		}

		BigDecimal tot_goods = ZERO;
		BigDecimal tot_vat = ZERO;
		for (Iterator it = vatanalysis.keySet().iterator(); it.hasNext();) {
			Short S = (Short) it.next();
			VatAnalysis V = (VatAnalysis) vatanalysis.get(S);
			// A code with zero goods gets no row and adds nothing to the totals, even if it has an
			// override.
			if (V.goods.compareTo(ZERO) == 0) {
				continue; //no transactions of this type
			}
			// Displayed values are converted to the document currency and rounded to 2 places
			// HALF_UP, while the totals stay in unconverted base values.
			Object[] rowData = { S, V.code.getRate(), new ConvertToForeign(V.goods, this.getCurrency(), this.getRate()).getConverted().setScale(2, BigDecimal.ROUND_HALF_UP), new ConvertToForeign(V.vat, this.getCurrency(), this.getRate()).getConverted().setScale(2, BigDecimal.ROUND_HALF_UP), new ConvertToForeign(V.over, this.getCurrency(), this.getRate()).getConverted().setScale(2, BigDecimal.ROUND_HALF_UP) };
			Object[] shadowRowData = { S };

			tot_goods = tot_goods.add(V.goods);
			// Example: goods 100.00, calculated VAT 23.00, override 25.00 gives a VAT total of
			// 25.00 and a grand total of 125.00.
			if (V.over.compareTo(ZERO) != 0) {
				tot_vat = tot_vat.add(V.over); //use override
			} else {
				tot_vat = tot_vat.add(V.vat); //use calculated
			}

			modelvat.addDataRow(rowData, shadowRowData);
		}

		/*--- Finished looping - update the CnHead totals -----*/
		head.setVat(tot_vat);
		/*-------------------------------------------------------------------*/
		BigDecimal total = tot_goods.add(tot_vat);

		/*--------------------- Calc remaining from amount ------------------*/
		if (remaining != null && supplier != null) {
			// Continuing the example, an amount of 200.00 leaves 75.00, which is converted before
			// display. A null amount counts as zero.
			BigDecimal amt = head.getAmount();
			if (amt == null) {
				amt = ZERO;
			}
			BigDecimal left = amt.subtract(total);
			remaining.setValue(new ConvertToForeign(left, this.getCurrency(), this.getRate()).getConverted());
		}
		/*--------------------------------------------------------------------*/
	}

	/**
	 * Per-code accumulator. goods and vat are rebuilt on each generateVat, while over holds the
	 * user's override.
	 */
	private class VatAnalysis {
		Vat code = null;
		BigDecimal goods = ZERO;
		BigDecimal vat = ZERO;
		BigDecimal over = ZERO;

		private VatAnalysis(Vat vat) {
			this.code = vat;
		}
	}

	/**
	 * Overrides must be allocated before saving so that the lines carry them. Any
	 * JDataUserException from claim lines or from the head is rethrown unchecked.
	 */
	public void process() {
		allocateVatOverrides();
		try {
			
			/*---------- Credit Claims checks -------*/ 
			for (Iterator it = this.getCnHead().listDetails().iterator(); it.hasNext();) {
				CnDetail cnd = (CnDetail)it.next();
				CcDetail ccd = cnd.returnCcDetail();
				
				if (ccd != null) {
					// A persistent claim line is reloaded before updating so its absorbed totals
					// are current.
					if (ccd.isPersistent()) {
						ccd = CcDetail.findbyPK(ccd.getNsuk());
						cnd.setCcDetail(ccd); //original object may be stale
					}
					// Example: cost 2.50 × qty 4 adds 10.00 to the claim absorbed and 4 to the qty
					// absorbed. With a claimed qty of 4 the claim line becomes complete.
					BigDecimal linevalue = cnd.getInvoicedCost().multiply(cnd.getQtyInvoiced());
					ccd.setClaimAbsorbed(ccd.getClaimAbsorbed().add(linevalue));
					ccd.setQtyAbsorbed(cnd.getQtyInvoiced().add(ccd.getQtyAbsorbed()));
					
					/*--- Check complete --------*/
					if (ccd.getQtyAbsorbed().compareTo(ccd.getQty()) >= 0) { //fully claimed so mark complete now
						ccd.setComplete(true);
					}
					ccd.save();
					
					//use this coz all ccdetails might not be loaded (use line only)
					ccd.getCreditClaim().resetStatus(); //refresh status
				}
			}
			
			this.getCnHead().save();
		} catch (JDataUserException e) {
			throw new JDataRuntimeException("Error saving PiHead ", e);
		}
	}

	/**
	 * Puts the whole difference on the first line with the code: that line's override becomes its
	 * own calculated VAT plus amt. It throws if that line is already overridden or if no line has
	 * the code.
	 */
	private void allocateVatOverride(short vcode, BigDecimal amt) {
		for (Iterator it = head.listDetails().iterator(); it.hasNext();) {
			CnDetail cnd = (CnDetail) it.next();
			if (cnd.getVatCode() == vcode) {
				if (cnd.getVatOverride() != null) {
					throw new JDataRuntimeException("Internal Error - Vat code already over-ridden");
				}
				BigDecimal vat = cnd.getLineInvoicedVatValueBD();
				BigDecimal newvat = vat.add(amt);
				cnd.setVatOverride(newvat);
				return;
			}
		}
		throw new JDataRuntimeException("Vat code " + vcode + " not found on any detail line - cannot allocate");
	}

	/**
	 * Clearing first lets a second run avoid the already-overridden error. Only overrides above
	 * zero on codes with goods are pushed. Example: a code with lines carrying 13.00 and 10.00 VAT
	 * and an override of 25.00 gives a difference of 2.00, so the first line's override becomes
	 * 15.00. va.vat comes from the last generateVat.
	 */
	private void allocateVatOverrides() {
		/* clear old ones */
		for (Iterator it = head.listDetails().iterator(); it.hasNext();) {
			CnDetail pid = (CnDetail) it.next();
			pid.setVatOverride(null);
		}

		/* set any new ones */
		for (Iterator it = vatanalysis.values().iterator(); it.hasNext();) {
			VatAnalysis va = (VatAnalysis) it.next();
			if (va.goods.compareTo(ZERO) == 0) {
				continue; //no goods
			}
			if (va.over.compareTo(ZERO) <= 0) {
				continue; //not overriden
			}
			BigDecimal amount = va.over.subtract(va.vat);
			this.allocateVatOverride(va.code.getCod(), amount);
		}
	}

	public DCSTableModel modelAvailableClaims() {
		// Lists claims for the current supplier. The second argument is passed as given.
		List myClaims = CreditClaim.listClaims(this.supplier, 1);
		String[] cols = { "claim_number", "date_entered", "<M>getLocationName", "<M>getOperatorName", "rti_reference", "total" };
		String[] heads = { "Claim", "Date", "Location", "Operator", "Ref", "Claim Value" };
		return Helper.buildTM(myClaims, cols, heads, CreditClaim.getET());
	}

	public DCSTableModel modelAvailableInvoices() {
		// Lists purchase invoices for the current supplier.
		List myClaims = PiHead.listInvoices(this.supplier);
		String[] cols = { "date_entered", "supplier_ref", "our_ref", "total" };
		String[] heads = { "Date", "Supplier Ref", "Our Ref", "Total" };
		return Helper.buildTM(myClaims, cols, heads, PiHead.getET());
	}

	public DCSTableModel modelDetails() {
		// Built once from the head's lines. Later lines reach it through Helper.addShadowObject2TM
		// in the add methods.
		if (this.modeldetails == null) {
			List details = head.listDetails();
			String[] cols = { "<M>showPTypePLU", "<M>showPTypeDescription", "<M>showQtyOrig", "<M>showQtyAbsorbed", "qty_invoiced", "<M>getInvoicedInDocCurrency", "vat_code", "invoiced_cost" };
			String[] heads = { "PLU", "Description", "Orig Qty", "Qty Rcvd", "Qty", "Unit Cost", "VAT", "Local Unit Cost" };
			this.modeldetails = Helper.buildTM(details, cols, heads, CnDetail.getET());
		}
		return this.modeldetails;
	}

	public void removeDetailRow(int row) {
		if (row >= 0 && row < this.modeldetails.getRowCount()) {
			// Shadow column 0 holds the CnDetail behind the row. It is removed from both the head
			// and the model, then the VAT is recalculated.
			CnDetail cnd = (CnDetail) this.modeldetails.getShadowValueAt(row, 0);
			/*--------------------------------------------------------------------------------------*/
/* may need to revisit this as it doesnt care if user messed with the total amount 		*/
/* although this is only the case if the user has overriden the amount						*/
			/*--------------------------------------------------------------------------------------*/
			head.removeDetail(cnd);
			modeldetails.removeDataRow(row);
			this.touch();
		} else {
			throw new JDataRuntimeException("Illegal Row :" + row);
		}
	}

	private BigDecimal getRate() {
		// Rate stored on the head, used for every currency conversion.
		return this.head.getCurrencyRate();
	}

	public String getCurrency() {
		// Until a supplier is set, conversions use the home currency.
		if (supplier == null) {
			return SystemConfiguration.getHomeCurrency();
		}
		return supplier.getCurrency();
	}

	/**
	 * Turns a ClassNotFoundException into a NoClassDefFoundError that keeps the original cause.
	 */
	static Class classForName(String className) {
		try {
			return Class.forName(className);
		} catch (ClassNotFoundException e) {
			throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(e);
		}
	}

	// cached class literals for the VAT table column types
	static Class shortClass;

	/**
	 * Filled lazily by buildEmptyVat along with shortClass.
	 */
	static Class bigDecimalClass;
}
