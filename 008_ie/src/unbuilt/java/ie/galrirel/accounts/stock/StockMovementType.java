/*
 * Defines a fixed set of stock movement types as singleton constants, each pairing a number with a
 * description; the private constructor means no other instances can exist.
 * StockMovement.doChangeType stores a constant's number in the typ column. setupTypes rewrites the
 * movement_typ table so that its rows carry the same numbers, adding a sign and a further column
 * to each row.
 */
package ie.galrirel.accounts.stock;

import ie.galrirel.JData.Helper;

/**
 * Enumeration to hold types of StockMovements.  There is a one-to-one
 * correspondence here with movemet types in the <code>movement_typ</code>
 * database table.
 * 
 */
public class StockMovementType 
{
	/**
	 * The numbers are not contiguous (4 and 7 to 10 are among the gaps), so they cannot serve as
	 * array indexes.
	 */
	private final int mtNumber;
	private final String mtDescription;
	
	/**
	 * Private constructor.
	 * @param n - an int, the unique number for the type
	 * @param d - String describing the movement
	 */
	private StockMovementType(int n, String d)
	{
		mtNumber = n;
		mtDescription = d;
	}
	
	public String toString()
	{
		// For TYPE_CHANGE this gives "28 Stock Type Change".
		return (mtNumber + " " + mtDescription);
	}
	
	/**
	 * intValue and movementTypeNumber return the same field.
	 */
	public int intValue()
	{
		return mtNumber;
	}
	
	public int movementTypeNumber()
	{
		return mtNumber;
	}
	
        /**
         * No equals is defined and the constructor is private, so each constant is compared by
         * identity and == between constants gives the right answer.
         */
        public static final StockMovementType RETURN_TO_SUPPLIER = new StockMovementType(1, "Return to Supplier");
	public static final StockMovementType MANUAL_INVOICE = new StockMovementType(2, "Manual Invoice");
	public static final StockMovementType STOCK_ADJUSTMENT_NEG = new StockMovementType(3, "Stock Adjustment Negative");
	public static final StockMovementType RETURN_FROM_CONTRACT = new StockMovementType(5, "Return from Contract");
	public static final StockMovementType USED_IN_WORKSHOP = new StockMovementType(6, "Used in Workshop");
	public static final StockMovementType MANUAL_CREDIT_NOTE = new StockMovementType(11, "Manual Credit Note");
	public static final StockMovementType STOCK_ADJUSTMENT_POS = new StockMovementType(12, "Stock Adjustment Positive");
	public static final StockMovementType RETURN_FROM_CUSTOMER = new StockMovementType(13, "Return from Customer");
	public static final StockMovementType STOCK_REVALUATION = new StockMovementType(14, "Stock Revaluation");
	public static final StockMovementType GOODS_INWARD = new StockMovementType(15, "Goods Inward");
	public static final StockMovementType GOODS_INSPECTION = new StockMovementType(18, "Goods Inward Inspection");
	public static final StockMovementType PURCHASE_INVOICE = new StockMovementType(21, "Purchase Invoice");
	public static final StockMovementType STOCK_TRANSFER = new StockMovementType(22, "Stock Transfer");
	public static final StockMovementType ON_CONTRACT = new StockMovementType(23, "On Contract");
	public static final StockMovementType CONTRACT_ADJUSTMENT = new StockMovementType(24, "Contract Adjustment");
	public static final StockMovementType STOCK_ADJUSTMENT = new StockMovementType(25, "Stock Adjustment");
	public static final StockMovementType PURCHASE_ORDER = new StockMovementType(26, "Purchase Order");
	public static final StockMovementType CUSTOMER_ORDER = new StockMovementType(27, "Customer Order");
	public static final StockMovementType TYPE_CHANGE = new StockMovementType(28, "Stock Type Change");
	
	/**
	 * This method forces the issue of the valid values being placed in the
	 * relevant table for use.  Call on startup when needed.
	 *
	 */
	public static void setupTypes()
	{
		// Deleting every row first means repeated calls leave exactly the nineteen rows below
		// rather than adding to old ones; each statement runs separately through
		// Helper.executeUpdate, and this method opens no transaction around them.
		Helper.executeUpdate(" delete from movement_typ");
		// Numbers 1 to 6 carry '-' in the third column and 11 to 18 carry '+'; every row ends with
		// 1.
		Helper.executeUpdate("insert into movement_typ values (1, 'Return to Supplier', '-',1)");
		Helper.executeUpdate("insert into movement_typ values (2, 'Manual Invoice', '-',1)");
		Helper.executeUpdate("insert into movement_typ values (3, 'Stock Adjustment Negative', '-',1)");
		Helper.executeUpdate("insert into movement_typ values (5, 'Return From Contract', '-',1)");
		Helper.executeUpdate("insert into movement_typ values (6, 'Used in Workshop', '-',1)");
		Helper.executeUpdate("insert into movement_typ values (11, 'Manual Credit Note', '+',1)");
		Helper.executeUpdate("insert into movement_typ values (12, 'Stock Adjustment Positive', '+',1)");
		Helper.executeUpdate("insert into movement_typ values (13, 'Return from Customer', '+',1)");
		Helper.executeUpdate("insert into movement_typ values (14, 'Stock Revaluation', '+',1)");
		Helper.executeUpdate("insert into movement_typ values (15, 'Goods Inward', '+',1)");
		Helper.executeUpdate("insert into movement_typ values (18, 'Goods Inward Inspection', '+',1)");
		// From type 21 onward the third column is an empty string.
		Helper.executeUpdate("insert into movement_typ values (21, 'Purchase Invoice', '',1)");
		Helper.executeUpdate("insert into movement_typ values (22, 'Stock Transfer', '',1)");
		Helper.executeUpdate("insert into movement_typ values (23, 'On Contract', '',1)");
		Helper.executeUpdate("insert into movement_typ values (24, 'Contract Adjustment', '',1)");
		Helper.executeUpdate("insert into movement_typ values (25, 'Stock Adjustment', '',1)");
		Helper.executeUpdate("insert into movement_typ values (26, 'Purchase Order', '',1)");
		Helper.executeUpdate("insert into movement_typ values (27, 'Customer Order', '',1)");
		// This is the row for the TYPE_CHANGE number that doChangeType writes into typ.
		Helper.executeUpdate("insert into movement_typ values (28, 'Stock Type Change', '',1)");
	}
}
