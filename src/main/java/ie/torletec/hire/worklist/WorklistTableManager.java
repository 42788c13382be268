package ie.torletec.hire.worklist;

import ie.galrirel.accounts.stock.PtBinLoc;
import ie.galrirel.common.DCSTableModel;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.table.DefaultTableModel;

/**
 * Moves lines between the unassigned table model and the worklist table model, and applies each
 * move to the worklist. In both models, shadow column 0 holds the line nsuk and shadow column 1
 * holds the worklist link.
 */
public class WorklistTableManager {

	private Worklist _thisWorklist = null;
	/**
	 * Holds list of all 'unassigned' lines for user selection.
	 */
	private DCSTableModel _tmUnassigned = null;
	/**
	 * Holds list of all lines in the Worklist for user selection.
	 */
	private DCSTableModel _tmWorklist = null;
	
	public WorklistTableManager(Worklist wl) {
		_tmUnassigned = ProcessUnassignedEnquiry.createTableModel();
		_tmWorklist = ProcessWorklistLinesEnquiry.createTableModel();
		_thisWorklist = wl;
	}
	/**
	 * @return Returns the tmUnassigned.
	 */
	public DCSTableModel getUnassignedTM() {
		return _tmUnassigned;
	}
	/**
	 * @return Returns the tmWorkList.
	 */
	public DCSTableModel getWorklistTM() {
		return _tmWorklist;
	}
	/**
	 * @return Returns the thisWorklist.
	 */
	public Worklist getWorklist() {
		return _thisWorklist;
	}
	/**
	 * @param worklist The thisWorklist to set.
	 */
	public void setWorklist(Worklist worklist) {
		_thisWorklist = worklist;
	}
	/**
	 * Adds rows from the source table (unassigned) to the tmWorkList.
	 */
	public void handleAddRows(int[] selected) {
		if (selected.length > 0) {
			// Have a number of selected rows. 
			// Loop through them, getting data for each from the 'main' table model, and shadow table info 
			// from the 'main' shadow table
			_tmUnassigned.getColumnCount();
			_tmUnassigned.getShadowColumnCount();
			DefaultTableModel shadowTable = _tmUnassigned.getShadowTable();
			
			// Every selected row is copied before any row is removed, so each index still refers
			// to the row that was selected.
			for (int j = 0; j < selected.length; j++) {
				// Loop through selected rows.
				int rowNdx = selected[j];
				// Column 0 holds the line type. Only "Sale" is treated as a sale line; any other
				// value is treated as a rental line.
				String lineType = ((String) _tmUnassigned.getValueAt(rowNdx, 0)).trim();
				
				Vector shadowRow = shadowTable.getDataVector().elementAt(rowNdx);
				System.out.println("Adding selected (\"" + lineType + "\") : " + rowNdx);
				// problem.  Once 'added', the row is removed, and all subsequent ones shift 'up'.
				
				// First shadow object is the nsuk for the source line
				Integer nsuk = (Integer)shadowRow.elementAt(0);
				
				// Second shadow is worklist fk
				shadowRow.setElementAt(_thisWorklist, 1);

				_tmWorklist.addDataRow(
						_tmUnassigned.getDataVector().elementAt(rowNdx),
						shadowRow);

				if ("Sale".equals(lineType)) {
					_thisWorklist.addSaleLine(nsuk);
				} else {
					_thisWorklist.addRentalLine(nsuk);
				}
			}
			// Done, now clean up
			// Need to remove the rows we have added (in reverse order)
			for (int j = selected.length-1; j >= 0; j--) {
				// Rows are removed from the highest index down, so each removal leaves the lower
				// indices still to be removed unchanged. This holds only if selected is in
				// ascending order.
				_tmUnassigned.removeDataRow(selected[j]);
			}
		}
		
	}
	/**
	 * Removes rows from the source table (worklist) to the tmUnassigned.
	 */
	public void handleRemoveRows(int[] selected) {
		if (selected.length > 0) {
			// Have a number of selected rows. 
			// Loop through them, getting data for each from the 'main' table model, and shadow table info 
			// from the 'main' shadow table
			_tmWorklist.getColumnCount();
			_tmWorklist.getShadowColumnCount();
			DefaultTableModel shadowTable = _tmWorklist.getShadowTable();
			
			for (int j = 0; j < selected.length; j++) {
				// Loop through selected rows.
				int rowNdx = selected[j];
				String lineType = ((String) _tmWorklist.getValueAt(rowNdx, 0)).trim();
				
				Vector shadowRow = shadowTable.getDataVector().elementAt(rowNdx);
				System.out.println("Removing selected (\"" + lineType + "\") : " + rowNdx);
				// problem.  Once 'added', the row is removed, and all subsequent ones shift 'up'.
				
				// First shadow object is the nsuk for the source line
				Integer nsuk = (Integer)shadowRow.elementAt(0);
				
				// Second shadow is worklist fk
				shadowRow.setElementAt(null, 1);

				_tmUnassigned.addDataRow(
						_tmWorklist.getDataVector().elementAt(rowNdx),
						shadowRow);

				if ("Sale".equals(lineType)) {
					_thisWorklist.removeSaleLine(nsuk);
				} else {
					_thisWorklist.removeRentalLine(nsuk);
				}
			}
			// Done, now clean up
			// Need to remove the rows we have removed (in reverse order)
			for (int j = selected.length-1; j >= 0; j--) {
				// Rows are removed from the highest index down, which again requires selected to
				// be in ascending order.
				_tmWorklist.removeDataRow(selected[j]);
			}
		}
		
	}	
	
