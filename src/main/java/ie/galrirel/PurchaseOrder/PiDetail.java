package ie.galrirel.PurchaseOrder;

import ie.galrirel.JData.BusinessObject;
import ie.galrirel.JData.EntityTable;
import ie.galrirel.JData.JDataRow;
import ie.galrirel.JData.JDataRuntimeException;
import ie.galrirel.JData.JDataUserException;
import ie.galrirel.JData.Parentable;
import ie.galrirel.accounts.common.Money;
import ie.galrirel.accounts.common.Vat;
import ie.galrirel.accounts.purchases.Supplier;
import ie.galrirel.accounts.stock.Product;
import ie.galrirel.accounts.stock.ProductType;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * Purchase invoice detail line in pi_detail, keyed by nsuk, belonging to a PiHead through its
 * pi_head column and usually to the purchase order line it invoices (po_detail). The order line,
 * the apportion flag, the cost allocated from adjustment lines and a VAT override are held only in
 * memory.
 */
public class PiDetail implements BusinessObject, Parentable {

	private static EntityTable thisTable = new EntityTable("pi_detail", PiDetail.class, new String[] { "nsuk" });

	private static final String MS_FIND_REASONS = "pid_reasons.SELECT_PID_ACTIVE";

	private static final BigDecimal ZERO = BigDecimal.valueOf(0);

	static {
		Object cols[] = { "pi_detail", "active" };
		PidReasons.getET().generateMSfromArray(MS_FIND_REASONS, cols, null, null);
	}

	private JDataRow myRow = null;

	private PiHead myHead = null;

	private PoDetail podetail = null;

	private ProductType ptype = null;

	private Money expectedForeign = null;

	private boolean apportion = false;

	private BigDecimal allocated = ZERO;

	private BigDecimal vatover = null;

	public PiDetail() {
		myRow = new JDataRow(thisTable);
		myRow.setInCreation(true);
		initialise();
	}

	public PiDetail(JDataRow dr) {
		myRow = dr;
	}

	private void initialise() {
		setQtyInvoiced(ZERO);
		setInvoicedCost(ZERO);
		setAdjInvoicedCost(ZERO);
		setExpectedCost(ZERO);
	}

	public static final PiDetail findbyPK(Integer key) {
		return (PiDetail) thisTable.loadbyPK(key);
	}

	public static final PiDetail findbyPK(int key) {
		return findbyPK(new Integer(key));
	}

	public static PiDetail findbyHashMap(HashMap key, String mappedstatement) {
		return (PiDetail) thisTable.loadbyHashMap(key, mappedstatement);
	}

	public static EntityTable getET() {
		return thisTable;
	}

	public final void setDeleted() {
		myRow.setDeleted();
	}

	public final void unDelete() {
		myRow.unDelete();
	}

	public final boolean isDeleted() {
		return myRow.isDeleted();
	}

	public void setRow(JDataRow row) {
		myRow = row;
	}

	public JDataRow getRow() {
		return myRow;
	}

	public boolean equals(Object o) {
		return myRow.equals(o);
	}

	public void revert() {
		myRow.revert();
	}

	public final void cancel() {
		if (isInCreation())
			setDeleted();
		else
			revert();
	}

	public final boolean isInCreation() {
		return myRow.isInCreation();
	}

	public boolean isPersistent() {
		return myRow.isPersistent();
	}

	private final void readyToSave() throws JDataUserException {
	}

	public final void virtualSave() throws JDataUserException {
		readyToSave();
		myRow.setInCreation(false);
		myRow.snapShot();
	}

	public final void save() throws JDataUserException {
		readyToSave();
		myRow.save();
	}

	public String toString() {
		return myRow.toString();
	}

	/**
	 * A line already stored keeps its pi_head; a new one takes the parent's nsuk.
	 */
	public void setParent(JDataRow parent) {
		if (isPersistent())
			return;
		setPiHead(parent.getInt("nsuk"));
	}

	// ------------------------------------------ columns

	public final int getNsuk() {
		return myRow.getInt("nsuk");
	}

	public final int getPiHead() {
		return myRow.getInt("pi_head");
	}

	public final void setPiHead(int i) {
		myRow.setInt("pi_head", i);
	}

	public final int getPoDetail() {
		return myRow.getInt("po_detail");
	}

	public final void setPoDetail(int i) {
		myRow.setInt("po_detail", i);
	}

	public final void setPoDetail(Integer i) {
		myRow.setInteger("po_detail", i);
	}

	public final boolean isnullPoDetail() {
		return myRow.getColumnValue("po_detail") == null;
	}

