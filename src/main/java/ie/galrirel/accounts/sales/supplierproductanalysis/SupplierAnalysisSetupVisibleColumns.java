/*
 * Reads the distinct stock locations from the database, then writes one column entry per known
 * location into the map that the caller passes in. setupVisibleColumns must be called first,
 * because it stores that map in a field that the helpers then write to. The location statement and
 * its result set are held in fields only while the locations are read, and they are cleared in a
 * finally block.
 */
package ie.galrirel.accounts.sales.supplierproductanalysis;

import ie.galrirel.JData.DBConnection;
import ie.galrirel.common.map.LinkedMap;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/**
 * Adds a "Total Stock" column and one column for each stock location 1 to 14 found in the stock
 * table.
 */
public class SupplierAnalysisSetupVisibleColumns {

    /**
     * The caller's own map: the entries are put straight into it, and nothing new is returned.
     */
    private LinkedMap cols;
    private PreparedStatement locationStatement;
    private ResultSet rs;
    /**
     * Never cleared, so calling setupVisibleColumns again on the same instance adds a second read
     * of the locations on top of the first list.
     */
    private List<Integer> locations = new ArrayList<Integer>();

    public void setupVisibleColumns(LinkedMap cols) {
        this.cols = cols;
        
        handleSetupVisibleColumns();
    }
	
    private void handleSetupVisibleColumns() {
        getListOfLocationsFromStock();
        addColumnsToLinkedMap();
    }
    
    private void getListOfLocationsFromStock() {
        try {
            retrieveLocations();
        } catch (SQLException ex) {
            // The original SQLException is not passed as the cause, so the caller sees only this
            // message.
            throw new RuntimeException("Failed to get distinct locations from stock");
        }
    }

    private void retrieveLocations() throws SQLException {
        try {
            prepareResultSet();
            populateLocationsList();
        } finally {
            // Closing a JDBC statement also closes its current result set, so rs only needs to be
            // dropped. The null check covers a failure in prepareStatement, before any statement
            // was assigned.
            if (locationStatement != null) {
                locationStatement.close();
                locationStatement = null;
                rs = null;
            }
        }
    }

    /**
     * Distinct and ordered, so each location column is added once, in location order.
     */
    private void prepareResultSet() throws SQLException {
        // Only the statement is closed by this class; the connection from DBConnection is not
        // closed here.
        locationStatement =  DBConnection.getConnection().prepareStatement(
                             "select distinct location from stock order by location ");
        rs = locationStatement.executeQuery();
    }

    private void populateLocationsList() throws SQLException {
        while (rs.next()) {
            locations.add(rs.getInt("location"));
        }
    }

    private void addColumnsToLinkedMap() {
        // Added even when the stock table holds no locations.
        cols.put("Total Stock", "totalStock");
        
        for(Integer location : locations) {
            showColumn(location);
        }
    }

    /**
     * Only locations 1 to 14 have a column. Any other value, including 0 read from a null
     * location, is skipped without error.
     */
    private void showColumn(Integer location) {
        // For example, location 3 adds the key "Stk Loc 3" with the value "stkLocation3", while
        // location 15 matches no case and adds nothing.
        switch (location) {
            case 1 : cols.put("Stk Loc 1", "stkLocation1");
                break;
            case 2 : cols.put("Stk Loc 2", "stkLocation2");
                break;
            case 3 : cols.put("Stk Loc 3", "stkLocation3");
                break;
            case 4 : cols.put("Stk Loc 4", "stkLocation4");
                break;
            case 5 : cols.put("Stk Loc 5", "stkLocation5");
                break;
            case 6 : cols.put("Stk Loc 6", "stkLocation6");
                break;
            case 7 : cols.put("Stk Loc 7", "stkLocation7");
                break;
            case 8 : cols.put("Stk Loc 8", "stkLocation8");
                break;
            case 9 : cols.put("Stk Loc 9", "stkLocation9");
                break;
            case 10 : cols.put("Stk Loc 10", "stkLocation10");
                break;
            case 11 : cols.put("Stk Loc 11", "stkLocation11");
                break;
            case 12 : cols.put("Stk Loc 12", "stkLocation12");
                break;
            case 13 : cols.put("Stk Loc 13", "stkLocation13");
                break;
            case 14 : cols.put("Stk Loc 14", "stkLocation14");
                break;      
        }
    }
}
