/*
 * Produces a VAT-on-cash-basis enquiry: each sales-ledger item allocated within a period range is
 * listed with its invoice VAT breakdown and the share of that VAT the allocations cover.
 * prepareSQL first rebuilds working tables: per-item allocation totals for the range and
 * per-invoice VAT sums by code and rate. It then returns a query joining them to ledger, customer
 * and transaction-type data, optionally limited to one VAT code. addDataRow turns each result row
 * into a bean, and populateTableModelFromVatOnCashBasisResultBeans copies the beans into the model
 * getTM builds. fromPeriod, toPeriod and vatRate must be set before prepareSQL runs.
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

/**
 * This class will return sledger item allocations against a date period and vat code.
 */
public class ProcessVatOnCashBasis extends AbstractEnquiryProcess {
	
	public static final String FROM_PERIOD = "From period";
	public static final String TO_PERIOD = "To period";
	public static final String VAT_RATE = "Vat Rate";

	
	private SimplePreparedStatement simple;
	DCSPreparedStatement stat;
	
	
	/**
	 * Filled by addDataRow and replaced at the start of each prepareSQL run, so rows from an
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

	public ProcessVatOnCashBasis() {
		
	}
	
	/**
	 * Each call rebuilds the column map and replaces thisTM with a new model, discarding rows
	 * added to the old one.
	 */
	@Override
	public TableModel getTM() {
		buildTM();
		return thisTM;
	}
	private void buildTM(){
		populateListMap();
		
		thisTM = new DCSTableModel(columnMap);
	}
	/**
	 * The statement is built by prepareSQL instead, so no SQL text is returned here.
	 */
	@Override
	protected String buildSQL() {
		return "";
	}
	@Override
	protected PreparedStatement prepareSQL() {
		vatOnCashBasisResultBeans = new ArrayList<VatOnCashBasisResultBean>();
		simple = new SimplePreparedStatement();
		stat = new DCSPreparedStatement();
		

		// The working tables must exist before the statement below is prepared, because the query
		// joins allocations and vat_breakdown_sum. A null period or VAT rate fails here with a
		// NullPointerException.
		Helper.executeUpdate(createAllocationsTable(fromPeriod.getSQLDate(), toPeriod.getSQLDate()));
		createVATBreakdownTables(vatRate);
		
		PreparedStatement prepStat = prepareVatOnCashBasis(vatRate);
		
		System.out.println(prepStat.toString());
		
		return prepStat;
	}

/**
 * addDataRow reads this select list by position: cod 0, nam 1, ref 2, type 3, i_amount 4, s_amount
 * 5, i_goods 6, i_vat 7, s_vat 8, os 9, vrate 10, dat 11, period 12, s_allocated 13,
 * s_vat_allocated 14, vcode 15. Reordering columns breaks those casts. s_vat_allocated scales
 * invoice VAT by the allocated share: VAT 23.00 with 61.50 of 123.00 allocated gives 11.50.
 */
protected PreparedStatement prepareVatOnCashBasis(Vat vatRate)
    {

        //get the vatCode.
        int vCode = vatRate.getCod();

        DCSPreparedStatement stat = new DCSPreparedStatement();

        params.clear();

        stat.addColumns(
                " c.cod, "
                + "   c.nam, "
                + "   s.ref, "
                + "    t.description as type, "        
                + "  vbs.goods + vbs.vat as i_amount, "
                + " s.amount as s_amount, "
                + "vbs.goods as i_goods, "
                + "vbs.vat as i_vat, "
                + "  s.vat as s_vat, "   
                + " s.os, "
                + " vbs.vrate, "
                + " s.dat, "
                + "   s.period, "
                + "   case when alloc.amount is null then 0.00 else alloc.amount end as s_allocated, "
                + " case when s.amount = 0 then 0 else"
                + "(case when alloc.amount is null then 0.00 else round(vbs.vat * (alloc.amount / s.amount),    2) end) end as s_vat_allocated, vbs.vcode, s.typ ");

        // The inner join to allocations keeps only items with allocations in the chosen range. The
        // outer joins keep items that lack a customer or invoice link.
        String tableStr
                = " sledger s"
                + "   join trans t on (s.typ = t.cod)"
                + "   join allocations alloc on (s.ser = alloc.ser)"
                + "  left outer join cust c on (s.depot = c.depot and s.cod = c.cod)"
                + "  left outer join ihead_chead_sled ics on (s.ser = ics.sledger_ser) ";

        // a specific vat code only keeps items that have a vat breakdown of that code
        if (vCode != 0)
        {
            tableStr += " join vat_breakdown_sum vbs on (ics.ihead_id = vbs.ihnsuk) ";
        } 
        else
        {
            // With code 0, items without a breakdown stay in with every vbs column null, and
            // getCorrectFigure then falls back to the ledger figures.
            tableStr += " left outer join vat_breakdown_sum vbs on (ics.ihead_id = vbs.ihnsuk) ";
        }

        stat.addTables(tableStr);

        if (vCode != 0)
        {
            // A specific code also excludes these four transaction types and filters on vbs.vcode;
            // code 0 applies neither filter.
            stat.addWheres(" t.cod not in (13, 14, 17, 19)");
            stat.addParameter("vbs.vcode", vCode);
        }

        // Sorts by the first select column, c.cod, then by transaction type.
        stat.addOrderBys("1, s.typ");

        try
        {
            return stat.getPreparedStatement();
        }
        catch (SQLException ex)
        {
            throw new WrappedException(ex);
        }
    }

