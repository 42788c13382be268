/*
 * Dialog for editing one worklist over two pages: a head page with the worklist's detail bean and
 * a table of its lines, and an assign page where lines found by a search are moved onto or off the
 * worklist. On opening, the lines enquiry loads the worklist's current lines into a table model
 * shared by both pages. The unassigned enquiry is then run with the search bean's filters, and any
 * line whose key is already in that model is dropped. Each add or remove moves rows between the
 * two models and makes the same change on the worklist through addRentalLine or removeRentalLine.
 * Edits in the detail bean reach the worklist through a property change listener that is attached
 * only while the head page is shown.
 */
package ie.galrirel.PointOfHireUI.worklist;

import ie.galrirel.JData.Helper;
import ie.galrirel.accounts.common.AbstractEnquiryProcess;
import ie.galrirel.accounts.common.Department;
import ie.galrirel.accounts.common.DepartmentGroup;
import ie.galrirel.accounts.common.LineStatus;
import ie.galrirel.accounts.sales.Customer;
import ie.galrirel.accounts.sales.CustomerSite;
import ie.galrirel.beans.worklist.BeanWorklistDetailsPanel;
import ie.galrirel.beans.worklist.BeanWorklistSearch;
import ie.galrirel.common.DCSDialog;
import ie.galrirel.common.DCSReportJasper;
import ie.galrirel.common.DCSReportJfree8;
import ie.galrirel.common.DCSTableModel;
import ie.torletec.hire.Driver;
import ie.torletec.hire.HireDept;
import ie.torletec.hire.HireDeptGroup;
import ie.torletec.hire.SingleItem;
import ie.torletec.hire.worklist.AbstractWorklistEnquiry;
import ie.torletec.hire.worklist.ProcessListWorklistEnquiry;
import ie.torletec.hire.worklist.ProcessUnassignedEnquiry;
import ie.torletec.hire.worklist.ProcessWorklistLinesEnquiry;
import ie.torletec.hire.worklist.RptPickList;
import ie.torletec.hire.worklist.Worklist;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.TooManyListenersException;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableModel;

/**
 * Edit the details of a worklist
 * 
 */
public class DlgEditWorklist extends DCSDialog {
	/**
	 * Runs the search for lines; handleRunQuery copies its results into _tmUnassigned, leaving out
	 * lines already on the worklist.
	 */
	private ProcessUnassignedEnquiry _unassignedEnquiry = null;

	private ProcessListWorklistEnquiry _worklistEnquiry = null;

	/**
	 * Loads the lines already on the worklist; its table model becomes _tmWorklist.
	 */
	private ProcessWorklistLinesEnquiry _worklistLinesEnquiry = null;

	/**
	 * The worklist being edited; add, remove, detail edits and save all act on this object.
	 */
	private Worklist _currentWorklist = null;

	/**
	 * Rows that can be added to the worklist, filled by handleRunQuery and changed by
	 * handleAddRows and handleRemoveRows. Shadow column 0 holds the line key (read as an Integer)
	 * and shadow column 1 holds the owning worklist, or null here.
	 */
	private DCSTableModel _tmUnassigned = null;

	private DCSTableModel _tmWorklists = null;

	/**
	 * Lines on the worklist, shown both by tblDetails on the head page and by tblWorklistDetails
	 * on the assign page, so changes made on one page show on the other.
	 */
	private DCSTableModel _tmWorklist = null;

	/**
	 * One-based page number: 1 is the head page and 2 the assign page. The Next and Back handlers
	 * change it by one and rely on showPage enabling the buttons to keep it in that range.
	 */
	private int _page = PAGE_HEAD;

	/**
	 * Index i is visible only when _page equals i + 1, so pnlPage2 is the head page and pnlPage1
	 * the assign page.
	 */
	private Component[] _pages = null;

	/**
	 * Set by add and remove and cleared at the end of init. The save prompt in handleDirty checks
	 * the worklist's own isDirty, not this field.
	 */
	private boolean _dirty = false;

	/**
	 * True until the first property change on pnlPage1, which clears _dirty once and then turns
	 * this off.
	 */
	private boolean _initialising = true;

	public static final int PAGE_ASSIGN = 2;

	public static final int PAGE_HEAD = 1;

	/**
	 * Forwards edits from the detail bean to handleWorklistPropertyChange; showPage adds it on the
	 * head page and removes it on the assign page.
	 */
	private PropertyChangeListener _worklistListener = null;

	/**
	 * Pick list report, previewed when the detail bean fires "PrintPick".
	 */
	private DCSReportJasper _report = null;

