/*
 * Feature map whose records are loaded at construction by listing sale line features for the
 * detail line key.
 */
package ie.galrirel.accounts.sales.factory.featuremap;

import ie.torletec.dao.SaleLineFeatureDAO;

public class SaleLineFeatureMap extends AbstractDetailLineFeatureMap
{
	

	public SaleLineFeatureMap(int detailLineNsuk)
	{
		super(detailLineNsuk);
	}

	@Override
	public void populateSaleLineFeatureDAOs()
	{
		this.saleLineFeatureDAOs = SaleLineFeatureDAO.listbyIodetail(this.detailLineNsuk);
	}

	

}
