/*
 * Runs an enquiry inside an internal frame: the enquiry's own GUI sits in a filter panel on the
 * left of a split pane, and a sortable results table on the right shows its process's table model.
 * Run or Ctrl+Enter starts a Query worker, which resets, prepares and runs the process, then
 * re-enables the report icons, refreshes the model and installs a new row sorter. Selection
 * changes and text drops on the table go to overridable hooks, with selections already converted
 * to model row indexes. Reports from the icon panel use the table's sorted view, while
 * Ctrl+Shift+P previews the process model directly. The constructor needs initComponents first,
 * because addEnquiryGUI and init use the widgets it creates.
 */
package ie.galrirel.accounts.common;

import ie.galrirel.JData.Confirmer;
import ie.galrirel.JData.DBConnection;
import ie.galrirel.JData.Helper;
import ie.galrirel.beans.AbstractReportable;
import ie.galrirel.beans.PanelReportIcons;
import ie.galrirel.beans.Reportable;
import ie.galrirel.common.ApplicationException;
import ie.galrirel.common.BeanTableModel;
import ie.galrirel.common.DCSInternalFrame;
import ie.galrirel.common.DCSReportJfree8;
import ie.galrirel.common.DCSSwingWorker;
import ie.galrirel.common.DCSTableModel;
import ie.galrirel.common.ExcelAdapter;
import ie.galrirel.common.Icons;
import ie.galrirel.common.TableModelFromTable;
import ie.galrirel.common.TableModelReportable;
import ie.torletec.jasper.DefaultReportProperties;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.awt.dnd.DropTarget;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.IOException;
import java.util.HashMap;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.ActionMap;
import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.InputMap;
import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.JToggleButton;
import javax.swing.KeyStroke;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableModel;
import javax.swing.table.TableRowSorter;

/**
 * confirm answers a process's request to continue with a Yes/No dialog.
 */
public class IfrmEnquiry extends DCSInternalFrame implements Confirmer{

