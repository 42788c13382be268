/*
 * Reverses every sales allocation that a ledger entry takes part in, as payer or payee, within one
 * transaction. If any allocation fails the balance check, the reversals already done are undone,
 * the user is told and a log is sent.
 */
package ie.galrirel.accounts.sales;

import ie.galrirel.JData.DBConnection;
import ie.galrirel.JData.Helper;
import ie.galrirel.JData.JDataRuntimeException;
import ie.galrirel.common.AutoEmailSupport;

import java.sql.ResultSet;

public class ProcessReverseAllocation
{
	private ProcessReverseAllocation()
	{
	}
	
	public static final void reverseAllocation(int serial, Customer aCustomer)
	{
		// UNION also drops an allocation listed on both sides. The query runs before the
		// transaction starts.
		String sql = new StringBuilder()
			.append("select allocation from sallocer where er = ")
			.append(serial)
			.append(" union ")
			.append("select allocation from sallocee where ee = ")
			.append(serial).toString();
		ResultSet rs = Helper.executeQuery(sql);
		DBConnection.startTransaction("reverseAllocation");
		try
		{
			while(rs.next())
			{
				int allocation = rs.getInt("allocation");
				// Checked for each allocation just before it is reversed, so earlier reversals may
				// already have run when a later check fails.
				if (!SalesAllocation.isInBalance(allocation, aCustomer))
				{
					DBConnection.rollback();
					String msg = "Allocation is out of balance, cannot be reversed!";
					Helper.msgBoxI(null, msg, "Reversal Cancelled");
					AutoEmailSupport.sendLogFile("ProcessReverseAllocation trying to Reverse Allocation.");
					return;
				}
				SalesAllocation sa = SalesAllocation.findbyPK(new Integer(allocation));
				sa.reverseAndSave();
			}
		}
		catch (Throwable e)
		{
			DBConnection.rollback("reverseAllocation");
			throw new JDataRuntimeException("Error Reversing Allocation", e);

		}
		DBConnection.commit("reverseAllocation");
	}
}
