/*
 * Runs a full text search supplied by the caller and shows the hits in a table, then turns the
 * chosen row into a BusinessObject that getBO or getBOList returns. setSearchModel must be called
 * before any search, because search calls the model directly. setInitialSearchWords, the Search
 * button and Enter in the text field all lead to search, which swaps the table model, hides, moves
 * and sizes columns, then refreshes the count label and the OK action. OK, a double click, Enter
 * in the table, or a search with exactly one hit all reach setObject, which resolves the selected
 * row, fires a "selected_row" property change and disposes the dialog. When plant attributes are
 * enabled, double clicking attribute values in a side tree adds them as extra search words.
 */
package ie.galrirel.beans;

import ie.galrirel.JData.BusinessObject;
import ie.galrirel.JData.Helper;
import ie.galrirel.accounts.common.Depot;
import ie.galrirel.accounts.common.FullTextSearch;
import ie.galrirel.accounts.common.SystemConfiguration;
import ie.galrirel.common.BtnAutoResizeTable;
import ie.galrirel.common.DCSDialog;
import ie.galrirel.common.DCSTableModel;
import ie.galrirel.common.DCSUtils;
import ie.torletec.dao.AttributeTreeDAO;
import ie.torletec.hire.FullTextPlantSearch;
import ie.torletec.hire.PlantDesc;
import ie.torletec.hire.SingleItem;
import ie.torletec.hire.equipment.ui.AttributeNode;
import ie.torletec.hire.equipment.ui.AttributeTreeCellRenderer;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.KeyStroke;
import javax.swing.ListSelectionModel;
import javax.swing.ScrollPaneConstants;
import javax.swing.ScrollPaneLayout;
import javax.swing.SwingConstants;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableRowSorter;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;

import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;

/**
 * A generic search dialog, which runs a full text search and shows the
 * results in a table for the user to pick from.
 */
public class DialogSearch extends DCSDialog implements ListSelectionListener { 
	private static final Logger logger = Logger.getLogger(DialogSearch.class);

    /**
     * Result codes for getReturnStatus; returnStatus starts as RET_CANCEL, so a dialog closed
     * without choosing a row reports cancel.
     */
    public static final int RET_CANCEL = 0;
    public static final int RET_OK = 1;
    
    private int returnStatus = RET_CANCEL;
    
    /**
     * Stays null until the first search; updateStatus checks for null so the label and OK action
     * work before any search has run.
     */
    private DCSTableModel modelResults;
    /**
     * Set by setObject, and cleared to null again when the dialog is cancelled.
     */
    private BusinessObject bo = null;
    private FullTextSearch search;  // Object responsible for searching
    private String thisInitialSearchWords = ""; // search words coming from calling class
    private String basetable;
    private String keytable;
    /**
     * Passed unchanged to every search call; setClauses replaces the whole map reference.
     */
    private Map additionalClauses = new HashMap();  // additional clauses passed to the search
    private BtnAutoResizeTable resizeTableColumns = null;
    /**
     * Column indices hidden after each search. They are handled before the hiding by name in
     * removeColumns.
     */
    private int[] remove = new int[0];
    private String[] removeColumns = new String[0];
    /**
     * When true, each search ends by pressing the corner resize button once.
     */
    private boolean fullsize = false;
    /**
     * Moves are applied in list order after each search that returns rows; each move works on the
     * column order left by the moves before it.
     */
    private List<ColumnOrderStruct> columnOrdering = new ArrayList<ColumnOrderStruct>();
    /**
     * When true, a search with exactly one hit leaves the dialog open instead of picking that row.
     */
    private boolean dontAutoCloseDialog = false;
 
    /**
     * PLANTSEARCH changes how rows that are not SingleItem are turned into objects; any other
     * value casts the row's shadow value directly.
     */
    public static final int NORMAL = 0;
    public static final int PLANTSEARCH = 1;
    
    private int mode = NORMAL;
    
    /**
     * Static map from depot description to Depot, shared by every instance and refilled on each
     * construction. getPlantSearchBusinessObject uses it to turn a row's location text into a
     * depot code.
     */
    private static HashMap locationMap = new HashMap();