	private BeanWorklistDetailsPanel _beanWorklist;
	private BeanWorklistSearch beanSearch;
	private JButton btnAddLines;
	private JButton btnRemoveLines;
	private JButton btnRun;
	private JButton cmdBack;
	private JButton cmdCancel;
	private JButton cmdFinished;
	private JButton cmdNext;
	private JScrollPane jScrollPane1;
	private JScrollPane jScrollPane2;
	private JScrollPane jScrollPane3;
	private JPanel pnlAddRemove;
	private JPanel pnlDetails;
	private JPanel pnlNewWorklistDetails;
	private JPanel pnlPage1;
	private JPanel pnlPage2;
	private JPanel pnlSearch;
	private JPanel pnlUnassignedDetails;
	private JPanel pnl_BottomNavigation;
	private JTable tblDetails;
	private JTable tblUnassignedDetails;
	private JTable tblWorklistDetails;

	/** Creates a new Edit Worklist dialog */
	public DlgEditWorklist(Worklist w) {
		_currentWorklist = w;
		initComponents();
		init();
	}

	/**
	 * The order matters: the lines enquiry fills _tmWorklist before handleRunQuery runs, so the
	 * first unassigned search already leaves out the worklist's current lines.
	 */
	private void init() {
		_unassignedEnquiry = new ProcessUnassignedEnquiry();
		_worklistLinesEnquiry = new ProcessWorklistLinesEnquiry();
		_report = new RptPickList();


		// These models replace the placeholder DefaultTableModels set in initComponents.
		_tmUnassigned = ProcessUnassignedEnquiry.createTableModel();
		_tmWorklist = (DCSTableModel) _worklistLinesEnquiry.getTM();

		tblUnassignedDetails.setModel(_tmUnassigned);
		tblWorklistDetails.setModel(_tmWorklist);
		// Both tables share one model, so the head page's detail table shows the rows moved on the
		// assign page.
		tblDetails.setModel(_tmWorklist);

		setTitle(getEnquiryName());

		_beanWorklist.setValues(_currentWorklist);

		// Order gives page 1 to pnlPage2 and page 2 to pnlPage1; see showPage.
		_pages = new Component[] { pnlPage2, pnlPage1 };

		// Make a property change listener
		_worklistListener = new PropertyChangeListener() {
			public void propertyChange(final PropertyChangeEvent evt) {
				handleWorklistPropertyChange(evt);
			}
		};

		_worklistLinesEnquiry.setWorklist(_currentWorklist);
		_worklistLinesEnquiry.reset();
		_worklistLinesEnquiry.runEnquiry();

		_currentWorklist.setListener();

		handleRunQuery();

		showPage();
		// pack sizes the dialog to its preferred layout, and that size becomes the minimum, so the
		// user can enlarge the dialog but not shrink it below that.
		pack();
		setMinimumSize(getSize());
		setResizable(true);
		// Cleared last, so that any changes made while loading do not leave the flag set.
		_dirty = false;
	}// end of init()

