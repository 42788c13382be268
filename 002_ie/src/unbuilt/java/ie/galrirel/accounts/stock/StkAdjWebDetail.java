/*
 * Holds one stock adjustment line: a quantity change and prior quantity for a product type. The
 * product type's nsuk and description are filled only by setProductTypePLU, which looks the type
 * up by plu through ProductTypeDB; until then they stay 0 and null.
 */
package ie.galrirel.accounts.stock;

import ie.galrirel.common.DCException;

import java.util.HashMap;

public class StkAdjWebDetail {
	private int productTypeNsuk;
	private String productTypePlu;
	private String productTypeDescription;
	private double qtyChange;
	private double qtyBefore;
	private boolean changeByQty;
	
	public int getProductTypeNsuk() {
		return productTypeNsuk;
	}

	public String getProductTypePLU() {
		return productTypePlu;
	}

	/**
	 * The plu is stored before the lookup, so if ProductTypeDB throws DCException the new plu
	 * stays set while nsuk and description keep their earlier values.
	 */
	public void setProductTypePLU(String plu) throws DCException {
		this.productTypePlu = plu; 
		
		try{
			HashMap map = new HashMap();
			map.put("plu", plu );
			ProductTypeDB pt = new ProductTypeDB(map);
			productTypeNsuk = pt.getInt("nsuk");
			productTypeDescription = pt.getString("descr");
			
			map = null;
			pt  = null;
		}
		catch (DCException d)
		{
			throw d;
		}
	}

	public String getProductTypeDescription() {
		return productTypeDescription;
	}
	public double getQtyChange() {
		return qtyChange;
	}
	public void setQtyChange(double qtyChange) {
		this.qtyChange = qtyChange;
	}
	public double getQtyBefore() {
		return qtyBefore;
	}
	public void setQtyBefore(double qtyBefore) {
		this.qtyBefore = qtyBefore;
	}
	public boolean isChangeByQty() {
		return changeByQty;
	}
	public void setChangeByQty(boolean changeByQty) {
		this.changeByQty = changeByQty;
	}

}