	/**
	 * Only created when attribute trees are loaded; handleToggleAssociation uses it to repaint a
	 * toggled node.
	 */
	private DefaultTreeModel model = null;
    DefaultMutableTreeNode root = new DefaultMutableTreeNode("Attributes");
    DefaultMutableTreeNode selectednode = null;

	/**
	 * Words picked in the attribute tree. They are kept across searches and appended upper-cased
	 * to the typed text by handleIncludeAttributeSearchTerms.
	 */
	List <String> attributeSearchWords = new ArrayList<String>(); 

    /**
     * Top-level plant attributes. The attribute panel is shown only when this is non-empty and the
     * search model is a FullTextPlantSearch.
     */
    List <AttributeTreeDAO> productAttributes = new ArrayList<AttributeTreeDAO>(); 
    
    /**
     * Passed as is to Helper.fixTable after a search with rows; the empty default skips fixing
     * widths.
     */
    protected String columnWidths = "";
	
    /** Creates new search dialog */
    public DialogSearch() {
        // initComponents must run first, because init and the listener registration below use
        // tblResults, treeDept and the scroll pane that it creates.
        initComponents();
        init();
        tblResults.getSelectionModel().addListSelectionListener(this);
        setPreferredSize(800, 320);
        setDefaults();
        makeCancellable(super.getButtonForAction(CANCEL_ACTION));
    }

    /**
     * Same setup as the public constructor, followed by the caller's column moves. Nothing
     * searches during construction, so storing the list last still takes effect on the first
     * search.
     */
    DialogSearch(List<ColumnOrderStruct> columnOrdering) {
        initComponents();
        init();
        tblResults.getSelectionModel().addListSelectionListener(this);
        setPreferredSize(800, 320);
        setDefaults();
        makeCancellable(super.getButtonForAction(CANCEL_ACTION));
        this.columnOrdering = columnOrdering;
    }

    public void setRemoveColumns(int[] remove) {
        this.remove = remove;
    }

    public void setRemoveColumns(String[] removeColumns) {
        this.removeColumns = removeColumns;
    }

    public void setFullSize(boolean fullsize) {
        this.fullsize = fullsize;
    }

    /**
     * Toggles the table's auto resize mode via the corner button.
     */
    private  void switchTableMode() {
    	resizeTableColumns.doClick();
    }
    
    /**
     * Hide column in table.
     * @param column 
     */
    public void removeColumn(int column) {
    	DCSUtils.hideColumn(tblResults, column);
    }
   
    /**
     * Hide column in table passing in the column name.
     * @param id 
     */
    public void removeColumn(Object id) {
        // Returns early when there are no rows. An identifier the header does not know makes
        // getColumnIndex throw IllegalArgumentException; this is only logged, so the other
        // removals in search still run.
        if (tblResults.getModel().getRowCount() == 0) return;

        JTableHeader h = tblResults.getTableHeader();
            
        try {
            int index = h.getColumnModel().getColumnIndex(id);
            DCSUtils.hideColumn(tblResults, index);
        } catch (IllegalArgumentException ill) {
            logger.warn(ill);
        }
    }

    /**
     *  To fix table columns widths.
     */
    public void setColumnWidths(String widths) {
        columnWidths = widths;
    }
    
    private void init() {
        // OK sets RET_OK and hands over to setObject, which builds the result and closes. Cancel
        // clears bo and disposes, so getBO returns null afterwards.
        super.setActions(new Action[]{OK_ACTION, CANCEL_ACTION});
        super.addActionListener (new ActionListener() { 
            public void actionPerformed(ActionEvent e) {
                if (DCSDialog.isEventFiredByAction (e, OK_ACTION)) {    
                    returnStatus = RET_OK;
                    setObject ();
                } else {
                	returnStatus = RET_CANCEL;
                    bo = null;
                    setVisible (false);
                    dispose ();
                }
            }
        });        

        // Change status of dialog when a change in selection is detected
        tblResults.getSelectionModel().addListSelectionListener(new ListSelectionListener() { 
            public void valueChanged(ListSelectionEvent e) {
                updateStatus();
            }
        });
        
        // listen for autoResizeMode and pack table when auto resizing is switched off.
        tblResults.addPropertyChangeListener ("autoResizeMode", new PropertyChangeListener () {
            public void propertyChange (PropertyChangeEvent e) {
                if (tblResults.getAutoResizeMode () == JTable.AUTO_RESIZE_OFF) {
                    Helper.packTable (tblResults, 2);
                }
            }}
        );

        // OK starts as the default button; txtSearchFocusGained switches it to Search, and nothing
        // in this class switches it back.
        getRootPane().setDefaultButton(getButtonForAction(OK_ACTION));  // set the default button to OK

        // Keeping the vertical scrollbar always visible keeps room in the header corner for the
        // resize toggle button.
        resizeTableColumns = new BtnAutoResizeTable(tblResults, JTable.AUTO_RESIZE_ALL_COLUMNS);
        ScrollPaneCustomer.setCorner(ScrollPaneLayout.UPPER_RIGHT_CORNER, resizeTableColumns);
        ScrollPaneCustomer.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_ALWAYS);

