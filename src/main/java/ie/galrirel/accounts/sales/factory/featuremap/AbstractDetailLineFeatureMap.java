/*
 * Base for maps from features to sale line feature records of one detail line. The constructor
 * stores the line key and then calls the populate hook, so the hook sees detailLineNsuk already
 * set.
 */
package ie.galrirel.accounts.sales.factory.featuremap;

import ie.torletec.dao.FeatureDAO;
import ie.torletec.dao.SaleLineFeatureDAO;

import java.util.HashMap;
import java.util.List;

public abstract class AbstractDetailLineFeatureMap implements DetailLineFeatureMap
{

	protected int detailLineNsuk;
	protected List<SaleLineFeatureDAO> saleLineFeatureDAOs;
	protected HashMap<FeatureDAO, 	SaleLineFeatureDAO> featureMap;

	public AbstractDetailLineFeatureMap(int detailLineNsuk)
	{
		super();
		this.detailLineNsuk = detailLineNsuk;
		populateSaleLineFeatureDAOs();
	}

	abstract void populateSaleLineFeatureDAOs();

	@Override
	public HashMap<FeatureDAO, SaleLineFeatureDAO> getMyFeatureMap()
	{
	      // Rebuilt on every call; records whose features are equal keep only the last one.
	      featureMap = new HashMap<FeatureDAO, SaleLineFeatureDAO>();

		for(SaleLineFeatureDAO saleLineFeatureDAO : saleLineFeatureDAOs)
		{
			featureMap.put(saleLineFeatureDAO.getMyFeatureDAO(), saleLineFeatureDAO);
		}
		return featureMap;
	}

}
