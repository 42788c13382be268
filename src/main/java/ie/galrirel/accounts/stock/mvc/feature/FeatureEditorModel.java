/*
 * Supplies the feature table: every FeatureDAO from listAll in a BeanTableModel with one Feature
 * column read from featureName. Each buildModel call fetches the list again.
 */
package ie.galrirel.accounts.stock.mvc.feature;

import ie.galrirel.common.BeanTableModel;
import ie.galrirel.common.map.LinkedMap;
import ie.torletec.dao.FeatureDAO;

import java.util.Collection;
import java.util.Observable;

import javax.swing.table.TableModel;

public class FeatureEditorModel extends Observable {

	public LinkedMap getColumns() {
		LinkedMap map = new LinkedMap();
		map.put("Feature", "featureName");
		return map;
	}

	public TableModel buildModel() {
		return new BeanTableModel(getDataRows(), getColumns() );
	}

	private Collection getDataRows() {
		return FeatureDAO.getET().listAll();
	}
}
