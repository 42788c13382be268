/*
 * Imports a stock count file against a stock freeze and writes the resulting adjustments. Choosing
 * a .dat file that has a matching .trg file runs ProcessStockTakeFile, and StockCountListener
 * stores the parsed counts in data. Selecting or generating a freeze fires "freeze", and
 * FreezeListener stores either a StockFreeze header (fr) or a list of details (freeze). It then
 * rebuilds the table through BuildStockImportTableModel, enables Import and locks the type, file
 * and search controls. The full/cyclical choice must therefore be made before the freeze, because
 * type is read when the model is built. Import totals adjustment times unit cost, asks for
 * confirmation twice, runs StockTakeImport and, on "success", deletes the .trg and .dat files.
 */
package ie.galrirel.accounts.stocktake;

import ie.galrirel.JData.Helper;
import ie.galrirel.common.ApplicationException;
import ie.galrirel.common.BeanTableModel;
import ie.galrirel.common.DCSManagementIFrame;
import ie.galrirel.common.FileChooserPanel;
import ie.galrirel.common.map.LinkedMap;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collection;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JSplitPane;
import javax.swing.table.TableModel;
import javax.swing.table.TableRowSorter;

public class StockTakeImportIFrame extends DCSManagementIFrame
{
	/**
	 * Parsed stock counts from the chosen file; setData replaces the list, and the build and
	 * import steps read it.
	 */
	private ArrayList<StockTake> data = new ArrayList<StockTake>();
	/**
	 * Freeze detail rows chosen in the search panel; BuildListener sets this to null once a model
	 * is built.
	 */
	private ArrayList<StockFreezeDetail> freeze = new ArrayList<StockFreezeDetail>();
	private ArrayList<StockImportBean> beans; // holds data for JTable
	
	private LinkedMap columns = getColumns();
	private JPanel buttonPanel = new JPanel();

	
	private JButton imp = new JButton(new Import());
	private ButtonGroup group = new ButtonGroup();
	private JRadioButton full = new JRadioButton("Full");
	private JRadioButton cyc = new JRadioButton("Cyclical");
	private StockFreezeSearchPanel search = new StockFreezeSearchPanel();
	private FileChooserPanel chooser = new FileChooserPanel();
	/**
	 * True for a full stock take and false for a cyclical one; the default false matches cyc being
	 * selected in init.
	 */
	private boolean type = false;
	/**
	 * The chosen .dat file and its .trg companion; both are deleted after a successful import.
	 */
	private File file, stat;
	private StockFreeze fr;
	/**
	 * "Import: " followed by the freeze nsuk or the detail header id, handed to StockTakeImport.
	 */
	private String reference;
	
	/**
	 * Filled from the build result and shown in the table title and the final warning.
	 */
	private int nonZeroAdjustments = 0;
	
	public void finalize() throws Throwable {
		super.finalize();
		data = null;
		freeze = null;
	}
	
	public StockTakeImportIFrame()
	{
		super();
		setSize(new Dimension(780, 650));
		setMinimumSize(new Dimension(700, 400));
		setTitle("Import Stock Take");
		setMaximizable(true);
		init();
	}

	public void init() {
		setTableTitle("Details");
		setMode(_MODE_NONE);	
		
		imp.setEnabled(false);
		addBottomButton(imp);
		
		JPanel top = new JPanel(new BorderLayout());
		
		JPanel toptop = new JPanel(new FlowLayout());
		toptop.add(chooser);
		group.add(full);
		group.add(cyc);
		cyc.setSelected(true);
		
		toptop.add(new JLabel("Stock take type:"));
		
		full.setActionCommand("FULL");
		// This local is the listener, not the boolean field of the same name.
		TypeListener type = new TypeListener();
		full.addActionListener(type);
		
		toptop.add(full);
		cyc.setActionCommand("CYC");
		cyc.addActionListener(type);
		toptop.add(cyc);
		
		top.add(chooser, BorderLayout.NORTH);
		top.add(new JSplitPane());
		
		chooser.add(toptop);
		
		// The search panel receives this frame's "full" and "cyclical" property changes.
		addPropertyChangeListener(search);
		
		top.add(search, BorderLayout.CENTER);
		top.setBorder(BorderFactory.createTitledBorder("Import from"));
		setTopPanel(top);
		
		search.addPropertyChangeListener(new FreezeListener());
		search.addPropertyChangeListener(new GenerateListener());
		chooser.addPropertyChangeListener(new FileListener());
		
		initModel();	// handle import from nothing
	}
	
	public Collection<StockTake> getData() {
		return data;
	}
	