        // modelResults is still null here, so the label reads "0 matches found" and OK starts
        // disabled.
        updateStatus();
        
        // Binds Enter in the table to pressing OK, in place of JTable's default of moving to the
        // next row.
        tblResults.getInputMap().put(KeyStroke.getKeyStroke("ENTER"),"bananarama");
        tblResults.getActionMap().put("bananarama", new AbstractAction() {
            public void actionPerformed(ActionEvent e) {
                // Enter pressed: select row
                getButtonForAction(OK_ACTION).doClick();
            }
        });
        // Binds Escape in the table to pressing Cancel.
        tblResults.getInputMap().put(KeyStroke.getKeyStroke("ESCAPE"), "fandango");
        tblResults.getActionMap().put("fandango", new AbstractAction() {
            public void actionPerformed(ActionEvent e) {
                // Escape pressed: cancel dialog
                getButtonForAction(CANCEL_ACTION).doClick();
            }
        });
        // Single selection by default; setSelectionMode can widen it so that getBOList can return
        // several rows.
        tblResults.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		// Loads every depot into the static map keyed by description. A repeated description
		// overwrites the earlier entry, and entries from earlier loads are kept.
		Collection depots = Depot.getET().listAll();
		Iterator iter = depots.iterator();
		while(iter.hasNext()) {
			Depot aD = (Depot)iter.next();
			locationMap.put(aD.getDescr(),aD);
        }
		
