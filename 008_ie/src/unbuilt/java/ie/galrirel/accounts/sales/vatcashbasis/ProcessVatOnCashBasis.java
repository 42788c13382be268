/*
 * Produces a sales VAT-on-cash-basis enquiry for a chosen period range and VAT code. It rebuilds
 * working tables of allocations and per-invoice VAT breakdowns, then queries ledger transactions
 * joined to them. prepareSQL reads fromPeriod, toPeriod and vatRate without null checks, so all
 * three must be set first. It runs the table-building statements before returning the main query.
 * addDataRow turns each result row into a bean held in vatOnCashBasisResultBeans. getTM builds an
 * empty table model from the column map, and populateTableModelFromVatOnCashBasisResultBeans then
 * copies the beans into it.
 */
package ie.galrirel.accounts.sales.vatcashbasis;

import ie.galrirel.JData.Helper;
import ie.galrirel.JData.WrappedException;
import ie.galrirel.accounts.common.AbstractEnquiryProcess;
import ie.galrirel.accounts.common.Vat;
import ie.galrirel.accounts.sales.vatcashbasis.beans.VatOnCashBasisResultBean;
import ie.galrirel.common.DCSPreparedStatement;
import ie.galrirel.common.DCSTableModel;
import ie.galrirel.common.Period;
import ie.galrirel.common.PreparedParameters;
import ie.galrirel.common.SimplePreparedStatement;
import ie.galrirel.common.util.ListMap;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.sql.PreparedStatement;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.swing.table.TableModel;

public class ProcessVatOnCashBasis extends AbstractEnquiryProcess {

	public static final String FROM_PERIOD = "From period";
	public static final String TO_PERIOD = "To period";
	public static final String VAT_RATE = "Vat Rate";
	
	private SimplePreparedStatement simple;
	DCSPreparedStatement stat;
	
	/**
	 * Filled by addDataRow and replaced with a new list on each prepareSQL call, so beans from an
	 * earlier run are dropped.
	 */
	private List<VatOnCashBasisResultBean> vatOnCashBasisResultBeans;
	
	private List<PreparedParameters> params = new ArrayList<PreparedParameters>();
	
	private ListMap columnMap;

	private Period fromPeriod = null; 
	private Period toPeriod = null;
	private Vat vatRate = null;

	public Vat getVatRate() {
		return vatRate;
	}

	public void setVatRate(Vat vatRate) {
		this.vatRate = vatRate;
	}

	public Period getFromPeriod() {
		return fromPeriod;
	}

	public void setFromPeriod(Period fromPeriod) {
		this.fromPeriod = fromPeriod;
	}
	
	public Period getToPeriod() {
		return toPeriod;
	}

	public void setToPeriod(Period toPeriod) {
		this.toPeriod = toPeriod;
	}	
	
	
	@Override
	public TableModel getTM() {
		// Each call rebuilds the column map and replaces thisTM with a new, empty model, so
		// populateTableModelFromVatOnCashBasisResultBeans must run after this, not before.
		buildTM();
		return thisTM;
	}

	private void buildTM() {
		populateListMap();
		thisTM = new DCSTableModel(columnMap);
	}


	@Override
	protected String buildSQL() {
		return "";
	}

	@Override
	protected PreparedStatement prepareSQL() {
		
		vatOnCashBasisResultBeans = new ArrayList<VatOnCashBasisResultBean>();
		simple = new SimplePreparedStatement();
		stat = new DCSPreparedStatement();
		
		//create allocations and vat-line breakdown tables
		Helper.executeUpdate(this.createAllocationsTable(fromPeriod.getSQLDate(), toPeriod.getSQLDate()));
		
		// Allocations and both breakdown tables must exist before the main query is prepared,
		// because that query joins allocations and vat_breakdown_sum by name.
		createVATBreakdownTables(vatRate);
		
		PreparedStatement prepStat = prepareVatOnCashBasis(vatRate);

		System.out.println(prepStat.toString());
		return prepStat;	
	}

