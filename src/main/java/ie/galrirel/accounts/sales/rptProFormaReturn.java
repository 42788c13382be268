package ie.galrirel.accounts.sales;

import ie.galrirel.JData.DBConnection;
import ie.galrirel.JData.Helper;
import ie.torletec.hire.Hmhead;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * The pro forma of a return docket: the credit note queued for the return (ihead_hmhead_map),
 * printed as an invoice document before it is completed.
 */
public class rptProFormaReturn extends rptInvoice
{
	private boolean found = false;

	public rptProFormaReturn(Hmhead aReturn)
	{
		super();
		Integer creditNote = findCreditNote(aReturn);
		if (creditNote != null)
		{
			Ihead cr = Ihead.findbyPK(creditNote);
			getInvoice(cr.getDocType(), cr.getLocation(), cr.getCust(), cr.getRef());
			found = true;
		}
	}

	/**
	 * @return true when the return has a queued credit note to print
	 */
	public boolean foundProFormaReturn()
	{
		return found;
	}

	private static Integer findCreditNote(Hmhead aReturn)
	{
		PreparedStatement stat = null;
		ResultSet rs = null;
		try
		{
			stat = DBConnection.getConnection().prepareStatement(
					"select credit_note_id from ihead_hmhead_map where doc_type = ? and doc_number = ? and location = ? "
					+ "and credit_note_id is not null order by credit_note_id desc");
			stat.setInt(1, aReturn.getDocType());
			stat.setInt(2, aReturn.getDocNumber());
			stat.setInt(3, aReturn.getLocation());
			rs = stat.executeQuery();
			return rs.next() ? new Integer(rs.getInt(1)) : null;
		}
		catch (SQLException sql)
		{
			throw new RuntimeException("Error finding the credit note of return " + aReturn.getDocNumber(), sql);
		}
		finally
		{
			Helper.close(rs);
			Helper.close(stat);
		}
	}
}
