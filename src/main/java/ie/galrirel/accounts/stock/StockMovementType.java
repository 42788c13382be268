/*
 * Defines a fixed set of stock movement types, each holding a number, a description and a sign: -1
 * for movements that reduce stock, +1 for those that increase it, 0 for costing movements. The
 * private constructor means the public constants are the only instances. setupTypes rewrites the
 * movement_typ table with one row per type, using a '-', '+' or empty sign character that matches
 * each constant's sign.
 */
package ie.galrirel.accounts.stock;

import ie.galrirel.JData.Helper;

/**
 * The Class StockMovementType.
 *
 */
public class StockMovementType {
	
	/**
	 * Also returned by intValue and movementTypeNumber; the two give the same result.
	 */
	private final int mtNumber ;
	
	private final String mtDescription ;
	
	/**
	 * Always -1, 0 or 1 among the constants here. For example, 5 units with RETURN_TO_SUPPLIER's
	 * sign give a change of -5.
	 */
	private final int sign ;
	
	/**
	 * Instantiates a new stock movement type.
	 *
	 * @param typ the typ
	 * @param desc the desc
	 * @param sign the sign
	 */
	private StockMovementType(int typ, String desc, int sign) {
		mtNumber = typ ;
		mtDescription = desc ;
		this.sign = sign ;
	}
	
	/**
	 * To string.
	 *
	 * @return the string
	 */
	public String toString() {
		// For example, GOODS_INWARD prints as "15 Goods Inward".
		return mtNumber+" "+mtDescription ;
	}
	
	/**
	 * Int value.
	 *
	 * @return the int
	 */
	public int intValue() {
		return mtNumber ;
	}
	
	/**
	 * Movement type number.
	 *
	 * @return the int
	 */
	public int movementTypeNumber() {
		return mtNumber ;
	}
	
	/**
	 * Gets the sign.
	 *
	 * @return the sign
	 */
	public int getSign() {
		return sign ;
	}

	// MOVEMENTS THAT REDUCE STOCK SHOULD BE NEGATIVE
	
	public static final StockMovementType RETURN_TO_SUPPLIER =	new StockMovementType(01, "Return to Supplier", -1) ;
	/**
	 * A leading zero makes these octal literals in Java. Every one is below 8, so the values are 1
	 * to 7; writing 08 or 09 would not compile.
	 */
	public static final StockMovementType MANUAL_INVOICE =	new StockMovementType(02, "Manual Invoice", -1) ;
	public static final StockMovementType STOCK_ADJUSTMENT_NEG =	new StockMovementType(03, "Stock Adjustment Negative", -1) ;
	public static final StockMovementType RETURN_FROM_CONTRACT =	new StockMovementType(05, "Return from Contract", -1) ;
	public static final StockMovementType USED_IN_WORKSHOP =	new StockMovementType(06, "Used in Workshop", -1) ;
	public static final StockMovementType TRANSFER_TO_FLEET =	new StockMovementType(07, "Transfer to Fleet", -1) ;
	
	// MOVEMENTS THAT INCREASE STOCK SHOULD BE POSITIVE
	
	public static final StockMovementType MANUAL_CREDIT_NOTE =	new StockMovementType(11, "Manual Credit Note", 1) ;
	/**
	 * Numbers 4, 8 to 10, 16, 17, 19 and 20 have no constant.
	 */
	public static final StockMovementType STOCK_ADJUSTMENT_POS =	new StockMovementType(12, "Stock Adjustment Positive", 1) ;
	public static final StockMovementType RETURN_FROM_CUSTOMER =	new StockMovementType(13, "Return from Customer", 1) ;
	public static final StockMovementType STOCK_REVALUATION =	new StockMovementType(14, "Stock Revaluation", 1) ;
	public static final StockMovementType GOODS_INWARD =	new StockMovementType(15, "Goods Inward", 1) ;
	public static final StockMovementType GOODS_INSPECTION =	new StockMovementType(18, "Goods Inward Inspection", 1) ;
	
	// COSTING MOVEMENTS SHOULD BE NEUTRAL
	
