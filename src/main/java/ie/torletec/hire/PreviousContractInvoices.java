package ie.torletec.hire;

import ie.galrirel.JData.DBConnection;
import ie.galrirel.JData.Helper;
import ie.galrirel.accounts.sales.ProcessInvoiceSimple;
import ie.galrirel.accounts.sales.SalesType;
import ie.galrirel.accounts.sales.Sledger;

import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * Adds to the invoice list of a return the earlier invoices of the same contracts that are still
 * outstanding, so that a refund is allocated against them as well as against the new invoices.
 * Each earlier invoice joins the list as an invoice process holding its sales ledger entry.
 */
public class PreviousContractInvoices
{
	private final List invoiceList;

	/**
	 * @param invoiceList the invoice processes (ProcessInvoiceSimple) of the return
	 */
	public PreviousContractInvoices(List invoiceList)
	{
		this.invoiceList = invoiceList;
	}

	public void addToCurrentListPreviousOutstandingInvoices() throws SQLException
	{
		Set listed = new HashSet();
		List current = new ArrayList();
		for (Iterator i = invoiceList.iterator(); i.hasNext();)
		{
			Sledger sledger = ((ProcessInvoiceSimple) i.next()).getSledger();
			if (sledger != null)
			{
				listed.add(Integer.valueOf(sledger.getSer()));
				current.add(sledger);
			}
		}
		for (Iterator i = current.iterator(); i.hasNext();)
		{
			Sledger sledger = (Sledger) i.next();
			if (sledger.getContract() == null || sledger.getContract().trim().length() == 0)
				continue;
			for (Iterator p = listOutstandingInvoices(sledger).iterator(); p.hasNext();)
			{
				final Sledger previous = (Sledger) p.next();
				if (listed.add(Integer.valueOf(previous.getSer())))
				{
					invoiceList.add(new ProcessInvoiceSimple()
					{
						public Sledger getSledger()
						{
							return previous;
						}
					});
				}
			}
		}
	}

	/**
	 * The customer's invoices on the same contract with an amount still outstanding.
	 */
	private List listOutstandingInvoices(Sledger sledger) throws SQLException
	{
		PreparedStatement ps = null;
		try
		{
			ps = DBConnection.getConnection().prepareStatement(
					"select * from sledger where cod = ? and depot = ? and contract = ? and typ = ? and os <> 0 order by ser");
			ps.setString(1, sledger.getCod());
			ps.setInt(2, sledger.getDepot());
			ps.setString(3, sledger.getContract());
			ps.setInt(4, SalesType._INVOICE);
			return Sledger.getET().buildListFromPS(ps);
		}
		finally
		{
			Helper.killPreparedStatement(ps);
		}
	}
}