		// Without plant attributes the tree stays hidden and productAttributes stays empty, so
		// setSearchModel also hides the attribute panel.
		if (SystemConfiguration.isPlantAttributesUsed()) {
			loadAttributeTree();
			treeDept.setCellRenderer(new AttributeTreeCellRenderer());
		} else {
			treeDept.setVisible(false);
		}

    }
    
    /** Return the modal status of this dialog.*/
    public int getReturnStatus() {
        return returnStatus;
    }
    
	public void setSelectionMode(int i) {
		tblResults.setSelectionMode(i);
	}

    /** This method is called from within the constructor to
     * initialize the form.
     */
    private void initComponents() {//GEN-BEGIN:initComponents
        pnlAttributes = new JPanel();
        jScrollPane1 = new JScrollPane();
        treeDept = new JTree();
        PanelSearch = new JPanel();
        txtSearch = new JTextField();
        lblSearch = new JLabel();
        cmdSearch = new JButton();
        lblRowCount = new JLabel();
        ScrollPaneCustomer = new JScrollPane();
        tblResults = new JTable();

        // Closing through the window frame disposes without running the action listener, so
        // returnStatus and bo keep whatever values they already had.
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("Search\n");
        getContentPane().setLayout(new GridBagLayout());

       pnlAttributes.setLayout(new GridBagLayout());

      
       // Lays out the attribute panel in columns 0–1 over rows 1–2. The row count label goes in
       // column 2 at row 0, the search bar at row 1, and the results table at row 2, where it
       // takes all extra space.
       jScrollPane1.setMinimumSize(new Dimension(200, 400));
       jScrollPane1.setPreferredSize(new Dimension(300, 400));
       treeDept.setAutoscrolls(true);
       treeDept.setLargeModel(true);
       treeDept.setMaximumSize(null);
       treeDept.setMinimumSize(new Dimension(200, 500));
       treeDept.setPreferredSize(null);
       // Tree selection only records the node; a double click in treeDeptMouseClicked does the
       // toggling.
       treeDept.addTreeSelectionListener(new TreeSelectionListener() {
           public void valueChanged(TreeSelectionEvent evt) {
              DialogSearch.this.treeDeptValueChanged(evt);
            }
        });

       treeDept.addKeyListener(new KeyAdapter() {
            public void keyPressed(KeyEvent evt) {
               DialogSearch.this.treeDeptKeyPressed(evt);
            }
            public void keyReleased(KeyEvent evt) {
            	DialogSearch.this.treeDeptKeyReleased(evt);
            }
            public void keyTyped(KeyEvent evt) {
            	DialogSearch.this.treeDeptKeyTyped(evt);
             }
        });

       treeDept.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent evt) {
              DialogSearch.this.treeDeptMouseClicked(evt);
           }
        });

       jScrollPane1.setViewportView(treeDept);

       GridBagConstraints gridBagConstraints = new GridBagConstraints();
       gridBagConstraints.fill = GridBagConstraints.BOTH;
       gridBagConstraints.weightx = 0.5;
       gridBagConstraints.weighty = 1.0;
       pnlAttributes.add(jScrollPane1, gridBagConstraints);

       GridBagConstraints gridBagConstraints1 = new GridBagConstraints();
       gridBagConstraints1.gridx = 0;
       gridBagConstraints1.gridy = 1;
       gridBagConstraints1.gridwidth = 2;
       gridBagConstraints1.gridheight = 2;
       getContentPane().add(pnlAttributes, gridBagConstraints1);

       PanelSearch.setLayout(new GridBagLayout());

       txtSearch.setColumns(40);
       txtSearch.addFocusListener(new FocusAdapter() {
            public void focusGained(FocusEvent evt) {
                DialogSearch.this.txtSearchFocusGained(evt);
            }
            public void focusLost(FocusEvent evt) {
                DialogSearch.this.txtSearchFocusLost(evt);
             }
        });

        txtSearch.addKeyListener(new KeyAdapter() {
            public void keyPressed(KeyEvent evt) {
                DialogSearch.this.txtSearchKeyPressed(evt);
             }
  });

        GridBagConstraints gridBagConstraints2 = new GridBagConstraints();
        gridBagConstraints2.gridx = 1;
        gridBagConstraints2.gridy = 0;
        gridBagConstraints2.anchor = GridBagConstraints.WEST;
        gridBagConstraints2.insets = new Insets(0, 5, 0, 0);
        PanelSearch.add(txtSearch, gridBagConstraints2);

        lblSearch.setText("Search For:");
        gridBagConstraints2 = new GridBagConstraints();
        gridBagConstraints2.gridx = 0;
        gridBagConstraints2.gridy = 0;
        gridBagConstraints2.anchor = GridBagConstraints.WEST;
        PanelSearch.add(lblSearch, gridBagConstraints2);

        cmdSearch.setIcon(new ImageIcon(getClass().getResource("/toolbarButtonGraphics/general/Find16.gif")));
        cmdSearch.setText("Search");
        cmdSearch.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                DialogSearch.this.cmdSearchActionPerformed(evt);
            }
        });

        gridBagConstraints2 = new GridBagConstraints();
        gridBagConstraints2.gridx = 2;
        gridBagConstraints2.gridy = 0;
        gridBagConstraints2.anchor = GridBagConstraints.WEST;
        gridBagConstraints2.weightx = 1.0;
        gridBagConstraints2.insets = new Insets(0, 5, 0, 0);
        PanelSearch.add(cmdSearch, gridBagConstraints2);

        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 2;
        gridBagConstraints1.gridy = 1;
        gridBagConstraints1.ipadx = 730;
        gridBagConstraints1.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints1.insets = new Insets(5, 5, 0, 5);
        getContentPane().add(PanelSearch, gridBagConstraints1);

        lblRowCount.setHorizontalAlignment(SwingConstants.CENTER);
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 2;
        gridBagConstraints1.gridy = 0;
        gridBagConstraints1.anchor = GridBagConstraints.NORTHWEST;
        getContentPane().add(lblRowCount, gridBagConstraints1);

        ScrollPaneCustomer.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_ALWAYS);
        ScrollPaneCustomer.setMinimumSize(new Dimension(600, 260));
        ScrollPaneCustomer.setPreferredSize(new Dimension(600, 260));
        // Placeholder model with one read-only "Results" column until the first search replaces
        // it. canEdit has a single entry, so it covers only that column.
        tblResults.setModel(new DefaultTableModel(
            new Object [][] {
                
            },
            new String [] {
                "Results"
            }
        ) {
            boolean[] canEdit = new boolean [] {
                false
            };
 
            public boolean isCellEditable(int rowIndex, int columnIndex) {
                return canEdit [columnIndex];
            }
        });
        tblResults.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent evt) {
                DialogSearch.this.tblResultsMouseClicked(evt);
            }
        });

        ScrollPaneCustomer.setViewportView(tblResults);

        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 2;
        gridBagConstraints1.gridy = 2;
        gridBagConstraints1.fill = GridBagConstraints.BOTH;
        gridBagConstraints1.ipadx = 297;
        gridBagConstraints1.ipady = 17;
        gridBagConstraints1.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints1.weightx = 1.0;
        gridBagConstraints1.weighty = 1.0;
        gridBagConstraints1.insets = new Insets(5, 5, 10, 5);
        getContentPane().add(ScrollPaneCustomer, gridBagConstraints1);

        pack();
    }//GEN-END:initComponents

    private void txtSearchFocusLost(FocusEvent evt) {//GEN-FIRST:event_txtSearchFocusLost
    }//GEN-LAST:event_txtSearchFocusLost

    /**
     * While the text field has focus, the default button is Search. It stays Search after focus
     * leaves, because the focus-lost handler is empty.
     */
    private void txtSearchFocusGained(FocusEvent evt) {//GEN-FIRST:event_txtSearchFocusGained
        // Make Search Button Default
        getRootPane().setDefaultButton(cmdSearch);
    }//GEN-LAST:event_txtSearchFocusGained

    /**
     * A double click resolves the row under the first click straight through setObject, without
     * going through the OK action.
     */
    private void tblResultsMouseClicked(MouseEvent evt) {//GEN-FIRST:event_tblResultsMouseClicked
        // Double click with the left button selects the row
        if (evt.getButton() == MouseEvent.BUTTON1 && evt.getClickCount() == 2) {
            setObject();
        }
    }//GEN-LAST:event_tblResultsMouseClicked

    private void cmdSearchActionPerformed(ActionEvent evt) {//GEN-FIRST:event_cmdSearchActionPerformed
        // Search on button press
        this.handleSearch();
    }//GEN-LAST:event_cmdSearchActionPerformed

    private void txtSearchKeyPressed(KeyEvent evt) {//GEN-FIRST:event_txtSearchKeyPressed
        if (evt.getKeyCode() == KeyEvent.VK_ENTER) {      // Enter pressed
            this.handleSearch();                          //       - try and search
        }
    }//GEN-LAST:event_txtSearchKeyPressed

    private void treeDeptValueChanged(TreeSelectionEvent evt) {
    	// Becomes null when the tree selection is cleared, and handleToggleAssociation then does
    	// nothing.
    	selectednode = (DefaultMutableTreeNode)treeDept.getLastSelectedPathComponent();    	
    }

    private void treeDeptKeyPressed(KeyEvent evt) {
       // N.B this gets spammed if left down - Etc. space bar is held down
    }
  
    private void treeDeptKeyReleased(KeyEvent evt) {
    }

    private void treeDeptKeyTyped(KeyEvent evt) {
    }

    private void treeDeptMouseClicked(MouseEvent evt) {
    	// A left double click toggles the selected attribute value in or out of the search words.
    	if (evt.getClickCount() == 2  && evt.getButton() == MouseEvent.BUTTON1){
    		handleToggleAssociation();
    	}
    }
    
    public void setVisible (boolean v) {
        // Focus is requested every time visibility changes, including on hide.
        super.setVisible(v);
        txtSearch.requestFocus();
    }
    
    private void setDefaults() {
        this.bo = null;
    }
    
    public void setSearchModel(FullTextSearch search) {
        // Must be called before any search. The attribute panel is shown only for a
        // FullTextPlantSearch when attributes were loaded.
        this.search = search;
        if((this.search instanceof FullTextPlantSearch) && (productAttributes.size()>0)) {
        	pnlAttributes.setVisible(true);
        } else {
        	pnlAttributes.setVisible(false);
        }
    }
    
    /* 
        Sets the initial search words and runs the search
        straight away if they are not blank.
    */
    public void setInitialSearchWords(String value) {
        thisInitialSearchWords = value;
        // Null or all-whitespace input is ignored. For example, "  " strips to "" and runs
        // nothing, while " drill " is shown and searched unchanged.
        if((thisInitialSearchWords != null) && (StringUtils.stripEnd(thisInitialSearchWords, null).length()>0)) {
            txtSearch.setText(thisInitialSearchWords);
            search(thisInitialSearchWords);
        }
    }
    
    public BusinessObject getBO() { 
        return bo; 
    }
 
    public void search(String words) {
        // Each search gets a fresh model and a fresh sorter, so sorting and hidden columns from
        // earlier searches do not carry over and are set up again below.
        modelResults = search.search(words, additionalClauses);
        tblResults.setModel(modelResults);
        tblResults.setRowSorter(new TableRowSorter<DCSTableModel>(modelResults));

        for (int col: remove) {
            removeColumn(col);
        }
        for (String col: removeColumns) {
            removeColumn(col);
        }

        if (fullsize) {
            switchTableMode();
        }
        
        // Selects the first row so OK and Enter work at once.
        tblResults.changeSelection(0, 0, false, false);
        
        // With one hit, setObject resolves row 0 and disposes the dialog; the steps below still
        // run on the disposed dialog.
        if (modelResults.getRowCount() == 1 && !isDontAutoCloseDialog()) {
            setObject();    // set object and close dialog
        }
           
        if (modelResults.getRowCount() > 0) {
            tblResults.requestFocus();  // if anything in table then focus on table so enter does the dialog.getOKAction().
        }
        
        if (!columnOrdering.isEmpty() && modelResults.getRowCount() != 0) {
            for (ColumnOrderStruct col : columnOrdering) {
                tblResults.moveColumn(col.getOriginalPosition(), col.getNewPosition());
                }
            }

        if (!columnWidths.isEmpty() && modelResults.getRowCount() != 0) {
                Helper.fixTable(tblResults, columnWidths); // to fix columns widths
        }
        
        updateStatus();
    }
    
    
    /**
     * Sets the label to, for example, "12 matches found: 1 selected", and enables OK only when
     * there are rows and the selected view row is within the table's row count.
     */
    private void updateStatus() {
        // Update the counter
        lblRowCount.setText(modelResults == null ? "0 matches found" : 
                    modelResults.getRowCount() + " matches found: " 
                    + tblResults.getSelectedRowCount() + " selected");
        
        // Update the status of the buttons
        if(modelResults != null && modelResults.getRowCount() >= 1) {
            int selectedRow = tblResults.getSelectedRow();
            if (selectedRow > -1 && selectedRow < tblResults.getRowCount()) {
                OK_ACTION.setEnabled(true);
            }
            else {
                OK_ACTION.setEnabled(false);
            }
        } else {
            OK_ACTION.setEnabled(false);
        }
    }
    
    private void setObject() {
        if (modelResults.getRowCount() != 0) {      // Table has results ?            
            // The view row is converted to a model row, because the row sorter may have reordered
            // the display.
            int li_RowSelected =
                    tblResults.convertRowIndexToModel(tblResults.getSelectedRow());
            // A result of -1 is treated as no selection: the user is prompted and the dialog stays
            // open.
            if (li_RowSelected == -1) {
                Helper.msgBoxI(this, "Please select a row from the list.", "Cannot Select");   
                tblResults.requestFocus();
                return;
            }
            
            this.bo = getBusinessObject(tblResults, li_RowSelected);

            // Fires with the model row's data. The old value is null, so listeners are notified
            // every time.
            this.firePropertyChange("selected_row", null, ((DCSTableModel)tblResults.getModel()).getDataVector().get(li_RowSelected));
            this.returnStatus = RET_OK; // Set Return Status

            this.dispose();             // close the dialog
        }
    }

    private BusinessObject getBusinessObject(JTable tblResults, int li_RowSelected) {
        BusinessObject obj;
        // A SingleItem in column 0's shadow value is returned as is in any mode. Otherwise
        // PLANTSEARCH builds the object from the plant fields, and other modes cast the shadow
        // value.
        if (((DCSTableModel)tblResults.getModel()).getShadowValueAt(li_RowSelected, 0) instanceof SingleItem) {
            obj = (BusinessObject) ((DCSTableModel)tblResults.getModel()).getShadowValueAt(li_RowSelected, 0);
        }
        else {
	        switch (getMode()) {
		        case PLANTSEARCH:
		        	obj = getPlantSearchBusinessObject(tblResults, li_RowSelected);
		            break;
		        default:
		        	obj = (BusinessObject) ((DCSTableModel)tblResults.getModel()).getShadowValueAt(li_RowSelected, 0);
		        }   
        }
        return obj;
	}

	private BusinessObject getPlantSearchBusinessObject(JTable tblResults, int li_RowSelected) {
    	BusinessObject obj;
        // A PlantDesc shadow value is used directly. Otherwise the shadow value is a HashMap of
        // plant fields that is resolved below.
        if (((DCSTableModel)tblResults.getModel()).getShadowValueAt(li_RowSelected, 0) instanceof PlantDesc) {
		    obj = (BusinessObject) ((DCSTableModel)tblResults.getModel()).getShadowValueAt(li_RowSelected, 0);
		}
		else {
			// retrieve basic details
			HashMap plantItemHashMap = (HashMap) ((DCSTableModel)tblResults.getModel()).getShadowValueAt(li_RowSelected, 0);

			// retrieve extra details
			String assetReg = (String)plantItemHashMap.get("assetReg");
			String pdesc = (String)plantItemHashMap.get("pdesc");
			String reg = (String)plantItemHashMap.get("reg");
			Integer contractNumber = (Integer)plantItemHashMap.get("contractNumber");
			String locationStr = (String)plantItemHashMap.get("locationStr");
			
			// get depot for the locationStr above
			Depot thisDepot = (Depot)locationMap.get(locationStr);
			// The location defaults to 1 when locationStr matches no depot description in
			// locationMap.
			int location = 1;
			if(thisDepot != null) {
				location = thisDepot.getCod();
			}

			// A reg that is not "" and not "9" looks up a SingleItem and stamps it with the
			// contract location and number. For example, reg "" or "9" falls through to a
			// PlantDesc found by pdesc alone.
			if (!reg.equals("") && !reg.equals("9")) {
				SingleItem thisSingleItem = SingleItem.findbyRegPdescCod(assetReg, pdesc, reg);
				thisSingleItem.setContractLocation(location);
				thisSingleItem.setContract(contractNumber);
				obj = (BusinessObject) thisSingleItem;
			}
			else {
				PlantDesc thisPlantDesc = PlantDesc.findbyPK(pdesc);
				obj = (BusinessObject) thisPlantDesc;
			}
		}
		return obj;
	}

	private void handleSearch() {
        // For example, typed text " drill " with the picked attribute "Diesel" gives "drill
        // DIESEL". With only attributes picked, the buffer is " DIESEL", which is not empty, so no
        // confirmation is asked.
        StringBuffer ls_Buffer = new StringBuffer(txtSearch.getText().trim());  // gets text and strips leading/trailing spaces 
        ls_Buffer = handleIncludeAttributeSearchTerms(ls_Buffer);
        // An empty query asks for confirmation first; answering Cancel returns without searching.
        if(ls_Buffer.length() == 0) {
            // if there is no text in the search box, ask them if they want to return everything else silently drop out
            if(!Helper.msgBoxOKCancel(this, "This search will return everything. Please confirm before proceeding!", "Return All")) { 
                return;
            }
        }
        
        search(ls_Buffer.toString());
        ls_Buffer = null;
    }

	/**
	 * extra clauses
	 * @param clauses
	 */
	public void setClauses(Map clauses) {
		// Takes effect from the next search onward; results already shown are not re-run.
		this.additionalClauses = clauses;
	}
	
    /**
     * Cope with the scenario of returning more than 1 result
     * to the main screen, .e.g. in the case of non contiguous
     * selection
     * Return a list of BOs rather than just one.
     * @return List boList
     */
    public List getBOList() {
        // Walks the selected view rows from last to first, so the list comes out in reverse
        // display order. With no rows or no selection it is empty. It neither closes the dialog
        // nor sets returnStatus.
        int currRow;
        List boList = new Vector();
        if (tblResults.getModel().getRowCount() > 0 && tblResults.getSelectedRows().length > 0) {    
            int [] rows = tblResults.getSelectedRows();
            for (int i=rows.length-1; i>=0; i--) {
                currRow = tblResults.convertRowIndexToModel(rows[i]);
                BusinessObject currentBO = getBusinessObject(tblResults, currRow);
                boList.add(currentBO);
            }
        }
        return boList;
    }

	@Override
	public void valueChanged(ListSelectionEvent e) {
        // Ignores events from other models, events while the selection is still adjusting, and
        // events that leave no row selected.
        if (e.getSource().equals(tblResults.getSelectionModel()) 
                && !e.getValueIsAdjusting() &&  tblResults.getSelectedRow() != -1) {
        	updateStatus();
        }
	}

	/**
	 * @return the dontAutoCloseDialog
	 */
	public boolean isDontAutoCloseDialog() {
		return dontAutoCloseDialog;
	}

	/**
	 * @param dontAutoCloseDialog the dontAutoCloseDialog to set
	 */
	public void setDontAutoCloseDialog(boolean dontAutoCloseDialog) {
		this.dontAutoCloseDialog = dontAutoCloseDialog;
	}

	public int getMode() {
		return mode;
	}

	public void setMode(int mode) {
		// Must be set before a row is resolved, because getBusinessObject reads it at selection
		// time.
		this.mode = mode;
	}
    
    private void loadAttributeTree() {
        // Builds two levels under the root: each attribute whose parent is PLANT, then that
        // attribute's values, with one lookup per attribute. Attributes that have no values also
        // end up as leaves.
        model = new DefaultTreeModel(root);
        productAttributes = AttributeTreeDAO.findByAttributeKeyParent(AttributeTreeDAO.PLANT);
        for(AttributeTreeDAO attributeTreeDAO: productAttributes) {
            AttributeNode attributeNode = new AttributeNode(attributeTreeDAO);
            root.add(attributeNode);
            List<AttributeTreeDAO> attributeValues = AttributeTreeDAO.findByAttributeKeyParent(attributeTreeDAO.getId());
            for(AttributeTreeDAO attributeValue: attributeValues) {
            	AttributeNode attributeTreeValueNode = new AttributeNode(attributeValue);
            	attributeNode.add(attributeTreeValueNode);
            }
        }
        treeDept.setModel(model);
    }
    
    private void handleToggleAssociation() {
    	if(selectednode == null) {
    		return;
    	}
    	// The root is a plain DefaultMutableTreeNode, so it must be skipped before the cast to
    	// AttributeNode below.
    	if(selectednode == root) {
    		return;
    	}
 		
    	AttributeNode attributeNode = (AttributeNode)selectednode;
    	// An unassociated leaf is marked and its text is added. Any other node is unmarked and its
    	// text removed, which does nothing when the text is not in the list. For example, double
    	// clicking "Diesel" once adds it and a second time removes it.
    	if((!(attributeNode).isIsAssociated()) && (attributeNode.isLeaf())){
    		attributeNode.setIsAssociated(true);
 		   attributeSearchWords.add(attributeNode.toString());
    	} else {
  		   attributeNode.setIsAssociated(false);
  		   attributeSearchWords.remove(attributeNode.toString()); 		   
    	}
    	// Tells the model the node changed so the renderer repaints its association state.
    	model.nodeChanged(selectednode);
    }
    
    private StringBuffer handleIncludeAttributeSearchTerms(StringBuffer ls_Buffer) {
    	// append any category/category values choosed to the overall search
    	for (String word: attributeSearchWords) {
    		// Each word gets a leading space and is upper-cased, whatever case the tree shows.
    		ls_Buffer.append(" ").append(word.toUpperCase());
    	}
    	return ls_Buffer;
	}

    private JPanel PanelSearch;
    private JScrollPane ScrollPaneCustomer;
    private JButton cmdSearch;
    private JScrollPane jScrollPane1;
    private JLabel lblRowCount;
    private JLabel lblSearch;
    private JPanel pnlAttributes;
    /**
     * Its model is replaced on every search; code that reads rows casts getModel() to
     * DCSTableModel, so a search must have run first.
     */
    private JTable tblResults;
    private JTree treeDept;
    private JTextField txtSearch;
    
}
