/*
 * Holds the stacked heading lines of one report column, one cell per entry.
 */
package ie.torletec.jasper;

import java.util.List;

public class PHeaderColumn {
    
    private List rowValues;
    
    public PHeaderColumn(List rowValues) {
        
        this.rowValues = rowValues;
    }
    
    public List getRowValues() {
        
        return rowValues;
    }
}
