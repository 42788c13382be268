/*
 * Asks the user to confirm a change of period and, only on a yes, saves an audit record. The
 * record holds the current date, the ledger, the operator code and the period dates before and
 * after the change. handlePeriodChange returns true only when the periods differ and the user
 * agrees; equal periods return false without a prompt.
 */
package ie.galrirel.accounts.common;

import ie.galrirel.JData.Helper;
import ie.galrirel.JData.JDataUserException;
import ie.galrirel.common.Period;
import ie.torletec.dao.AuditPeriodChangeDAO;

import java.util.Date;

import javax.swing.JOptionPane;

public class PeriodChangeManager {
	/**
	 * Log this change in Period
	 * 
	 * @param valueBeforeChange
	 * @param valueAfterChange
	 * @param ledger
	 */
	public boolean handlePeriodChange( Period valueBeforeChange, Period valueAfterChange, String ledger ) {
		if( valueBeforeChange.equals( valueAfterChange ) ) {
			return false;
		}
		int yesNo = Helper.msgBoxYesNo( Helper.getMasterFrame(), "This period change will be logged for auditing purposes.\n\nDo you wish to continue ?", "Period Change" );
		if( yesNo == JOptionPane.YES_OPTION ) {
				logPeriodChange( valueBeforeChange, valueAfterChange, ledger );				
				return true;
		}
		return false;	
	}


	private void logPeriodChange( Period valueBeforeChange, Period valueAfterChange, String ledger ) {
		try {
			AuditPeriodChangeDAO dao = new AuditPeriodChangeDAO();
			dao.setDat(new Date());
			dao.setLedgerChanged( ledger );
			dao.setOperator( SystemInfo.getOperator().getCod() );
			dao.setValueBeforeChange( valueBeforeChange.getDate() );
			dao.setValueAfterChange( valueAfterChange.getDate() );
			dao.save();
		} catch (JDataUserException ex) {
			// A failed save is rethrown unchecked, so the caller gets an exception instead of
			// true.
			throw new RuntimeException("Failed to Log Period Change", ex);
		} 
	}
}