	/**
	 * pnlSearch fills grid cell (0,0) across two rows. pnlPage2 and pnlPage1 both take cell (1,0)
	 * and overlap; showPage keeps only one of them visible. The navigation bar spans both columns
	 * in row 2.
	 */
	private void initComponents() {//GEN-BEGIN:initComponents
		pnlPage2 = new JPanel();
		pnlDetails = new JPanel();
		jScrollPane1 = new JScrollPane();
		tblDetails = new JTable();
		_beanWorklist = new BeanWorklistDetailsPanel();
		pnlPage1 = new JPanel();
		pnlUnassignedDetails = new JPanel();
		jScrollPane2 = new JScrollPane();
		tblUnassignedDetails = new JTable();
		pnlNewWorklistDetails = new JPanel();
		jScrollPane3 = new JScrollPane();
		tblWorklistDetails = new JTable();
		pnlAddRemove = new JPanel();
		btnAddLines = new JButton();
		btnRemoveLines = new JButton();
		pnlSearch = new JPanel();
		beanSearch = new BeanWorklistSearch(1);
		btnRun = new JButton();
		pnl_BottomNavigation = new JPanel();
		cmdBack = new JButton();
		cmdNext = new JButton();
		cmdCancel = new JButton();
		cmdFinished = new JButton();

		getContentPane().setLayout(new GridBagLayout());

		pnlPage2.setLayout(new GridBagLayout());

		pnlPage2.setMinimumSize(new Dimension(214, 117));
		pnlPage2.setPreferredSize(new Dimension(466, 600));
		pnlDetails.setLayout(new GridBagLayout());

		pnlDetails.setBorder(BorderFactory.createTitledBorder("Detail"));
		jScrollPane1.setBorder(null);
		jScrollPane1.setPreferredSize(new Dimension(450, 300));
		// Placeholder model; init replaces it with _tmWorklist, so the editable flags here are
		// only in effect before init runs.
		tblDetails.setModel(new DefaultTableModel(
				new Object[][] { { null, null } }, new String[] { "Type",
						"Status" }) {
			boolean[] canEdit = new boolean[] { false, true };

			public boolean isCellEditable(int rowIndex, int columnIndex) {
				return canEdit[columnIndex];
			}
		});
		tblDetails.addMouseListener(new MouseAdapter() {
			public void mouseClicked(MouseEvent evt) {
				tblDetailsMouseClicked(evt);
			}
		});

		jScrollPane1.setViewportView(tblDetails);

		GridBagConstraints gridBagConstraints23 = new GridBagConstraints();
		gridBagConstraints23.gridx = 0;
		gridBagConstraints23.gridy = 0;
		gridBagConstraints23.fill = GridBagConstraints.BOTH;
		gridBagConstraints23.anchor = GridBagConstraints.NORTHWEST;
		gridBagConstraints23.weightx = 1.0;
		// Of the spare vertical height, 70% goes to the detail table and 30% to the worklist bean
		// (weighty 0.7 and 0.3).
		gridBagConstraints23.weighty = 0.7;
		pnlDetails.add(jScrollPane1, gridBagConstraints23);

		GridBagConstraints gridBagConstraints15 = new GridBagConstraints();
		gridBagConstraints15.gridx = 0;
		gridBagConstraints15.gridy = 0;
		gridBagConstraints15.fill = GridBagConstraints.BOTH;
		gridBagConstraints15.anchor = GridBagConstraints.NORTHWEST;
		gridBagConstraints15.weightx = 1.0;
		gridBagConstraints15.weighty = 0.7;
		pnlPage2.add(pnlDetails, gridBagConstraints15);

		GridBagConstraints gridBagConstraints16 = new GridBagConstraints();
		gridBagConstraints16.gridx = 0;
		gridBagConstraints16.gridy = 1;
		gridBagConstraints16.fill = GridBagConstraints.BOTH;
		gridBagConstraints16.anchor = GridBagConstraints.NORTHWEST;
		gridBagConstraints16.weightx = 1.0;
		gridBagConstraints16.weighty = 0.3;
		pnlPage2.add(_beanWorklist, gridBagConstraints16);

		GridBagConstraints gridBagConstraints1 = new GridBagConstraints();
		gridBagConstraints1.gridx = 1;
		gridBagConstraints1.gridy = 0;
		gridBagConstraints1.fill = GridBagConstraints.BOTH;
		gridBagConstraints1.anchor = GridBagConstraints.NORTHWEST;
		gridBagConstraints1.weightx = 1.0;
		gridBagConstraints1.weighty = 0.5;
		getContentPane().add(pnlPage2, gridBagConstraints1);


		pnlPage1.setLayout(new GridBagLayout());

		pnlPage1.setPreferredSize(new Dimension(466, 600));
		// The first property change seen on this panel resets the dirty flag once; see
		// pnlPage1PropertyChange.
		pnlPage1.addPropertyChangeListener(new PropertyChangeListener() {
			public void propertyChange(PropertyChangeEvent evt) {
				pnlPage1PropertyChange(evt);
			}
		});

		pnlUnassignedDetails.setLayout(new GridBagLayout());

		pnlUnassignedDetails.setBorder(BorderFactory.createTitledBorder("Unassigned"));
		jScrollPane2.setBorder(null);
		// Placeholder model, replaced by _tmUnassigned in init.
		tblUnassignedDetails.setModel(new DefaultTableModel(new Object[][] { { null, null } }, new String[] { "Type", "Status" }) {
			boolean[] canEdit = new boolean[] { false, true };

			public boolean isCellEditable(int rowIndex, int columnIndex) {
				return canEdit[columnIndex];
			}
		});
		tblUnassignedDetails.addMouseListener(new MouseAdapter() {
			public void mouseClicked(MouseEvent evt) {
				tblUnassignedDetailsMouseClicked(evt);
			}
		});

		jScrollPane2.setViewportView(tblUnassignedDetails);

		GridBagConstraints gridBagConstraints22 = new GridBagConstraints();
		gridBagConstraints22.gridx = 0;
		gridBagConstraints22.gridy = 0;
		gridBagConstraints22.fill = GridBagConstraints.BOTH;
		gridBagConstraints22.anchor = GridBagConstraints.NORTHWEST;
		gridBagConstraints22.weightx = 1.0;
		gridBagConstraints22.weighty = 0.1;
		pnlUnassignedDetails.add(jScrollPane2, gridBagConstraints22);

		GridBagConstraints gridBagConstraints20 = new GridBagConstraints();
		gridBagConstraints20.gridx = 0;
		gridBagConstraints20.gridy = 0;
		gridBagConstraints20.fill = GridBagConstraints.BOTH;
		gridBagConstraints20.anchor = GridBagConstraints.NORTHWEST;
		gridBagConstraints20.weightx = 1.0;
		gridBagConstraints20.weighty = 0.7;
		// Unassigned table in row 0 with weight 0.7 and worklist table in row 2 with weight 0.3,
		// with the Add and Remove buttons between them in row 1.
		pnlPage1.add(pnlUnassignedDetails, gridBagConstraints20);

		pnlNewWorklistDetails.setLayout(new GridBagLayout());

		pnlNewWorklistDetails.setBorder(BorderFactory.createTitledBorder("Worklist"));
		jScrollPane3.setBorder(null);
		// Placeholder model, replaced by _tmWorklist in init.
		tblWorklistDetails.setModel(new DefaultTableModel(new Object[][] { { null, null } }, new String[] { "Type", "Status" }) {
			boolean[] canEdit = new boolean[] { false, true };

			public boolean isCellEditable(int rowIndex, int columnIndex) {
				return canEdit[columnIndex];
			}
		});
		tblWorklistDetails.addMouseListener(new MouseAdapter() {
			public void mouseClicked(MouseEvent evt) {
				tblWorklistDetailsMouseClicked(evt);
			}
		});

		jScrollPane3.setViewportView(tblWorklistDetails);

		GridBagConstraints gridBagConstraints21 = new GridBagConstraints();
		gridBagConstraints21.gridx = 0;
		gridBagConstraints21.gridy = 0;
		gridBagConstraints21.fill = GridBagConstraints.BOTH;
		gridBagConstraints21.anchor = GridBagConstraints.NORTHWEST;
		gridBagConstraints21.weightx = 1.0;
		gridBagConstraints21.weighty = 0.1;
		pnlNewWorklistDetails.add(jScrollPane3, gridBagConstraints21);

		GridBagConstraints gridBagConstraints19 = new GridBagConstraints();
		gridBagConstraints19.gridx = 0;
		gridBagConstraints19.gridy = 2;
		gridBagConstraints19.fill = GridBagConstraints.BOTH;
		gridBagConstraints19.anchor = GridBagConstraints.NORTHWEST;
		gridBagConstraints19.weightx = 1.0;
		gridBagConstraints19.weighty = 0.3;
		pnlPage1.add(pnlNewWorklistDetails, gridBagConstraints19);

		pnlAddRemove.setLayout(new GridBagLayout());

		btnAddLines.setText("Add");
		btnAddLines.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				btnAddLinesActionPerformed(evt);
			}
		});

		GridBagConstraints gridBagConstraints25 = new GridBagConstraints();
		gridBagConstraints25.insets = new Insets(0, 18, 0, 18);
		pnlAddRemove.add(btnAddLines, gridBagConstraints25);

		btnRemoveLines.setText("Remove");
		btnRemoveLines.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				btnRemoveLinesActionPerformed(evt);
			}
		});

		GridBagConstraints gridBagConstraints24 = new GridBagConstraints();
		gridBagConstraints24.insets = new Insets(0, 18, 0, 18);
		pnlAddRemove.add(btnRemoveLines, gridBagConstraints24);

		GridBagConstraints gridBagConstraints18 = new GridBagConstraints();
		gridBagConstraints18.gridx = 0;
		gridBagConstraints18.gridy = 1;
		pnlPage1.add(pnlAddRemove, gridBagConstraints18);

		GridBagConstraints gridBagConstraints4 = new GridBagConstraints();
		gridBagConstraints4.gridx = 1;
		gridBagConstraints4.gridy = 0;
		gridBagConstraints4.fill = GridBagConstraints.BOTH;
		gridBagConstraints4.anchor = GridBagConstraints.NORTHWEST;
		gridBagConstraints4.weightx = 1.0;
		gridBagConstraints4.weighty = 0.5;
		getContentPane().add(pnlPage1, gridBagConstraints4);

		pnlSearch.setLayout(new GridBagLayout());

		pnlSearch.setPreferredSize(new Dimension(254, 600));
		beanSearch.setMinimumSize(new Dimension(254, 400));
		beanSearch.setPreferredSize(new Dimension(254, 550));
		// The search bean takes a single action listener and throws TooManyListenersException if a
		// second is added; the exception is only printed, so the dialog still opens.
		try {
			beanSearch.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent evt) {
					beanSearchActionPerformed(evt);
				}
			});

		} catch (TooManyListenersException e) {
			e.printStackTrace();
		}
		beanSearch.addPropertyChangeListener(new PropertyChangeListener() {
			public void propertyChange(PropertyChangeEvent evt) {
				beanSearchPropertyChange(evt);
			}
		});

		GridBagConstraints gridBagConstraints14 = new GridBagConstraints();
		gridBagConstraints14.gridx = 0;
		gridBagConstraints14.gridy = 0;
		gridBagConstraints14.fill = GridBagConstraints.HORIZONTAL;
		pnlSearch.add(beanSearch, gridBagConstraints14);

		btnRun.setIcon(new ImageIcon(getClass().getResource("/ie/galrirel/icons/16x16/shadow/gears_run.png")));
		btnRun.setText("Run");
		btnRun.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				btnRunActionPerformed(evt);
			}
		});

		GridBagConstraints gridBagConstraints5 = new GridBagConstraints();
		gridBagConstraints5.gridx = 0;
		gridBagConstraints5.gridy = 1;
		gridBagConstraints5.anchor = GridBagConstraints.EAST;
		pnlSearch.add(btnRun, gridBagConstraints5);

		GridBagConstraints gridBagConstraints2 = new GridBagConstraints();
		gridBagConstraints2.gridx = 0;
		gridBagConstraints2.gridy = 0;
		gridBagConstraints2.gridheight = 2;
		gridBagConstraints2.fill = GridBagConstraints.BOTH;
		gridBagConstraints2.anchor = GridBagConstraints.NORTHWEST;
		gridBagConstraints2.weighty = 1.0;
		getContentPane().add(pnlSearch, gridBagConstraints2);

		pnl_BottomNavigation.setBorder(BorderFactory.createEtchedBorder());
		pnl_BottomNavigation.setMinimumSize(new Dimension(100, 34));
		pnl_BottomNavigation.setPreferredSize(new Dimension(400, 34));
		cmdBack.setIcon(new ImageIcon(getClass().getResource("/ie/galrirel/icons/16x16/shadow/navigate_left2.png")));
		cmdBack.setMnemonic('B');
		cmdBack.setText("Back");
		cmdBack.setMaximumSize(new Dimension(85, 22));
		cmdBack.setMinimumSize(new Dimension(85, 22));
		cmdBack.setPreferredSize(new Dimension(85, 22));
		cmdBack.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				cmdBackActionPerformed(evt);
			}
		});

		pnl_BottomNavigation.add(cmdBack);

		cmdNext.setIcon(new ImageIcon(getClass().getResource("/ie/galrirel/icons/16x16/shadow/navigate_right2.png")));
		cmdNext.setMnemonic('X');
		cmdNext.setText("Next");
		cmdNext.setHorizontalTextPosition(SwingConstants.LEFT);
		cmdNext.setMaximumSize(new Dimension(85, 22));
		cmdNext.setMinimumSize(new Dimension(85, 22));
		cmdNext.setPreferredSize(new Dimension(85, 22));
		cmdNext.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				cmdNextActionPerformed(evt);
			}
		});

		pnl_BottomNavigation.add(cmdNext);

		cmdCancel.setIcon(new ImageIcon(getClass().getResource("/ie/galrirel/icons/16x16/shadow/delete.png")));
		cmdCancel.setMnemonic('C');
		cmdCancel.setText("Cancel");
		cmdCancel.setMargin(new Insets(2, 2, 2, 2));
		cmdCancel.setMaximumSize(new Dimension(85, 22));
		cmdCancel.setMinimumSize(new Dimension(85, 22));
		cmdCancel.setPreferredSize(new Dimension(85, 22));
		cmdCancel.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				cmdCancelActionPerformed(evt);
			}
		});

		pnl_BottomNavigation.add(cmdCancel);

		cmdFinished.setIcon(new ImageIcon(getClass().getResource("/ie/galrirel/icons/16x16/shadow/finish.png")));
		cmdFinished.setMnemonic('I');
		cmdFinished.setText("Finished");
		cmdFinished.setMargin(new Insets(2, 2, 2, 2));
		cmdFinished.setMaximumSize(new Dimension(82, 22));
		cmdFinished.setMinimumSize(new Dimension(82, 22));
		cmdFinished.setPreferredSize(new Dimension(85, 22));
		cmdFinished.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				cmdFinishedActionPerformed(evt);
			}
		});

		pnl_BottomNavigation.add(cmdFinished);

		GridBagConstraints gridBagConstraints3 = new GridBagConstraints();
		gridBagConstraints3.gridx = 0;
		gridBagConstraints3.gridy = 2;
		gridBagConstraints3.gridwidth = 2;
		gridBagConstraints3.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints3.anchor = GridBagConstraints.SOUTH;
		gridBagConstraints3.insets = new Insets(2, 2, 2, 2);
		getContentPane().add(pnl_BottomNavigation, gridBagConstraints3);

		pack();
	}//GEN-END:initComponents

	private void beanSearchActionPerformed(ActionEvent evt) {
	}

	private void beanSearchPropertyChange(PropertyChangeEvent evt) {
	}

	/**
	 * Searches only on the assign page; the initial search is done by init.
	 */
	private void btnRunActionPerformed(ActionEvent evt) {
		if (_page != PAGE_ASSIGN) {
			return;
		}

		handleRunQuery();
	}

	private void tblDetailsMouseClicked(MouseEvent evt) {
	}

	/**
	 * Runs once, on the first property change of the assign panel, to discard a dirty flag set
	 * during setup.
	 */
	private void pnlPage1PropertyChange(PropertyChangeEvent evt) {
		if (_initialising) {
			_dirty = false;
			_initialising = false;
		}
	}

	/**
	 * A single click on a selected row enables Remove, and a double click removes the selected
	 * rows straight away. Clicks do nothing on the head page.
	 */
	private void tblWorklistDetailsMouseClicked(MouseEvent evt) {
		if (_page != PAGE_ASSIGN) {
			return;
		}

		int selected = tblWorklistDetails.getSelectedRow();

		if (evt.getClickCount() == 1 && selected >= 0) {
			btnRemoveLines.setEnabled(true);
		}

		if (evt.getClickCount() == 2 && selected >= 0) {
			handleRemoveRows();
		}
	}

	/**
	 * Same as the worklist table but adds: a single click enables Add and a double click moves the
	 * selected rows onto the worklist.
	 */
	private void tblUnassignedDetailsMouseClicked(MouseEvent evt) {
		if (_page != PAGE_ASSIGN) {
			return;
		}

		int selected = tblUnassignedDetails.getSelectedRow();

		if (evt.getClickCount() == 1 && selected >= 0) {
			btnAddLines.setEnabled(true);
		}

		if (evt.getClickCount() == 2 && selected >= 0) {
			handleAddRows();
		}
	}

	/**
	 * Only pages 1 and 2 exist, so this check passes on either page. It saves without prompting
	 * and then closes.
	 */
	private void cmdFinishedActionPerformed(ActionEvent evt) {
		if (_page != PAGE_ASSIGN && _page != PAGE_HEAD) {
			return;
		}

		handleSaveAndExit();
	}

	/**
	 * Closes only when handleDirty returns true; if the user picks Cancel in the prompt, the
	 * dialog stays open with its edits.
	 */
	private void cmdCancelActionPerformed(ActionEvent evt) {
		if (handleDirty()) {
			setVisible(false);
			dispose();
		}
	}

	/**
	 * No bounds check here; showPage disables Next on the last page so that _page cannot pass 2.
	 */
	private void cmdNextActionPerformed(ActionEvent evt) {
		_page++;
		showPage();
	}

	/**
	 * Back is disabled on page 1 so that _page does not fall below 1.
	 */
	private void cmdBackActionPerformed(ActionEvent evt) {
		_page--;
		showPage();
	}

	private void btnRemoveLinesActionPerformed(ActionEvent evt) {
		if (_page != PAGE_ASSIGN) {
			return;
		}

		handleRemoveRows();
	}

	private void btnAddLinesActionPerformed(ActionEvent evt) {
		if (_page != PAGE_ASSIGN) {
			return;
		}

		handleAddRows();
	}

	/**
	 * Updates the buttons and the listener first, then shows exactly one page panel. Going back to
	 * page 1 re-adds the listener that leaving it removed, so at most one copy is attached.
	 */
	private void showPage() {
		cmdBack.setEnabled(_page > 1);
		cmdNext.setEnabled(_page < _pages.length);

		switch (_page) {
		case (PAGE_HEAD):
			_beanWorklist.addPropertyChangeListener(_worklistListener);
			break;

		case (PAGE_ASSIGN):

			// Clearing the selection and disabling Add and Remove means a row must be clicked on
			// this page before either button can act.
			tblUnassignedDetails.clearSelection();
			tblWorklistDetails.clearSelection();

			btnAddLines.setEnabled(false);
			btnRemoveLines.setEnabled(false);

			cmdCancel.setEnabled(true);
			cmdFinished.setEnabled(true);

			_beanWorklist.removePropertyChangeListener(_worklistListener);

			break;
		}

		for (int i = 0; i < _pages.length; i++) {
			_pages[i].setVisible(_page == i + 1);
		}
	}// end of showPage()

	protected void handleWorklistRunQuery() {
		_worklistEnquiry.reset();
		setQueryParams(_worklistEnquiry);
		_worklistEnquiry.runEnquiry();
	}

	/**
	 * The process is reset before prepareProcess, so the search parameters are set after the reset
	 * rather than before it. The result rows are then filtered against the keys already in
	 * _tmWorklist. Example: worklist keys {5, 9} and results {3, 5, 7} leave rows 3 and 7 in the
	 * unassigned table.
	 */
	protected void handleRunQuery() {
		AbstractEnquiryProcess enq = getEnquiryProcess();
		enq.reset();
		prepareProcess();
		enq.runEnquiry();
		DCSTableModel results = (DCSTableModel) enq.getTM();

		// Loop through all lines already added
		HashMap lineMap = new HashMap();
		// Only the key presence is needed, so every value stored in the map is TRUE.
		int rowCnt = _tmWorklist.getRowCount();
		for (int i = 0; i < rowCnt; i++) {
			lineMap.put(_tmWorklist.getShadowValueAt(i, 0), Boolean.TRUE);
		}

		// Remove all rows from the unassigned table
		_tmUnassigned.removeAllDataRows();

		// Data rows and shadow rows line up by index, so currRow advances for skipped rows as
		// well, keeping the two vectors in step.
		Vector rows = results.getDataVector();
		Vector shadowRows = results.getShadowTable().getDataVector();

		int currRow = 0;
		for (Iterator i = shadowRows.iterator(); i.hasNext();) {
			Vector shadowRow = (Vector) i.next();
			if ((lineMap.get(shadowRow.elementAt(0))) == null) {
				System.out.println("Adding row for nsuk=" + shadowRow.elementAt(0));
				Vector data = (Vector) rows.elementAt(currRow);
				_tmUnassigned.addDataRow(data, shadowRow);
			} else {
				System.out.println("Skipping row for nsuk=" + shadowRow.elementAt(0));
			}
			currRow++;
		}
	}

	/**
	 * The enquiry that handleRunQuery resets, fills through prepareProcess and runs.
	 */
	public AbstractEnquiryProcess getEnquiryProcess() {
		return _unassignedEnquiry;
	}

	/**
	 * Each filter is set only when its search field is non-null, so an empty field puts no limit
	 * on the results. The from date maps to "date_out" and the to date to "date_in". "excl compl"
	 * is only ever set to TRUE, never to FALSE.
	 */
	private void setQueryParams(AbstractWorklistEnquiry enq) {
		if (beanSearch.getFromDate() != null) {
			enq.setDate("date_out", beanSearch.getFromDate());
		}

		if (beanSearch.getToDate() != null) {
			enq.setDate("date_in", beanSearch.getToDate());
		}

		Customer cust = beanSearch.getCustomer();
		if (null != cust) {
			enq.setObject("customer", cust);
		}

		CustomerSite site = beanSearch.getCustomerSite();
		if (null != site) {
			enq.setObject("site", site);
		}

		Integer type = beanSearch.getLineType();
		if (null != type) {
			enq.setInt("line type", type);
		}

		Department dept = beanSearch.getDepartment();
		if (null != dept) {
			enq.setObject("sales dept", dept);
		}

		DepartmentGroup grp = beanSearch.getDeptGroup();
		if (null != grp) {
			enq.setObject("sales dept group", grp);
		}

		HireDept hdept = beanSearch.getHireDept();
		if (null != hdept) {
			enq.setObject("dept", hdept);
		}

		HireDeptGroup hgrp = beanSearch.getHireDeptGroup();
		if (null != hgrp) {
			enq.setObject("dept group", hgrp);
		}

		Driver d = beanSearch.getDriver();
		if (null != d) {
			enq.setObject("driver", d);
		}

		SingleItem truck = beanSearch.getTruck();
		if (null != truck) {
			enq.setObject("truck", truck);
		}

		LineStatus st = beanSearch.getStatus();
		if (null != st) {
			enq.setObject("status", st);
		}

		if (beanSearch.isConfirmedExcluded()) {
			enq.setObject("excl compl", Boolean.TRUE);
		}
	}

	/**
	 * Called by handleRunQuery between the reset and the run.
	 */
	public void prepareProcess() {
		setQueryParams(_unassignedEnquiry);
	}

	/**
	 * Used as the dialog title in init.
	 */
	public String getEnquiryName() {
		return "Edit Worklist";
	}

	public DCSReportJfree8 getReport() {
		return null;
	}

	public void handleMultiDocuments(int typ, int[] rows) {
	}

	/**
	 * Saves only when the worklist reports itself dirty, so Finished with no changes writes
	 * nothing.
	 */
	private void handleSave() {
		if (_currentWorklist.isDirty()) {
			_currentWorklist.saveAllDetails();
		}
	}

	/**
	 * Selected row indices are used directly as model indices in both tables. Each selected shadow
	 * row is tagged with this worklist, added to _tmWorklist and registered on the worklist by
	 * key. Add is disabled and the dirty flag is set even when nothing was selected.
	 */
	private void handleAddRows() {
		int[] selected = tblUnassignedDetails.getSelectedRows();
		if (selected.length > 0) {
			int j;

			int attributes = _tmUnassigned.getColumnCount() - _tmUnassigned.getShadowColumnCount();

			DefaultTableModel shadowTable = _tmUnassigned.getShadowTable();
			for (int i = 0; i < selected.length; i++) {
				j = selected[i];
				Vector shadowRow = shadowTable.getDataVector().elementAt(j);
				System.out.println("Adding selected : " + j);

				Integer nsuk = (Integer) shadowRow.elementAt(0);

				// Put the worklist into the shadow row of the new row
				shadowRow.setElementAt(_currentWorklist, 1);
				_tmWorklist.addDataRow(_tmUnassigned.getDataVector().elementAt(j),
						shadowRow);

				_currentWorklist.addRentalLine(nsuk);
			}

			// Remove rows from the unassigned table
			for (int i = selected.length - 1; i >= 0; i--) {
				_tmUnassigned.removeDataRow(selected[i]);
			} // for each selected row
		}
		btnAddLines.setEnabled(false);
		setDirty();
	}

	/**
	 * Mirror of handleAddRows: each selected row moves back to _tmUnassigned with its worklist
	 * cleared to null, and the worklist drops the line by key.
	 */
	private void handleRemoveRows() {
		int[] selected = tblWorklistDetails.getSelectedRows();
		if (selected.length > 0) {
			int j;
			int attributes = _tmWorklist.getColumnCount()
					- _tmWorklist.getShadowColumnCount();

			DefaultTableModel shadowTable = _tmWorklist.getShadowTable();

			for (int i = 0; i < selected.length; i++) {
				j = selected[i];
				Vector shadowRow = shadowTable.getDataVector().elementAt(j);
				System.out.println("Removing selected : " + j);

				Integer nsuk = (Integer) shadowRow.elementAt(0);
				// Remove the worklist from the new row
				shadowRow.setElementAt(null, 1);
				_tmUnassigned.addDataRow(_tmWorklist.getDataVector().elementAt(j),
						shadowRow);

				_currentWorklist.removeRentalLine(nsuk);
			}

			// Remove rows from table
			for (int i = selected.length - 1; i >= 0; i--) {
				_tmWorklist.removeDataRow(selected[i]);
			} // for each selected row
		} // if any are selected
		btnRemoveLines.setEnabled(false);
		setDirty();
	}

	/**
	 * Called before the jdialog is disposed so as to check if the dialog has been amended
	 * and, if so, makes sure that the user wants to dispose / lose the changes.
	 * 
	 * @return true if the dialog changes are saved / should not be saved
	 */
	private final boolean handleDirty() {
		// Prompts only when the worklist itself is dirty. YES saves and closes, NO closes without
		// saving, and any other answer, including closing the message box, returns false so that
		// editing continues.
		if (_currentWorklist != null && _currentWorklist.isDirty()) {
			int answer = Helper
					.msgBoxYesNoCancel(
							this,
							"Changes have been made to this worklist. Do you want to save the changes?\n"
									+ "Press YES to save, NO to lose changes or Cancel to continue editing",
							"Do you want to Save Changes?");
			if (answer == JOptionPane.YES_OPTION) {
				handleSave();
				return true;
			} else if (answer == JOptionPane.NO_OPTION) {
				return true;
			} else {
				return false;
			}
		} else {
			return true;
		}
	}

	private void setDirty() {
		_dirty = true;
	}

	/**
	 * Unlike Cancel, this path never prompts: a dirty worklist is saved and the dialog is closed.
	 */
	private void handleSaveAndExit() {
		handleSave();
		dispose();
	}


	/**
	 * Maps each property name fired by the detail bean to the matching worklist setter; the names,
	 * including "DateSceduled", must match the bean exactly. "PrintPick" instead previews the pick
	 * list for the current lines, with the worklist passed to the report under "Worklist". Any
	 * other name is only logged.
	 */
	private void handleWorklistPropertyChange(
			final PropertyChangeEvent evt) {
		System.out.println("Worklist property change prop=\"" + evt.getPropertyName()
				+ "\" [values=\"" + evt.getOldValue() + "\" --> \"" + evt.getNewValue()
				+ "\"]");

		Object newVal = evt.getNewValue();

		if ("Status".equals(evt.getPropertyName())) {
			_currentWorklist.setStatus((LineStatus) newVal);
		} else if ("Driver".equals(evt.getPropertyName())) {
			_currentWorklist.setDriver((Driver) newVal);
		} else if ("DateCompleted".equals(evt.getPropertyName())) {
			_currentWorklist.setDateCompleted((Date) newVal);
		} else if ("DateSceduled".equals(evt.getPropertyName())) {
			_currentWorklist.setDateScheduled((Date) newVal);
		} else if ("Truck".equals(evt.getPropertyName())) {
			_currentWorklist.setTruck((SingleItem) newVal);
		} else if ("PrintPick".equals(evt.getPropertyName())) {
			_report.setTableModel(_tmWorklist);
			HashMap params = new HashMap();
			params.put("Worklist", _currentWorklist);
			_report.setMap(params);
			_report.previewPDF();
		}
	}
}
