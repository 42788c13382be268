package ie.galrirel.common;

import javax.swing.table.TableModel;

/**
 * Provide a callback interface.
 * 
 * The calling Form provides the implementation of an object that 
 * implements this interface to decide which cells are editable.
 */
public interface TableModelEditorManager {

		/**
		 * Called for each cell. Returns true if that cell of the model may be edited.
		 */
		public boolean isCellEditable(int row, int col, TableModel model);
}
