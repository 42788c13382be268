/*
 * Produces an asset reconciliation made of an opening balance, one movement row per history type,
 * a movements-plus-opening line and a closing balance. nonGui computes the opening balance, runs
 * the grouped query through the superclass and computes the closing balance. It then rewrites the
 * table model in place: each movement row gets its type description and signed values, unknown
 * types are dropped, and the balance rows are inserted around the movements. Balances come from
 * calling asatdate and summing temp_pcost. totalCost and totalDepn build up across mutate calls
 * and are never reset.
 */
package ie.galrirel.verify.report;

import ie.galrirel.JData.DBConnection;
import ie.galrirel.JData.Helper;

import java.math.BigDecimal;
import java.sql.CallableStatement;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.table.DefaultTableModel;

import org.apache.log4j.Logger;

public class AssetRegisterReconciliationReport extends PSFromToReport {
	private static final Logger logger = Logger.getLogger(AssetRegisterReconciliationReport.class);

	/**
	 * Prepared once per report and reused for both the opening and the closing balance.
	 */
	private CallableStatement asat;
	private Object[] openingBalance;
	private Object[] closingBalance;
	/**
	 * Three slots matching the three columns: label, cost, depreciation.
	 */
	private Object[] totalOfMovements = new Object[3];
	private BigDecimal totalCost = BigDecimal.ZERO;
	private BigDecimal totalDepn = BigDecimal.ZERO;
	
	public AssetRegisterReconciliationReport() {
		super("Asset Register Reconciliation",
				buildStatement(),
				Arrays.asList(new String[]{"Type","Cost","Depn"}),
				new int[]{180,80,80},
				null);

		try {
			this.asat = DBConnection.getConnection().prepareCall("{call asatdate(?)}");
		} catch (SQLException sqlEx) {
			throw new RuntimeException(sqlEx);
		}
		
	}

	/**
	 * The order is required. The opening balance is taken first. super.nonGui fills the model that
	 * amalgamate rewrites. The closing balance must exist before amalgamate inserts it.
	 */
	public Void nonGui() {

		openingBalance();
		super.nonGui();
		closingBalance();
		amalgamate();

		return null;
	}

	public String getTitle() {
		return "Asset Register Reconciliation Report " + getFrom() + " - " + getTo();
	}
	
	private void openingBalance() {
		// Takes the balance as at the day before the from date, so a from date on the first of a
		// month reads the last day of the previous month.
		Calendar before = Calendar.getInstance();
		before.setTime(getFrom().getDate());
		before.add(Calendar.DAY_OF_MONTH, -1);

		logger.debug("Opening balance asat " + before.getTime());

		openingBalance = asat(before.getTime());
		openingBalance[0] = "Opening Balance";

	}

	private void closingBalance() {
		// Adds one month and subtracts a day, so a to date on the first of a month gives the last
		// day of that month.
		Calendar last = Calendar.getInstance();
		last.setTime(getTo().getDate());
		last.add(Calendar.MONTH, 1);
		last.add(Calendar.DAY_OF_MONTH, -1);

		logger.debug("Closing balance asat " + last.getTime());

		closingBalance = asat(last.getTime());
		closingBalance[0] = "Closing Balance";
	}

	private void totalOfMovements() {
		// Example: movements cost 500 plus opening cost 1000 gives 1500. The same is done for
		// depreciation.
		BigDecimal openingCost = (BigDecimal) openingBalance[1];
		BigDecimal openingDepn = (BigDecimal) openingBalance[2];

		totalOfMovements[0] = "Total of Movements + Opening Balance";
		totalOfMovements[1] = totalCost.add(openingCost);
		totalOfMovements[2] = totalDepn.add(openingDepn);
	}

	/**
	 * Runs the procedure for the date, then sums qty*unit_cost and qty*unit_depn over temp_pcost,
	 * so the figures reflect what the call left in that table. Null sums, as when the table is
	 * empty, become zero. Slot 0 is blank and the callers overwrite it with a label.
	 */
	private Object[] asat(Date date) {
		ResultSet results = null;
		Object[] row = new Object[3];

		try {
			asat.setDate(1, new java.sql.Date(date.getTime()));
			asat.execute();
			
			PreparedStatement stat = DBConnection.getConnection().prepareStatement("select sum(qty*unit_cost), sum(qty*unit_depn) from temp_pcost");
			results = stat.executeQuery();
			
			if (results != null) {
				// An aggregate query with no group by returns exactly one row, so the result of
				// next() is not checked.
				results.next();

				BigDecimal cost = results.getBigDecimal(1);
				if (cost == null)
					cost = BigDecimal.ZERO;

				BigDecimal depn = results.getBigDecimal(2);
				if (depn == null)
					depn = BigDecimal.ZERO;

				row[0] = "";
				row[1] = cost;
				row[2] = depn;
			}

		} catch (SQLException sql) {
			throw new RuntimeException(sql);
		} finally {
			Helper.killResultSet(results);
		}

		return row;
	}

	private void amalgamate() {
		DefaultTableModel model = (DefaultTableModel) reportable.getTableModel();
		// getDataVector returns the model's own backing Vector, so every change below alters the
		// displayed data directly.
		Vector<Vector> data = model.getDataVector();

		// The iterator is passed to mutate so that rows of unknown type can be removed through it
		// while looping.
		Iterator<Vector> i = data.iterator();
		while (i.hasNext()) {
			Vector row = i.next();
			mutate(row, i);
		}

		// Inserted only after the loop so that mutate never sees it; its String label would fail
		// the cast to Number.
		data.add(0, new Vector(Arrays.asList(openingBalance)));

		// Runs after the loop because totalCost and totalDepn are only complete once every row has
		// been mutated.
		totalOfMovements();
		data.add(new Vector(Arrays.asList(totalOfMovements)));

		data.add(new Vector(Arrays.asList(closingBalance)));

	}

