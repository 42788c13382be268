package ie.galrirel.common;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;

import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.TableModel;

/**
 * For classes that want to attach a listener to a Table and its ListSelectionModel
 * so that any change to the data or selection model is caught.
 *
 */
public abstract class TableListener implements TableModelListener, ListSelectionListener,
PropertyChangeListener{

	/**
	 * Pass in the table to which we will attach listeners
	 */
	public TableListener(javax.swing.JTable table){
		
		// follow replacement of the model and the selection model
		table.addPropertyChangeListener("model", this);
		// Without these listeners, setModel or setSelectionModel would leave this object attached
		// to the replaced model and deaf to the new one.
		table.addPropertyChangeListener("selectionModel", this);
		
		// The current models are registered directly, because the property listeners only see
		// later replacements.
		table.getModel().addTableModelListener(this);
		table.getSelectionModel().addListSelectionListener(this);
		
	}
	
	/**
	 * Final, so subclasses only implement changed(). It runs after the listener has moved to the
	 * new model.
	 */
	public final void  propertyChange(PropertyChangeEvent evt){
		
		// Any other property is treated as a model change. That holds because only these two
		// properties are subscribed.
		if(evt.getPropertyName().equals("selectionModel")){
			ListSelectionModel oldSelectionModel = (ListSelectionModel)evt.getOldValue();
			oldSelectionModel.removeListSelectionListener(this);
			ListSelectionModel newSelectionModel = (ListSelectionModel)evt.getNewValue();
			newSelectionModel.addListSelectionListener(this);
		}
		else{
			TableModel oldModel = (TableModel)evt.getOldValue(); 
			oldModel.removeTableModelListener(this);
			TableModel newModel = (TableModel)evt.getNewValue();
			newModel.addTableModelListener(this);
		}
		
		// Replacing a model counts as a change, the same as a data or selection edit.
		this.changed();
	}
	
	/**
	 * Listen to any changes in the table data model.
	 */
	public final void tableChanged(TableModelEvent e){
		
		this.changed();
	}
	
	/**
	 * Listen to any changes in the table row(s) selection.
	 */
	public final void valueChanged(ListSelectionEvent e) {
		
		// This fires for every selection event, including while a drag is still adjusting.
		this.changed();
	}
	
	public abstract void changed();
        
    /**
     * Util for getting the selected rows from a table,
     * keeping only rows that lie within the table.
     */
    public static int[] getSelectedRows(JTable table){
        
        ArrayList validRows = new ArrayList();
        
        int[] rows = table.getSelectedRows();
        
        for(int currentRow=0; currentRow < rows.length; currentRow++){
            int selectedRow = rows[currentRow];
            // Indices outside 0 to rowCount-1 are dropped, so index 5 in a 3-row table is skipped.
            if(selectedRow >= 0 && selectedRow < table.getRowCount())
                validRows.add(new Integer(selectedRow));
        }
        
        int[] result = new int[validRows.size()];
        for(int i=0; i<validRows.size(); i++)
            result[i] = ((Integer)validRows.get(i)).intValue();
        
        return result;
    }
}
