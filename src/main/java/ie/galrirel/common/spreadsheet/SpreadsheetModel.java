/*
 * Reads the first sheet of an HSSF (.xls) workbook through Apache POI into a read-only Swing table
 * model. Column 0 holds 1-based row numbers, and sheet column n is stored at model column n+1. The
 * constructor runs load once. load fills a sparse store with String, Integer or BigDecimal values,
 * drops trailing blank rows, and sizes the column-name list and the per-row ignore flags. Views
 * read cells through getValueAt, and the typed getters turn stored values into numbers or strings
 * with defaults for missing cells. The inner renderer bolds the row-number column, right-aligns
 * numbers and greys rows flagged through setIgnored, which notifies the single registered
 * listener.
 */
package ie.galrirel.common.spreadsheet;

import ie.galrirel.JData.WrappedException;
import ie.galrirel.common.SparseArray2;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.math.BigDecimal;

import javax.swing.ComboBoxModel;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableModel;

import org.apache.poi.hssf.usermodel.HSSFCell;
import org.apache.poi.hssf.usermodel.HSSFRow;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.poifs.filesystem.POIFSFileSystem;

public class SpreadsheetModel implements TableModel {
	private static final BigDecimal ZERO = BigDecimal.valueOf(0L);
	/**
	 * Index 0 is the blank header of the row-number column, and index i names model column i;
	 * getColumnName and load index it directly, so an index past its length throws
	 * ArrayIndexOutOfBoundsException.
	 */
	private static final String[] COLNAMES;
    static {
    	COLNAMES = new String[] { "", "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N", 
    		"O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", 
    		"AA", "AB", "AC", "AD", "AE", "AF", "AG", "AH", "AI", "AJ", "AK", "AL", "AM", "AO", "AP" };
    	
    }
	
	/**
	 * Keyed by sheet row and sheet column plus one; holds String, Integer or BigDecimal values,
	 * and cells never added read back as null.
	 */
	SparseArray2 data = new SparseArray2();
	/**
	 * Only one listener is held at a time.
	 */
	TableModelListener myListener = null;
	
	/** The column names used in a combo box */
	String[] columns;
	/**
	 * Array of index rows that will be ignored in processing. 
	 * This is set true or false from the user interface
	 */
	boolean[] ignoredRows;
	/**
	 * Row count after trailing blank rows are dropped.
	 */
	private int rows = 0;			
	/**
	 * Highest cell index the load loop visited in any row; getColumnCount adds one for the
	 * row-number column.
	 */
	private int cols = 0;
	
	/* the default cell renderer that will be used for cells */
	private MyRenderer renderer = new MyRenderer();
	
	/**
	 * Constructor
	 * @param filename
	 */
	public SpreadsheetModel(String filename)
	{
		// Everything else depends on the state set here (rows, cols, columns, ignoredRows), so
		// load must finish before the model is used.
		load(filename);
	}
	
