/*
 * Thin wrapper that forwards name and URL reads and writes to a BrandDAO. setBrandDAO must be
 * called first, or every other method fails on the null field.
 */
package ie.galrirel.accounts.stock.mvc.brand;

import ie.galrirel.JData.JDataException;
import ie.torletec.dao.BrandDAO;

/**
 * Brand Edit Dialog business logic.
 */
class BrandEditItemDialogModel {
	private BrandDAO dao;

	public void setBrandDAO(BrandDAO dao) {
		this.dao = dao;
	}

	public String getBrandName() {
		return dao.getName();
	}

	public void setBrandName(String name) {
		dao.setName(name);
	}

	public String getBrandURL() {
		return dao.getUrl();
	}

	public void setBrandURL(String url) {
		dao.setUrl(url);
	}

	/**
	 * Turns the checked JDataException into an unchecked one, so callers need not declare it.
	 */
	public void saveBrandDAO() {
		try {
			dao.save();
		} catch (JDataException ex) {
			throw new RuntimeException("Failed to Save Brand Details.", ex);
		}
	}
}
