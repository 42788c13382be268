/*
 * Creates the sale line feature map for the given detail line key.
 */
package ie.galrirel.accounts.sales.factory.featuremap;

public class DetailLineFeatureMapFactory
{

	public static DetailLineFeatureMap getSaleLineFeatureMap(int detailLineNsuk)
	{
		return new SaleLineFeatureMap(detailLineNsuk);
	}

}