	/**
	 * Incoming cells are the typ code and the cost and depreciation sums; nulls count as zero. A
	 * Sold row of 200 and 50 becomes -200 and -50. A Depreciation row of 30 and 40 becomes 0 and
	 * 40. Both signed values are added to the running totals.
	 */
	private void mutate(Vector row, Iterator iterator) {
		logger.debug("Mutating " + row);

		Number type = (Number) row.get(0);
		BigDecimal cost = (BigDecimal) row.get(1);
		if (cost == null)
			cost = BigDecimal.ZERO;

		BigDecimal depn = (BigDecimal) row.get(2);
		if (depn == null)
			depn = BigDecimal.ZERO;

		Type typ = Type.getType(type.intValue());
		if (typ == null) {
			iterator.remove();
			return;
		}

		cost = cost.multiply(BigDecimal.valueOf(typ.getCostMultiplier()
				.getMultiplier()));
		depn = depn.multiply(BigDecimal.valueOf(typ.getDepnMultiplier()
				.getMultiplier()));

		totalCost = totalCost.add(cost);
		totalDepn = totalDepn.add(depn);

		// Each cell is replaced at the same index, so the column order is kept.
		row.remove(0);
		row.add(0, typ.getDescription());

		row.remove(1);
		row.add(1, cost);

		row.remove(2);
		row.add(2, depn);

		logger.debug("mutation complete: " + row);
	}

	/**
	 * Column 0 is String; every other column is BigDecimal.
	 */
	public Class getColumnClass(int column) {

		switch (column) {
		case 0:
			return String.class;
		default:
			return BigDecimal.class;
		}
	}

	private static PreparedStatement buildStatement() {
		// Sums quantity times unit cost and unit depreciation for each history type over sales
		// periods between both bounds inclusive, limited to pdesc types M and S and ordered by
		// type.
		String sql = "select "
				+ " h.typ, sum(h.qty*h.unit_cost), sum(h.qty*h.unit_depn) from phistory h "
				+ "JOIN pcost as c on (h.pcost = c.ser) "
				+ "join pdesc as d on (h.pdesc = d.cod) "
				+ "where h.sales_period between ? and ? "  
				+ "   and d.typ in ('M','S')"
				+ "group by h.typ "			
				+ "order by h.typ;";

				
		PreparedStatement statement = null;
		
		try {
			statement = DBConnection.getConnection().prepareStatement(sql);
		} catch (SQLException sqlEx) {
			throw new RuntimeException(sqlEx);
		}
		
		return statement;
	}
	
	/**
	 * Each history type code carries a description and the signs for its cost and depreciation.
	 * Codes not listed in getType give null, and mutate drops those rows.
	 */
	public enum Type {
		AdditionOfStock(1, "Addition Of Stock", Multiplier.POSITIVE, Multiplier.POSITIVE),
		Adjustment(5,"Adjustment", Multiplier.POSITIVE, Multiplier.POSITIVE),
		Sold(3,"Sold", Multiplier.NEGATIVE, Multiplier.NEGATIVE),
		Disposal(8,"Disposal", Multiplier.NEGATIVE, Multiplier.NEGATIVE),
		AdjustmentOnDisposal(17,"Adjustment On Disposal", Multiplier.NEGATIVE, Multiplier.NEGATIVE),
		Depreciation(4,"Depreciation", Multiplier.ZEROIZE, Multiplier.POSITIVE),
		CreditNote(7, "Credit Note", Multiplier.POSITIVE, Multiplier.POSITIVE),
		SupplierCrNote(10,"Supplier Cr Note", Multiplier.ZEROIZE, Multiplier.ZEROIZE),
		SupplierInvoice(2, "Supplier Invoice",  Multiplier.ZEROIZE, Multiplier.ZEROIZE);

		private int code;
		private String description;
		private Multiplier costMultiplier;
		private Multiplier depnMultiplier;

		private Type(int code, String description, Multiplier costMultiplier, Multiplier depnMultiplier)
		{
			this.code = code;
			this.description = description;
			this.costMultiplier = costMultiplier;
			this.depnMultiplier = depnMultiplier;
		}

		/**
		 * Matches on literal values rather than the code field.
		 */
		public static Type getType(Integer type) {
			switch (type) {
			case 1:
				return AdditionOfStock;
			case 2:
				return SupplierInvoice;
			case 3:
				return Sold;
			case 4:
				return Depreciation;
			case 5:
				return Adjustment;
			case 7:
				return CreditNote;
			case 8:
				return Disposal;

			case 10:
				return SupplierCrNote;
			case 17:
				return AdjustmentOnDisposal;
			}

			return null;
		}

		public int getCode() {
			return code;
		}

		/**
		 * Changing code does not affect lookups, because getType does not read this field.
		 */
		public void setCode(int code) {
			this.code = code;
		}

		public String getDescription() {
			return description;
		}
		
		public Multiplier getCostMultiplier()
		{
			return costMultiplier;
		}
		
		public Multiplier getDepnMultiplier()
		{
			return depnMultiplier;
		}
	}
	
	
	/**
	 * 1 keeps a value's sign, -1 reverses it, and 0 zeroes the value.
	 */
	public enum Multiplier{
		POSITIVE(1),
		NEGATIVE(-1),
		ZEROIZE(0);
		
		private int multiplier;
		private Multiplier(int multiplier)
		{
			this.multiplier = multiplier;
		}
		
		public int getMultiplier()
		{
			return multiplier;
		}
	}
}