	/*
	 * LOAD!
	 */
	private void load(String filename)
	{
	    System.out.println("LOad");
	    HSSFWorkbook workbook = null;
	    HSSFSheet sheet = null;
	 
	    // A missing or unreadable file is rethrown as WrappedException, so the constructor never
	    // returns a partly loaded model.
	    try {
	        POIFSFileSystem fs = new POIFSFileSystem(new FileInputStream(filename));
	        workbook = new HSSFWorkbook(fs);
	        sheet = workbook.getSheetAt(0);
	    }
	    catch (FileNotFoundException ex) { throw new WrappedException(ex);}
	    catch (IOException ex) 	{ throw new WrappedException(ex); }
	    
	    for (int row = 0; row <= sheet.getLastRowNum(); row++) {
	        // Rows the sheet holds no record for come back null and are skipped, leaving gaps that
	        // read as null.
	        HSSFRow ssRow = sheet.getRow(row);
	        if (ssRow != null) {
	            short lastCell = ssRow.getLastCellNum();
	            for (short cell = 0; cell  <= lastCell; cell++) {
	                // cols grows with every index visited, including indexes whose cell is null.
	                if (cell > cols)
	                	cols = cell;
	                
	                HSSFCell ssCell = ssRow.getCell(cell);
	                if (ssCell != null) {	                    
		                if (ssCell.getCellType() == HSSFCell.CELL_TYPE_STRING)	{
		                    String s = ssCell.getStringCellValue();
		                    // The +1 shift leaves model column 0 free for the synthesized row
		                    // number.
		                    data.add(row, cell+1, s);
		                }
		                if (ssCell.getCellType() == HSSFCell.CELL_TYPE_NUMERIC) {	                    
		                    double val = ssCell.getNumericCellValue();
		                    data.add(row, cell+1, parseDouble(val));
		                }
		                if (ssCell.getCellType() == HSSFCell.CELL_TYPE_FORMULA)	{	// a formula - read out the current value not the formula
		                    double val;
		                    try {
		                    	val = ssCell.getNumericCellValue();
		                    } catch (IllegalStateException ex) {
		                    	// a formula with a text result is read as that text
		                    	if (ssCell.getCachedFormulaResultType() == HSSFCell.CELL_TYPE_STRING)
		                    		data.add(row, cell+1, ssCell.getStringCellValue());
		                    	continue;
		                    }
		                    // A formula yielding infinity, NaN, a boolean or an error stores
		                    // nothing, so that cell reads as null.
		                    if (Double.isInfinite(val)) {
		                    	// we have a formula which returns an INF	
		                    } else if (Double.isNaN(val)) {
		                    	// we have a formula which returns an NaN
		                    } else 
		                    	data.add(row, cell+1, parseDouble(val));	
		                }
	                }
	            }
	        }
	    }
	 
	    // Example: if the last row index is 9 and rows 8 and 9 hold nothing, rows starts at 10 and
	    // drops to 8; the loop stops at 1, so at least one row is kept.
	    rows = sheet.getLastRowNum()+1;
	    // work backwards from the last row. 
	    // find the last non-blank row (it's not necessarily LastRowNum if the spreadsheet contains blank lines)
	    while(rows > 1 && isRowBlank(rows-1))
	    	rows--;
	    
	    // Sized like getColumnCount, so the combo box lists the blank entry followed by A up to
	    // the last loaded column.
	    columns = new String[cols+1];
	    
	    for (int i = 0; i <= cols; i++) {
	    	columns[i] = COLNAMES[i];
	    }
	    
	    // make an array of ignored 
	    ignoredRows = new boolean[rows];
	   }

	/**
	 * Returns an Integer when the value rounds to a whole number at two decimals that fits an int
	 * (a BigDecimal at scale 0 when it does not), otherwise a
	 * BigDecimal at scale 2. For example, 3.004 gives 3.00 against 3, so it returns Integer 3. 2.5
	 * gives 2.50 against 3, so it returns BigDecimal 2.50.
	 */
	private Object parseDouble(double val) {
		BigDecimal bd = new BigDecimal(val);
		BigDecimal bd0 = bd.setScale(0, BigDecimal.ROUND_HALF_UP);
		BigDecimal bd2 = bd.setScale(2, BigDecimal.ROUND_HALF_UP);
		
		if (bd2.compareTo(bd0) == 0) {
			if (bd0.compareTo(BigDecimal.valueOf(bd0.intValue())) != 0)
				return bd0;
			return new Integer(bd0.intValue());
		}
		else
			return bd2;
	}
	/**
	 * A row is blank when data holds nothing at any index from 0 to cols.
	 */
	public boolean isRowBlank(int row) {
		for (int c =0; c <= cols; c++) { 
		
		if (data.get(row, c) != null)
			return false;
		}
		return true;
	}
	@Override
	public int getRowCount() {
		return rows;
	}
	@Override
	public int getColumnCount() {
		return cols+1;
	}
	@Override
	public String getColumnName(int columnIndex) {
		return COLNAMES[columnIndex];
	}
	@Override
	public Class getColumnClass(int columnIndex) {
		// Every column reports String, so JTable picks renderers by this class rather than by the
		// stored value's type.
		return String.class;
	}
	@Override
	public boolean isCellEditable(int rowIndex, int columnIndex) {
		return false;
	}
	@Override
	public Object getValueAt(int rowIndex, int columnIndex) {
		// Column 0 is computed, not stored: row 0 shows "1".
		if (columnIndex == 0)
			return String.valueOf(rowIndex+1);
		else 
			return data.get(rowIndex, columnIndex);
	}
	@Override
	public void setValueAt(Object aValue, int rowIndex, int columnIndex) {
		// The model is read-only, so any attempt to set a value throws.
		throw new RuntimeException("No setting allowed");
	}
	@Override
	public void addTableModelListener(TableModelListener l) {
		// Adding replaces any previous listener rather than adding a second one.
		myListener = l;
	}
	@Override
	public void removeTableModelListener(TableModelListener l) {
		// Clears the single listener whatever l is passed.
		myListener = null;
	}
	