	/**
	 * Given to the icon panel by the constructor; setReportSource can replace it later.
	 */
	private Reportable reportable = new MyReportable();
	/**
	 * Bound in init to the preview action, and also shown as SecretPrint's accelerator.
	 */
	private KeyStroke ctrlShiftP = KeyStroke.getKeyStroke(KeyEvent.VK_P, java.awt.event.InputEvent.CTRL_DOWN_MASK|java.awt.event.InputEvent.SHIFT_DOWN_MASK);
	/**
	 * Bound in init to the Run button's action.
	 */
	private KeyStroke ctrlEnter  = KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, java.awt.event.InputEvent.CTRL_DOWN_MASK);

	protected IEnquiry thisEnquiry;
	protected int mousePositionRow ;

	
	
	/** * * * * * * * * *		Constructors
	 */
	
	protected IfrmEnquiry(final IEnquiry enquiry){
		// The enquiry supplies the GUI, process and title, so a null one is refused before any
		// widget is built.
		if(enquiry == null)
			throw new IllegalArgumentException("Cannot instantiate IfrmEnquiry with a null enquiry");
		this.thisEnquiry = enquiry;
		initComponents();
		// With this on, each setModel call creates a new sorter; init removes it again when the
		// first model is empty.
		tblResults.setAutoCreateRowSorter(true);
		addEnquiryGUI();
		init();
		panelReportIcons.setReportSource(reportable);
	}
	
	
	/** * * * * * * * * *		Utility Methods
	 */
	
	public void setSplitterPosition(int x){
		this.splitter.setDividerLocation(x);
	}


	public void setReportSource(AbstractReportable abstractReportable) {
		panelReportIcons.setReportSource(abstractReportable);
		
	}
	
	public void setReportIconsEnabled(boolean b){
		panelReportIcons.setEnabled(b);
	}
	public Reportable getReportSource() {
		return panelReportIcons.getSource();
	}

	

	/** * * * * * * * * *		Implementation
	 */
	
	
	
	protected void init(){
		AbstractEnquiryProcess proc = this.thisEnquiry.getEnquiryProcess();
		TableModel model = proc.getTableModel();
		this.tblResults.setModel(model);
		// An empty model gets no sorter here; Query.postGui adds one once rows arrive.
		if (model.getRowCount() == 0){
			tblResults.setRowSorter(null);
		}
		tblResults.getSelectionModel().addListSelectionListener(new ListSelectionListener(){
			public void valueChanged(ListSelectionEvent e) {
				// Fires once the selection settles rather than on every step of a mouse drag.
				if (!e.getValueIsAdjusting())
					fireSelectionChanged();
			}
		});
		// Only plain-text drops are accepted, and the text reaches fireDropEvent after
		// dropComplete. An IOException or UnsupportedFlavorException ends the drop without calling
		// fireDropEvent.
		tblResults.setDropTarget(new DropTarget() {
			public synchronized void drop(DropTargetDropEvent dtde) {
				try {
					Transferable t = dtde.getTransferable();
					if (dtde.isDataFlavorSupported(DataFlavor.stringFlavor)){
						dtde.acceptDrop(dtde.getDropAction());
						String s = (String)t.getTransferData(DataFlavor.stringFlavor);
						dtde.dropComplete(true);
						fireDropEvent(s);
					} else {
						dtde.rejectDrop();
					}
				} catch (IOException e) {
				} catch (UnsupportedFlavorException e) {
				}
			}
		});
		// Created for its effect on tblResults; no reference is kept.
		new ExcelAdapter(tblResults);
		// Put the original buttons of the panelReportIcons after the 'search' toggle button
		Component[] originalComponents = panelReportIcons.getComponents();
		// The components were copied into an array first, because removeAll empties the panel
		// before they are re-added after the toggle and the separator.
		panelReportIcons.removeAll();
		panelReportIcons.add(tglShowSearchPanel);
		panelReportIcons.addSeparator();
		for (int i=0;i<originalComponents.length;i++){
			panelReportIcons.add(originalComponents[i]);
		}
		this.setTitle(thisEnquiry.getEnquiryName() + " Enquiry");
        // Registered with WHEN_ANCESTOR_OF_FOCUSED_COMPONENT, so the keys work while any child of
        // the frame, such as the table or a filter field, has focus.
        ActionMap actions = this.getActionMap();
        actions.put("ENQUIRY_PREVIEW", new SecretPrint());
        actions.put("ENQUIRY_RUN", btnRun.getAction());
        InputMap input = this.getInputMap(javax.swing.JInternalFrame.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
        input.put(ctrlShiftP, "ENQUIRY_PREVIEW");
        input.put(ctrlEnter, "ENQUIRY_RUN");
		this.pack();
		this.setResizable(true);
		this.setMaximizable(true);
		this.setIconifiable(true);
		this.setClosable(true);
	}

	private void fireSelectionChanged() {
		// A sorted view can show rows in a different order from the model, so each view row is
		// mapped back; e.g. after a descending sort on a 5-row model, view row 0 may be model row
		// 4.
		int[] rowSelection = tblResults.getSelectedRows();
		int[] rowIndexes = new int[rowSelection.length];
		int cnt = 0;
		for (int r : rowSelection) {
			rowIndexes[cnt] = tblResults.convertRowIndexToModel(r);
			cnt++;
		}
		setSelection(rowIndexes);
	}

	/**
	 * Override to act on text dropped on the results table; the default ignores it.
	 */
	public void fireDropEvent(String s){
		// Default Nothing
	}
	
	/**
	 * If this enquiry can select an object this method should be implemented.
	 * 
	 * @param rowIndexes
	 */
	public void setSelection(int[] rowIndexes){
		// Default Nothing
	}

	/**
	 * Hides the filter panel and the heading with the report icons, leaving only the results.
	 */
	public void setTableOnly() {
		panelFilters.setVisible(false);
		panelHeading.setVisible(false);
		
	}

	

	/** * * * * * * * * *		GUI Members
	 */
	
	
	
	private JPanel lastButtonPanel = null;
	
	/**
	 * The nesting stacks buttons from top to bottom: the first goes into the centre of
	 * sideButtons, the second into the first panel's centre below its NORTH button, and so on.
	 * NORTH keeps each button at its preferred height.
	 */
	public void addSideButton(Action a){
		JButton click = new JButton(a);
		click.setHorizontalAlignment(SwingConstants.LEFT);
		JPanel panel = new JPanel(new BorderLayout());
		panel.add(click,BorderLayout.NORTH);
		if (lastButtonPanel == null)
			lastButtonPanel = sideButtons;
		lastButtonPanel.add(panel,BorderLayout.CENTER);
		lastButtonPanel = panel;
	}
	
	/**
	 * Gives the model index of the lead selected row, or -1 when nothing is selected; -1 is never
	 * passed to convertRowIndexToModel.
	 */
	public int getSelectedRow(){
		int modelIndex = getTable().getSelectedRow();
		if (modelIndex != -1) modelIndex = getTable().convertRowIndexToModel(modelIndex);
		return modelIndex;
	}
	/**
	 * Converts the table's array in place; with nothing selected it returns an empty array.
	 */
	public int[] getSelectedRows(){
		int[] rows = getTable().getSelectedRows();
		for (int i=0;i<rows.length;i++){
			rows[i]=getTable().convertRowIndexToModel(rows[i]);
		}
		return rows;
	}	

	
	/**
	 * Runs the process on the calling thread, unlike runQuery, in the same reset, prepare, run
	 * order as Query.nonGui but through the no-argument runEnquiry.
	 */
	protected void handleRunQuery() {
		panelReportIcons.setEnabled(true);
		thisEnquiry.getEnquiryProcess().reset();
		thisEnquiry.prepareProcess();
		thisEnquiry.getEnquiryProcess().runEnquiry();
		panelReportIcons.setEnabled(true);
	}
	
	/**
	 * Query skips the reset when a subclass returns false; handleRunQuery resets either way.
	 */
	public boolean resetRequired(){
		return true;
	}

	
	/**
	 * Worker started by runQuery: preGui removes the sorter, nonGui resets, prepares and runs the
	 * process, and postGui re-enables reporting, refreshes the model and installs a new sorter.
	 */
	public class Query extends DCSSwingWorker{
		
		public Query(){
			super(true);
			this.setNote("Searching...");
			this.setIndeterminate(true);
		}
		
		public void preGui(){
			// The table stays unsorted while the model changes and gets a sorter again only in
			// postGui, when there are rows and columns.
			tblResults.setRowSorter(null);
		}
		
		public Void nonGui(){
			if (resetRequired()){
				thisEnquiry.getEnquiryProcess().reset();
			}
			thisEnquiry.prepareProcess();
			// runQuery has already called checkForConfirmation on the event thread before this
			// worker starts.
			thisEnquiry.getEnquiryProcess().runEnquiry(false);	// No Confirm
			return null;
		}
		
		public void postGui(){
			// Report icons come on for a BeanTableModel even with no rows, and for any model that
			// has rows.
			if(tblResults.getModel() != null && tblResults.getModel() instanceof BeanTableModel)
				panelReportIcons.setEnabled(true);
			if(tblResults.getModel() != null && tblResults.getModel().getRowCount() >0)
				panelReportIcons.setEnabled(true);
			if (tblResults != null && tblResults.getModel() != null){
				// A DCSTableModel is cast to AbstractTableModel only to fire a full data-changed
				// event.
				if (tblResults.getModel() instanceof DCSTableModel){
					((AbstractTableModel)tblResults.getModel()).fireTableDataChanged();
				}
				// An empty result stays unsorted, as preGui left it; Helper.fixTable runs only on
				// a loaded table.
				if (tblResults.getModel().getRowCount() >0 && tblResults.getModel().getColumnCount()>0){
					tblResults.setRowSorter(new TableRowSorter(tblResults.getModel()));
					Helper.fixTable(tblResults);
				}
				// postLoad runs whenever the table has a model, even for an empty result.
				postLoad();
			}
		}
		/**
		 * After a failed run, icons come back only if rows are still in the model.
		 */
		public void finishedWithErrors(){
			if (tblResults.getModel()!= null && tblResults.getModel().getRowCount() >0)
				panelReportIcons.setEnabled(true);
		}
	}
	
	/**
	 * Subclass hook run at the end of Query.postGui.
	 */
	protected void postLoad(){}
	
	private void addEnquiryGUI(){
		inner.add(this.thisEnquiry.getGUI(), BorderLayout.NORTH);
	}
	
	public String getStringKey() {
		// The key is the enquiry's class name, so two frames for the same enquiry class share a
		// key.
		return this.thisEnquiry.getClass().getName();
	}

	public String getMenuName() {
		return this.thisEnquiry.getEnquiryName() + " Enquiry";
	}
	
	public IEnquiry getThisEnquiry() {
		return thisEnquiry;
	}

	public JTable getTable(){
		return tblResults;
	}

	public void setVisible(boolean visible){
			super.setVisible(visible);
	}

	
	/** * * * * * * * * * 			Generated Code 
	 */
	
    // Start of variables declaration//GEN-BEGIN:variables
    private JToggleButton tglShowSearchPanel;
    private JPanel panelHeading;
    protected PanelReportIcons panelReportIcons;
    private JButton butPrintSelected;
    private JSplitPane splitter;
    private JPanel panelFilters;
    private JPanel jPanel2;
    private JButton btnRun;
    private JPanel inner;
    private JScrollPane scroller;
    private JPanel pnlResults;

	private JTable tblResults;
	private JPanel sideButtons;	
    // End of variables declaration//GEN-END:variables

	private void initComponents() {// GEN-BEGIN:initComponents
        GridBagConstraints gridBagConstraints;

        tglShowSearchPanel = new JToggleButton();
        panelHeading = new JPanel();
        panelReportIcons = new PanelReportIcons();
        butPrintSelected = new JButton();
        splitter = new JSplitPane();
        panelFilters = new JPanel();
        jPanel2 = new JPanel();
        btnRun = new JButton();
        scroller = new JScrollPane();
        inner = new JPanel();
        pnlResults = new JPanel();
        JScrollPane srlResults = new JScrollPane();
        tblResults = new JTable();
        sideButtons = new JPanel();

        tglShowSearchPanel.setIcon(new ImageIcon(getClass().getResource("/toolbarButtonGraphics/general/New16.gif"))); // NOI18N
        tglShowSearchPanel.setSelected(true);
        tglShowSearchPanel.setMaximumSize(new Dimension(22, 22));
        tglShowSearchPanel.setMinimumSize(new Dimension(22, 22));
        tglShowSearchPanel.setPreferredSize(new Dimension(22, 22));
        tglShowSearchPanel.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                tglShowSearchPanelActionPerformed(evt);
            }
        });

        panelHeading.setLayout(new GridBagLayout());

        panelReportIcons.setBorder(null);
        panelReportIcons.setMargin(new Insets(2, 2, 2, 2));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.weightx = 1.0;
        panelHeading.add(panelReportIcons, gridBagConstraints);

        butPrintSelected.setIcon(new ImageIcon(getClass().getResource("/ie/galrirel/icons/16x16/shadow/printer.png"))); // NOI18N
        butPrintSelected.setText("Print Selected");
        butPrintSelected.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                butPrintSelectedActionPerformed(evt);
            }
        });
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 0;
        panelHeading.add(butPrintSelected, gridBagConstraints);

        getContentPane().add(panelHeading, BorderLayout.NORTH);

        // Initial width of the filter side in pixels; setSplitterPosition and setDividerLocation
        // change it.
        splitter.setDividerLocation(260);
        panelFilters.setBorder(BorderFactory.createTitledBorder("Select"));
        panelFilters.setLayout(new BorderLayout());

        jPanel2.setLayout(new FlowLayout(FlowLayout.RIGHT));

        btnRun.setIcon(new ImageIcon(getClass().getResource("/ie/galrirel/icons/16x16/shadow/gears_run.png"))); // NOI18N
        btnRun.setText("Run");
        btnRun.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btnRunActionPerformed(evt);
            }
        });
        jPanel2.add(btnRun);

        panelFilters.add(jPanel2, BorderLayout.SOUTH);

        scroller.setBorder(null);

        inner.setLayout(new BorderLayout());
        scroller.setViewportView(inner);

        panelFilters.add(scroller, BorderLayout.CENTER);

        splitter.setLeftComponent(panelFilters);

        pnlResults.setLayout(new GridBagLayout());

        // Placeholder 4x4 model; init replaces it with the process model.
        tblResults.setModel(new DefaultTableModel(
            new Object [][] {
                {null, null, null, null},
                {null, null, null, null},
                {null, null, null, null},
                {null, null, null, null}
            },
            new String [] {
                "Title 1", "Title 2", "Title 3", "Title 4"
            }
        ));
        // Columns keep their own widths, and the scroll pane scrolls sideways when they overflow.
        tblResults.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        srlResults.setViewportView(tblResults);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        pnlResults.add(srlResults, gridBagConstraints);

        splitter.setRightComponent(pnlResults);

        getContentPane().add(splitter, BorderLayout.CENTER);

        sideButtons.setLayout(new BorderLayout());
        getContentPane().add(sideButtons, BorderLayout.EAST);

        pack();
    }// GEN-END:initComponents

    private void butPrintSelectedActionPerformed(ActionEvent evt) {// GEN-FIRST:event_butPrintSelectedActionPerformed
		// View rows are mapped to model rows, so a sorted table still prints the rows the user
		// picked; the first argument is always 0 here.
		int[] rows = tblResults.getSelectedRows();
		int[] actualrows = new int[rows.length];
		for (int i=0;i<rows.length;i++){
			actualrows[i] = tblResults.convertRowIndexToModel(rows[i]);
		}
		thisEnquiry.handleMultiDocuments(0, actualrows);
    }// GEN-LAST:event_butPrintSelectedActionPerformed

    private void tglShowSearchPanelActionPerformed(ActionEvent evt) {// GEN-FIRST:event_tglShowSearchPanelActionPerformed
		// Dropping the left component hides the filter panel; selecting the toggle again puts
		// panelFilters back.
		if (tglShowSearchPanel.isSelected()){
			splitter.setLeftComponent(panelFilters);
		} else {
			splitter.setLeftComponent(null);
		}
    }// GEN-LAST:event_tglShowSearchPanelActionPerformed

	/**
	 * The report icons are enabled before the run, and checkForConfirmation is called on the
	 * calling thread before the worker starts.
	 */
	public void runQuery(){
		panelReportIcons.setEnabled(true);
		// First check if the enquiry wants a confirmation
		thisEnquiry.getEnquiryProcess().checkForConfirmation();
		Query q = this.new Query();
		q.addPropertyChangeListener(new PropertyChangeListener(){
			public void propertyChange(PropertyChangeEvent evt) {
				// Cancelling closes the connection from DBConnection and throws an
				// ApplicationException from inside the listener, telling the user to log in again.
				if(evt.getPropertyName().equals("cancelled")){
					DBConnection.close();
					throw new ApplicationException("Search cancelled! Please use Help - Login to reconnect!");
				}
			}});
		q.go();
	}

    private void btnRunActionPerformed(ActionEvent evt) {// GEN-FIRST:event_btnRunActionPerformed
    	runQuery();
    }// GEN-LAST:event_btnRunActionPerformed

    /**
     * can be prompted to get permission to proceed.
     * This indicates that a process is requesting confirmation to run.
     * Typical situation would be that a query will execute too many rows.
     */
	public boolean confirm() {
		int ans = Helper.msgBoxYesNo(this, "This Report has already produced 1000 lines Are you sure you want to continue?", "Confirm");
		// Only JOptionPane.YES_OPTION counts as consent; any other answer gives false.
		return (ans == JOptionPane.YES_OPTION);
	}
	
	
	public void updateUI(){ 
		super.updateUI();

        // After a look-and-feel change the frame takes the larger of its current and new preferred
        // size in each dimension, so it never shrinks; e.g. current 600x400 and preferred 650x380
        // give 650x400. The new preferred size also becomes the minimum.
        int h = Math.max(getPreferredSize().height, getSize().height);
        int w = Math.max(getPreferredSize().width, getSize().width);
        Dimension d = new Dimension(w,h);
        setSize(d);
        setMinimumSize(getPreferredSize() );
	}
	
	
	
    /*
     * * * * * *   Inner Classes
     */
    
