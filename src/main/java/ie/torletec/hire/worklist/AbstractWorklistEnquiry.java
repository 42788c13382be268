/*
 * Base for worklist enquiries: it declares the property keys that subclasses read when they build
 * queries, and it supplies a default table model that is created on first request. The default
 * model has thirteen visible columns and three hidden shadow columns holding an nsuk, a Worklist
 * and a bin id.
 */
package ie.torletec.hire.worklist;

import ie.galrirel.accounts.common.AbstractEnquiryProcess;
import ie.galrirel.common.DCSTableModel;

import java.math.BigDecimal;

import javax.swing.table.TableModel;

public abstract class AbstractWorklistEnquiry extends AbstractEnquiryProcess
{
    /**
     * Keys under which filter values are stored and looked up. Several of them contain spaces and
     * are used exactly as written.
     */
    public static final String PROPERTY_NSUK = "nsuk";
    public static final String PROPERTY_PDESC = "pdesc";
    public static final String PROPERTY_PLANT_REF = "plant_ref";
    public static final String PROPERTY_RATE = "rate";
    public static final String PROPERTY_DATE_OUT = "date_out";
    public static final String PROPERTY_DATE_IN = "date_in";
    public static final String PROPERTY_DURATION = "duration";
    public static final String PROPERTY_TIME_CHARGED = "time_charged";
    public static final String PROPERTY_CUST = "customer";
    public static final String PROPERTY_SITE = "site";
    public static final String PROPERTY_LOCATION = "location";
    public static final String PROPERTY_LINE_TYPE = "line type";
    public static final String PROPERTY_GOODS = "goods";
    public static final String PROPERTY_GOODS_OP = "goods op";
    public static final String PROPERTY_DEPT = "dept";
    public static final String PROPERTY_DEPT_GRP = "dept group";
    public static final String PROPERTY_SALES_DEPT = "sales dept";
    public static final String PROPERTY_SALES_DEPT_GRP = "sales dept group";
    public static final String PROPERTY_WORKLIST = "worklist";
    public static final String PROPERTY_DRIVER = "driver";
    public static final String PROPERTY_TRUCK = "truck";
    public static final String PROPERTY_STATUS = "status";
    public static final String PROPERTY_EXCL_COMPLETED = "excl compl";

    
    public TableModel getTM()
    {
        // thisTM is inherited; the model is created once on first request and is then reused.
        if(thisTM == null)
        {
            thisTM = createTableModel();
        }
        
        return thisTM;
    }

    
    /**
     * Static, so a model with this layout can be built without an enquiry instance.
     */
    public static DCSTableModel createTableModel()
    {
        // Create the table model
        Class s = String.class;
        Class b = BigDecimal.class;
        Class d = java.sql.Date.class;
        Class i = Integer.class;
        
        // Each heading pairs with the class at the same index in the next array. Both arrays have
        // thirteen entries, with Qty as BigDecimal and From and To as SQL dates.
        String[] columns =      {"Type",        "Status",     "Dept",     "Dept Group",    "Code",     "Number",    "Description",    "Qty",     "Customer",    "Name",    "Location",    "From",    "To"};
        Class[]   classes =     {s,             s,            s,          s,               s,          s,           s,                b,         s,             s,         s,             d,         d};
        
        // Shadow columns keep values with each row without showing them: an Integer nsuk, a
        // Worklist and an Integer bin id.
        String[] shadowColumns =      {"nsuk",    "worklist", "binId"};
        Class[]   shadowClasses =     {i,         Worklist.class, i};

        return  new DCSTableModel(columns, classes, shadowColumns, shadowClasses);
    }
}