	public final int getProductType() {
		return myRow.getInt("product_type");
	}

	public final void setProductType(int i) {
		myRow.setInt("product_type", i);
	}

	public final String getProductClass() {
		return myRow.getString("product_class");
	}

	public final void setProductClass(String s) {
		myRow.setString("product_class", s);
	}

	public final BigDecimal getQtyInvoiced() {
		return myRow.getBigDecimal("qty_invoiced");
	}

	public final void setQtyInvoiced(BigDecimal qty) {
		myRow.setBigDecimal("qty_invoiced", qty);
	}

	/** Unit cost invoiced, in base currency. */
	public final BigDecimal getInvoicedCost() {
		return myRow.getBigDecimal("invoiced_cost");
	}

	public final void setInvoicedCost(BigDecimal cost) {
		myRow.setBigDecimal("invoiced_cost", cost);
	}

	/** Unit cost invoiced plus the share of apportioned adjustment lines, in base currency. */
	public final BigDecimal getAdjInvoicedCost() {
		return myRow.getBigDecimal("adj_invoiced_cost");
	}

	public final void setAdjInvoicedCost(BigDecimal cost) {
		myRow.setBigDecimal("adj_invoiced_cost", cost);
	}

	/** Unit cost the order expected, in base currency. */
	public final BigDecimal getExpectedCost() {
		return myRow.getBigDecimal("expected_cost");
	}

	public final void setExpectedCost(BigDecimal cost) {
		myRow.setBigDecimal("expected_cost", cost);
		expectedForeign = null;
	}

	public final short getVatCode() {
		return myRow.getshort("vat_code");
	}

	public final void setVatCode(short code) {
		myRow.setshort("vat_code", code);
	}

	public final BigDecimal getVatRate() {
		return myRow.getBigDecimal("vat_rate");
	}

	public final void setVatRate(BigDecimal rate) {
		myRow.setBigDecimal("vat_rate", rate);
	}

	// ------------------------------------------ expected cost in the order's currency

	/**
	 * The expected unit cost as a Money in the order's currency; its base value is the expected
	 * cost.
	 */
	public final void setExpectedCostForeign(Money cost) {
		setExpectedCost(cost.getBaseValue());
		expectedForeign = cost;
	}

	public final Money getExpectedCostForeign() {
		if (expectedForeign == null) {
			Money m = new Money(getExpectedCost());
			PoDetail pod = returnPoDetail();
			if (pod != null) {
				if (pod.getVat() != 0)
					m.setVat(Vat.findbyPK(new Short(pod.getVat())));
				m.setAgreedRate(pod.getMyHead().getAgreedRateNull());
				m.setForeignCurrency(pod.getMyHead().getCurrency());
			}
			expectedForeign = m;
		}
		return expectedForeign;
	}

	// ------------------------------------------ edits from the invoice screen, kept in step with the order line

	public final void setQtyInvoicedPOD(BigDecimal qty) {
		setQtyInvoiced(qty);
		PoDetail pod = returnPoDetail();
		// A line raised while invoicing has no order of its own, so it is ordered as invoiced.
		if (pod != null && !pod.isPersistent())
			pod.setQtyOrdered(qty);
	}

	public final void setInvoicedCostPOD(BigDecimal cost) {
		setInvoicedCost(cost);
		setAdjInvoicedCost(cost);
		PoDetail pod = returnPoDetail();
		if (pod != null)
			pod.setUnitcostAct(cost);
	}

	public final void setVatCodePOD(Vat vat) {
		setVatCode(vat.getCod());
		setVatRate(vat.getRate());
		PoDetail pod = returnPoDetail();
		if (pod != null)
			pod.setVat(vat);
	}

	// ------------------------------------------ links held in memory

	public final void setHead(PiHead head) {
		myHead = head;
	}

	public final PiHead getHead() {
		if (myHead == null)
			myHead = PiHead.findbyPK(getPiHead());
		return myHead;
	}

	public final void cachePoDetail(PoDetail pod) {
		podetail = pod;
	}

	/**
	 * The order line of this invoice line: the cached one, else the stored po_detail, else null.
	 */
	public final PoDetail returnPoDetail() {
		if (podetail == null && !isnullPoDetail())
			podetail = PoDetail.findbyPK(getPoDetail());
		return podetail;
	}

	/**
	 * The order number of the order line, or null for a line on no order.
	 */
	public final Integer getPoNumber() {
		PoDetail pod = returnPoDetail();
		if (pod == null)
			return null;
		return new Integer(pod.getMyHead().getOrderNo());
	}

