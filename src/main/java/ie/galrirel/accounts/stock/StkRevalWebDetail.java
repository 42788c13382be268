/*
 * Holds one product type's line on a stock revaluation form: its PLU, description, depot, physical
 * quantity, and unit cost and total value before and after a change. Setting the PLU looks up the
 * product type record and fills in the nsuk, description, current unit cost and stock value, then
 * reads the total physical stock for that nsuk. The depot and the change figures are plain fields
 * that the caller sets.
 */
package ie.galrirel.accounts.stock;

import ie.galrirel.common.DCException;

import java.math.BigDecimal;
import java.util.HashMap;

public class StkRevalWebDetail {

	private int mi_PTNSUK;
	private short msh_Depot;
	private String ms_PTPLU,
					ms_PTDesc;
	private double mdbl_PhysicalQTY;
	/**
	 * Starts at zero so getUnitCostBefore returns a value, not null, before a PLU has been set.
	 */
	private BigDecimal mdbl_UnitCostBefore = new BigDecimal(0);
	private double mdbl_TotalValueBefore;
	/**
	 * Starts at zero so getUnitCostChange returns a value, not null, until setUnitCostChange is
	 * called.
	 */
	private BigDecimal mdbl_UnitCostChange = new BigDecimal(0);
	private double mdbl_TotalValueChange;
	
	/**
	 * Method getProductTypeNsuk.
	 * @return int
	 */
	public int getProductTypeNsuk(){
		return mi_PTNSUK;
	}

	/**
	 * Method getProductTypePLU.
	 * @return String
	 */
	public String getProductTypePLU(){
		return ms_PTPLU;
	}
	
	/**
	 * Method setProductTypePLU.
	 * @param asPLU
	 */
	public void setProductTypePLU(String asPLU) throws DCException{
		// The PLU is stored before the lookup, so if ProductTypeDB throws DCException the new PLU
		// stays while the nsuk, description and costs keep their earlier values.
		ms_PTPLU = asPLU;
		HashMap map = null;
		ProductTypeDB pt = null;
		StockDB stk = null;
		try{
			map = new HashMap();
			map.put("plu", asPLU);
			pt = new ProductTypeDB(map);
			this.mi_PTNSUK = pt.getInt("nsuk");
			this.ms_PTDesc = pt.getString("descr");
			this.mdbl_UnitCostBefore = pt.getBigDecimal("unit_cost");
			this.mdbl_TotalValueBefore = pt.getDouble("stock_value");
		}catch(DCException d){
			throw d;
		}
		// Physical quantity comes from StockDB.getTotalPhysicalStock for the product type's nsuk;
		// msh_Depot plays no part in it.
		this.mdbl_PhysicalQTY = StockDB.getTotalPhysicalStock(pt.getInt("nsuk"));
		pt = null;
		stk = null;
		map = null;
	}

	public String getProductTypeDescription(){
		return ms_PTDesc;
	}

	/**
	 * Method getDepot.
	 * @return short
	 */
	public short getDepot(){
		return msh_Depot;
	}

	/**
	 * Method setDepot.
	 * @param ashDepot
	 */
	public void setDepot(short ashDepot){
		msh_Depot = ashDepot;
	}

	/**
	 * Method getPhysicalQuantity.
	 * @return double
	 */
	public double getPhysicalQuantity(){
		return this.mdbl_PhysicalQTY;
	}

	/**
	 * Method getUnitCostBefore.
	 * @return BigDecimal
	 */
	public BigDecimal getUnitCostBefore(){
		return mdbl_UnitCostBefore;
	}

	/**
	 * Returns the stock_value read from the product type record, not a value computed from the
	 * quantity and unit cost.
	 */
	public double getTotalCostBefore(){
		return mdbl_TotalValueBefore;
	}

	/**
	 * Method getUnitCostChange.
	 * @return BigDecimal
	 */
	public BigDecimal getUnitCostChange(){
		return mdbl_UnitCostChange;
	}

	/**
	 * Method setUnitCostChange.
	 * @param change
	 */
	public void setUnitCostChange(BigDecimal change){
		this.mdbl_UnitCostChange = change;
	}

	/**
	 * Method getTotalValueChange.
	 * @return double
	 */
	public double getTotalValueChange(){
		return mdbl_TotalValueChange;
	}

	/**
	 * Method setTotalValueChange.
	 * @param dblChange
	 */
	public void setTotalValueChange(double dblChange){
		this.mdbl_TotalValueChange = dblChange;
	}

}
