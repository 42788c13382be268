/*
 * Extends GIDetailDB with three in-memory fields: a PLU, a description and a supplier. Setting the
 * PLU loads the product type with that code, then copies its nsuk into the product_type column and
 * its descr into the description.
 */
package ie.galrirel.accounts.stock;

import ie.galrirel.common.DCException;

import java.util.HashMap;

public class GIWebDetail extends GIDetailDB
{
	private String ms_PTPLU;
	private String ms_PTDesc;
	private String ms_Supp;

	public GIWebDetail() 
	{
		super();
	}

	//plu
	public String getProductTypePLU()
	{
		return ms_PTPLU;
	}

	/**
	 * The PLU is stored before the lookup, so it stays set even when ProductTypeDB throws.
	 */
	public void setProductTypePLU(String asPLU) throws DCException
	{
		this.ms_PTPLU = asPLU;
		try
		{
			HashMap map = new HashMap();
			map.put("plu", asPLU);
			ProductTypeDB pt = new ProductTypeDB(map);
			this.setColumn("product_type", pt.getColumn("nsuk"));
			ms_PTDesc = pt.getString("descr");
			map = null;
			pt = null;
		}
		catch(DCException d)
		{
			throw d;
		}
	}

	//desc
	public String getProductTypeDesc()
	{
		return ms_PTDesc;
	}

	public void setProductTypeDesc(String asDesc)
	{
		ms_PTDesc = asDesc;
	}

	//Supplier
	public String getSupplier()
	{
		return ms_Supp;
	}

	public void setSupplier(String asSupp)
	{
		ms_Supp = asSupp;
	}
	//get all else with GIDetailDB methods
}