	public final Boolean getApportion() {
		return Boolean.valueOf(apportion);
	}

	public final void setApportion(Boolean flag) {
		apportion = flag != null && flag.booleanValue();
	}

	public final BigDecimal getVatOverride() {
		return vatover;
	}

	public final void setVatOverride(BigDecimal amt) {
		vatover = amt;
	}

	/**
	 * The line value moved to or from this line by apportioning adjustment lines. Over all lines
	 * of an invoice it sums to zero.
	 */
	public final BigDecimal getAllocatedCost() {
		return allocated;
	}

	// ------------------------------------------ values

	/**
	 * The invoiced value of this line, unit cost times quantity, with the line's VAT code.
	 */
	public final Money getLineInvoicedValue() {
		Money m = new Money(getInvoicedCost().multiply(getQtyInvoiced()));
		m.setVat(Vat.findbyPK(getVatCode()));
		return m;
	}

	public final BigDecimal getLineInvoicedValueBD() {
		return getLineInvoicedValue().getBaseValue2();
	}

	/**
	 * The VAT of this line; a VAT override, once set, replaces the computed figure.
	 */
	public final BigDecimal getLineInvoicedVatValueBD() {
		if (vatover == null)
			return getLineInvoicedValue().getBaseVatValue2();
		return vatover;
	}

	/**
	 * The invoiced unit cost in the supplier's currency.
	 */
	public final BigDecimal getInvoicedInDocCurrency() {
		Supplier supp = null;
		PoDetail pod = returnPoDetail();
		if (pod != null)
			supp = Supplier.findbyPK(pod.getMyHead().getSupplier());
		if (supp == null)
			supp = Supplier.findbyPK(getHead().getSupplier());
		Money money = new Money(getInvoicedCost());
		money.setForeignCurrency(supp.getCurrency());
		money.setAgreedRate(supp.getAgreed());
		return money.getForeignValue();
	}

	/**
	 * Nominal of the order line, else the purchase nominal of the product.
	 */
	public final String getNominal() {
		PoDetail pod = returnPoDetail();
		if (pod != null && pod.getNominal() != null)
			return pod.getNominal();
		ProductType pt = ProductType.findbyPK(getProductType());
		return Product.findbyPK(pt.getProduct()).getPurchaseNominal();
	}

	/**
	 * Cost centre of the order line's depot, else of the operator's depot.
	 */
	public final String getCC() {
		PoDetail pod = returnPoDetail();
		if (pod != null)
			return pod.getCC();
		return ie.galrirel.accounts.common.SystemInfo.getDepot().getCostCentre();
	}

	// ------------------------------------------ shown in the invoice tables

	private final void setupPtype() {
		if (ptype == null || ptype.getNsuk() != getProductType())
			ptype = ProductType.findbyPK(getProductType());
	}

	public final String showPTypePLU() {
		setupPtype();
		return ptype == null ? "" : ptype.getPlu();
	}

	public final String showPTypeDescription() {
		setupPtype();
		return ptype == null ? "" : ptype.getDescr();
	}

	public final BigDecimal showQtyOrdered() {
		PoDetail pod = returnPoDetail();
		return pod == null ? ZERO : pod.getQtyOrdered();
	}

	public final BigDecimal showQtyReceived() {
		PoDetail pod = returnPoDetail();
		return pod == null ? ZERO : pod.getQtyReceived();
	}

	public final BigDecimal showQtyAlreadyInvoiced() {
		PoDetail pod = returnPoDetail();
		return pod == null ? ZERO : pod.getQtyInvoiced();
	}

	public final Boolean showCompleted() {
		PoDetail pod = returnPoDetail();
		return Boolean.valueOf(pod == null || pod.isComplete());
	}

	public final BigDecimal showExpectedCost() {
		return getExpectedCost();
	}

	// ------------------------------------------ processing

	/**
	 * Spreads the value of this adjustment line over the other lines of the invoice that are not
	 * adjustments, in proportion to their invoiced value. The last of them takes the rounding
	 * difference, so the allocations sum to zero.
	 */
	public final void apportion() {
		BigDecimal value = getLineInvoicedValue().getBaseValue().setScale(2, BigDecimal.ROUND_HALF_UP);
		BigDecimal total = getHead().getTotalInvoiceValueforAllocation();
		if (total.compareTo(ZERO) == 0)
			throw new JDataRuntimeException("No invoice lines to apportion the adjustment over");

		PiDetail last = null;
		BigDecimal given = ZERO;
		for (Iterator it = getHead().listDetails().iterator(); it.hasNext();) {
			PiDetail pid = (PiDetail) it.next();
			if (pid.isDeleted() || "A".equals(pid.getProductClass()))
				continue;
			BigDecimal share = value.multiply(pid.getLineInvoicedValue().getBaseValue()).divide(total, 2, BigDecimal.ROUND_HALF_UP);
			pid.allocate(share);
			given = given.add(share);
			last = pid;
		}
		if (last != null && given.compareTo(value) != 0)
			last.allocate(value.subtract(given));
		allocate(value.negate());
	}

