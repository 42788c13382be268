/*
 * Supplies a value for each layout key that PDesign reads in initProperties and initOrientation,
 * plus the report title, so an instance can be passed as the properties map. Callers can overwrite
 * entries before building the design.
 */
package ie.torletec.jasper;

import java.text.SimpleDateFormat;
import java.util.HashMap;

import net.sf.jasperreports.engine.JRAlignment;
import net.sf.jasperreports.engine.JRReport;

public class DefaultReportProperties extends HashMap {
    
    public DefaultReportProperties () {
        put(PDesign.REPORT_TITLE,"Auto Generated Report Template");
        put(PDesign.ORIENTATION,JRReport.ORIENTATION_LANDSCAPE);
        put(PDesign.DEFAULT_FONT_SIZE,10);
        put(PDesign.COLUMN_HEADER_FONT_SIZE,8);
        put(PDesign.ROW_HEIGHT,8);
        put(PDesign.PARAMETER_COLS,1);
        put(PDesign.PARAMETER_ROW_SPACING,2);
        put(PDesign.PARAMETER_ROW_HEIGHT,10);
        put(PDesign.TITLE_ALIGNMENT,JRAlignment.HORIZONTAL_ALIGN_LEFT);
        put(PDesign.TITLE_FONT_SIZE,18);
        put(PDesign.PARAMETER_DESC_WIDTH,50);
        put(PDesign.PARAMETER_VALUE_WIDTH,200);
        put(PDesign.HEADER_COLUMN_ALIGNMENT,JRAlignment.HORIZONTAL_ALIGN_LEFT);
        // Stored as null so PDesign keeps the detail alignment chosen from each column's type.
        put(PDesign.OVERRIDE_DETAIL_ALIGNMENT,null);
        // PDesign uses only this formatter's pattern, and only for Date columns.
        put(PDesign.DEFAULT_DATE_FORMAT, new SimpleDateFormat("dd/MMM/yyyy"));
    }
}
