package ie.torletec.hire.returns;

import ie.galrirel.JData.BusinessObject;
import ie.galrirel.JData.DBConnection;
import ie.galrirel.JData.EntityTable;
import ie.galrirel.JData.Helper;
import ie.galrirel.JData.JDataRow;
import ie.galrirel.JData.JDataUserException;
import ie.galrirel.common.ApplicationException;

import java.math.BigDecimal;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * Business object for ihead_hmhead_map: links a returns document (doc_type, doc_number,
 * location of hmhead) to the invoice it returns goods from, with the return reason and, once
 * posted, the credit note.
 */
public class IheadHmheadMap implements BusinessObject
{
	private static EntityTable thisTable;

	private JDataRow myRow = null;

	static
	{
		String[] pks = {"nsuk"};
		thisTable = new EntityTable("ihead_hmhead_map", IheadHmheadMap.class, pks);
	}

	public IheadHmheadMap()
	{
		myRow = new JDataRow(thisTable);
		myRow.setInCreation(true);
	}

	public IheadHmheadMap(JDataRow dr)
	{
		myRow = dr;
	}

	public static EntityTable getET()
	{
		return thisTable;
	}

	public static IheadHmheadMap findbyPK(int nsuk)
	{
		return (IheadHmheadMap) thisTable.loadbyPK(Integer.valueOf(nsuk));
	}

	/**
	 * The quantity already returned against one line of an invoice: the sum of the returns
	 * document lines (hmsales) whose contract line is that invoice line, over every returns
	 * document linked to the invoice.
	 *
	 * @param lineNumber the invoice line
	 * @param invoiceId the invoice (ihead nsuk)
	 * @return the quantity, or null when nothing was returned
	 */
	public static BigDecimal getReturnedQty(int lineNumber, int invoiceId)
	{
		String sql = "select sum(hs.qty) from ihead_hmhead_map m, hmsales hs "
				+ "where m.invoice_id = ? "
				+ "and hs.doc_type = m.doc_type and hs.doc_number = m.doc_number and hs.location = m.location "
				+ "and hs.contract_line = ?";
		try (PreparedStatement stat = DBConnection.getConnection().prepareStatement(sql))
		{
			stat.setInt(1, invoiceId);
			stat.setInt(2, lineNumber);
			try (ResultSet rs = Helper.executeQuery(stat))
			{
				BigDecimal qty = null;
				if (rs.next())
				{
					qty = rs.getBigDecimal(1);
				}
				return qty;
			}
		}
		catch (SQLException e)
		{
			throw new ApplicationException(e.getLocalizedMessage() + " [error code: " + e.getErrorCode() + "]");
		}
	}

	public final void setDeleted()
	{
		myRow.setDeleted();
	}

	public final void unDelete()
	{
		myRow.unDelete();
	}

	public final boolean isDeleted()
	{
		return myRow.isDeleted();
	}

	public void setRow(JDataRow row)
	{
		myRow = row;
	}

	public JDataRow getRow()
	{
		return myRow;
	}

	public final boolean isInCreation()
	{
		return myRow.isInCreation();
	}

	public boolean isPersistent()
	{
		return myRow.isPersistent();
	}

	public final void save() throws JDataUserException
	{
		myRow.save();
	}

	public final void setDocType(int value)
	{
		myRow.setInt("doc_type", value);
	}

	public final void setDocNumber(int value)
	{
		myRow.setInt("doc_number", value);
	}

	public final void setLocation(int value)
	{
		myRow.setInt("location", value);
	}

	public final void setInvoiceId(int value)
	{
		myRow.setInt("invoice_id", value);
	}

	public final void setReturnReasonId(int value)
	{
		myRow.setInt("return_reason_id", value);
	}

	public final void setCreditNoteId(Integer value)
	{
		myRow.setInteger("credit_note_id", value);
	}
}
