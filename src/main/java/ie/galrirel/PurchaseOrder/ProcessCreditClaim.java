/*
 * Wraps one credit claim for editing and saving, and builds a table of claims from optional search
 * filters. A new claim is stamped with the current operator, depot and authorised status, while an
 * existing one has its supplier looked up from the stored code. Lines are added or marked deleted
 * through the claim, and completeProcess works out the total before saving inside a named
 * transaction. The static search builds a parameterised query for claim keys, then loads each
 * claim to fill a row and keeps the claim as the row's hidden value.
 */
package ie.galrirel.PurchaseOrder;

import ie.galrirel.JData.DBConnection;
import ie.galrirel.JData.Helper;
import ie.galrirel.JData.JDataRuntimeException;
import ie.galrirel.JData.JDataUserException;
import ie.galrirel.accounts.common.Depot;
import ie.galrirel.accounts.common.Operator;
import ie.galrirel.accounts.common.SystemInfo;
import ie.galrirel.accounts.purchases.Supplier;
import ie.galrirel.common.DCSTableModel;

import java.math.BigDecimal;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

/**
 * Raising or changing one credit claim against a supplier (cc_head with its cc_detail lines), and
 * listing the claims that match a search.
 */
public class ProcessCreditClaim {

	private final CreditClaim claim;

	private Supplier supplier = null;

	/**
	 * A new claim, entered now by the operator at the operator's depot.
	 */
	public ProcessCreditClaim() {
		claim = new CreditClaim();
		claim.setEnteredBy(SystemInfo.getOperator().getCod());
		claim.setLocation(SystemInfo.getDepot().getCod());
		claim.setStatus(CcStatus.AUTHORISED_STATUS.getNsuk());
	}

	/**
	 * An existing claim.
	 */
	public ProcessCreditClaim(CreditClaim cc) {
		claim = cc;
		// A blank or all-space supplier code leaves supplier null, so getSupplier can return null
		// for an existing claim.
		if (cc.getSupplier() != null && cc.getSupplier().trim().length() > 0)
			supplier = Supplier.findbyPK(cc.getSupplier());
	}

	public final CreditClaim getCreditClaim() {
		return claim;
	}

	public final Supplier getSupplier() {
		return supplier;
	}

	public final void setSupplier(Supplier s) {
		supplier = s;
		// The object and the claim's code are set together, so s must not be null.
		claim.setSupplier(s.getCod());
	}

	public final List getDetails() {
		return claim.getDetails();
	}

	public final CcDetail addNewDetail() {
		return claim.newDetail();
	}

	/**
	 * A stored line is deleted when the claim is saved; a new one is dropped.
	 */
	public final void removeDetail(CcDetail detail) {
		// Both kinds of line are flagged deleted, but only a stored line stays in the list.
		if (!detail.isPersistent())
			claim.getDetails().remove(detail);
		detail.setDeleted();
	}

	/**
	 * Saves the claim with its lines; the total is the goods plus any VAT.
	 */
	public final void completeProcess() {
		// Missing VAT counts as zero, so goods of 100.00 with no VAT give a total of 100.00; with
		// no goods the total is left unchanged.
		if (claim.isnullVat())
			claim.setVat(BigDecimal.valueOf(0));
		if (!claim.isnullGoods())
			claim.setTotal(claim.getGoods().add(claim.getVat()));
		DBConnection.startTransaction("CREDITCLAIM");
		// ok stays false if save throws, so the finally block rolls back; only user errors are
		// wrapped, and other exceptions pass through after the rollback.
		boolean ok = false;
		try {
			claim.save();
			ok = true;
		} catch (JDataUserException e) {
			throw new JDataRuntimeException("Error saving Credit Claim", e);
		} finally {
			DBConnection.commitOrRollback("CREDITCLAIM", ok);
		}
	}

	/**
	 * The claims of one supplier.
	 */
	public static final DCSTableModel modelCreditClaims(String supplier) throws SQLException {
		HashMap filters = new HashMap();
		filters.put("supplier", supplier);
		return modelCreditClaims(filters);
	}

	/**
	 * The claims matching the filters that are set: supplier (String), status, location and
	 * enteredby (Integer), and dateentered, a comparison such as &lt;="dd/MM/yyyy".
	 */
	public static final DCSTableModel modelCreditClaims(HashMap filters) throws SQLException {
		String[] columns = { "Claim No", "Supplier", "Location", "Entered", "Entered By", "Reference", "Status", "Goods" };
		Class[] types = { Integer.class, String.class, String.class, Date.class, String.class, String.class, String.class, BigDecimal.class };
		DCSTableModel model = new DCSTableModel(columns, types, new String[] { "CreditClaim" }, new Class[] { CreditClaim.class });

		StringBuffer sql = new StringBuffer("SELECT nsuk FROM cc_head");
		List params = new ArrayList();
		if (filters != null) {
			// A null filter adds no condition, so an empty map lists every claim.
			addFilter(sql, params, "supplier = ?", filters.get("supplier") == null ? null : ((String) filters.get("supplier")).trim());
			addFilter(sql, params, "status = ?", filters.get("status"));
			addFilter(sql, params, "location = ?", filters.get("location"));
			addFilter(sql, params, "entered_by = ?", filters.get("enteredby"));
			String date = (String) filters.get("dateentered");
			if (date != null) {
				date = date.trim();
				// The value is an operator followed by a quoted date; a value with no quote makes
				// substring throw StringIndexOutOfBoundsException.
				int q = date.indexOf('"');
				String op = date.substring(0, q).trim();
				// Only these three operators are accepted, because op is joined straight into the
				// SQL text.
				if (!op.equals("=") && !op.equals("<=") && !op.equals(">="))
					throw new IllegalArgumentException("Date comparison " + op);
				try {
					Date d = Helper.UK_FORMAT.parse(date.substring(q + 1, date.lastIndexOf('"')));
					addFilter(sql, params, "date_entered " + op + " ?", new java.sql.Date(d.getTime()));
				} catch (ParseException e) {
					throw new IllegalArgumentException("Date " + date, e);
				}
			}
		}
		sql.append(" ORDER BY claim_number");

		// Parameters are bound in the order addFilter appended their conditions.
		PreparedStatement ps = DBConnection.getConnection().prepareStatement(sql.toString());
		ResultSet rs = null;
		try {
			for (int i = 0; i < params.size(); i++)
				ps.setObject(i + 1, params.get(i));
			rs = ps.executeQuery();
			while (rs.next()) {
				// Each key costs a separate lookup to load the full claim.
				CreditClaim cc = CreditClaim.findbyPK(rs.getInt(1));
				Object[] row = { new Integer(cc.getClaimNumber()), Supplier.getName(cc.getSupplier()),
						Depot.getDescription(cc.getLocation()), cc.getDateEntered(),
						Operator.getOperatorName(cc.getEnteredBy()),
						cc.isnullRtiReference() ? "" : cc.getRtiReference().trim(),
						CcStatus.getDescription(new Short(cc.getStatus())), cc.getGoods() };
				model.addDataRow(row, new Object[] { cc });
			}
		} finally {
			if (rs != null)
				rs.close();
			ps.close();
		}
		return model;
	}

	private static void addFilter(StringBuffer sql, List params, String condition, Object value) {
		if (value == null)
			return;
		// The first condition gets WHERE and later ones AND, which works because each condition
		// adds exactly one parameter; supplier and status give " WHERE supplier = ? AND status =
		// ?".
		sql.append(params.isEmpty() ? " WHERE " : " AND ").append(condition);
		params.add(value);
	}
}
