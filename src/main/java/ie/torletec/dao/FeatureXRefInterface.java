package ie.torletec.dao;

import ie.galrirel.JData.JDataUserException;

/**
 * The cross reference that ties a sale_line_feature to the detail line it belongs to. It is stamped
 * with the line (location, contract, lin) and the feature's id, and saved or deleted with the feature.
 */
public interface FeatureXRefInterface
{
	public void setSaleId(int location, int contract, int lin);

	public void setSaleLineFeatureId(int saleLineFeatureId);

	public void setDeleted();

	public void save() throws JDataUserException;
}
