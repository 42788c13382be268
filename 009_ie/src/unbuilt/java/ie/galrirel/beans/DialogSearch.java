/*
 * Runs a FullTextSearch over typed words and lists the rows in a table sorted through TableSorter,
 * so the user can pick one BusinessObject. Callers set the clauses and the search model, then call
 * setInitialSearchWords, which searches at once and picks the row when there is exactly one. getBO
 * then returns the pick, or null after cancelling or before any pick. OK, a left double-click and
 * Enter in the table all lead to setObject, which stores the selected row's object and disposes
 * the dialog. The Enter default button is Search while the search box has focus and OK otherwise.
 */
package ie.galrirel.beans;

import ie.galrirel.JData.BusinessObject;
import ie.galrirel.JData.Helper;
import ie.galrirel.accounts.common.FullTextSearch;
import ie.galrirel.common.BtnAutoResizeTable;
import ie.galrirel.common.DCSDialog;
import ie.galrirel.common.DCSTableModel;
import ie.galrirel.common.TableSorter;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.HashMap;
import java.util.Map;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JTable;
import javax.swing.KeyStroke;
import javax.swing.ListSelectionModel;
import javax.swing.ScrollPaneConstants;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class DialogSearch extends DCSDialog
{
	public static final int RET_CANCEL = 0;
	public static final int RET_OK = 1;

	/**
	 * Widgets must exist before init wires listeners to them; setDefaults then clears bo so getBO
	 * starts at null.
	 */
	public DialogSearch()
    {
        initComponents();
		init();

		setPreferredSize(650, 320);
		setDefaults();
		
		makeCancellable(super.getButtonForAction(CANCEL_ACTION));
	}

	private void init()
	{
		super.setActions(new Action[]{OK_ACTION, CANCEL_ACTION});

		// OK goes to setObject; any other dialog action clears bo and closes, so cancelling yields
		// null from getBO.
		super.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				if ( DCSDialog.isEventFiredByAction(e,OK_ACTION) )
					setObject();
				else
				{
					bo = null;
					setVisible(false);
					dispose();
				}
			}
		});

		// Any selection change re-evaluates whether OK is enabled.
		tblResults.getSelectionModel().addListSelectionListener(new ListSelectionListener()
		{
			public void valueChanged(ListSelectionEvent e)
			{
				updateStatus();
			}
		});

		// Whenever automatic resizing is switched off, columns are packed with Helper.packTable.
		tblResults.addPropertyChangeListener("autoResizeMode", new PropertyChangeListener()
		{
			public void propertyChange(PropertyChangeEvent e)
			{
				if ( tblResults.getAutoResizeMode() == JTable.AUTO_RESIZE_OFF )
					Helper.packTable(tblResults, 2);
			}
		});

		getRootPane().setDefaultButton(getButtonForAction(OK_ACTION));

		// The upper-right corner is laid out only beside a vertical scroll bar, so the bar is kept
		// permanently to keep the corner button visible.
		ScrollPaneCustomer.setCorner("UPPER_RIGHT_CORNER", new BtnAutoResizeTable(tblResults, JTable.AUTO_RESIZE_ALL_COLUMNS));
		ScrollPaneCustomer.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS);

		// Before any search modelResults is null, so this shows "0 matches found" and disables OK.
		updateStatus();

		//Allow enter and escape to be functionally the same as the OK and CANCEL dialog buttons
		tblResults.getInputMap().put(KeyStroke.getKeyStroke("ENTER"), "bananarama");
		tblResults.getActionMap().put("bananarama", new AbstractAction()
		{
			public void actionPerformed(ActionEvent e){ getButtonForAction(OK_ACTION).doClick(); }
		});
		tblResults.getInputMap().put(KeyStroke.getKeyStroke("ESCAPE"), "fandango");
		tblResults.getActionMap().put("fandango", new AbstractAction()
		{
			public void actionPerformed(ActionEvent e){ getButtonForAction(CANCEL_ACTION).doClick(); }
		});

		// Single selection keeps setObject reading exactly one row.
		tblResults.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
	}

	private void initComponents()
        {
            PanelSearch = new javax.swing.JPanel();
            txtSearch = new javax.swing.JTextField();
            lblSearch = new javax.swing.JLabel();
            cmdSearch = new javax.swing.JButton();
            lblRowCount = new javax.swing.JLabel();
            ScrollPaneCustomer = new javax.swing.JScrollPane();
            tblResults = new javax.swing.JTable();
            
            getContentPane().setLayout(new GridBagLayout());
            setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
            setTitle("Search\n");
            PanelSearch.setLayout(new GridBagLayout());
            
            txtSearch.setColumns(40);
            txtSearch.addFocusListener(new java.awt.event.FocusAdapter()
            {
                public void focusGained(java.awt.event.FocusEvent evt)
                {
                    txtSearchFocusGained(evt);
                }
                public void focusLost(java.awt.event.FocusEvent evt)
                {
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
            
            cmdSearch.setIcon(new javax.swing.ImageIcon(getClass().getResource("/toolbarButtonGraphics/general/Find16.gif")));
            cmdSearch.setText("Search");
            cmdSearch.addActionListener(new java.awt.event.ActionListener()
            {
                public void actionPerformed(java.awt.event.ActionEvent evt)
                {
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
            
            lblRowCount.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
            gridBagConstraints = new GridBagConstraints();
            gridBagConstraints.gridx = 0;
            gridBagConstraints.gridy = 2;
            gridBagConstraints.anchor = GridBagConstraints.WEST;
            gridBagConstraints.insets = new Insets(0, 5, 5, 5);
            getContentPane().add(lblRowCount, gridBagConstraints);
            
            ScrollPaneCustomer.setMinimumSize(new java.awt.Dimension(600, 260));
            ScrollPaneCustomer.setPreferredSize(new java.awt.Dimension(600, 260));
            tblResults.setModel(new javax.swing.table.DefaultTableModel(
            new Object [][]
            {
            },
            new String []
            {
                "Results"
            }
            )
            {
                // This placeholder model, with one read-only column, is only shown until the first
                // search replaces it.
                boolean[] canEdit = new boolean []
                {
                    false
                };
                
                public boolean isCellEditable(int rowIndex, int columnIndex)
                {
                    return canEdit [columnIndex];
                }
            }
            );
            tblResults.addMouseListener(new java.awt.event.MouseAdapter()
            {
                public void mouseClicked(java.awt.event.MouseEvent evt)
                {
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

	/**
	 * Leaving the search box restores OK as the Enter default.
	 */
	private void txtSearchFocusLost(java.awt.event.FocusEvent evt)
        {
            getRootPane().setDefaultButton(getButtonForAction(OK_ACTION));
        }
	
	/**
	 * While the search box has focus, Enter runs Search instead of accepting the selected row.
	 */
	private void txtSearchFocusGained(java.awt.event.FocusEvent evt)
        {
            getRootPane().setDefaultButton(cmdSearch);
        }
	
	private void tblResultsMouseClicked(java.awt.event.MouseEvent evt)
        {
            // Only a left-button double-click picks the selected row.
            if ((evt.getButton() == 1) && (evt.getClickCount() == 2))
                setObject();
            
        }
	
	private void cmdSearchActionPerformed(java.awt.event.ActionEvent evt)
        {
            handleSearch();
        }
	
	private javax.swing.JPanel PanelSearch;
	private javax.swing.JScrollPane ScrollPaneCustomer;
	private javax.swing.JButton cmdSearch;
	private javax.swing.JLabel lblRowCount;
	private javax.swing.JLabel lblSearch;
	private javax.swing.JTable tblResults;
	private javax.swing.JTextField txtSearch;
	
	/**
	 * Every call, including a hide, asks for focus in the search box.
	 */
	public void setVisible(boolean v)
	{
		super.setVisible(v);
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
	
	public void setInitialSearchWords(String value)
	{
		thisInitialSearchWords = value;
		// Null or blank words leave the box empty and run no search, so the dialog opens with an
		// empty list.
		if ( thisInitialSearchWords != null && thisInitialSearchWords.trim().length() > 0 )
		{
			txtSearch.setText(thisInitialSearchWords);
			search(thisInitialSearchWords);
		}
	}
	
	public BusinessObject getBO()
	{
		return bo;
	}

	/**
	 * A new TableSorter is built each call, so it never equals the current model and the table
	 * always gets it along with a header sort listener. The first row is selected, and a single
	 * row is picked at once, disposing the dialog. Example: 3 rows leave row 0 selected, the table
	 * focused, "3 matches found" shown and OK enabled; 0 rows leave OK disabled.
	 */
	public void search(String words)
	{
		modelResults = search.search(words, additionalClauses);
		sortedResults = new ie.galrirel.common.TableSorter(modelResults);
		if( tblResults.getModel() != sortedResults )
		{ //Reset results
			tblResults.setModel(sortedResults);
			sortedResults.addMouseListenerToHeaderInTable(tblResults);
		}
		tblResults.changeSelection(0, 0, false, false);
		if ( modelResults.getRowCount() == 1 )
			setObject();
		if ( modelResults.getRowCount() > 0 )
			tblResults.requestFocus();
		updateStatus();
	}

	/**
	 * OK is enabled only when there is at least one row and the selected row lies inside the
	 * table's row range.
	 */
	private void updateStatus()
	{
		lblRowCount.setText
			((modelResults==null) ? "0 matches found" :
		modelResults.getRowCount() + " matches found");
		if ( (modelResults != null) && 
			modelResults.getRowCount() >= 1 )
		{
			int selectedRow = tblResults.getSelectedRow();
			if ( (selectedRow>-1) && (selectedRow < tblResults.getRowCount()) )
				OK_ACTION.setEnabled(true);
			else
				OK_ACTION.setEnabled(false);
		}
		else
			OK_ACTION.setEnabled(false);
	}

	/**
	 * Zero rows does nothing; no selection shows a message and returns focus to the table.
	 * Otherwise the selected view row is passed to the sorter's getShadowValueAt for column 0, and
	 * the dialog is disposed with bo set.
	 */
	private void setObject()
	{
		if ( modelResults.getRowCount() == 0 )
			return;

		int	li_RowSelected = tblResults.getSelectedRow();

		if ( li_RowSelected == -1 )
		{
			Helper.msgBoxI( this,
				"Please select a row from the list.",
				"Cannot Select" );
			tblResults.requestFocus();
			return;
		} //endif

		bo = (BusinessObject)sortedResults.getShadowValueAt(li_RowSelected, 0);
		dispose();
	}

	private void handleSearch()
	{
		// Blank text shows an error and puts focus back in the box instead of searching.
		StringBuffer	ls_Buffer	= new StringBuffer( txtSearch.getText().trim() );

		if ( ls_Buffer.length() == 0 )
		{
			Helper.msgBoxE( this,
				"Please enter a search criteria",
				"Cannot Search" );
			txtSearch.requestFocus();
			return;
		}//endif

		search(ls_Buffer.toString());
		ls_Buffer = null;
	}

	/**
	 * Kept by reference and handed to search.search on every search.
	 */
	public void setClauses(Map clauses)
	{
		additionalClauses = clauses;
	}
	
	private int returnStatus = RET_CANCEL;

    private DCSTableModel modelResults;
    private TableSorter sortedResults;
	/**
	 * The picked object, or null; this is what getBO returns.
	 */
	private BusinessObject bo;
	private FullTextSearch search;
	private String thisInitialSearchWords = "";
	private String basetable;
	private String keytable;
	private Map additionalClauses = new HashMap();

}