	/**
	 * Builds the query joining ledger transactions to their allocations and
	 * VAT breakdown. For a non-zero VAT code only transactions with a VAT
	 * breakdown are included and some transaction types are excluded.
	 */
	protected PreparedStatement prepareVatOnCashBasis(Vat vatRate) {
		int vCode = vatRate.getCod();
		DCSPreparedStatement stat = new DCSPreparedStatement();
		params.clear();
			
		// addDataRow reads these columns by position: 4 and 5 are the invoice and ledger totals,
		// and 13 is the allocated amount. s_vat_allocated scales invoice VAT by the allocated
		// share, and is 0 when the ledger amount is 0 so it never divides by it. For example, VAT
		// 23.00 with 50.00 allocated of 123.00 gives round(23.00 * 0.4065, 2) = 9.35.
		stat.addColumns(
				" c.cod, "
				+ "   c.nam, "
				+ "   s.ref, "
				+ "    t.description as type, " 
				+ "  vbs.goods + vbs.vat as i_amount, " 
				+ " s.amount as s_amount, "
				+ "vbs.goods as i_goods, "
				+ "vbs.vat as i_vat, "
				+ "  s.vat as s_vat,  s.os, "
				+ " vbs.vrate,  s.dat, "
				+ "   s.period,   "
				+ " case when "
					+ "alloc.amount is null "
				+ "then 0.00 "
				+ "else alloc.amount "
				+ "end as s_allocated,  "
				+ "case when s.amount = 0 then 0 "
				+ "else"
				+ "(case when "
				+ "alloc.amount is null "
				+ "then 0.00 "
				+ "else round(vbs.vat * (alloc.amount / s.amount),    2) end) "
				+ "end as s_vat_allocated ");
		
		// The inner join to allocations keeps only ledger rows allocated within the period range.
		// The customer and invoice-link joins are outer, so a row with no customer or invoice
		// still appears.
		String tableStr = " sledger s  "
				+ " join trans t on (s.typ = t.cod)  "
				+ " join allocations alloc on (s.ser = alloc.ser) "
				+ " left outer join cust c on (s.cod = c.cod) "
				+ " left outer join ihead_chead_sled ics on (s.ser = ics.sledger_ser) ";

		// With a non-zero VAT code the inner join drops ledger rows that have no VAT breakdown.
		// With code 0 those rows stay, their vbs columns come back null, and getCorrectFigure
		// falls back to ledger figures.
		if (vCode != 0) {
			tableStr = tableStr + " join vat_breakdown_sum vbs on (ics.ihead_id = vbs.ihnsuk) ";
		} else {
			tableStr = tableStr + " left outer join vat_breakdown_sum vbs on (ics.ihead_id = vbs.ihnsuk) ";
		}
	
		stat.addTables(tableStr);
		
		if (vCode != 0) {
			stat.addWheres(" t.cod not in (13, 14, 17, 19)");
		}
		
		// Sorts by the first selected column, the customer code.
		stat.addOrderBys("1");
		
		try {
    		return stat.getPreparedStatement();
    	} catch (SQLException ex) {
    		throw new WrappedException(ex);
    	}
	}

	
	@Override
	public void addDataRow(Object[] resultSetRowData, ResultSetMetaData metaData) {

		VatOnCashBasisResultBean bean = new VatOnCashBasisResultBean();		

	    // These casts assume the column order and SQL types set in prepareVatOnCashBasis, so
	    // reordering that select breaks these indexes.
	    bean.setCode((String)resultSetRowData[0]);
	    bean.setName((String)resultSetRowData[1]);
	    bean.setRef((String)resultSetRowData[2]);
	    bean.setType((String)resultSetRowData[3]);
	    /** take into consideration the possibility of invoice being line to ledger join causing a null pointer
	     * if so assume ledger 
	     */
	    bean.setAmount(getCorrectFigure((BigDecimal)resultSetRowData[4],(BigDecimal)resultSetRowData[5]));
	    bean.setGoods((BigDecimal)resultSetRowData[6]);
	    bean.setVat(getCorrectFigure((BigDecimal)resultSetRowData[7],(BigDecimal)resultSetRowData[8]));
	    // Outstanding is the ledger os scaled by invoice total over ledger total. For example, os
	    // 100.00 with an invoice total of 60.00 against a ledger total of 120.00 gives 50.00. If
	    // the invoice total is null, os is returned unchanged.
	    bean.setOutstanding(amountOutstanding((BigDecimal)resultSetRowData[4],(BigDecimal)resultSetRowData[5],(BigDecimal)resultSetRowData[9]));
	    bean.setVatRate(determineVatRate((BigDecimal)resultSetRowData[10]));
	    bean.setTransDate((Date)resultSetRowData[11]);
	    bean.setTransPeriod((Date)resultSetRowData[12]);

	    // Allocated total and allocated VAT scale the bean's amount and VAT by allocated over
	    // ledger amount. A zero allocation or zero ledger amount gives 0.
	    bean.setAllocationTot(amountOutstanding((BigDecimal)resultSetRowData[13],(BigDecimal)resultSetRowData[5],bean.getAmount()));
	    bean.setAllocationVat(amountOutstanding((BigDecimal)resultSetRowData[13],(BigDecimal)resultSetRowData[5],bean.getVat()));
		
	    vatOnCashBasisResultBeans.add(bean);
	}
	