	/**
	 * Casts each column by position, so the row must follow the select order in
	 * prepareVatOnCashBasis; the trailing typ column is not read.
	 */
	public void addDataRow(Object[] resultSetRowData,
			ResultSetMetaData metaData) 
	{
		VatOnCashBasisResultBean vatOnCashBasisResultBean = new VatOnCashBasisResultBean();
		vatOnCashBasisResultBean.setCode((String) resultSetRowData[0]);
		vatOnCashBasisResultBean.setName((String) resultSetRowData[1]);
		vatOnCashBasisResultBean.setRef((String) resultSetRowData[2]);
		vatOnCashBasisResultBean.setType((String) resultSetRowData[3]);
		// Invoice totals take priority over ledger totals. When no breakdown row joined, i_amount
		// is null and s_amount is used.
		vatOnCashBasisResultBean.setAmount(getCorrectFigure((BigDecimal) resultSetRowData[4], (BigDecimal) resultSetRowData[5]));
		vatOnCashBasisResultBean.setGoods(( BigDecimal) resultSetRowData[6]);
		vatOnCashBasisResultBean.setVat(getCorrectFigure((BigDecimal) resultSetRowData[7], (BigDecimal) resultSetRowData[8]));
		// The ledger os is scaled to this breakdown line's share of the item amount.
		vatOnCashBasisResultBean.setOutstanding(amountOutstanding((BigDecimal)resultSetRowData[4], (BigDecimal)resultSetRowData[5], (BigDecimal) resultSetRowData[9]));
		vatOnCashBasisResultBean.setVatRate(determineVatRate((BigDecimal) resultSetRowData[10]));
		vatOnCashBasisResultBean.setTransDate((Date) resultSetRowData[11]);
		vatOnCashBasisResultBean.setTransPeriod((Date) resultSetRowData[12]);
		vatOnCashBasisResultBean.setAllocationTot((BigDecimal) resultSetRowData[13]);
		vatOnCashBasisResultBean.setAllocationVat((BigDecimal) resultSetRowData[14]);
		vatOnCashBasisResultBean.setVatCode((Integer) resultSetRowData[15]);
		
		
		vatOnCashBasisResultBeans.add(vatOnCashBasisResultBean);
		
	}
	
	public void populateTableModelFromVatOnCashBasisResultBeans()
	{
		// Writes into thisTM, so getTM must have built the model first; beans are appended in
		// query order.
		for (VatOnCashBasisResultBean vatOnCashBasisResultBean : vatOnCashBasisResultBeans) 
		{
			thisTM.addDataRow(getDataRowFromCustomerDetailResultBean(vatOnCashBasisResultBean));
		}
	}
	