private class MyReportable extends AbstractReportable{
	/**
	 * Takes the enquiry's report and gives it a model built from the table's sorted view, so the
	 * report follows the order the user sees.
	 */
	public DCSReportJfree8 getReport() {
		DCSReportJfree8 result = thisEnquiry.getReport();
		TableModel model = new TableModelFromTable(tblResults).getSortedModel();
		result.setTableModel(model);
		return result;
	}
}


     /**
     * Set the visibility of the button for printing selected rows
     * @param value 
     */
    public void setPrintSelectedButtonVisible(boolean value) {
       butPrintSelected.setVisible(value);
    }
    
    /**
     * Set the text of the button for printing selected rows
     * @param value 
     */
    public void setPrintSelectedButtonText(String value) {
       butPrintSelected.setText(value);
    }
    
     /**
      * Proportion is a fraction from 0.0 to 1.0 of the splitter's size. invokeLater defers the
      * call until pending events have run, since a proportion only takes effect once the splitter
      * has been sized.
      */
     public void setDividerLocation(final double proportion) {
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                splitter.setDividerLocation(proportion);
            }
        });
    }

	/**
	 * Preview reached only through Ctrl+Shift+P; it prints the process's table model in model
	 * order, not the table's sorted view.
	 */
	public class SecretPrint extends AbstractAction{
		public SecretPrint(){
			putValue(SMALL_ICON, Icons.PRINTER_SMALL);
			putValue(Action.NAME, "Preview");
			putValue(ACCELERATOR_KEY, ctrlShiftP);
		}
		public void actionPerformed(ActionEvent ae) {
			AbstractEnquiryProcess process = thisEnquiry.getEnquiryProcess();
			TableModelReportable rep = new TableModelReportable(process.getTableModel(), new HashMap());
			int[] widths = process.getWidths();
			// When the process gives no widths, every column gets 70; e.g. 4 columns give {70, 70,
			// 70, 70}. The column count comes from getTM, not from the getTableModel used above.
			if (widths == null){
				widths = new int[process.getTM().getColumnCount()];
				for (int i=0;i<widths.length;i++){
					widths[i] = 70;
				}
			}
			DefaultReportProperties props = new DefaultReportProperties();
			props.put("ReportTitle", process.getEnquiryName());
			rep.setProperties(props);
			rep.setWidths(widths);
			rep.preview();
		}
	}

  
  

	public JPanel getPnlResults() {
		return pnlResults;
	}


	public void setSrlResults(JScrollPane srlResults) {
		// Removes everything in the results panel, including the scroll pane around tblResults,
		// and adds the given one so it fills the panel.
		getPnlResults().removeAll();
		GridBagConstraints gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.weighty = 1.0;
		getPnlResults().add(srlResults, gridBagConstraints);
	}
     
}
