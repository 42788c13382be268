/*
 * Search picker: the user types words, a FullTextSearch turns them plus any extra clauses into a
 * DCSTableModel shown in a sortable table, and the chosen row's hidden business object becomes the
 * result read through getBO or getBOList. Callers must supply the search model with setSearchModel
 * before any search runs, and may add clauses with setClauses or prefill words with
 * setInitialSearchWords. Enter, a double click and the OK action all end in setObject, which
 * stores the object and disposes the dialog, while Cancel clears it. updateStatus keeps the
 * match-count label and the OK action's enabled state in line with the results and the selection.
 */
package ie.galrirel.beans;

import ie.galrirel.JData.BusinessObject;
import ie.galrirel.JData.Helper;
import ie.galrirel.accounts.common.FullTextSearch;
import ie.galrirel.common.BtnAutoResizeTable;
import ie.galrirel.common.DCSDialog;
import ie.galrirel.common.DCSTableModel;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.HashMap;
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
import javax.swing.KeyStroke;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.WindowConstants;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableRowSorter;

public class DialogSearch extends DCSDialog implements ListSelectionListener{ 
	public static final int RET_CANCEL = 0;
	public static final int RET_OK = 1;

	private int returnStatus = RET_CANCEL;

	private DCSTableModel modelResults;
	private BusinessObject bo;
	private FullTextSearch search;
	private String thisInitialSearchWords = "";
	private String basetable;
	private String keytable;
	/**
	 * Extra conditions handed to FullTextSearch.search with every query; starts empty and is
	 * replaced wholesale by setClauses.
	 */
	private Map additionalClauses = new HashMap();


	/**
	 * Order matters: initComponents creates the table and buttons that init wires up, and
	 * setDefaults clears any result so a fresh dialog returns null from getBO until a row is
	 * chosen.
	 */
	public DialogSearch(){
		initComponents();
		init();
		tblResults.getSelectionModel().addListSelectionListener(this);
		setPreferredSize(650, 320);
		setDefaults();
		makeCancellable( getButtonForAction(CANCEL_ACTION) );
	}

