/*
 * Supplies the brand table: every brand from BrandDAO wrapped in a BeanTableModel with Name and
 * Url columns. Each buildModel call fetches the list again through listAll.
 */
package ie.galrirel.accounts.stock.mvc.brand;

import ie.galrirel.common.BeanTableModel;
import ie.galrirel.common.map.LinkedMap;
import ie.torletec.dao.BrandDAO;

import java.util.Collection;
import java.util.Observable;

import javax.swing.table.TableModel;

public class BrandEditorModel extends Observable {

	public LinkedMap getColumns() {
		LinkedMap map = new LinkedMap();
		map.put("Name", "name");
		map.put("Url", "url");
		return map;
	}

	public TableModel buildModel() {
		return new BeanTableModel(getDataRows(), getColumns() );
	}

	private Collection getDataRows() {
		return BrandDAO.getET().listAll();
	}
}
