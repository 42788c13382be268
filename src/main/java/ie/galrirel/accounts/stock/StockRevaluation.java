package ie.galrirel.accounts.stock;

import ie.galrirel.JData.DBConnection;
import ie.galrirel.JData.JDataNotFoundException;
import ie.galrirel.accounts.common.Depot;
import ie.galrirel.accounts.common.NoteDB;
import ie.galrirel.accounts.common.Operator;
import ie.galrirel.accounts.common.SystemInfo;
import ie.galrirel.accounts.sales.Dparams;
import ie.galrirel.accounts.sales.DparamsDB;
import ie.galrirel.common.DCException;
import ie.galrirel.common.DCSUtils;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

/**
 * Holds one stock revaluation: depot, date, reference, operator, an optional note and a list of
 * StkRevalWebDetail rows. isValidated checks these, and UpdateComplete writes them in one
 * transaction.
 */
public class StockRevaluation {
	
	private short msh_Depot;
	private String ms_DepotName;
	private String ms_DateReceived;
	private int mi_Reference;
	private int mi_Operator;
	private NoteDB mobj_Note;

	private List lstRevaluations;

	/**
	 * Constructor for the StockRevaluation object.
	 */
	public StockRevaluation() {
		// initialise list
		lstRevaluations = new Vector();
	}

	/**
	 * Gets the stockRevalWebDetailList attribute of the StockRevaluation object.
	 *
	 * @return    The stockRevalWebDetailList value.
	 */
	public List StockRevalWebDetailList() {
		return lstRevaluations;
	}

	public void clearList() {
		lstRevaluations = new Vector();
	}

	/**
	 * Gets the note attribute of the StockRevaluation object.
	 *
	 * @return    The note value.
	 */
	public NoteDB Note() {
		return mobj_Note;
	}

	/**
	 * Sets the note attribute of the StockRevaluation object.
	 *
	 * @param  ai_NoteSeq        The note seq.
	 * @exception  DCException  Thrown if the NoteDB could not be loaded.
	 */
	public void setNote(int ai_NoteSeq) throws DCException {
		HashMap hm_Note = new HashMap(ai_NoteSeq);
		hm_Note.put("seq", new Integer(ai_NoteSeq));
		try {
			mobj_Note = new NoteDB(hm_Note);
		}
		catch (DCException excep) {
			throw excep;
		}
	}

	/**
	 * Gets the depot attribute of the StockRevaluation object.
	 *
	 * @return    The depot value.
	 */
	public short getDepot() {
		return msh_Depot;
	}

	/**
	 * Sets the depot attribute of the StockRevaluation object.
	 *
	 * @param  ai_Depot            The code (cod) of the depot.
	 * @exception  DCException  Message - "Depot Not Found".
	 */
	public void setDepot(int ai_Depot) throws DCException {
		try {
			// The cast keeps only the low 16 bits, so a code outside -32768..32767 wraps to a
			// different depot code, e.g. 70000 becomes 4464.
			Depot obj_Depot = Depot.findbyPK(new Short((short) ai_Depot));
			msh_Depot = obj_Depot.getCod();
			ms_DepotName = obj_Depot.getDescr();
		}
		catch (JDataNotFoundException excep) {
			// On a missing depot the code and name keep their previous values.
			throw new DCException(999, "Depot Not Found");
		}
	}

	/**
	 * Gets the depotName attribute of the StockRevaluation object.
	 *
	 * @return    The depotName value.
	 */
	public String getDepotName() {
		return ms_DepotName;
	}

	/**
	 * Gets the dateReceived attribute of the StockRevaluation object.
	 *
	 * @return    The dateReceived value.
	 */
	public String getDateReceived() {
		return ms_DateReceived;
	}

	/**
	 * Sets the dateReceived attribute of the StockRevaluation object.
	 *
	 * @param  as_DateReceived  The dateReceived value.
	 */
	public void setDateReceived(String as_DateReceived) {
		this.ms_DateReceived = as_DateReceived;
	}

	/**
	 * Gets the reference attribute of the StockRevaluation object.
	 *
	 * @return    The reference value.
	 */
	public int getReference() {
		return mi_Reference;
	}

	/**
	 * Sets the reference attribute of the StockRevaluation object.
	 *
	 * @param  ai_Reference  The reference value.
	 */
	public void setReference(int ai_Reference) {
		mi_Reference = ai_Reference;
	}

	/**
	 * Gets the operator attribute of the StockRevaluation object.
	 *
	 * @return    The operator value.
	 */
	public int getOperator() {
		return mi_Operator;
	}

	/**
	 * Sets the operator attribute of the StockRevaluation object.
	 *
	 * @param  ai_Operator  The operator value.
	 */
	public void setOperator(int ai_Operator) {
		mi_Operator = ai_Operator;
	}

