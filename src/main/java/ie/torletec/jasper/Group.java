/*
 * Holds the grouping settings that PDesign reads: the field name to group on, or ReportTotal for
 * report totals only, and a map from each field name to its JasperReports calculation code.
 */
package ie.torletec.jasper;

import java.util.HashMap;
import java.util.Map;

public class Group {
    
    private Map<String,Byte> calculations = new HashMap<String,Byte>();
    private String groupBy;
    
    public void groupBy(String column) {
        groupBy = column;
    }
    
    public String getGroupBy() {
        return groupBy;
    }
    
    public void addColumn(String column, Byte calculation) {
        getCalculations().put(column,calculation);
    }
    
    public Map<String,Byte> getCalculations() {
        return calculations;
    }
    
    public void setCalculations(Map<String,Byte> calcs) {
        calculations = calcs;
    }
}