	public static final StockMovementType PURCHASE_INVOICE =	new StockMovementType(21, "Purchase Invoice", 0) ;
	/**
	 * A neutral sign means these types leave the stock quantity unchanged.
	 */
	public static final StockMovementType STOCK_TRANSFER =	new StockMovementType(22, "Stock Transfer", 0) ;
	public static final StockMovementType ON_CONTRACT =	new StockMovementType(23, "On Contract", 0) ;
	public static final StockMovementType CONTRACT_ADJUSTMENT =	new StockMovementType(24, "Contract Adjustment", 0) ;
	public static final StockMovementType STOCK_ADJUSTMENT =	new StockMovementType(25, "Stock Adjustment", 0) ;
	public static final StockMovementType PURCHASE_ORDER =	new StockMovementType(26, "Purchase Order", 0) ;
	public static final StockMovementType CUSTOMER_ORDER =	new StockMovementType(27, "Customer Order", 0) ;
	public static final StockMovementType TYPE_CHANGE =	new StockMovementType(28, "Stock Type Change", 0) ;
	public static final StockMovementType ON_JOB =	new StockMovementType(29, "On Job", 0) ;
	public static final StockMovementType INV_CONSOLIDATION =	new StockMovementType(30, "On Hold Consolidation", 0) ;
	public static final StockMovementType CONSOLIDATE_INVOICE =	new StockMovementType(31, "Consolidate Invoice", 0) ;
	
	/**
	 * Setup types.
	 */
	public static void setupTypes() {
		// Deleting every row first keeps repeated calls from adding duplicate rows; the inserts
		// below must run after it.
		Helper.executeUpdate(" delete from movement_typ") ;
		// The third value is the sign character, '-' here, matching the constant's -1.
		Helper.executeUpdate("insert into movement_typ values (1, 'Return to Supplier', '-',1)") ;
		Helper.executeUpdate("insert into movement_typ values (2, 'Manual Invoice', '-',1)") ;
		Helper.executeUpdate("insert into movement_typ values (3, 'Stock Adjustment Negative', '-',1)") ;
		Helper.executeUpdate("insert into movement_typ values (5, 'Return From Contract', '-',1)") ;
		Helper.executeUpdate("insert into movement_typ values (6, 'Used in Workshop', '-',1)") ;
		Helper.executeUpdate("insert into movement_typ values (7, 'Transfered to Fleet', '-',1)") ;
		Helper.executeUpdate("insert into movement_typ values (11, 'Manual Credit Note', '+',1)") ;
		Helper.executeUpdate("insert into movement_typ values (12, 'Stock Adjustment Positive', '+',1)") ;
		Helper.executeUpdate("insert into movement_typ values (13, 'Return from Customer', '+',1)") ;
		Helper.executeUpdate("insert into movement_typ values (14, 'Stock Revaluation', '+',1)") ;
		Helper.executeUpdate("insert into movement_typ values (15, 'Goods Inward', '+',1)") ;
		Helper.executeUpdate("insert into movement_typ values (18, 'Goods Inward Inspection', '+',1)") ;
		// An empty sign string marks the neutral costing types that have sign 0.
		Helper.executeUpdate("insert into movement_typ values (21, 'Purchase Invoice', '',1)") ;
		Helper.executeUpdate("insert into movement_typ values (22, 'Stock Transfer', '',1)") ;
		Helper.executeUpdate("insert into movement_typ values (23, 'On Contract', '',1)") ;
		Helper.executeUpdate("insert into movement_typ values (24, 'Contract Adjustment', '',1)") ;
		Helper.executeUpdate("insert into movement_typ values (25, 'Stock Adjustment', '',1)") ;
		Helper.executeUpdate("insert into movement_typ values (26, 'Purchase Order', '',1)") ;
		Helper.executeUpdate("insert into movement_typ values (27, 'Customer Order', '',1)") ;
		Helper.executeUpdate("insert into movement_typ values (28, 'Stock Type Change', '',1)") ;
		Helper.executeUpdate("insert into movement_typ values (29, 'On Job', '',1)") ;
		// The table text is written separately from the constants and can differ from them, as
		// here and at type 7, so a change to a type needs editing in both places.
		Helper.executeUpdate("insert into movement_typ values (30, 'Invoice Consolidation', '',1)") ;
		Helper.executeUpdate("insert into movement_typ values (31, 'Consolidate Invoice', '',1)") ;
		
	}
	

	

}
