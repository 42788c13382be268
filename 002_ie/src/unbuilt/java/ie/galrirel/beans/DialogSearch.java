/*
 * Shows a picker that runs a full-text search for the typed words and lets the user choose a
 * result row, whose BusinessObject becomes the result. A caller supplies the FullTextSearch
 * through setSearchModel, and optionally named clauses through setClauses, before any search runs;
 * setInitialSearchWords can start a search at once. search wraps each returned DCSTableModel in a
 * new TableSorter and makes it the table's model. updateStatus keeps the match-count label and the
 * OK action in step with the row count and the selection. OK, Enter in the table and a left
 * double-click all reach setObject, which stores the chosen object and disposes the dialog; Cancel
 * and Escape clear it, so getBO then returns null.
 */
package ie.galrirel.beans;

import ie.galrirel.JData.BusinessObject;
import ie.galrirel.JData.Helper;
import ie.galrirel.accounts.common.FullTextSearch;
import ie.galrirel.common.BtnAutoResizeTable;
import ie.galrirel.common.DCSDialog;
import ie.galrirel.common.DCSTableModel;
import ie.galrirel.common.TableSorter;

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
import javax.swing.ScrollPaneConstants;
import javax.swing.SwingConstants;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.DefaultTableModel;

public class DialogSearch
	extends DCSDialog
	implements ListSelectionListener
{
	static public final int RET_CANCEL = 0;
	static public final int RET_OK = 1;
	private int returnStatus = RET_CANCEL;
	/**
	 * Unsorted results of the latest search; null until the first search, and updateStatus and
	 * setObject treat that as zero rows.
	 */
	private DCSTableModel modelResults;
	/**
	 * Sorting view over modelResults and the table's model after a search; row indices from the
	 * table are read through it, so a re-sorted view still maps each row to its own object.
	 */
	private TableSorter	sortedResults;
	/**
	 * Chosen object: null until a row is confirmed, and reset to null on cancel.
	 */
	private BusinessObject bo;
	private FullTextSearch search;
	private String thisInitialSearchWords = "";
	private String basetable;
	private String keytable;
	/**
	 * Named clauses passed with every search call; empty unless setClauses replaces the map.
	 */
	private Map additionalClauses = new HashMap();
	private JPanel PanelSearch;
	private JScrollPane ScrollPaneCustomer;
	private JButton cmdSearch;
	private JLabel lblRowCount;
	private JLabel lblSearch;
	private JTable tblResults;
	private JTextField txtSearch;

	public DialogSearch()
	{
		// Components must exist before init attaches actions and listeners to them, so
		// initComponents runs first.
		initComponents();
		init();
		tblResults.getSelectionModel().addListSelectionListener(this);
		this.setPreferredSize(650, 320);
		setDefaults();
		makeCancellable(super.getButtonForAction(CANCEL_ACTION));
	}
	
	private void init()
	{
	    // Only OK and Cancel buttons are shown; the listener below tells them apart by the action
	    // that fired the event.
	    super.setActions( new Action[] { OK_ACTION, CANCEL_ACTION } );
	    super.addActionListener(new ActionListener()
	    {
	        public void actionPerformed(ActionEvent e)
	        {
	            if (DCSDialog.isEventFiredByAction(e, OK_ACTION))
	                setObject();
	            else
	            {
	                // Clearing bo makes a cancelled dialog report no selection through getBO.
	                bo = null;
	    			setVisible(false);
	    			dispose();   
	            }
	        }
	    });
		// This listener refreshes the status on every selection event, including those fired while
		// a change is still adjusting; valueChanged below adds a filtered refresh as well.
		tblResults.getSelectionModel().addListSelectionListener(
			new ListSelectionListener()
			{
				public void valueChanged(ListSelectionEvent e)
				{
					updateStatus();
				}
			});
		
		tblResults.addPropertyChangeListener("autoResizeMode",
				new PropertyChangeListener() 
				{
				      // This is to ensure that if anything changes the auto
				      // resize property of the table, the columns should be resized
				      // sensibly.
				      
					public void propertyChange(PropertyChangeEvent e) 
					{
				        if (tblResults.getAutoResizeMode() == JTable.AUTO_RESIZE_OFF) 
				        {
				            Helper.packTable(tblResults, 2);        
				        }
				      }
				});
		
		// Enter triggers OK by default; while the search field has focus, Enter goes to the Search
		// button instead.
		this.getRootPane().setDefaultButton(getButtonForAction(OK_ACTION));
		this.ScrollPaneCustomer.setCorner("UPPER_RIGHT_CORNER", new BtnAutoResizeTable(tblResults, JTable.AUTO_RESIZE_ALL_COLUMNS));
		// Keeping the vertical bar always shown keeps the upper-right corner, and the button
		// placed there, present even when there are few rows.
		this.ScrollPaneCustomer.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS);
		
		// No search has run yet, so the label reads "0 matches found" and OK starts disabled.
		updateStatus();
		
		// Enter and Escape pressed in the table are forwarded to the dialog's OK and Cancel
		// buttons as simulated clicks, so they take the same path as the buttons.
		tblResults.getInputMap().put(KeyStroke.getKeyStroke("ENTER"), "bananarama");
		tblResults.getActionMap().put("bananarama", new AbstractAction()
		{
			public void actionPerformed(ActionEvent e) {
				getButtonForAction(OK_ACTION).doClick();
				
			}
		});
		tblResults.getInputMap().put(KeyStroke.getKeyStroke("ESCAPE"), "fandango");
		tblResults.getActionMap().put("fandango", new AbstractAction()
		{
			public void actionPerformed(ActionEvent e) {
				getButtonForAction(CANCEL_ACTION).doClick();
				
			}
		});
		
		// Single selection is the default; setSelectionMode can widen it for callers that read
		// getBOList.
		tblResults.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		
	}
	
	public void setSelectionMode(int i)
	{
		tblResults.setSelectionMode(i);
	}
	
	
	private void initComponents() {//GEN-BEGIN:initComponents
         PanelSearch = new JPanel();
         txtSearch = new JTextField();
         lblSearch = new JLabel();
         cmdSearch = new JButton();
         lblRowCount = new JLabel();
         ScrollPaneCustomer = new JScrollPane();
         tblResults = new JTable();

         // The content pane has three rows: the search panel at row 0, the results scroll pane at
         // row 1 taking all spare space, and the match-count label at row 2.
         getContentPane().setLayout(new GridBagLayout());

         setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
         setTitle("Search\n");
         PanelSearch.setLayout(new GridBagLayout());

         txtSearch.setColumns(40);
         // Focus on the field changes which button Enter activates; see the two focus handlers.
         txtSearch.addFocusListener(new FocusAdapter()
         {
             public void focusGained(FocusEvent evt)
             {
                 txtSearchFocusGained(evt);
             }
             public void focusLost(FocusEvent evt)
             {
                 txtSearchFocusLost(evt);
             }
         });

         GridBagConstraints gridBagConstraints1 = new GridBagConstraints();
         gridBagConstraints1.gridx = 1;
         gridBagConstraints1.gridy = 0;
         gridBagConstraints1.anchor = GridBagConstraints.WEST;
         gridBagConstraints1.insets = new java.awt.Insets(0, 5, 0, 0);
         PanelSearch.add(txtSearch, gridBagConstraints1);

         lblSearch.setText("Search For:");
         GridBagConstraints gridBagConstraints2 = new GridBagConstraints();
         gridBagConstraints2.gridx = 0;
         gridBagConstraints2.gridy = 0;
         gridBagConstraints2.anchor = GridBagConstraints.WEST;
         PanelSearch.add(lblSearch, gridBagConstraints2);

         cmdSearch.setIcon(new ImageIcon(getClass().getResource("/toolbarButtonGraphics/general/Find16.gif")));
         cmdSearch.setText("Search");
         cmdSearch.addActionListener(new java.awt.event.ActionListener()
         {
             public void actionPerformed(ActionEvent evt)
             {
                 cmdSearchActionPerformed(evt);
             }
         });

         GridBagConstraints gridBagConstraints3 = new GridBagConstraints();
         gridBagConstraints3.gridx = 2;
         gridBagConstraints3.gridy = 0;
         gridBagConstraints3.anchor = GridBagConstraints.WEST;
         // Weight on the button's column pushes the spare width to its right, so label, field and
         // button stay packed at the left.
         gridBagConstraints3.weightx = 1.0D;
         gridBagConstraints3.insets = new java.awt.Insets(0, 5, 0, 0);
         PanelSearch.add(cmdSearch, gridBagConstraints3);

         GridBagConstraints gridBagConstraints4 = new GridBagConstraints();
         gridBagConstraints4.gridx = 0;
         gridBagConstraints4.gridy = 0;
         gridBagConstraints4.gridwidth = 3;
         gridBagConstraints4.fill = GridBagConstraints.HORIZONTAL;
         gridBagConstraints4.weightx = 1.0D;
         gridBagConstraints4.insets = new java.awt.Insets(5, 5, 0, 5);
         getContentPane().add(PanelSearch, gridBagConstraints4);

         lblRowCount.setHorizontalAlignment(SwingConstants.CENTER);
         GridBagConstraints gridBagConstraints5 = new GridBagConstraints();
         gridBagConstraints5.gridx = 0;
         gridBagConstraints5.gridy = 2;
         gridBagConstraints5.anchor = GridBagConstraints.WEST;
         gridBagConstraints5.insets = new java.awt.Insets(0, 5, 5, 5);
         getContentPane().add(lblRowCount, gridBagConstraints5);

         ScrollPaneCustomer.setMinimumSize(new java.awt.Dimension(600, 260));
         ScrollPaneCustomer.setPreferredSize(new java.awt.Dimension(600, 260));
         // Placeholder model with one read-only Results column, shown until the first search
         // installs the sorter.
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
            tblResults.addMouseListener(new MouseAdapter()
            {
                public void mouseClicked(MouseEvent evt)
                {
                    tblResultsMouseClicked(evt);
                }
            });
            ScrollPaneCustomer.setViewportView(tblResults);

            GridBagConstraints gridBagConstraints6 = new GridBagConstraints();
            gridBagConstraints6.gridx = 0;
            gridBagConstraints6.gridy = 1;
            gridBagConstraints6.gridwidth = 3;
            gridBagConstraints6.fill = GridBagConstraints.BOTH;
            gridBagConstraints6.weightx = 1.0D;
            gridBagConstraints6.weighty = 1.0D;
            gridBagConstraints6.insets = new java.awt.Insets(5, 5, 5, 5);
            getContentPane().add(ScrollPaneCustomer, gridBagConstraints6);

            pack();
  		}//GEN-END:initComponents
	
	/**
	 * Restores OK as the Enter target once focus leaves the search field.
	 */
	private void txtSearchFocusLost(FocusEvent evt)//GEN-FIRST:event_txtSearchFocusLost
	{//GEN-HEADEREND:event_txtSearchFocusLost
	    getRootPane().setDefaultButton(getButtonForAction(OK_ACTION));
	}//GEN-LAST:event_txtSearchFocusLost
	
	/**
	 * While the user types in the field, Enter runs the search rather than confirming a row.
	 */
	private void txtSearchFocusGained(FocusEvent evt)//GEN-FIRST:event_txtSearchFocusGained
	{//GEN-HEADEREND:event_txtSearchFocusGained
	      this.getRootPane().setDefaultButton(cmdSearch);
	}//GEN-LAST:event_txtSearchFocusGained
	
	// A double click with the left button selects the row.
	private void tblResultsMouseClicked(MouseEvent evt)//GEN-FIRST:event_tblResultsMouseClicked
	{//GEN-HEADEREND:event_tblResultsMouseClicked
       if (evt.getButton() == MouseEvent.BUTTON1 &&
                                                                      evt.getClickCount() == 2)
	      	setObject();
	}//GEN-LAST:event_tblResultsMouseClicked
	
	
	private void cmdSearchActionPerformed(ActionEvent evt)//GEN-FIRST:event_cmdSearchActionPerformed
	{//GEN-HEADEREND:event_cmdSearchActionPerformed
		handleSearch();
	}//GEN-LAST:event_cmdSearchActionPerformed
	
	
	
	/**
	 * Focus goes to the search field whenever visibility is set, whether the dialog is being shown
	 * or hidden.
	 */
	public void setVisible(boolean visible)
	{
		super.setVisible(visible);
		txtSearch.requestFocus();
	}

	private void setDefaults()
	{
		
		bo = null;	
	}
	
	public void setSearchModel(FullTextSearch search)
	{
		this.search = search;
	}
	
	/**
	 * A null or blank value is only stored; otherwise the field is filled and a search runs at
	 * once, so setSearchModel and any setClauses call must come first.
	 */
	public void setInitialSearchWords(String value)
	{
		thisInitialSearchWords = value;
		if( (thisInitialSearchWords != null) && (thisInitialSearchWords.trim().length() > 0) )
		{
		  	txtSearch.setText(thisInitialSearchWords);
		  	search(thisInitialSearchWords);
		}
		
	}
	/**
	 *  Use this to get the Object selected in the dialog
	 */
	public BusinessObject getBO()
	{
		return bo;	
	}
	
	public void search(String words)
	{
		  // Needs setSearchModel to have been called; the clause map goes with every query.
		  modelResults = search.search(words, additionalClauses);
		  sortedResults = new TableSorter(modelResults);
		  if( tblResults.getModel() != sortedResults )
		  {
		      tblResults.setModel( sortedResults );
		      // The sorter's header listener lets the user sort the results by clicking a column
		      // header.
		      sortedResults.addMouseListenerToHeaderInTable(tblResults);
		  }
		  if( modelResults.getRowCount() > 0 )
		        tblResults.changeSelection(0, 0, false, false);
		  // A single match is taken as the answer at once: row 0 was selected just above, so
		  // setObject stores it and disposes the dialog without user input.
		  if( modelResults.getRowCount() == 1)
		  	setObject();
		  if( modelResults.getRowCount() > 0 )
		        tblResults.requestFocus();
		  updateStatus();
	}
	
	private void updateStatus()
	{
	  // Example: 12 rows with one selected reads "12 matches found: 1 selected"; before any search
	  // it reads "0 matches found".
	  lblRowCount.setText((modelResults == null?"0 matches found":
		    (""+modelResults.getRowCount() +" matches found: "+tblResults.getSelectedRowCount()+" selected")));
	  // OK is enabled only when there are results and the selected row is a valid table row.
	  if( modelResults == null || modelResults.getRowCount() < 1 )
	        OK_ACTION.setEnabled(false);
	  else 
	  {
	        int selectedRow = tblResults.getSelectedRow();
            if (selectedRow > -1 && selectedRow < tblResults.getRowCount())
                OK_ACTION.setEnabled(true);
            else
                OK_ACTION.setEnabled(false);
	  }
	}

	/**
	 * Shared by OK, Enter and double-click; it takes the object of the first selected row and
	 * closes the dialog.
	 */
	private void setObject()
	{
		if( modelResults == null || modelResults.getRowCount() == 0 )
        {  
	   	    // Can not select from 0 rows! 
            return;
		}
     
	    int rowSelected = tblResults.getSelectedRow();
  
	    // With rows but no selection, the user is asked to pick one and focus returns to the
	    // table, leaving the dialog open.
	    if(rowSelected == -1)
	    {
            Helper.msgBoxI(this,"Please select a row from the list.","Cannot Select");
            tblResults.requestFocus();
            return;
	    }
	      		
	    // The BusinessObject for each row is held as the shadow value of column 0.
	    bo = (BusinessObject)sortedResults.getShadowValueAt(rowSelected,0);
	    dispose();
	}
	
	
	private void handleSearch()
	{
		// Leading and trailing spaces are dropped, so input of only spaces counts as empty and
		// shows an error instead of searching.
		StringBuffer tmpSQL = new StringBuffer( txtSearch.getText().trim() );
		
		if( tmpSQL.length() == 0 )
		{
			Helper.msgBoxE(this,"Please enter a search criteria","Cannot Search");
			txtSearch.requestFocus();
			return;	
		} 
		
		search( tmpSQL.toString() );
	
		tmpSQL = null;
		
	}
	
	/**
	 * Additional clauses passed to the full text search, keyed by name (e.g. "DEPOT").
	 */
	public void setClauses(Map clauses)
	{
		additionalClauses = clauses;
	}

	/**
	 * Collects the object behind each selected row through the sorter, walking the selected-row
	 * array from its last entry to its first, so the list comes out in reverse of that array's
	 * order; with nothing selected it is empty.
	 */
	public List getBOList()
	{
		List boList = new Vector();

		int[] rows = tblResults.getSelectedRows();

		for(int i = rows.length-1; i >= 0 ; i--)
		{
			int currRow = rows[i];

			BusinessObject currentBO = (BusinessObject)sortedResults.getShadowValueAt(currRow,0);

			boList.add(currentBO);
		}

		return boList;
	}

	/**
	 * Refreshes the status only for events from the table's own selection model, once a change has
	 * settled and while some row is selected.
	 */
	public void valueChanged(ListSelectionEvent e)
	{
		if( e.getSource().equals( tblResults.getSelectionModel() ) )
			if( !e.getValueIsAdjusting() )
				if( tblResults.getSelectedRow() != -1 )
					updateStatus();	
	}
	
}
