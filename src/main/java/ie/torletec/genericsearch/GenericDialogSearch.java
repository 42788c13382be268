/*
 * Shows a search field and a results table, fetches rows from a GenericSearchProcessInterface and
 * reports which row the user accepted. Construction builds the widgets, wires OK, Cancel, Enter,
 * Escape and double-click, and runs the first search with the given text. Each search replaces the
 * table model with the BeanTableModel from process.getResults. Each selection change runs
 * updateStatus, which records the model row in selectedRow, hands its bean to
 * process.setSelectedRowBean and enables OK. After closing, callers read getReturnStatus and then
 * getSelectedObject or getSelectedRowBean, both of which rely on selectedRow.
 */
package ie.torletec.genericsearch;

import ie.galrirel.JData.Helper;
import ie.galrirel.common.BeanTableModel;
import ie.galrirel.common.BtnAutoResizeTable;
import ie.galrirel.common.DCSDialog;
import ie.galrirel.common.DCSUtils;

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
import java.sql.SQLException;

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
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.JTableHeader;

import org.apache.log4j.Logger;

/**
 * Generic Search Dialog
 *
 *
 */
public class GenericDialogSearch extends DCSDialog implements ListSelectionListener {

    private static final Logger logger = Logger.getLogger(GenericDialogSearch.class);

    public static final int RET_CANCEL = 0;
    public static final int RET_OK = 1;
    public static final int RET_NO_RESULTS = 2;
    /**
     * Starts as RET_CANCEL, so closing the window by its frame, which only disposes it, reports
     * cancel.
     */
    private int returnStatus = RET_CANCEL;
    private BtnAutoResizeTable resizeTableColumns = null;
    private boolean dontAutoCloseDialog = false;
    /**
     * Passed unchanged as the first argument of every process.getResults call; it is null when the
     * dialog is built with the two-argument constructor.
     */
    private Object searchObj;
    private GenericSearchProcessInterface process;
    /**
     * Model row index of the current choice. Only updateStatus writes it, and the getSelected
     * methods read it. It keeps its old value while the table has no rows.
     */
    private int selectedRow;

    /** Creates new form GenericDialogSearch */
    public GenericDialogSearch(GenericSearchProcessInterface process, String searchText) {
        this.initComponents();
        super.setPreferredSize(750, 320);
        super.makeCancellable(super.getButtonForAction(CANCEL_ACTION));
        this.process = process;
        this.searchObj = null;
        txtSearch.setText(searchText);
        // txtSearch must hold the text before init runs, because init ends by running the first
        // search with it.
        this.init();
        // A second selection listener alongside the one in init; this one goes through
        // valueChanged, which filters events.
        this.tblResults.getSelectionModel().addListSelectionListener(this);
    }

    public GenericDialogSearch(GenericSearchProcessInterface process, Object searchObj, String searchText) {
        this.initComponents();
        super.setPreferredSize(750, 320);
        super.makeCancellable(super.getButtonForAction(CANCEL_ACTION));
        this.searchObj = searchObj;
        this.process = process;
        txtSearch.setText(searchText);
        this.init();
        this.tblResults.getSelectionModel().addListSelectionListener(this);
    }

    // Used to remove columns from the preview
    public void removeColumn(int column) {
        DCSUtils.hideColumn(tblResults, column);
    }

    // Used to remove columns from the preview that are currently in the model
    public void removeColumn(Object id){
    	// Hiding by identifier is skipped while the table is empty, such as before a search has
    	// returned rows.
    	if (tblResults.getModel().getRowCount() == 0){
    		return;
    	}
    	JTableHeader h = tblResults.getTableHeader();
    	int index = -1;
    	try{
    		// getColumnIndex throws IllegalArgumentException when no column has this identifier;
    		// that case is logged and the table is left as it was.
    		index = h.getColumnModel().getColumnIndex(id);
    		DCSUtils.hideColumn(tblResults, index);
    	}
    	catch (IllegalArgumentException ill){
    		logger.warn(ill);
    	}
    }