	private void allocate(BigDecimal amount) {
		allocated = allocated.add(amount);
		if (getQtyInvoiced().compareTo(ZERO) != 0)
			setAdjInvoicedCost(getInvoicedCost().add(allocated.divide(getQtyInvoiced(), 4, BigDecimal.ROUND_HALF_UP)));
	}

	/**
	 * Puts the invoiced unit cost on the order line as its actual cost.
	 */
	public final void setCosts() throws JDataUserException {
		PoDetail pod = returnPoDetail();
		if (pod == null)
			return;
		pod.setUnitcostAct(getInvoicedCost());
		pod.save();
	}

	/**
	 * Marks the goods received on the order line as invoiced by this line, oldest first, up to
	 * the quantity invoiced, and gives them the adjusted invoiced cost. Goods already marked with
	 * this line count towards the quantity, so calling it again changes no quantity.
	 */
	public final void updateGoodsInwards() throws JDataUserException {
		PoDetail pod = returnPoDetail();
		if (pod == null || !isPersistent())
			return;
		List gids = PoDetail.findbyPK(pod.getNsuk()).listGiDetails();

		BigDecimal remaining = getQtyInvoiced();
		for (Iterator it = gids.iterator(); it.hasNext();) {
			GiDetail gid = (GiDetail) it.next();
			if (!gid.isnullPiDetail() && gid.getPiDetail() == getNsuk())
				remaining = remaining.subtract(gid.getQtyInvoiced());
		}
		for (Iterator it = gids.iterator(); it.hasNext();) {
			GiDetail gid = (GiDetail) it.next();
			if (!gid.isnullPiDetail() && gid.getPiDetail() == getNsuk()) {
				gid.setUnitNetCost(getAdjInvoicedCost());
				gid.save();
				continue;
			}
			if (!gid.isnullPiDetail() || remaining.compareTo(ZERO) <= 0)
				continue;
			BigDecimal free = gid.getQtyReceived().subtract(gid.getQtyInvoiced());
			if (free.compareTo(ZERO) <= 0)
				continue;
			BigDecimal take = free.min(remaining);
			gid.setQtyInvoiced(gid.getQtyInvoiced().add(take));
			gid.setPiDetail(getNsuk());
			gid.setUnitNetCost(getAdjInvoicedCost());
			gid.save();
			remaining = remaining.subtract(take);
		}
	}

	/**
	 * Records why this line cannot be passed yet: a cost other than the order expected, more
	 * invoiced on the order line than received, or a VAT code other than the order's.
	 */
	public final void generateUnpassedReasons() {
		PoDetail pod = returnPoDetail();
		if (pod == null || !isPersistent())
			return;
		if (getInvoicedCost().compareTo(getExpectedCost()) != 0)
			addReason(UnpassedReason.PRICE_QUERY);
		if (pod.getQtyInvoiced().compareTo(pod.getQtyReceived()) > 0)
			addReason(UnpassedReason.GOODS_NOT_RCVD);
		if (getVatCode() != pod.getVat())
			addReason(UnpassedReason.WRONG_VAT);
	}

	private void addReason(UnpassedReason reason) {
		for (Iterator it = listUnpassedReasons().iterator(); it.hasNext();) {
			if (((PidReasons) it.next()).getUnpassedReason() == reason.getNsuk())
				return;
		}
		PidReasons r = new PidReasons();
		r.setPiDetail(getNsuk());
		r.setReason(reason);
		r.setActive(true);
		try {
			r.save();
		} catch (JDataUserException e) {
			throw new JDataRuntimeException("Error saving unpassed reason", e);
		}
	}

	/**
	 * The active unpassed reasons of this line.
	 */
	public final List listUnpassedReasons() {
		HashMap key = new HashMap();
		key.put("pi_detail", new Integer(getNsuk()));
		key.put("active", new Integer(1));
		return PidReasons.getET().buildList(key, MS_FIND_REASONS);
	}

	/**
	 * The credit note lines raised against this line.
	 */
	public final List listCnds() {
		return CnDetail.findbyPid(getNsuk());
	}
}