	private void populateListMap()
	{
		// Heading order must match the indexes filled in getDataRowFromCustomerDetailResultBean;
		// Period comes before Date here, the reverse of the query.
		columnMap = new ListMap();

		columnMap.put("Code", String.class);
		columnMap.put("Name", String.class);
		columnMap.put("Reference", String.class);
		columnMap.put("Type", String.class);
		columnMap.put("VAT Code", Integer.class);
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
	
	/**
	 * Converts a VatOnCashBasisResultBean to a table row.
	 * @param vatOnCashBasisResultBean
	 * @return
	 */
	public Object[] getDataRowFromCustomerDetailResultBean(VatOnCashBasisResultBean vatOnCashBasisResultBean)
	{
		Object[] dataRow = new Object[14];
		dataRow[0] = vatOnCashBasisResultBean.getCode();
		dataRow[1] = vatOnCashBasisResultBean.getName();
		dataRow[2] = vatOnCashBasisResultBean.getRef();
		dataRow[3] = vatOnCashBasisResultBean.getType();
		dataRow[4] = vatOnCashBasisResultBean.getVatCode();
		dataRow[5] = vatOnCashBasisResultBean.getVatRate();
		dataRow[6] = vatOnCashBasisResultBean.getAmount();
		dataRow[7] = vatOnCashBasisResultBean.getGoods();
		dataRow[8] = vatOnCashBasisResultBean.getVat();
		dataRow[9] = vatOnCashBasisResultBean.getOutstanding();
		dataRow[10] = vatOnCashBasisResultBean.getAllocationTot();
		dataRow[11] = vatOnCashBasisResultBean.getAllocationVat();
		dataRow[12] = vatOnCashBasisResultBean.getTransPeriod();
		dataRow[13] = vatOnCashBasisResultBean.getTransDate();
	
		return dataRow;
	}
	
		/**
		 * Both branches keep only allocations whose sallocper period lies between from and to
		 * inclusive. The dates are quoted into the SQL as their toString text.
		 */
		public String createAllocationsTable(Date from, Date to)
	{
		//Allocated amount per sledger item within the period range:
		//sallocer amounts are negated, sallocee amounts include the discount.
		//ALSO REMEMBER A SALLOCEE can be a credit.

		String sql = " DROP TABLE IF EXISTS allocations; \n";

		// Each branch sums per ledger serial. UNION merges the two branches and drops rows
		// identical in both ser and amount.
		sql += " create temp table allocations as (\n"
                + "  select  er.er as ser, sum(0 - er.amount) as amount from sallocer er\n"
                + "  join sallocper per on (er.allocation = per.allocation)\n"
                + "  where per.period between '" + from.toString() + "' and '" + to.toString() + "'\n"
                + "  group by 1\n"
                + "  union\n"
                + "  select  ee.ee as ser, sum(ee.amount + ee.discount) as amount from sallocee ee \n"
                + "  join sallocper per on (ee.allocation = per.allocation)\n"
                + "  where per.period between '" + from.toString() + "' and '" + to.toString() + "'\n"
                + "  group by 1\n"
                + " ); \n\n";

		return sql;
	}
	
	/**
	 * Rebuilds two tables on every run. vat_breakdown_lines gathers each detail line from
	 * ihdetail, iodetail and iddetail under its invoice header, and vat_breakdown_sum totals them
	 * per invoice, code and rate. Unlike allocations, both are created as ordinary tables, not
	 * temporary ones.
	 */
	private void createVATBreakdownTables(Vat vatRate)
	{
		vatRate.getCod();
		//---------------------------------------------------
		//Creating table linking invoices to their
		//own vat breakdown records
		//---------------------------------------------------
		String sql = " DROP TABLE IF EXISTS vat_breakdown_lines; \n";
		// Lines on 'CR' documents have vat and goods negated, so they offset other documents when
		// summed.
		sql += " create table vat_breakdown_lines as (\n"
                + " select ihd.nsuk, ih.nsuk as ihnsuk, ih.cust, ih.ref, ihd.vcode as vcode, ihd.vrate as vrate, case when (ih.doc_type = 'CR') then 0 - ihd.vat else ihd.vat end as vat, case when (ih.doc_type = 'CR') then 0 - ihd.goods else ihd.goods end as goods  from ihead ih  join ihdetail ihd on (ih.cust = ihd.cust and ih.ref = ihd.ref and ih.location = ihd.location and ih.doc_type = ihd.doc_type)\n"
                + " union select iod.nsuk, ih.nsuk as ihnsuk, ih.cust, ih.ref, iod.vcode as vcode, iod.vrate as vrate, case when (ih.doc_type = 'CR') then 0 - iod.vat else iod.vat end as vat, case when (ih.doc_type = 'CR') then 0 - iod.goods else iod.goods end as goods   from ihead ih  join iodetail iod on (ih.cust = iod.cust and ih.ref = iod.ref and ih.location = iod.location and ih.doc_type = iod.doc_type)\n"
                + " union select idd.nsuk, ih.nsuk as ihnsuk, ih.cust, ih.ref, idd.vcode as vcode, idd.vrate as vrate, case when (ih.doc_type = 'CR') then 0 - idd.vat else idd.vat end as vat, case when (ih.doc_type = 'CR') then 0 - idd.goods else idd.goods end as goods   from ihead ih join iddetail idd on (ih.cust = idd.cust and ih.ref = idd.ref and ih.location = idd.location and ih.doc_type = idd.doc_type)\n"
                + "  ); \n\n";

		Helper.executeUpdate(sql);
		
		//---------------------------------------------------
		//Creating table summarising invoice vat breakdown information
		//---------------------------------------------------
		sql = " DROP TABLE IF EXISTS vat_breakdown_sum; \n";
		// Example: two lines on one invoice with the same code and rate, carrying VAT 10.00 and
		// 13.00, become one row with vat 23.00. A line at another rate gets its own row.
		sql += " create table vat_breakdown_sum as (\n"
                + "    select ihnsuk, cust, ref, vcode, vrate, sum(vat) as vat , sum(goods) as goods from vat_breakdown_lines group by 1, 2, 3, 4, 5 order by 1, 2, 3, 4, 5 " 
                + " \n ); \n\n ";
		Helper.executeUpdate(sql);
		


	}
	
	/**
	 * Example: lineAmount 100.00 with sledgerAmount 150.00 gives 100.00, and a null lineAmount
	 * gives 150.00.
	 */
	private BigDecimal getCorrectFigure(BigDecimal lineAmount, BigDecimal sledgerAmount)
	{
		if(lineAmount == null)
		{
			return sledgerAmount;
		}
		else
		{
			return lineAmount;
		}
	}
	
	/**
	 * A line of 50.00 on a ledger amount of 200.00 gives a ratio of 0.25000, so os 80.00 becomes
	 * 20.00. A zero amount gives zero and avoids dividing by zero. A null argument raises the
	 * NullPointerException caught below, which returns os unchanged; that is the case for items
	 * with no breakdown row.
	 */
	private BigDecimal amountOutstanding(BigDecimal lineAmount, BigDecimal sledgerAmount, BigDecimal os)
	{
		try
		{
			if(!(lineAmount.compareTo(BigDecimal.ZERO) == 0) && !(sledgerAmount.compareTo(BigDecimal.ZERO) == 0))
			{

				BigDecimal percentage = lineAmount.divide(sledgerAmount, 5, RoundingMode.HALF_UP);
				return (os.multiply(percentage)).setScale(2, RoundingMode.HALF_UP);
			}
			else 
			{
				return  (BigDecimal.ZERO);
			}
		}
		catch(NullPointerException ne)
		{
			return os;
		}
	}
	
	/**
	 * A missing rate appears as an empty string rather than null.
	 */
	private String determineVatRate(BigDecimal vatRate)
	{
		if(vatRate != null)
		{
			return (vatRate.toString());
		}
		else
		{
			return "";
		}
	}
}
