/*
 * Holds one product type's line of a stock revaluation. Setting the PLU loads the product type's
 * nsuk, description, unit cost and stock value, plus its total physical stock. The caller supplies
 * the unit-cost change and the total-value change through setters. Depot is stored but plays no
 * part in any lookup here.
 */
package ie.galrirel.accounts.stock;

import ie.galrirel.common.DCException;

import java.math.BigDecimal;
import java.util.HashMap;

public class StkRevalWebDetail
{

	public StkRevalWebDetail()
	  {
	  	super();
	  }
	  
	  
	  public int getProductTypeNsuk()
	  {
	  	return this.mi_PTNSUK;
	  }

	  public String getProductTypePLU()
	  {
	  	return this.ms_PTPLU;
	  }
	  
	  /**
	   * The PLU is stored before the lookup. If ProductTypeDB throws DCException, the new PLU is
	   * kept while nsuk, description, costs and quantity keep their earlier values. Physical stock
	   * is read only after the lookup succeeds.
	   */
	  public void setProductTypePLU( String plu) throws DCException
	  {
	  	this.ms_PTPLU = plu;
	  	
	  	ProductTypeDB ptDB = null;
	    
	    HashMap hm = null;
	    
	    try
	    {
		    hm = new HashMap();
		    hm.put("plu", plu);
	    	
	    	ptDB = new ProductTypeDB(hm);
	    	
	    	this.mi_PTNSUK = ptDB.getInt("nsuk");
	    	this.ms_PTDesc = ptDB.getString("descr");	    	
	    	this.mdbl_UnitCostBefore = ptDB.getBigDecimal("unit_cost");
	    	this.mdbl_TotalValueBefore = ptDB.getDouble("stock_value");
		}
	    catch(DCException dce)
	    {
	    	throw dce;
	    }
	    // Keyed by the nsuk of the product type just loaded, not by depot.
	    this.mdbl_PhysicalQTY = StockDB.getTotalPhysicalStock( ptDB.getInt("nsuk"));
	    hm = null;
	    ptDB = null;
	  }

	  public String getProductTypeDescription()
	  {
	  	return this.ms_PTDesc;
	  }
	  
	  public short getDepot()
	  {
	  	return this.msh_Depot;
	  }
	  
	  public void setDepot(short depot)
	  {
	  	this.msh_Depot = depot;
	  }
	  
	  public double getPhysicalQuantity()
	  {
	  	return this.mdbl_PhysicalQTY;
	  }
	  
	  public BigDecimal getUnitCostBefore ()
	  {
	  	return this.mdbl_UnitCostBefore;
	  }
	  
	  public double getTotalCostBefore()
	  {
	  	return this.mdbl_TotalValueBefore;
	  }
	  
	  public BigDecimal getUnitCostChange()
	  {
	  	return this.mdbl_UnitCostChange;
	  }
	  
	  public void setUnitCostChange( BigDecimal unitCostChange)
	  {
	  	this.mdbl_UnitCostChange = unitCostChange;
	  }
	  
	  public double getTotalValueChange()
	  {
	  	return this.mdbl_TotalValueChange;
	  }
	  
	  public void setTotalValueChange( double totalValueChange )
	  {
	  	this.mdbl_TotalValueChange = totalValueChange ;
	  }
	  
	  
	  private int mi_PTNSUK;
	  private short msh_Depot;
	  
	  private String ms_PTPLU;
	  private String ms_PTDesc;
	  private double mdbl_PhysicalQTY;
	  /**
	   * The unit cost and unit-cost change start as zero rather than null, so their getters return
	   * a BigDecimal before setProductTypePLU or setUnitCostChange is called.
	   */
	  private BigDecimal mdbl_UnitCostBefore = new BigDecimal(0D);
	  private double mdbl_TotalValueBefore;
	  
	  private BigDecimal mdbl_UnitCostChange = new BigDecimal(0D);
	  private double mdbl_TotalValueChange;
	  
}