	public Collection<StockFreezeDetail> getFreeze() {
		return freeze;
	}
	
	public Collection<StockImportBean> getBeans()
	{
		return beans;
	}
	
	private void initModel() // populate the JTable
	{
		// The builder takes the current data, header, details and type; its result comes back
		// through BuildListener's "model" event.
		BuildStockImportTableModel build = new BuildStockImportTableModel(getData(), fr, freeze, type);
		build.addPropertyChangeListener(new BuildListener());
		build.go();
	}
	
	public TableModel buildModel() {return null;}
	
	public void initFull() // bring in PLUs with no scans
	{
		// Old and new values are both null, so the change is always fired; Swing suppresses an
		// event only when both values are equal and non-null.
		firePropertyChange("full", null, null);
		type = true;
	}
	
	public void initCyclical() // just do PLUs with scans
	{
		firePropertyChange("cyclical", null, null);
		type = false;
	}
	
	public void setData(Collection data) 
	{
		// The collection is cast to ArrayList, so any other Collection type throws
		// ClassCastException here.
		this.data = (ArrayList) data;
	}
	
	public void setFreeze(Collection freeze)
	{
		this.freeze = (ArrayList) freeze;
	}
	
	private void disableEverything() {
		full.setEnabled(false);
		cyc.setEnabled(false);
		search.disableEverything();
		chooser.setEnabled(false);
	}
	
	public class TypeListener implements ActionListener
	{
		public void actionPerformed(ActionEvent event) 
		{
			String command = event.getActionCommand();
			// The identity comparison matches because the commands were set from the same
			// literals, which Java interns.
			if(command == "FULL") {
				initFull();
			}
			else if (command == "CYC")
			{
				initCyclical();
			}
		}
	}
	
	public class GenerateListener implements PropertyChangeListener {
		public void propertyChange(PropertyChangeEvent event) {
			String name = event.getPropertyName();
			// The name is matched by identity, so whoever fires the event must pass an interned
			// string such as the literal "generate_freeze".
			if(name == "generate_freeze") {
				GenerateFreeze gen = new GenerateFreeze(data);
				gen.addPropertyChangeListener(new FreezeListener());
				gen.go();
			}
		}
	}
	
	public class FileListener implements PropertyChangeListener {
		public void propertyChange(PropertyChangeEvent event) {
			String name = event.getPropertyName();
			if(name == "file") {
				File file = (File) event.getNewValue();
				stat = null;
				
				// For example, count.dat passes this check and maps to count.trg as its status
				// file.
				if(!file.getAbsolutePath().trim().endsWith(".dat"))
					throw new ApplicationException("That is not a valid stock count file!");
				
				stat = new File(file.getAbsolutePath().replace(".dat", ".trg"));
				// A missing .trg counts as already processed, because a successful import deletes
				// it.
				if(!stat.exists())
					throw new ApplicationException("That file has already been processed!");

				StockTakeImportIFrame.this.file = file;
				ProcessStockTakeFile process = new ProcessStockTakeFile(StockTakeImportIFrame.this.file);
				process.addPropertyChangeListener(new StockCountListener());
				process.go();
			}
		}
	}
	
	public class BuildListener implements PropertyChangeListener 
	{
		public void propertyChange(PropertyChangeEvent event) {
			String name = event.getPropertyName();
			if(name == "model") {
				BuildStockImportTableModel.BuildModel bm = (BuildStockImportTableModel.BuildModel) event.getNewValue();
				beans = (ArrayList) bm.getData();
				// A null bean list leaves the previous table model in place.
				if(beans != null) {
					setModel(new BeanTableModel(beans, columns));
					freeze = null;
					getTable().setRowSorter(new TableRowSorter(getModel()));
					// Minimum widths for PLU, Description and Date, the first three columns in
					// getColumns order.
					getTable().getColumnModel().getColumn(0).setMinWidth(80); 
					getTable().getColumnModel().getColumn(1).setMinWidth(280);
					getTable().getColumnModel().getColumn(2).setMinWidth(120);
					
					nonZeroAdjustments = bm.getNonZeroAdjustments();
					
					setTableTitle("Total of " + beans.size() + " lines with " + nonZeroAdjustments + " non-zero adjustments");
				}
			}	
		}
	}
	
	public class StockCountListener implements PropertyChangeListener 
	{
		public void propertyChange(PropertyChangeEvent event) {
			String name = event.getPropertyName();
			if(name == "data") {
				Object object = event.getNewValue();
				Collection data = null;
				if(object != null) {
					data = (Collection) object;
				}
				// A null value leaves the previously loaded data unchanged.
				if(data != null) {
					setData(data);
				}
			}	
		}
	}
	
