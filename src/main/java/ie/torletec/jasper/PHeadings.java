/*
 * Holds the custom header columns, in table-column order, that PDesign lays out in place of the
 * table column names.
 */
package ie.torletec.jasper;

import java.util.Collection;

public class PHeadings {
    
    private Collection<PHeaderColumn> columns;
    
    public PHeadings(Collection<PHeaderColumn> columns) {
        
        this.columns = columns;
    }
    
    public Collection<PHeaderColumn> getColumns() {
        
        return columns;
    }
}
