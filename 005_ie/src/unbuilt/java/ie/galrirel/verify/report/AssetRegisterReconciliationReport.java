/*
 * Produces a reconciliation table of asset cost and depreciation over a range of periods: one
 * summed row per transaction type from phistory, between an opening balance row and a closing
 * balance row. nonGui runs in a fixed order. It takes the opening balance as at the day before the
 * from date, lets the parent run the grouped query, then takes the closing balance as at the end
 * of the to month. Last, amalgamate rewrites the type rows and adds the two balance rows. Each
 * balance runs the asatdate procedure and then sums temp_pcost, using statements from
 * DBConnection.getConnection().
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
	 * Prepared once in the constructor and reused for both balance dates; a SQLException during
	 * preparation is rethrown unchecked, so construction fails.
	 */
	private CallableStatement asat;

	/**
	 * Three-cell rows of label, cost and depreciation; the balance methods fill them and
	 * amalgamate inserts them into the table.
	 */
	private Object[] openingBalance;
	private Object[] closingBalance;

	public AssetRegisterReconciliationReport() {
		super("Asset Register Reconciliation", buildStatement(), Arrays.asList(new String[]{"Type", "Cost", "Depn"}), new int[]{110, 80, 80}, null);
		try {
			this.asat = DBConnection.getConnection().prepareCall("{call asatdate(?)}");
		} catch (SQLException sqlEx) {
			throw new RuntimeException(sqlEx);
		}
	}

	/**
	 * If any step throws, amalgamate is not reached and the table rows keep their raw type codes.
	 */
	public Void nonGui() {
		this.openingBalance();
		super.nonGui();
		this.closingBalance();
		this.amalgamate();
		return null;
	}

	public String getTitle() {
		return "Asset Register Reconciliation Report " + getFrom() + " - " + getTo();
	}

	/**
	 * For a from date of 1 March this gives the last day of February, 28 or 29 depending on the
	 * year, so the balance covers everything before the range.
	 */
	private void openingBalance() {
		Calendar before = Calendar.getInstance();
		before.setTime(getFrom().getDate());
		before.add(Calendar.DAY_OF_MONTH, -1); // go back 1 day from from date
		logger.debug("Opening balance asat " + before.getTime());
		openingBalance = asat(before.getTime());
		openingBalance[0] = "Opening Balance";
	}

	/**
	 * It adds one month and then steps back one day: a to date of 1 June gives 1 July, then 30
	 * June. A to date of 15 June would give 14 July.
	 */
	private void closingBalance() {
		Calendar last = Calendar.getInstance();
		last.setTime(getTo().getDate());
		last.add(Calendar.MONTH, +1); // jump forward a month
		last.add(Calendar.DAY_OF_MONTH, -1); // from that back 1 day
		logger.debug("Closing balance asat " + last.getTime());
		closingBalance = asat(last.getTime());
		closingBalance[0] = "Closing Balance";
	}

	/**
	 * Binds the date, runs the procedure, then sums qty times unit_cost and qty times unit_depn
	 * over temp_pcost. An empty table yields SQL nulls, and these become zero. The first cell is
	 * left empty for the caller to label, and the result set is released in finally.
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
				results.next();
				BigDecimal cost = results.getBigDecimal(1);
				if (cost == null) {
					cost = BigDecimal.ZERO;
				}
				BigDecimal depn = results.getBigDecimal(2);
				if (depn == null) {
					depn = BigDecimal.ZERO;
				}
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

	/**
	 * Rows are changed in place through the iterator, so rows with an unknown type can be removed
	 * during the loop. The opening row then goes first and the closing row last.
	 */
	private void amalgamate() {
		DefaultTableModel model = (DefaultTableModel) reportable.getTableModel();
		Vector<Vector> data = model.getDataVector();
		Iterator<Vector> i = data.iterator();
		while (i.hasNext()) {
			Vector row = i.next();
			this.mutate(row, i);
		}
		data.add(0, new Vector(Arrays.asList(openingBalance)));
		data.add(new Vector(Arrays.asList(closingBalance)));
	}

	/**
	 * Turns a row of type code, cost sum and depreciation sum into description, signed cost and
	 * signed depreciation, with null sums counted as zero. A code that Type does not know removes
	 * the row. Example: Sold with cost 100 and depn 40 becomes Sold, -100, -40; Depreciation with
	 * the same sums becomes Depreciation, 0, 40.
	 */
	private void mutate(Vector row, Iterator iterator) {
		logger.debug("Mutating " + row);
		Number type = (Number) row.get(0);
		BigDecimal cost = (BigDecimal) row.get(1);
		if (cost == null) {
			cost = BigDecimal.ZERO;
		}
		BigDecimal depn = (BigDecimal) row.get(2);
		if (depn == null) {
			depn = BigDecimal.ZERO;
		}

		Type typ = Type.getType(type.intValue());
		if (typ == null) {
			iterator.remove();
			return;
		}

		cost = cost.multiply(BigDecimal.valueOf(typ.getCostMultiplier().getMultiplier()));
		depn = depn.multiply(BigDecimal.valueOf(typ.getDepnMultiplier().getMultiplier()));

		// Each remove and add pair at the same index replaces that cell and leaves the other cells
		// in place.
		row.remove(0);
		row.add(0, typ.getDescription());

		row.remove(1);
		row.add(1, cost);

		row.remove(2);
		row.add(2, depn);

		logger.debug("mutation complete: " + row);
	}

	/**
	 * Column 0 holds the type or balance label; every other column holds amounts.
	 */
	public Class getColumnClass(int column) {
		switch (column) {
			case 0:
				return String.class;

			default:
				return BigDecimal.class;
		}
	}

	/**
	 * Sums phistory per typ for sales_period between the two bound values, ordered by type code;
	 * its three result columns are what mutate reads.
	 */
	private static PreparedStatement buildStatement() {
		String sql = "select  typ, sum(qty*unit_cost), sum(qty*unit_depn) from phistory where sales_period between ? and ? group by typ order by typ;";
		PreparedStatement statement = null;
		try {
			statement = DBConnection.getConnection().prepareStatement(sql);
		} catch (SQLException sqlEx) {
			throw new RuntimeException(sqlEx);
		}
		return statement;
	}

	/**
	 * Maps each phistory type code to a label and to the signs for its cost and depreciation sums.
	 * Sold, Disposal and AdjustmentOnDisposal negate both sums, Depreciation clears cost, and
	 * additions and adjustments clear depreciation.
	 */
	public enum Type {
		AdditionOfStock			(1	, "Addition Of Stock"			, Multiplier.POSITIVE, Multiplier.ZEROIZE)
		,Adjustment				(5	, "Adjustment"					, Multiplier.POSITIVE, Multiplier.ZEROIZE)
		,Sold					(3	, "Sold"						, Multiplier.NEGATIVE, Multiplier.NEGATIVE)
		,Disposal				(8	, "Disposal"					, Multiplier.NEGATIVE, Multiplier.NEGATIVE)
		,AdjustmentOnDisposal	(17	, "Adjustment On Disposal"		, Multiplier.NEGATIVE, Multiplier.NEGATIVE)
		,Depreciation			(4	, "Depreciation"				, Multiplier.ZEROIZE, Multiplier.POSITIVE)
		,CreditNote				(7	, "Credit Note"					, Multiplier.POSITIVE, Multiplier.POSITIVE)
		;

		private int code;
		private String description;
		private Multiplier costMultiplier;
		private Multiplier depnMultiplier;

		private Type(int code, String description, Multiplier costMultiplier, Multiplier depnMultiplier) {
			this.code = code;
			this.description = description;
			this.costMultiplier = costMultiplier;
			this.depnMultiplier = depnMultiplier;
		}

		/**
		 * Uses a switch on the given value and does not read the code field. Any code not listed
		 * returns null, and mutate drops such rows.
		 */
		public static Type getType(Integer type) {
			switch (type.intValue()) {
				case 1:
					return AdditionOfStock;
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
				case 17:
					return AdjustmentOnDisposal;
				default:
					return null;
			}
		}

		public int getCode() {
			return code;
		}

		public void setCode(int code) {
			this.code = code;
		}

		public String getDescription() {
			return description;
		}

		public Multiplier getCostMultiplier() {
			return costMultiplier;
		}

		public Multiplier getDepnMultiplier() {
			return depnMultiplier;
		}
	}

	/**
	 * Factors applied to the sums: 1 keeps the sum, -1 negates it, 0 clears it.
	 */
	public enum Multiplier {
		POSITIVE(1), NEGATIVE(-1), ZEROIZE(0)
		;

		private int multiplier;

		private Multiplier(int multiplier) {
			this.multiplier = multiplier;
		}

		public int getMultiplier() {
			return multiplier;
		}

	}
}
