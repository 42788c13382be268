package ie.galrirel.accounts.stock;

import ie.galrirel.common.DCException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Holds one product type's stock transfer between two depots, with the quantity moved and its
 * serials.
 */
public class StkTransWebDetail {

	private int mi_PTNSUK,
				mi_DepotFrom,
				mi_DepotTo;
	private String ms_PTPLU,
					ms_PTDesc,
					ms_DepotFrom,
					ms_DepotTo;	
	private double mdbl_QTYChange;
	private List serials;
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
		HashMap map = null;
		ProductTypeDB pt = null;
		// The PLU is stored before the lookup, so a failed lookup leaves the nsuk and description
		// from any earlier call.
		ms_PTPLU = asPLU;
		try{
			map = new HashMap();
			map.put("plu", asPLU);
			pt = new ProductTypeDB(map);
			this.mi_PTNSUK = pt.getInt("nsuk");
			this.ms_PTDesc = pt.getString("descr");
			map = null;
			pt = null;
		}catch(DCException d){
			throw d;
		}
	}

	public String getProductTypeDescription(){
		return ms_PTDesc;
	}


	/**
	 * Method getQtyChange.
	 * @return double
	 */
	public double getQtyChange(){
		return mdbl_QTYChange;
	}

	/**
	 * Method setQtyChange.
	 * @param adblQtyChange
	 */
	public void setQtyChange(double adblQtyChange){
		this.mdbl_QTYChange = adblQtyChange;
	}

	/**
	 * Method getDepotFrom.
	 * @return int
	 */
	public int getDepotFrom(){
		return this.mi_DepotFrom;
	}

	/**
	 * Method setDepotFrom.
	 * @param aiValue
	 */
	public void setDepotFrom(int aiValue){
		this.mi_DepotFrom = aiValue;
	}

	/**
	 * Method getDepotTo.
	 * @return int
	 */
	public int getDepotTo(){
		return this.mi_DepotTo;
	}

	/**
	 * Method setDepotTo.
	 * @param aiValue
	 */
	public void setDepotTo(int aiValue){
		this.mi_DepotTo = aiValue;
	}
	
	/**
	 * The description is held apart from the depot number, and setDepotFrom does not update it.
	 */
	public String getDepotFromDescr(){
		return ms_DepotFrom;
	}
	
	public void setDepotFromDescr(String asValue){
		ms_DepotFrom = asValue;
	}

	public String getDepotToDescr(){
		return ms_DepotTo;
	}

	public void setDepotToDescr(String asValue){
		ms_DepotTo = asValue;
	}

	/**
	 * Gets the serials.
	 * @return Returns a List
	 */
	public List getSerials() {
		// The list is created on first read, so callers never get null and can add to it directly,
		// even after setSerials(null).
		if(serials == null){
			serials = new ArrayList();
		}
		return serials;
	}

	/**
	 * Sets the serials.
	 * @param serials The serials to set
	 */
	public void setSerials(List serials) {
		// Keeps the given list itself, so later changes the caller makes to it show through here.
		this.serials = serials;
	}

}