	public void populateTableModelFromVatOnCashBasisResultBeans(){
		for (VatOnCashBasisResultBean bean : vatOnCashBasisResultBeans) {
			thisTM.addDataRow(getDataRowFromCustomerDetailResultBean(bean));
		}
	}
	
	/**
	 * Column order must match the indexes in getDataRowFromCustomerDetailResultBean, where Period
	 * also comes before Date.
	 */
	private void populateListMap() {
		columnMap = new ListMap();
		columnMap.put("Code", String.class) ;
		columnMap.put("Name", String.class);
		columnMap.put("Reference", String.class);
		columnMap.put("Type", String.class);
		columnMap.put("VAT Rate", BigDecimal.class);
		columnMap.put("Amount", BigDecimal.class);
		columnMap.put("Goods", BigDecimal.class);
		columnMap.put("VAT", BigDecimal.class);
		columnMap.put("Outstanding", BigDecimal.class);
		columnMap.put("Allocated Total", BigDecimal.class);
		columnMap.put("Allocated VAT", BigDecimal.class);
		columnMap.put("Period", Date.class);
		columnMap.put("Date", Date.class);
	}
	
	public Object[] getDataRowFromCustomerDetailResultBean(VatOnCashBasisResultBean bean) {
		// Thirteen slots, one per column put in populateListMap.
		Object[] dataRow = new Object[13];
		dataRow[0] = bean.getCode();
		dataRow[1] = bean.getName();
		dataRow[2] = bean.getRef();
		dataRow[3] = bean.getType();;
		dataRow[4] = bean.getVatRate();
		dataRow[5] = bean.getAmount();
		dataRow[6] = bean.getGoods();
		dataRow[7] = bean.getVat();
		dataRow[8] = bean.getOutstanding();
		dataRow[9] = bean.getAllocationTot();
		dataRow[10] = bean.getAllocationVat();
		dataRow[11] = bean.getTransPeriod();;
		dataRow[12] = bean.getTransDate();
		return dataRow;
	}
	
	public String createAllocationsTable(Date from, Date to) {
			
		// Dates are written into the SQL text through Date.toString, so their string form must be
		// one the database reads as a date.
		String sql = " DROP TABLE IF EXISTS allocations; \n";
	
		// sallocer amounts are summed per ser and negated, while sallocee amounts are summed with
		// their discount. UNION drops rows that are identical in both halves. A ser with differing
		// totals in both halves yields two rows, and the main query's join then repeats that
		// ledger row.
		sql = sql + " create temp table allocations as (\n"
			+ "  select "
			+ " er.er as ser, sum(0 - er.amount) as amount from sallocer er\n"
			+ "  join sallocper per on (er.allocation = per.allocation)\n"
			+ "  where per.period between '" + from.toString() + "'" + " and " + "'" + to.toString() + "'\n " 
			+ " group by 1\n "
			+ " union\n "
			+ " select  ee.ee as ser, sum(ee.amount + ee.discount) as amount from sallocee ee \n "
			+ " join sallocper per on (ee.allocation = per.allocation)\n "
			+ " where per.period between '" + from.toString() + "'" + " and " + "'" + to.toString() + "'\n "
			+ " group by 1\n "
			+ "); \n\n";	
		return sql;
	}
	
