/*
 * Defines a fixed set of stock error constants in the typesafe-enum style. The constructor is
 * private, so the fourteen static instances, numbered 5100 to 5113 without gaps or repeats, are
 * the only values. Callers such as MovementTypeDB and PTSupplierDB pass errorNumber and errorText
 * into a DCException before throwing it.
 */
package ie.galrirel.accounts.stock;

/**
 * Constants can be compared with == because equals is not overridden and no other instances exist.
 */
public class DCSStockError
{
	
	/**
	 * Both fields are final and set once in the constructor, so each constant is immutable.
	 */
	private final int errNumber;
	private final String errText;

	 	public static final DCSStockError MOVEMENT_TYPE_LOAD_ERROR = 
	 		new DCSStockError(5100, "Error loading Movement Types");
	 		
	 	public static final DCSStockError PRODUCT_TYPE_SEARCH_ERROR = 
	 		new DCSStockError(5101, "Error retrieving Search Results");
	 		
	 	public static final DCSStockError GET_PERIOD_OPENING_QUANTITY_ERROR = 
	 		new DCSStockError(5102, "Error calculating Periods Opening Quanity");

	 	public static final DCSStockError GET_PERIOD_OPENING_VALUE_ERROR = 
	 		new DCSStockError(5103, "Error calculating Periods Opening Value");

	 	public static final DCSStockError PRODUCT_TYPE_STOCKLIST_ERROR = 
	 		new DCSStockError(5104, "Error loading Stock Items associated with Product Type");


	 	public static final DCSStockError STOCK_MOVEMENT_LIST_ERROR = 
	 		new DCSStockError(5105, "Error loading Stock Movements for argument Period");

	 	public static final DCSStockError SUPPLIER_SEARCH_ERROR = 
	 		new DCSStockError(5106, "Error loading Suppliers");


	 	public static final DCSStockError STOCK_REVALUATION_VALIDATION_ERROR = 
	 		new DCSStockError(5107, "Unit Cost and Total cost are BOTH set, this is not allowed.");

	 	public static final DCSStockError NOTE_ERROR = 
	 		new DCSStockError(5108, "Error loading Note");


	 	public static final DCSStockError PRODUCT_TYPE_NOT_LOADED_ERROR = 
	 		new DCSStockError(5109, "Error loading Stock Item as Product Type not previously Loaded.");


	 	public static final DCSStockError PRODUCT_TYPE_QTY_SUM_ERROR = 
	 		new DCSStockError(5110, "Error calculating quantity SUM value.");	

	 	public static final DCSStockError STOCK_LOAD_ERROR = 
	 		new DCSStockError(5111, "Error Loading Stock using Cod given.");		

	 	public static final DCSStockError PT_SUPPLIER_ERROR = 
	 		new DCSStockError(5112, "Error Loading Product Type NSUK's for argument Supplier Code.");			

	 	public static final DCSStockError DEPT_LOAD_ERROR = 
	 		new DCSStockError(5113, "Error Loading Departments.");		
	 	

	/**
	 * Private, so no instances beyond the constants declared above can be created outside this
	 * class.
	 */
	private DCSStockError(int armErrNumber, String armErrText)
	{
		errNumber = armErrNumber;
		errText = armErrText;			
	}
	
	
	/**
	 * Joins number and text with one space; for example, MOVEMENT_TYPE_LOAD_ERROR gives "5100
	 * Error loading Movement Types".
	 */
	public String toString()
	{
		StringBuffer sb = new StringBuffer();
		
		sb.append(errNumber).append(" ").append(errText);
		
		return sb.toString();
	}

	public int errorNumber() 
	{
		return errNumber;
	}
	
	public String errorText() 
	{
		return errText;
	}
}
