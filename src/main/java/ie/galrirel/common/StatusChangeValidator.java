/*
 * Checks a status transition against a lookup table whose rows pair an allowed from-status with a
 * to-status. The constructor instantiates the given BusinessObject class only to learn its table
 * name; valid then queries every to-status for the from value and scans the rows for a match,
 * closing the result set and statement even on an early return.
 */
package ie.galrirel.common;

import ie.galrirel.JData.BusinessObject;
import ie.galrirel.JData.WrappedException;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import org.apache.log4j.Logger;

/**
 * Simple class to validate changes in status for a given table.
 *
 */
public class StatusChangeValidator {
    
    static private final Logger logger = Logger.getLogger(StatusChangeValidator.class);
    
    private Class table;
    private String fromColumn = "from_stat";
    private String toColumn = "to_stat";
    
    private BusinessObject object;  // used for getRow()
    
    public StatusChangeValidator(Class<? extends BusinessObject> table){
        this.table = table;
        try{
            // Requires an accessible no-argument constructor; reflection failures are rethrown
            // unchecked as WrappedException.
            this.object = table.newInstance();
        }catch(InstantiationException ex){
            throw new WrappedException(ex);
        }catch(IllegalAccessException ex){
            throw new WrappedException(ex);
        }
        
    }

    /**
     * Pass in a from and to column for tables with weird names.
     */
    public StatusChangeValidator(Class<? extends BusinessObject> table, String fromColumn, String toColumn){
        // Runs the one-argument constructor first, so the object is created before the default
        // column names are replaced.
        this(table);
        this.fromColumn = fromColumn;
        this.toColumn = toColumn;
    }
    
    /**
     * Is a change from one status to another allowed? A change from status 0
     * is always allowed.
     */
    public boolean valid(int from, int to){
        logger.info("Validating status change in " + table + " from " + from + " to " + to);
        
        // A from status of 0 skips the database entirely and accepts any target.
        if (from == 0) {
            return true;
        }
        
        DCSPreparedStatement stat = new DCSPreparedStatement();
        
        // select t.to_stat
        // from <table> as t
        // where t.from_stat = <from>;
        
        stat.addColumns("t." + toColumn);
        stat.addTables(object.getRow().getEntityTable().getTableName() + " as t");
        stat.addParameter(new DCSParameter("t." + fromColumn, from));
        
        PreparedStatement prepared = null;
        ResultSet results = null;
        try{
            prepared = stat.getPreparedStatement();
            results = prepared.executeQuery();
            
            // Example: with rows (2,3) and (2,5), valid(2,5) meets 5 on the second row and returns
            // true, while valid(2,4) exhausts both rows and falls through to false.
            while(results.next()){
                int validTo = results.getInt(toColumn);
                if(to == validTo){
                    logger.info("Validated ok.");
                    return true;
                }
            }
        }
        catch(SQLException sql){
            // Query errors propagate unchecked, whereas close failures in the finally block are
            // only logged.
            throw new WrappedException(sql);
        }
        finally{
            if(results != null){
                try{
                    results.close();
                }catch(SQLException ex){
                    logger.warn("Could not close result set", ex);
                }
            }
            if(prepared != null){
                try{
                    prepared.close();
                }catch(SQLException ex){
                    logger.warn("Could not close statement", ex);
                }
            }
        }
        
        logger.info("Invalid status change!");
        return false;
    }
}
