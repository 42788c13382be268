package ie.torletec.hire.workshop.meters;

import ie.galrirel.JData.JDataNotFoundException;
import ie.galrirel.accounts.stock.ProductType;
import ie.torletec.dao.WsMeterDAO;
import ie.torletec.hire.SingleItem;

/**
 * Finds and creates the meters (ws_meter) of one plant item of the hire register (pdesc, cod) or of
 * one product type, for taking readings and listing triggers.
 */
public class MetersManager
{
	private static final String ASSET_REG_HIRE = "H";

	private String pdesc;
	private String cod;
	private ProductType productType;
	private SingleItem singleItem;

	/**
	 * Meters of the hire plant item pdesc / cod.
	 */
	public MetersManager(String pdesc, String cod)
	{
		this.pdesc = pdesc;
		this.cod = cod;
	}

	/**
	 * Meters of the product type.
	 */
	public MetersManager(ProductType productType)
	{
		this.productType = productType;
	}

	/**
	 * The product type, or null for a plant item.
	 */
	public ProductType getProductType()
	{
		return productType;
	}

	/**
	 * The plant item, or null for a product type.
	 */
	public SingleItem getSingleItem()
	{
		if (singleItem == null && productType == null)
		{
			singleItem = SingleItem.findbyRegPdescCod(ASSET_REG_HIRE, pdesc, cod);
		}
		return singleItem;
	}

	/**
	 * The stored meter for the named meter, or a new unsaved one when there is none yet.
	 */
	public WsMeterDAO findWsMeterDAOForThisNamedMeter(int namedMeter)
	{
		try
		{
			if (productType != null)
			{
				return WsMeterDAO.findMeterByProductTypeNamedMeter(productType, namedMeter);
			}
			return WsMeterDAO.findMeterByPdescCodNamedMeter(pdesc, cod, namedMeter);
		}
		catch (JDataNotFoundException ex)
		{
			return createNewWsMeterDAOWithoutNamedMeterAssigned();
		}
	}

	/**
	 * A new unsaved meter of this item or product type; the caller assigns its named meter.
	 */
	public WsMeterDAO createNewWsMeterDAOWithoutNamedMeterAssigned()
	{
		WsMeterDAO dao = new WsMeterDAO();
		if (productType != null)
		{
			dao.setProductTypeId(productType.getNsuk());
		}
		else
		{
			dao.setAssetReg(ASSET_REG_HIRE);
			dao.setPdesc(pdesc);
			dao.setCod(cod);
		}
		return dao;
	}
}