	/**
	 * Validates a StockRevaluation object. The StockRevaluation and associated StkRevalWebDetail objects must be valid.
	 *
	 * @return    True if the objects are Valid otherwise false.
	 */
	public boolean isValidated() throws DCException {
		HashMap hm_PT = null;
		HashMap hm_Note = null;
		try {
			// Only the existence of mi_Operator is checked; the saved header records
			// SystemInfo.OPERATOR_LOGGED_IN instead.
			Operator.findbyPK(new Short((short) getOperator()));
		}
		catch (JDataNotFoundException jdnfe) {
			return false;
		}
		System.out.println("VALID -> Operator");
		// validate date received
		if ("".equals(getDateReceived())) {
			return false;
		}
		System.out.println("VALID -> DateReceived");
		// validate note
		if (Note() != null) {
			// A note is only checked when its seq is positive. Reloading it confirms it still
			// exists, and a failure is thrown rather than returned as false.
			if (Note().getInt("seq") > 0) {
				hm_Note = new HashMap();
				hm_Note.put("seq", new Integer(Note().getInt("seq")));
				try {
					new NoteDB(hm_Note);
				}
				catch (DCException dce) {
					DCException dce1 = new DCException(DCSStockError.NOTE_ERROR.errorNumber(), DCSStockError.NOTE_ERROR.errorText());
					dce1.setMethodName("isValidated");
					dce1.setClassName("StkRevaluation");
					throw dce1;
				}
				System.out.println("VALID -> Note");
			}
		}
		// A revaluation with no detail rows is invalid.
		if (lstRevaluations.size() == 0) {
			return false;
		}
		Iterator iLocator = lstRevaluations.iterator();
		StkRevalWebDetail objSRWD = null;
		while (iLocator.hasNext()) {
			objSRWD = (StkRevalWebDetail) iLocator.next();
			hm_PT = new HashMap();
			hm_PT.put("plu", objSRWD.getProductTypePLU());
			try {
				new ProductTypeDB(hm_PT);
			}
			catch (DCException dce) {
				return false;
			}
			System.out.println("VALID -> Product Type");
			// validate change - cannot both be zero
			if ((objSRWD.getUnitCostChange().doubleValue() == 0) && (objSRWD.getTotalValueChange() == 0f)) {
				return false;
			}
			System.out.println("VALID -> Change, Both not Zero");
			// don't allow both to be populated
			if ((objSRWD.getUnitCostChange().doubleValue() > 0) && (objSRWD.getTotalValueChange() != 0f)) {
				DCException dce1 = new DCException(DCSStockError.STOCK_REVALUATION_VALIDATION_ERROR.errorNumber(), DCSStockError.STOCK_REVALUATION_VALIDATION_ERROR.errorText());
				dce1.setMethodName("isValidated");
				dce1.setClassName("StkRevaluation");
				throw dce1;
			}
			System.out.println("VALID -> Change, UnitCost Set");
			// don't allow both to be populated
			if ((objSRWD.getTotalValueChange() > 0) && (objSRWD.getUnitCostChange().doubleValue() != 0)) {
				DCException dce1 = new DCException(DCSStockError.STOCK_REVALUATION_VALIDATION_ERROR.errorNumber(), DCSStockError.STOCK_REVALUATION_VALIDATION_ERROR.errorText());
				dce1.setMethodName("isValidated");
				dce1.setClassName("StkRevaluation");
				throw dce1;
			}
			System.out.println("VALID -> Change, Total Value Set");
		}
		return true;
	}

