/*
 * Clears the lockrows table when locking via GetLock is enabled in system configuration, and
 * otherwise tells the user granular locking is not available. A count query first probes the
 * table, and a failure there stops with a message instead of attempting the delete.
 */
package ie.galrirel.action.admin.file.open;

import ie.galrirel.JData.DBConnection;
import ie.galrirel.JData.Helper;
import ie.galrirel.accounts.common.SystemConfiguration;
import ie.galrirel.action.BaseAction;

import java.awt.event.ActionEvent;
import java.sql.PreparedStatement;
import java.sql.SQLException;

public class LockMaintenanceAction extends BaseAction {

	public void doAction(ActionEvent e) {
		if (SystemConfiguration.isLockingViaGetLockEnabled()) {
			// Check for existence of LOCKROWS table
			try {
				// Used only as a probe: any SQLException here, not just a missing table, is
				// reported as a missing lockrows table.
				PreparedStatement stat = DBConnection.getConnection().prepareStatement("select count(*) from lockrows where 1=1");
				stat.executeQuery();
			} catch (SQLException ex) {
				Helper.msgBoxI(
						Helper.getMasterFrame(), 
						"There is a problem with the locking functionality please contact support.",
						"Lockrow table does not exist.");
				return;
			}
			// Clear the table
			try {
				PreparedStatement stat = DBConnection.getConnection().prepareStatement("delete from lockrows where 1=1");
				stat.executeUpdate();
			} catch (SQLException ex) {
				throw new RuntimeException("Failed to clear lockrows table.", ex);
			}
		} else {
			Helper.msgBoxI(Helper.getMasterFrame(), 
					"Sorry Granular Locking is not implemented on your System.",
					"No Granular Locking");
		}
	}
}
