/*
 * Contract for objects supplying a map from features to sale line feature records.
 */
package ie.galrirel.accounts.sales.factory.featuremap;

import ie.torletec.dao.FeatureDAO;
import ie.torletec.dao.SaleLineFeatureDAO;

import java.util.HashMap;

public interface DetailLineFeatureMap
{

	public HashMap<FeatureDAO, SaleLineFeatureDAO> getMyFeatureMap();

	
}