	/**
	 * Validates the revaluation and writes the stock header, the product type
	 * costs and one stock movement per detail in a single transaction.
	 *
	 * @return    False if validation fails, otherwise true once committed.
	 */
	public boolean UpdateComplete() throws DCException {
		// Any validation failure, returned or thrown, ends here as false, before the transaction
		// is started.
		try {
			if (this.isValidated() == false) {
				return false;
			}
		}
		catch (DCException dce) {
			System.out.println("Error Validating StockMovement details: " + dce.getOriginalDescription());
			return false;
		}
		boolean lb_Complete = false;
		// The same name must be passed to commit and rollback in the finally block.
		DBConnection.startTransaction("StockRevalSave");
		Iterator iterator = null;
		StkRevalWebDetail obj_Reval = null;
		int stkHeaderNsuk = 0;
		try {
			StockHeaderDB stkHead = new StockHeaderDB();
			// Zero lets the insert assign the serial, which is read back after the insert and
			// stored on every movement as stk_header.
			stkHead.setInteger("nsuk", 0);
			stkHead.setColumn("effective_date", ms_DateReceived);
			stkHead.setColumn("timestamp", DCSUtils.getTimeStamp());
			stkHead.setInteger("movement_type", StockMovementType.STOCK_REVALUATION.intValue());
			// The header takes a fresh reference for the revaluation type. Each movement uses
			// mi_Reference instead.
			stkHead.setInteger("movement_ref", MovementTypeDB.getNextReference(StockMovementType.STOCK_REVALUATION.intValue()));
			stkHead.setInteger("operator", SystemInfo.OPERATOR_LOGGED_IN);
			stkHead.setInteger("depot", msh_Depot);
			if (mobj_Note != null) {
				if (mobj_Note.getInt("seq") > 0) {
					stkHead.setInteger("note", mobj_Note.getInt("seq"));
				}
			}
			stkHead.setString("period", Dparams.getCurrentPeriod().toString());
			
			try {
				stkHead.insert();
				stkHeaderNsuk = stkHead.getSerial();
			}
			catch (DCException dce) {
				// The unchecked wrapper still passes through the finally block, so the transaction
				// is rolled back and the exception leaves the method.
				throw new RuntimeException("Error inserting Stock Head", dce);
			}
			iterator = lstRevaluations.iterator();
			while (iterator.hasNext()) {
				// get next record, from list of valid records
				obj_Reval = (StkRevalWebDetail) iterator.next();
				// work out value to base new unit price on
				BigDecimal bd_NewUnitCost = new BigDecimal(0);
				double ld_NewStockValue = 0;
				// Unit cost path: new stock value is unit cost times physical quantity, e.g. 2.50
				// x 40 = 100.00. A quantity of zero or less leaves the value at 0.
				if (obj_Reval.getUnitCostChange().doubleValue() > 0) {
					bd_NewUnitCost = obj_Reval.getUnitCostChange();

					if (obj_Reval.getPhysicalQuantity() > 0) {
						ld_NewStockValue = bd_NewUnitCost.multiply(new BigDecimal(obj_Reval.getPhysicalQuantity())).doubleValue();
					}
							
				}
				else {
					// Total value path: new unit cost is value divided by quantity, e.g. 100 / 40
					// = 2.5. new BigDecimal(double) keeps the exact binary quotient, so 100 / 3
					// carries a long fraction.
					ld_NewStockValue = obj_Reval.getTotalValueChange();
					if (obj_Reval.getPhysicalQuantity() > 0) {
						bd_NewUnitCost = new BigDecimal(ld_NewStockValue / obj_Reval.getPhysicalQuantity());
					}
					else {
						bd_NewUnitCost = new BigDecimal(0);
					}
				}
				
				HashMap hm = new HashMap();
				hm.put("nsuk", new Integer(obj_Reval.getProductTypeNsuk()));
				ProductTypeDB obj_PT = new ProductTypeDB(hm);
				// Read before the update so the movement can record both the old and the new cost.
				BigDecimal oldUnitCost = obj_PT.getBigDecimal("unit_cost");
				obj_PT.setUnitCost(bd_NewUnitCost);
				obj_PT.setStockValue(ld_NewStockValue);
				
				try {
					obj_PT.update();
				}
				catch (DCException tempVar) {
					throw tempVar;
				}
				// get unit cost to add to the stock movement
				// use the cost calculated on physical quantity when there is stock, otherwise the new unit cost
				BigDecimal bd_NewUnitCost2 = new BigDecimal(0);
				if (obj_Reval.getPhysicalQuantity() > 0) {
					// In the unit cost path this gives back the entered cost, e.g. 100.00 / 40 =
					// 2.5. In the total value path it equals bd_NewUnitCost.
					bd_NewUnitCost2 = new BigDecimal(ld_NewStockValue / obj_Reval.getPhysicalQuantity());
				}
				else {
					bd_NewUnitCost2 = bd_NewUnitCost;
				}
				// insert the stock movement
				StockMovementDB obj_Move = new StockMovementDB();
				obj_Move.setInteger("nsuk", 0);
				obj_Move.setInteger("product_type", obj_Reval.getProductTypeNsuk());
				obj_Move.setInteger("typ", StockMovementType.STOCK_REVALUATION.intValue());
				obj_Move.setColumn("date_entered", ms_DateReceived);
				obj_Move.setColumn("timestamp", DCSUtils.getTimeStamp());
				obj_Move.setDouble("qty_physical", obj_Reval.getPhysicalQuantity());
				obj_Move.setDouble("qty_allocated", 0);
				obj_Move.setDouble("qty_onorder", 0);
				obj_Move.setDouble("qty_onhire", 0);
				obj_Move.setShort("depot_before", msh_Depot);
				obj_Move.setShort("depot_after", msh_Depot);
				obj_Move.setInteger("movement_ref", mi_Reference);
				obj_Move.setDouble("unitsell", 0);
				obj_Move.setBigDecimal("unitcost", bd_NewUnitCost, 4);
				obj_Move.setBigDecimal("unitcost_before", oldUnitCost, 4);
				obj_Move.setBigDecimal("unitcost_after", bd_NewUnitCost2, 4);
				obj_Move.setColumn("period", DparamsDB.getCurrentPeriod().toString());
				obj_Move.setInteger("stk_header", stkHeaderNsuk);
				try {
					obj_Move.insert();
				}
				catch (DCException dce) {
					throw new RuntimeException("Error inserting Stock Movement", dce);
					
				}
			}
			// only reached when every row was written; otherwise the finally rolls back
			lb_Complete = true;
		}
		finally {
			// lb_Complete is only true when every insert and update succeeded, so any exception
			// rolls back the whole revaluation.
			if (lb_Complete) {
				DBConnection.commit("StockRevalSave");
			}
			else {
				DBConnection.rollback("StockRevalSave");
			}
		}
		return lb_Complete;
	}

}