	private void init(){
		// OK & Cancel Buttons 
		super.setActions(new Action[]{OK_ACTION, CANCEL_ACTION});
		super.addActionListener(new ActionListener() {
			public void actionPerformed( ActionEvent e ){
				// OK stores the selected row's object via setObject; any other action clears bo so
				// getBO reports no choice, then hides and disposes the dialog.
				if( DCSDialog.isEventFiredByAction(e, OK_ACTION) ){
					setObject();
				}else{
					bo = null;
					setVisible(false);
					dispose();
				}
			}
		});
		tblResults.getSelectionModel().addListSelectionListener( new ListSelectionListener(){
			public void valueChanged(ListSelectionEvent e){
				updateStatus();
			}
		});
		// When the corner button turns auto-resize off, the columns are packed with
		// Helper.packTable.
		tblResults.addPropertyChangeListener("autoResizeMode", new PropertyChangeListener(){
			public void propertyChange(PropertyChangeEvent e){
				if(tblResults.getAutoResizeMode() == JTable.AUTO_RESIZE_OFF ){
					Helper.packTable(tblResults, 2);
				}
			}
		});
		// Enter triggers OK by default; while the search field has focus the default switches to
		// the Search button, see txtSearchFocusGained.
		getRootPane().setDefaultButton(getButtonForAction(OK_ACTION));
		ScrollPaneCustomer.setCorner(JScrollPane.UPPER_RIGHT_CORNER, new BtnAutoResizeTable(tblResults, JTable.AUTO_RESIZE_ALL_COLUMNS));
		ScrollPaneCustomer.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_ALWAYS);
		// Runs once with no model yet, which shows 0 matches and disables OK.
		updateStatus();
		// The table's own Enter binding is replaced so Enter confirms the selection through the OK
		// button instead of moving to the next row.
		tblResults.getInputMap().put(KeyStroke.getKeyStroke("ENTER"), "bananarama");
		tblResults.getActionMap().put("bananarama", new AbstractAction(){
			public void actionPerformed( ActionEvent ae ){
				getButtonForAction(OK_ACTION).doClick();
			}  
		});
		// Escape on the table clicks Cancel, so bo is cleared just as with the button.
		tblResults.getInputMap().put(KeyStroke.getKeyStroke("ESCAPE"), "fandango");
		tblResults.getActionMap().put("fandango", new AbstractAction(){
			public void actionPerformed( ActionEvent ae ){
				getButtonForAction(CANCEL_ACTION).doClick();
			}  
		});	
		// Single selection by default; callers wanting getBOList to return several objects must
		// widen it via setSelectionMode.
		tblResults.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
	}
	
	public void setSelectionMode(int mode){
		tblResults.setSelectionMode(mode);
	}

	// <editor-fold defaultstate="expanded" desc="Generated Code">                          
	private void initComponents() {
        PanelSearch = new JPanel();
        txtSearch = new JTextField();
        lblSearch = new JLabel();
        cmdSearch = new JButton();
        lblRowCount = new JLabel();
        ScrollPaneCustomer = new JScrollPane();
        tblResults = new JTable();

        getContentPane().setLayout(new GridBagLayout());

        setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("Search\n");
        PanelSearch.setLayout(new GridBagLayout());

        txtSearch.setColumns(40);
        txtSearch.addFocusListener(new FocusAdapter() {
            public void focusGained(FocusEvent evt) {
                txtSearchFocusGained(evt);
            }
            public void focusLost(FocusEvent evt) {
                txtSearchFocusLost(evt);
            }
        });

        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(0, 5, 0, 0);
        PanelSearch.add(txtSearch, gridBagConstraints);

        lblSearch.setText("Search For:");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        PanelSearch.add(lblSearch, gridBagConstraints);

        cmdSearch.setIcon(new ImageIcon(getClass().getResource("/toolbarButtonGraphics/general/Find16.gif")));
        cmdSearch.setText("Search");
        cmdSearch.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                cmdSearchActionPerformed(evt);
            }
        });
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new Insets(0, 5, 0, 0);
        PanelSearch.add(cmdSearch, gridBagConstraints);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.gridwidth = 3;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new Insets(5, 5, 0, 5);
        getContentPane().add(PanelSearch, gridBagConstraints);

        lblRowCount.setHorizontalAlignment(SwingConstants.CENTER);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(0, 5, 5, 5);
        getContentPane().add(lblRowCount, gridBagConstraints);

        ScrollPaneCustomer.setMinimumSize(new Dimension(600, 260));
        ScrollPaneCustomer.setPreferredSize(new Dimension(600, 260));
        // One-column, read-only model used until the first search replaces it with the
        // DCSTableModel from FullTextSearch.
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
            return canEdit[columnIndex];
        }
    });
    tblResults.addMouseListener(new MouseAdapter() {
        public void mouseClicked(MouseEvent evt) {
            tblResultsMouseClicked(evt);
        }
    });
    ScrollPaneCustomer.setViewportView(tblResults);

    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 0;
    gridBagConstraints.gridy = 1;
    gridBagConstraints.gridwidth = 3;
    gridBagConstraints.fill = GridBagConstraints.BOTH;
    gridBagConstraints.weightx = 1.0;
    gridBagConstraints.weighty = 1.0;
    gridBagConstraints.insets = new Insets(5, 5, 5, 5);
    getContentPane().add(ScrollPaneCustomer, gridBagConstraints);

    pack();
}                      

	private void txtSearchFocusLost(FocusEvent evt){                                    
		getRootPane().setDefaultButton(getButtonForAction(OK_ACTION) );
	}                                   

	private void txtSearchFocusGained(FocusEvent evt){                                      
		// Pressing Enter while typing runs a search rather than confirming an old selection;
		// focusLost restores OK as the default button.
		getRootPane().setDefaultButton(cmdSearch);
	}                                     

	private void tblResultsMouseClicked(MouseEvent evt){                                        
		// Only a left-button double click picks the row; single clicks just change the selection.
		if( (evt.getButton() == MouseEvent.BUTTON1) && (evt.getClickCount() == 2) ){
			setObject();
		} 
	}                                       

	private void cmdSearchActionPerformed(ActionEvent evt){                                          
		handleSearch();
	}                                         
	// </editor-fold>   

	public void setVisible( boolean visible ){
		super.setVisible(visible);
		// Focus goes to the search field each time visibility changes, so the user can type
		// straight away.
		txtSearch.requestFocus();
	}

	private void setDefaults(){
		bo = null;
	}


	public void setSearchModel(FullTextSearch search){
		this.search = search;
	}

	/**
	 * Preloads the search field with the given words and runs the search with them.
	 */
	public void setInitialSearchWords(String value){
		thisInitialSearchWords = value;
		// Null or blank words leave the field and results unchanged; otherwise the search runs at
		// once, which picks the row and closes the dialog if exactly one row matches.
		if(thisInitialSearchWords != null && thisInitialSearchWords.trim().length() > 0 ){
			txtSearch.setText(thisInitialSearchWords);
			search(thisInitialSearchWords);
		}
	}

	public BusinessObject getBO(){
		return bo;
	}


	public void search(String words){
		// Each search replaces the model and installs a new row sorter for it, so any earlier sort
		// order is lost.
		modelResults = search.search(words, additionalClauses);
		tblResults.setModel(modelResults);
		tblResults.setRowSorter( new TableRowSorter<DCSTableModel>(modelResults));
		// Selects the first view row so Enter can confirm it at once.
		tblResults.changeSelection(0, 0, false, false);
		// A single match is chosen automatically: setObject stores it and disposes the dialog with
		// no further user input.
		if(modelResults.getRowCount() == 1){
			setObject();
		}
		if(modelResults.getRowCount() > 0){
			tblResults.requestFocus();
		}
		updateStatus();
	}

	private void updateStatus(){
		// For example, 12 results with one row highlighted reads "12 matches found: 1 selected".
		lblRowCount.setText( modelResults == null ? "0 matches found" : modelResults.getRowCount() + " matches found: " +  tblResults.getSelectedRowCount() + " selected");

		// OK is enabled only when there are results and the selected view row lies between 0 and
		// rowCount-1; for example, 5 rows with nothing selected gives -1 and keeps OK disabled.
		if(modelResults == null || modelResults.getRowCount() < 1){
			OK_ACTION.setEnabled(false);
		}else{
			int selectedRow = tblResults.getSelectedRow();
			if(selectedRow > -1 && selectedRow < tblResults.getRowCount())
				OK_ACTION.setEnabled(true);
			else 
				OK_ACTION.setEnabled(false);
		}
	}

	private void setObject(){
		if(modelResults.getRowCount() == 0)
			return;
		int li_RowSelected;

		// The selected row is a view index; converting it to the model index keeps the right
		// object once the table is sorted, where view row 0 may be model row 4.
		li_RowSelected = tblResults.convertRowIndexToModel(tblResults.getSelectedRow());

		if(li_RowSelected == -1){
			Helper.msgBoxI(this,"Please select a row from the list.","Cannot Select");
			tblResults.requestFocus();
		}else{
			// The business object is held as the shadow value of column 0 of the model row, not in
			// the visible cell.
			bo = (BusinessObject)((DCSTableModel)tblResults.getModel()).getShadowValueAt(
			li_RowSelected,0
			);
			// Disposing ends the dialog; getBO now returns the stored object.
			dispose();
		}

	}

	private void handleSearch(){
		// Surrounding spaces are trimmed, so input of only spaces counts as empty and shows an
		// error instead of searching.
		StringBuffer ls_Buffer = new StringBuffer(txtSearch.getText().trim());
		if(ls_Buffer.length() == 0){
			Helper.msgBoxE(this, "Please enter a search criteria", "Cannot Search");
			txtSearch.requestFocus();
		}else{
			search(ls_Buffer.toString()); 
			ls_Buffer = null;
		}
	}

	// variables
	private JPanel PanelSearch;
	private JScrollPane ScrollPaneCustomer;
	private JButton cmdSearch;
	private JLabel lblRowCount;
	private JLabel lblSearch;
	private JTable tblResults;
	private JTextField txtSearch;


	/**
	 * Stores the caller's map itself, so later changes to it reach every following search.
	 */
	public void setClauses(Map clauses){
		additionalClauses = clauses;
	}

	public List getBOList(){

		List boList = new Vector();
		int[] rows = tblResults.getSelectedRows();
		// Rows are walked from the last selected to the first, so the list holds objects in
		// reverse view order; each view index is converted to a model index before the shadow
		// value is read.
		for(int i=rows.length-1; i>=0; i--){
			int currRow = tblResults.convertRowIndexToModel(rows[i]);
			BusinessObject currentBO = (BusinessObject)((DCSTableModel)tblResults.getModel()).getShadowValueAt(currRow,0);
			boList.add(currentBO);
		}
		return boList;
	}
	
	public void valueChanged(ListSelectionEvent e){
		// Acts only on the final event of a change from the table's own selection model and only
		// when a row is selected; the listener added in init already updates on every event, which
		// covers a cleared selection.
		if(e.getSource().equals(tblResults.getSelectionModel())){
			if(!e.getValueIsAdjusting()){
				if( tblResults.getSelectedRow() != -1) 
					updateStatus();
			}
		}
	}
}