	private void createVATBreakdownTables(Vat vatRate) {
		vatRate.getCod();
		String sql1 = " DROP TABLE IF EXISTS vat_breakdown_lines; \n";
		// Gathers lines from the three detail tables against their invoice header, matching on
		// cust, ref, location and doc_type. Rows whose header doc_type is 'CR' have vat and goods
		// negated, so credit notes subtract when summed.
		sql1 = sql1 + " create table vat_breakdown_lines as ("
				+ "\n select ihd.nsuk, ih.nsuk as ihnsuk, ih.cust, ih.ref,"
				+ " ihd.vcode as vcode,"
				+ " ihd.vrate as vrate,"
				+ " case when (ih.doc_type = 'CR') then 0 - ihd.vat else ihd.vat end as vat, "
				+ "case when (ih.doc_type = 'CR') then 0 - ihd.goods else ihd.goods end as goods "
				+ " from ihead ih "
				+ " join ihdetail ihd on (ih.cust = ihd.cust and ih.ref = ihd.ref and ih.location = ihd.location and ih.doc_type = ihd.doc_type)"
				+ "\n union "
				+ "select iod.nsuk, ih.nsuk as ihnsuk, ih.cust, ih.ref,"
				+ " iod.vcode as vcode,"
				+ " iod.vrate as vrate,"
				+ " case when (ih.doc_type = 'CR') then 0 - iod.vat else iod.vat end as vat, "
				+ "case when (ih.doc_type = 'CR') then 0 - iod.goods else iod.goods end as goods  "
				+ " from ihead ih "
				+ " join iodetail iod on (ih.cust = iod.cust and ih.ref = iod.ref and ih.location = iod.location and ih.doc_type = iod.doc_type)"
				+ "\n union "
				+ "select idd.nsuk, ih.nsuk as ihnsuk, ih.cust, ih.ref,"
				+ " idd.vcode as vcode,"
				+ " idd.vrate as vrate,"
				+ " case when (ih.doc_type = 'CR') then 0 - idd.vat else idd.vat end as vat, "
				+ "case when (ih.doc_type = 'CR') then 0 - idd.goods else idd.goods end as goods  "
				+ " from ihead ih"
				+ " join iddetail idd on (ih.cust = idd.cust and ih.ref = idd.ref and ih.location = idd.location and ih.doc_type = idd.doc_type)"
				+ "\n  ); \n\n";
		// Each run drops and recreates the table, so it reflects the invoice data at the time of
		// the enquiry.
		Helper.executeUpdate(sql1);
		
		String sql2 = " DROP TABLE IF EXISTS vat_breakdown_sum; \n";
		// Gives one row per invoice header, customer, reference, VAT code and rate. An invoice
		// with two rates therefore yields two rows in the main query.
		sql2 = sql2 + " create table vat_breakdown_sum as "
		+ "("
		+ "\n  "
		+ "  select ihnsuk, cust, ref, vcode, vrate, sum(vat) as vat , sum(goods) as goods from vat_breakdown_lines "
		+ "group by 1, 2, 3, 4, 5 "
		+ "order by 1, 2, 3, 4, 5  \n"
		+ " ); \n\n ";
		Helper.executeUpdate(sql2);
	}

	/**
	 * Find the correct Figure based on the line item and Sledger item
	 * if lineAmount is null than assume sledgerAmount is correct
	 * @param lineAmount
	 * @param sledgerAmount
	 * @return
	 */
	private BigDecimal getCorrectFigure(BigDecimal lineAmount, BigDecimal sledgerAmount) {
		// A null line value means no VAT breakdown matched the ledger row, so the ledger figure is
		// used.
		if(lineAmount == null)
			return sledgerAmount;
		
		return lineAmount;
		
	}
	/**
	 * Scales amount by lineAmount/sledgerAmount, with the ratio kept to 5 decimals and the product
	 * rounded to 2, both HALF_UP. A zero lineAmount or sledgerAmount gives 0. A
	 * NullPointerException from any null argument is caught and amount is returned as is, which
	 * may itself be null.
	 */
	private BigDecimal amountOutstanding(BigDecimal lineAmount, BigDecimal sledgerAmount, BigDecimal amount) {
		try {
			if (lineAmount.compareTo(BigDecimal.ZERO) != 0 && sledgerAmount.compareTo(BigDecimal.ZERO) != 0) {
				BigDecimal percentage = lineAmount.divide(sledgerAmount, 5 , RoundingMode.HALF_UP );
				BigDecimal returnAmount = amount.multiply(percentage).setScale(2, RoundingMode.HALF_UP);
			
				return returnAmount;
			}
			return BigDecimal.ZERO;
		}catch (NullPointerException e) {
			return amount;
		}
		
		
	}

	/**
	 * Rows without a VAT breakdown carry a null rate and show N/A.
	 */
	private String determineVatRate(BigDecimal vatRate) {
		if (vatRate != null)
			return vatRate.toString();
		
		return "N/A";
	}
}
