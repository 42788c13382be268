/*
 * Defines a closed set of stock movement types, each pairing the numeric code kept in
 * stock_movement.typ with a description and a sign of -1, 1 or 0. Because the constructor is
 * private, the public constants are the only instances, so callers can compare them by reference
 * or read the code through intValue or movementTypeNumber. setupTypes rebuilds the movement_typ
 * table so that it holds one row per constant, writing the sign as '-', '+' or an empty string.
 */
package ie.galrirel.accounts.stock;

import ie.galrirel.JData.Helper;

/**
 * Constants to use for stock_movement.typ
 * 
 */
public class StockMovementType
{
	
	/**
	 * Numeric code written to stock_movement.typ and used as the first column of movement_typ in
	 * setupTypes.
	 */
	private final int mtNumber;
	private final String mtDescription;
	/**
	 * Holds -1, 1 or 0: codes 1 to 7 carry -1, codes 11 to 18 carry 1, and codes 21 to 28 carry 0.
	 */
	private final int sign;
	
	/**
	 * Private, so no values exist beyond the static constants declared below.
	 */
	private StockMovementType(int typ, String desc, int sign)
	{
		mtNumber = typ;
		mtDescription = desc;
		this.sign = sign;
	}

	/**
	 * Joins code and description with a space, for example "28 Stock Type Change".
	 */
	@Override
	public String toString()
	{
		return mtNumber +" "+ mtDescription;
	}
	
	public int intValue()
	{
		return mtNumber;
	}
	
	/**
	 * Returns the same value as intValue; doChangeType uses this one to fill stock_movement.typ.
	 */
	public int movementTypeNumber()
	{
		return mtNumber;
	}
	
	public int getSign()
	{
		return this.sign;
	}
	
	/**
	 * Codes in the 1 to 7 range all have sign -1; code 4 is not used.
	 */
	public static final StockMovementType RETURN_TO_SUPPLIER = new StockMovementType(1, "Return to Supplier", -1);
	public static final StockMovementType MANUAL_INVOICE = new StockMovementType(2, "Manual Invoice", -1);
	public static final StockMovementType STOCK_ADJUSTMENT_NEG = new StockMovementType(3, "Stock Adjustment Negative", -1);
	public static final StockMovementType RETURN_FROM_CONTRACT = new StockMovementType(5, "Return from Contract", -1);
	public static final StockMovementType USED_IN_WORKSHOP = new StockMovementType(6, "Used in Workshop", -1);
	public static final StockMovementType TRANSFER_TO_FLEET = new StockMovementType(7, "Transfer to Fleet", -1);
	/**
	 * Codes 11 to 18 all have sign 1; codes 16 and 17 are not used.
	 */
	public static final StockMovementType MANUAL_CREDIT_NOTE = new StockMovementType(11, "Manual Credit Note", 1);
	public static final StockMovementType STOCK_ADJUSTMENT_POS = new StockMovementType(12, "Stock Adjustment Positive", 1);
	public static final StockMovementType RETURN_FROM_CUSTOMER = new StockMovementType(13, "Return from Customer", 1);
	public static final StockMovementType STOCK_REVALUATION = new StockMovementType(14, "Stock Revaluation", 1);
	public static final StockMovementType GOODS_INWARD = new StockMovementType(15, "Goods Inward", 1);
	public static final StockMovementType GOODS_INSPECTION = new StockMovementType(18, "Goods Inward Inspection", 1);
	/**
	 * Codes 21 to 28 all have sign 0.
	 */
	public static final StockMovementType PURCHASE_INVOICE = new StockMovementType(21, "Purchase Invoice", 0);
	public static final StockMovementType STOCK_TRANSFER = new StockMovementType(22, "Stock Transfer", 0);
	public static final StockMovementType ON_CONTRACT = new StockMovementType(23, "On Contract", 0);
	public static final StockMovementType CONTRACT_ADJUSTMENT = new StockMovementType(24, "Contract Adjustment", 0);
	public static final StockMovementType STOCK_ADJUSTMENT = new StockMovementType(25, "Stock Adjustment", 0);
	public static final StockMovementType PURCHASE_ORDER = new StockMovementType(26, "Purchase Order", 0);
	public static final StockMovementType CUSTOMER_ORDER = new StockMovementType(27, "Customer Order", 0);
	public static final StockMovementType TYPE_CHANGE = new StockMovementType(28, "Stock Type Change", 0);

	/**
	 * Deletes every row first, so running this again does not leave a second row for any code; the
	 * inserts must follow the delete.
	 */
	public static void setupTypes()
	{
		Helper.executeUpdate(" delete from movement_typ" );
		
		// The third value is the sign character, and '-' matches getSign() == -1 for these codes.
		Helper.executeUpdate("insert into movement_typ values (1, 'Return to Supplier', '-',1)" );
		Helper.executeUpdate("insert into movement_typ values (2, 'Manual Invoice', '-',1)" );
		Helper.executeUpdate("insert into movement_typ values (3, 'Stock Adjustment Negative', '-',1)" );
		Helper.executeUpdate("insert into movement_typ values (5, 'Return From Contract', '-',1)" );
		Helper.executeUpdate("insert into movement_typ values (6, 'Used in Workshop', '-',1)" );
		Helper.executeUpdate("insert into movement_typ values (7, 'Transfered to Fleet', '-',1)" );
		
		// '+' matches getSign() == 1 for codes 11 to 18.
		Helper.executeUpdate("insert into movement_typ values (11, 'Manual Credit Note', '+',1)" );
		Helper.executeUpdate("insert into movement_typ values (12, 'Stock Adjustment Positive', '+',1)" );
		Helper.executeUpdate("insert into movement_typ values (13, 'Return from Customer', '+',1)" );
		Helper.executeUpdate("insert into movement_typ values (14, 'Stock Revaluation', '+',1)" );
		Helper.executeUpdate("insert into movement_typ values (15, 'Goods Inward', '+',1)" );
		Helper.executeUpdate("insert into movement_typ values (18, 'Goods Inward Inspection', '+',1)" );
		
		// An empty string stands for sign 0 in codes 21 to 28.
		Helper.executeUpdate("insert into movement_typ values (21, 'Purchase Invoice', '',1)" );
		Helper.executeUpdate("insert into movement_typ values (22, 'Stock Transfer', '',1)" );
		Helper.executeUpdate("insert into movement_typ values (23, 'On Contract', '',1)" );
		Helper.executeUpdate("insert into movement_typ values (24, 'Contract Adjustment', '',1)" );
		Helper.executeUpdate("insert into movement_typ values (25, 'Stock Adjustment', '',1)" );
		Helper.executeUpdate("insert into movement_typ values (26, 'Purchase Order', '',1)" );
		Helper.executeUpdate("insert into movement_typ values (27, 'Customer Order', '',1)" );
		Helper.executeUpdate("insert into movement_typ values (28, 'Stock Type Change', '',1)" );
	}
	
}