	public boolean isIgnored(int row) {
		return ignoredRows[row];
	}
	public void setIgnored(int row, boolean ignored) {
		ignoredRows[row] = ignored;
		// Fires a single-row update so the view repaints that row with its new grey or normal
		// background.
		sendChanged(row);
	}
	
	public ComboBoxModel getColumnComboModel() {
		// Builds a new combo model on each call over the shared columns array.
		return new DefaultComboBoxModel(columns);
	}
	private void sendChanged(int row) {
		TableModelEvent evt = new TableModelEvent(this, row);
		if (myListener != null) {
			myListener.tableChanged(evt);
		}
	}
	
	
	public int getIntFromModel(int row, int col)
	{
		Integer i = getIntegerFromModel(row,col);
		// A missing or non-integer cell gives 0.
		return (i == null ? 0 : i.intValue());
	}
	public short getShortFromModel(int row, int col)
	{
		Integer i = getIntegerFromModel(row,col);
		// Same conversion as getIntegerFromModel, narrowed to short; null gives 0.
		return (i == null ? 0 : i.shortValue());
	}
	public Integer getIntegerFromModel(int row, int col) {
		Object o = getValueAt(row, col);
		if (o == null)
			return null;
		else if (o instanceof Number) {
			return new Integer(((Number)o).intValue());
		}
		else if (o instanceof BigDecimal)
		{
			BigDecimal b = (BigDecimal)o;
			b = b.setScale(0, BigDecimal.ROUND_HALF_UP);
			return new Integer(b.intValue());
		}
		else if (o instanceof String) {
			String s = (String)o;
			try {
				// Strings are parsed untrimmed, so " 5" fails and yields null.
				return Integer.valueOf(s);
			} catch (NumberFormatException ex) {
				return null;
			}
		}
		else {
			return null;
		}

	}
	/**
	 * Missing and unparseable cells give ZERO rather than null. Integers convert through
	 * longValue, and strings are trimmed before parsing, so " 12.5 " gives 12.5.
	 */
	public BigDecimal getBigDecimalFromModel(int row, int col) {
		Object o = getValueAt(row, col);
		if (o == null)
			return ZERO;
		else if (o instanceof BigDecimal) {			
			return (BigDecimal)o;
		}
		else if (o instanceof Number) {
			return BigDecimal.valueOf(((Number)o).longValue());
		}
		else if (o instanceof String) {
			String s = (String)o;
			try {
				return new BigDecimal(s.trim());
			} catch (NumberFormatException ex) {
				return ZERO;
			}
		}
		else {
			return ZERO;
		}
	}
	/**
	 * null gives "", and other values give their trimmed toString, so Integer 3 gives "3" and
	 * BigDecimal 2.50 gives "2.50".
	 */
	public String getStringFromModel(int row, int col) {
		Object o = getValueAt(row, col);
		if (o == null)
			return "";
		else {
			return o.toString().trim();
		}
		
	}
	/**
	 * Inner class so it can read the enclosing model's ignore flags for each row it paints.
	 */
	public class MyRenderer extends DefaultTableCellRenderer {
		private Font boldFont = null;
			
		public Component getTableCellRendererComponent(JTable table,
				Object value, boolean isSelected, boolean hasFocus, int row,
				int column) {
			Component c = super.getTableCellRendererComponent(table, value,
					isSelected, hasFocus, row, column);
			JLabel l = (JLabel)c;

			
			if (column == 0) {
				// The bold font is derived once, from the first table painted, and reused after
				// that.
				if (boldFont == null) {
					boldFont = table.getFont().deriveFont(Font.BOLD);
				} 
				c.setFont(boldFont);
			}
			
			// Alignment is set on every call because DefaultTableCellRenderer reuses one label for
			// all cells, so a value left over from the previous cell would otherwise carry over.
			if (value != null && (value instanceof BigDecimal || value instanceof Number))
				l.setHorizontalAlignment(JLabel.RIGHT);
			else 
				l.setHorizontalAlignment(JLabel.LEFT);
			
			// Both branches set the background for the same reason: the shared label keeps the
			// last cell's colour.
			if (isIgnored(row)) {
				l.setBackground(Color.LIGHT_GRAY);
			} else {
				l.setBackground(table.getBackground());
			}
			return c;
		}

	
	}

	public TableCellRenderer getRenderer() {
		// Returns the same renderer instance on every call.
		return renderer;
	}
	
	
}
