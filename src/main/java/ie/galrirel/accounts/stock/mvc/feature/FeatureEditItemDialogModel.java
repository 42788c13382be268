/*
 * Forwards the feature name to and from a FeatureDAO and saves it, turning the checked
 * JDataException into a RuntimeException. setFeatureDAO must be called before any other method.
 */
package ie.galrirel.accounts.stock.mvc.feature;

import ie.galrirel.JData.JDataException;
import ie.torletec.dao.FeatureDAO;

/**
 * Feature Edit Dialog business logic.
 */
class FeatureEditItemDialogModel {
	private FeatureDAO dao;

	public void setFeatureDAO(FeatureDAO dao) {
		this.dao = dao;
	}

	public String getFeatureName() {
		return dao.getFeatureName();
	}

	public void setFeatureName(String name) {
		dao.setFeatureName(name);
	}

	public void saveFeatureDAO() {
		try {
			dao.save();
		} catch (JDataException ex) {
			throw new RuntimeException("Failed to Save Feature Details.", ex);
		}
	}
}
