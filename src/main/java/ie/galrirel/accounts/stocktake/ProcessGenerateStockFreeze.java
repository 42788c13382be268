/*
 * Calls the freeze_stock stored procedure inside a named transaction to create a stock freeze for
 * the current operator and the given description, then tells the user whether it worked. Success
 * depends only on whether the text in the second result column starts with "Success". That one
 * flag decides both commit or rollback and which message postGui shows.
 */
package ie.galrirel.accounts.stocktake;

import ie.galrirel.JData.DBConnection;
import ie.galrirel.JData.Helper;
import ie.galrirel.JData.WrappedException;
import ie.galrirel.accounts.common.SystemInfo;
import ie.galrirel.common.ApplicationException;
import ie.galrirel.common.DCSSwingWorker;

import java.sql.CallableStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * Process to generate stock freeze.<br/>
 * Make a call to the stored procedure.
 * 
 *  
 */
public class ProcessGenerateStockFreeze extends DCSSwingWorker{

    private String description;
    private boolean success = false;

    public ProcessGenerateStockFreeze(String description) {
        this.description = description;
    }

    @Override
    public Void nonGui() {
        // Only null is rejected here; any other description goes straight to the procedure.
        if(description == null)
            throw new ApplicationException("Cannot create a freeze without a description!");

        DBConnection.startTransaction("FreezeStock");
        try {
            CallableStatement stat = Helper.prepareSP(" {call freeze_stock(?,?,?) }");
            stat.setInt(1, SystemInfo.getOperator().getCod());
            stat.setString(2, description);
            stat.setInt(3, 0);
            ResultSet results = stat.executeQuery();
            results.next();
            // Only the first result row is read. If its message is null, startsWith throws and the
            // finally block rolls back.
            String fin = results.getString(2);
            System.out.println(fin);
            if (fin.startsWith("Success")) {
                success = true;
            }
        } catch (SQLException sql) {
            throw new WrappedException(sql);
        } finally {
            // Runs even after an exception and commits only when success was set, so a wrapped SQL
            // error is rethrown after the rollback.
            DBConnection.commitOrRollback("FreezeStock", success);
        }
        return null;
    }

    public void postGui() {
        // Shown whenever nonGui returns; the message depends on whether the success flag was set.
        if (success) {
            Helper.msgBoxI(Helper.getMasterFrame(), "Stock freeze generation complete.", "Complete!");
        } else {
            Helper.msgBoxI(Helper.getMasterFrame(), "Stock freeze generation failed.", "Failed!");
        }
    }
}