    private void init() {
        super.setActions(new Action[]{OK_ACTION, CANCEL_ACTION});
        super.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                // Any action other than OK, which here means Cancel, records RET_CANCEL; both
                // branches hide and dispose the dialog.
                if (DCSDialog.isEventFiredByAction(e, GenericDialogSearch.this.OK_ACTION)) {
                    returnStatus = RET_OK;
                    setVisible(false);
                    dispose();
                } else {
                    returnStatus = RET_CANCEL;
                    setVisible(false);
                    dispose();
                }
            }
        });
        // Runs on every selection event, including those still adjusting, so the count label and
        // OK state follow the selection.
        tblResults.getSelectionModel().addListSelectionListener(new ListSelectionListener() {
            @Override
            public void valueChanged(ListSelectionEvent e) {
                GenericDialogSearch.this.updateStatus();
            }
        });
        tblResults.addPropertyChangeListener("autoResizeMode", new PropertyChangeListener() {
            @Override
            public void propertyChange(PropertyChangeEvent e) {
                // Repacks column widths whenever the table's auto-resize mode changes to
                // AUTO_RESIZE_OFF.
                if (tblResults.getAutoResizeMode() == JTable.AUTO_RESIZE_OFF) {
                    Helper.packTable(tblResults, 2);
                }
            }
        });
        // Make OK the default button
        this.getRootPane().setDefaultButton(getButtonForAction(OK_ACTION));
        resizeTableColumns = new BtnAutoResizeTable(tblResults, JTable.AUTO_RESIZE_ALL_COLUMNS);
        ScrollPaneCustomer.setCorner(ScrollPaneCustomer.UPPER_RIGHT_CORNER, resizeTableColumns);
        // Keeping the vertical bar always visible keeps the upper-right corner, where the resize
        // button sits, on screen even with few rows.
        ScrollPaneCustomer.setVerticalScrollBarPolicy(ScrollPaneCustomer.VERTICAL_SCROLLBAR_ALWAYS);
        // At this point the table holds the empty placeholder model, so this disables OK until a
        // search returns rows.
        this.updateStatus();
        // Enter in the table confirms the selection instead of moving to the next row
        tblResults.getInputMap().put(KeyStroke.getKeyStroke("ENTER"), "bananarama");
        tblResults.getActionMap().put("bananarama", new AbstractAction() {
            @Override
            public void actionPerformed(ActionEvent e) {
                // doClick goes through the dialog's action listener, so Enter in the table closes
                // with RET_OK exactly as the OK button does, and does nothing while OK is
                // disabled.
                GenericDialogSearch.this.getButtonForAction(GenericDialogSearch.this.OK_ACTION).doClick();
            }
        });
        // Escape in the table cancels the dialog
        tblResults.getInputMap().put(KeyStroke.getKeyStroke("ESCAPE"), "fandango");
        tblResults.getActionMap().put("fandango", new AbstractAction() {
            @Override
            public void actionPerformed(ActionEvent e) {
                GenericDialogSearch.this.getButtonForAction(GenericDialogSearch.this.CANCEL_ACTION).doClick();
            }
        });
        // Single selection matches updateStatus, which tracks only one selected row;
        // setSelectionMode can change this later.
        tblResults.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        try {
            // The first search runs during construction; an SQLException surfaces from the
            // constructor as an unchecked RuntimeException.
            this.handleSearch();
        } catch (SQLException ex) {
            throw new RuntimeException("Failed to load search", ex);
        }
    }

    public int getReturnStatus() {
        return returnStatus;
    }

    public void setSelectionMode(int i){
        tblResults.setSelectionMode(i);
    }

    /** This method is called from within the constructor to
     * initialize the form.
     */
    private void initComponents() {
        PanelSearch = new JPanel();
        txtSearch = new JTextField();
        lblSearch = new JLabel();
        cmdSearch = new JButton();
        lblRowCount = new JLabel();
        ScrollPaneCustomer = new JScrollPane();
        tblResults = new JTable();

        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("Search\n");
        getContentPane().setLayout(new GridBagLayout());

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
        txtSearch.addKeyListener(new KeyAdapter() {
            public void keyPressed(KeyEvent evt) {
                txtSearchKeyPressed(evt);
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

        cmdSearch.setIcon(new ImageIcon(getClass().getResource("/toolbarButtonGraphics/general/Find16.gif"))); // NOI18N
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
        // Placeholder model with one read-only Results column and no rows, shown until
        // handleSearch installs the process's model.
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

        // Packs to the components' sizes; the constructors then set a preferred size of 750 by 320
        // through DCSDialog.
        pack();
    }

	private void txtSearchFocusLost(FocusEvent evt) {


	}

	private void txtSearchFocusGained(FocusEvent evt) {
		// Makes Search the default button while typing; txtSearchFocusLost is empty, so OK does
		// not become the default again when focus leaves.
		getRootPane().setDefaultButton(cmdSearch);

	}

	private void tblResultsMouseClicked(MouseEvent evt) {

		if (evt.getButton() == MouseEvent.BUTTON1){
			switch (evt.getClickCount()) {
			case 1 :

				break;
			case 2 : // double click accepts the row and closes the dialog
				// The first click has already selected the row and run updateStatus, so
				// selectedRow names the clicked row. This path closes with RET_OK without checking
				// whether OK is enabled.
				returnStatus = RET_OK;
				setVisible(false);
				dispose();
				break;
			default :
				break;
			}
		}
	}

	private void cmdSearchActionPerformed(ActionEvent evt) {

		try {
			this.handleSearch();
		} catch (SQLException ex) {
			// The listener cannot throw checked exceptions, so the SQLException is wrapped and
			// propagates on the event dispatch thread.
			throw new RuntimeException("Failed to load search", ex);
		}

	}

	private void txtSearchKeyPressed(KeyEvent evt) {

		// Enter in the search field runs the search directly, whatever the default button is.
		if (evt.getKeyCode() == KeyEvent.VK_ENTER) {
			try {
				this.handleSearch();
			} catch (SQLException ex) {
				throw new RuntimeException("Failed to load search", ex);
			}
		}
	}

    @Override
    public void setVisible(boolean v) {
        super.setVisible(v);
        // Focus goes to the search field after every show or hide, so typing starts a new query
        // straight away.
        txtSearch.requestFocus();
    }

    private void updateStatus() {
        // For example, 12 rows with one selected reads "12 matches found: 1 selected".
        lblRowCount.setText(tblResults.getModel() == null ? "0 matches found" : tblResults.getModel().getRowCount() + " matches found: " + tblResults.getSelectedRowCount() + " selected");
        if (tblResults.getModel() == null || tblResults.getModel().getRowCount() < 1) {
            // No rows means nothing to accept; selectedRow keeps its previous value.
            OK_ACTION.setEnabled(false);
            return;
        }
        if (tblResults.getModel() != null && tblResults.getModel().getRowCount() == 1) {
            // A single result counts as chosen even with no row selected, so OK works without a
            // click.
            selectedRow = 0;
        } else {
            // With no row sorter the view index passes through unchanged, so an empty selection
            // gives -1 and disables OK below.
            selectedRow = tblResults.convertRowIndexToModel(tblResults.getSelectedRow());
        }
        if ((selectedRow > -1)
                && (selectedRow < tblResults.getRowCount())) {
            GenericRowBeanInterface bean =
                    (GenericRowBeanInterface) ((BeanTableModel) tblResults.getModel()).getBean(selectedRow);
            // The process learns of the selection as it changes, before the dialog closes.
            process.setSelectedRowBean(bean);
            OK_ACTION.setEnabled(true);
        } else {
            OK_ACTION.setEnabled(false);
        }
    }

    private void handleSearch() throws SQLException {
        if (txtSearch.getText() != null && txtSearch.getText().length() == 0) {
            // An empty search text needs confirmation; declining keeps the current results and
            // model.
            if (!Helper.msgBoxOKCancel(this, "This search will return everything. Please confirm before proceeding!", "Return All")) {
                return;
            }
        }
        // JTable rebuilds its columns from the new model, discarding column settings made on the
        // old ones.
        tblResults.setModel(process.getResults(searchObj,txtSearch.getText()));
    }

    @Override
    public void valueChanged(ListSelectionEvent e) {
        // Acts only on settled changes of this table's selection that leave a row selected;
        // clearing the selection does not call updateStatus here.
        if (e.getSource().equals(tblResults.getSelectionModel())) {
            if (!e.getValueIsAdjusting()) {
                if (tblResults.getSelectedRow() != -1) {
                    updateStatus();
                }
            }
        }
    }

    public boolean isDontAutoCloseDialog() {
        return dontAutoCloseDialog;
    }

    public void setDontAutoCloseDialog(boolean dontAutoCloseDialog) {
        this.dontAutoCloseDialog = dontAutoCloseDialog;
    }

    /**
     * Looks up the bean at selectedRow, the row last recorded by updateStatus, and asks the
     * process to map its id to an object.
     */
    public Object getSelectedObject() {
        GenericRowBeanInterface bean =
                (GenericRowBeanInterface) ((BeanTableModel) tblResults.getModel()).getBean(selectedRow);
        return process.getSelectedObjectFromId(bean.getId());
    }

    /**
     * Same lookup without the process call; it returns the row bean itself.
     */
    public Object getSelectedRowBean() {
        GenericRowBeanInterface bean =
                (GenericRowBeanInterface) ((BeanTableModel) tblResults.getModel()).getBean(selectedRow);
        return bean;
    }

    @Override
    public void showMe() {

        this.showMe(true);

    }

    @Override
    public void showMe(boolean usePreferredSize) {
        if (usePreferredSize) {
            setSize(prefsizeWidth, prefsizeHeight);
        }
        setLocationRelativeTo(Helper.getMasterFrame());
        // Zero rows: reports RET_NO_RESULTS and disposes the dialog without ever showing it.
        if (tblResults.getModel() == null || tblResults.getModel().getRowCount() == 0) {
            returnStatus = RET_NO_RESULTS;
            setVisible(false);
            dispose();
        } else if (tblResults.getModel() == null || tblResults.getModel().getRowCount() == 1) {
            // One row: updateStatus picks row 0 and passes its bean to the process, so the sole
            // result is accepted with RET_OK without showing the dialog.
            this.updateStatus();
            returnStatus = RET_OK;
            setVisible(false);
            dispose();
        } else {
            // Two or more rows: the user chooses, and the closing action sets returnStatus.
            setVisible(true);
        }
    }

    /**
     * Unlike showMe, this shows the dialog even with zero or one result, leaving returnStatus to
     * whatever action closes it.
     */
    public void showMeAlways(boolean usePreferredSize) {
        if (usePreferredSize) {
            setSize(prefsizeWidth, prefsizeHeight);
        }
        setLocationRelativeTo(Helper.getMasterFrame());
        setVisible(true);
    }

    private JPanel PanelSearch;
    private JScrollPane ScrollPaneCustomer;
    private JButton cmdSearch;
    private JLabel lblRowCount;
    private JLabel lblSearch;
    /**
     * Holds the installed model; the status and selection logic cast it to BeanTableModel once it
     * has rows.
     */
    private JTable tblResults;
    private JTextField txtSearch;
}