	/**
	 * Refills the unassigned table with the rows from results that are
	 * not already on the worklist.
	 * @param results the source table model.
	 */
	public void updateRows(DCSTableModel results) {
		// Accumulate lines already on the worklist
		HashMap lineMap = new HashMap();
		int rowCnt = _tmWorklist.getRowCount();
		for (int i = 0; i < rowCnt; i++) {
			// The map is keyed by nsuk, so each line already on the worklist is skipped when the
			// unassigned table is refilled.
			lineMap.put(
					_tmWorklist.getShadowValueAt(i, 0),
					Boolean.TRUE);
		}

		// Clear out the list of unassigned lines.
		_tmUnassigned.removeAllDataRows();
		
		Vector rows = results.getDataVector();
		Vector shadowRows = results.getShadowTable().getDataVector();

		Iterator i = shadowRows.iterator();
		int currRow = 0;
		while ( i.hasNext()) {
			Vector shadowRow = (Vector)i.next();
			// Check if it already exists in the map
			if (null == lineMap.get(shadowRow.elementAt(0))) {
				// not in map
				System.out.println("Adding row for nsuk=" + shadowRow.elementAt(0));
				// Data rows and shadow rows in results must be parallel. currRow follows the
				// position in the shadow rows.
				Vector data = (Vector)rows.elementAt(currRow);
				_tmUnassigned.addDataRow(data, shadowRow);
			} else {
				System.out.println("Skipping row for nsuk=" + shadowRow.elementAt(0));
			}
			currRow++;
		}
	}
	
	public DCSTableModel buildPickTM() {
		Class stringClass = String.class;
		Class decimalClass = BigDecimal.class;

		String[] columns = new String[] {
			"Type",
			"Dept",
			"Dept Group",
			"Code",
			"Description",
			"Qty",
			"Location"
		};

		Class[] classes = new Class[] {
			stringClass, //Type
			stringClass, //DCode
			stringClass, //DGCode
			stringClass, //Code
			stringClass, // Desc
			decimalClass, //Qty 1
			stringClass //Location
		}; 

		DCSTableModel tm = new DCSTableModel(columns, classes);

		// Pick columns come from data columns 0, 2, 3, 4, 6 and 7; data columns 1 and 5 are not
		// used. Location comes from shadow column 2.
		Vector rows = _tmWorklist.getDataVector();
		Vector shadowRows = _tmWorklist.getShadowTable().getDataVector();
		int rowCount = rows.size();
		for (int i = 0; i < rowCount; i++) {
			// This gets it by reference, so be VERY CAREFUL !!!
			Vector row = (Vector)rows.elementAt(i);
			Object[] pickRow = new Object[columns.length];
			
			int ndx = 0;

			// Type

			pickRow[ndx++] = row.elementAt(0);
			// Dept
			pickRow[ndx++] = row.elementAt(2);
			// Dept Group
			pickRow[ndx++] = row.elementAt(3);
			// Code
			pickRow[ndx++] = row.elementAt(4);
			// Description
			pickRow[ndx++] = row.elementAt(6);
			// Qty
			pickRow[ndx++] = row.elementAt(7);
			
			Vector shadowRow = (Vector)shadowRows.elementAt(i);
			
			// Location: the bin location tag, if the line has a bin location.
			Integer binLocId = (Integer)shadowRow.elementAt(2);
			// With no bin location, or when loading it fails, the Location cell is left null.
			if (null != binLocId) {
				try {
					pickRow[ndx++] = PtBinLoc.findbyPK(binLocId).getBinLocationTag();
				} catch (Exception e) {
					// Couldn't load the bin location.  So don't use it, and 
					// log the error.
					e.printStackTrace();
				}
			}

			tm.addDataRow(pickRow);
		}
		return tm;
	}
	
	
}