	public class FreezeListener implements PropertyChangeListener 
	{
		public void propertyChange(PropertyChangeEvent event) {
			String name = event.getPropertyName();
			if(name == "freeze") {
				Object object = event.getNewValue();
				
				// The value is either a freeze header or a list of details; for a list, the first
				// detail supplies the reference, and an empty list throws
				// IndexOutOfBoundsException at get(0).
				if(object instanceof StockFreeze)
					fr = (StockFreeze) object;
				else if(object instanceof ArrayList) {
					freeze = (ArrayList) object;
					StockFreezeDetail d = freeze.get(0);
					reference = "Import: " + d.getStkFreezeHdrId();
				}

				// With neither a header nor details, Import stays off; otherwise the table is
				// rebuilt, a header's nsuk takes over the reference, and the inputs are locked.
				if(fr == null && freeze == null) {
					imp.setEnabled(false);
				}
				else {
					initModel();
					
					if(fr != null)
						reference = "Import: " + fr.getNsuk();
					imp.setEnabled(true);
					disableEverything();
				}
			}
		}
	}
	
	public class Import extends AbstractAction implements PropertyChangeListener
	{
		public Import()
		{
			super(	"Import", 
					new ImageIcon(StockTakeImportIFrame.class.getResource(
					"/ie/galrirel/icons/16x16/shadow/gears_run.png")));
		}

		public void actionPerformed(ActionEvent e)
		{
			if(
				Helper.msgBoxOKCancel(
						Helper.getMasterFrame(), 
						"Are you sure you want to import this data?",
						"Confirm...")
			) {
				Collection<StockImportBean> beans = getBeans();
				// For example, an adjustment of -3 at a unit cost of 2.50 adds -7.50 to this
				// scale-2 total.
				BigDecimal total = Helper.ZERO.setScale(2);
				
				for(StockImportBean bean : beans) {
					BigDecimal adj = bean.getAdjustment();
					
					// A missing adjustment, detail or unit cost counts as zero, so that line adds
					// nothing to the total.
					if(adj == null)
						adj = Helper.ZERO.setScale(2);
					
					StockFreezeDetail detail = bean.getDetail();
					BigDecimal cost = null;
					
					if(detail == null)
						cost = Helper.ZERO.setScale(2);
					else
						cost = detail.getUnitCost();
					if(cost == null)
						cost = Helper.ZERO.setScale(2);
					
					total = total.add(adj.multiply(cost));
				}
				
				// The total is rounded half-up to two decimal places for display only.
				String message = "You are about to write " + nonZeroAdjustments + " adjustments totalling " + total.setScale(2, BigDecimal.ROUND_HALF_UP) + "\n";
				if(type)
					message += "Please note that any PLUs not in the count will also be adjusted to zero.\n";
				message += "\nAre you absolutely sure you wish to proceed?";
				
				// JOptionPane.OK_OPTION and YES_OPTION share the value 0, so a Yes answer passes
				// this test.
				if(Helper.msgBoxYesNo(
						Helper.getMasterFrame(), 
						message,
						"Final Warning..."
					) == JOptionPane.OK_OPTION
				) {
					// This local shadows the Import button field; this action listens for its
					// "success" event.
					StockTakeImport imp = new StockTakeImport(getData(), getBeans(), type, reference);
					imp.addPropertyChangeListener(this);
					imp.go();
				}				
			}
		}
		
		public Void nonGui() {
			return null;
		}
		
		public void propertyChange(PropertyChangeEvent event) {
			String name = event.getPropertyName();
			if(name == "success") {
				Helper.msgBoxI(Helper.getMasterFrame(),
						"Import completed successfully.",
						"Complete!");
				// The status file is deleted before the data file, so if the .trg cannot be
				// removed the .dat is kept. The action is then disabled to block a second import.
				if(!stat.delete())
					throw new ApplicationException("Could not delete status file! Please delete it manually.");
				if(!file.delete())
					throw new ApplicationException("Could not delete data file! Please delete it manually.");
				setEnabled(false);
			}
		}
	}

	/**
	 * Maps each column header to a bean property; insertion order fixes the column indexes that
	 * BuildListener sizes.
	 */
	private static LinkedMap getColumns()
	{
		LinkedMap map = new LinkedMap();
		map.put("PLU", "plu");
		map.put("Description", "description");
		map.put("Date", "timestamp");
		map.put("Count", "count");
		map.put("Snapshot", "qty");
		map.put("On hire", "qtyOnHire");
		map.put("Adjustment", "adjustment");
		return map;
	}

}
