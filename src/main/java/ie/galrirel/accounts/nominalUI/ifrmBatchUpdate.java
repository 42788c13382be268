/*
 * Shows nominal batches filtered by ledger, status and period in an internal frame, lets the user
 * tick batches in column 7 and update them, and offers display, print, preview and reverse for a
 * row from a right-click menu. Loading builds modelAll through NominalBatch.batches and wraps it
 * in a fresh TableSorter, so handlers read view rows through the sorter and write status changes
 * back to modelAll. The Update action gathers the ticked batches on the event thread. A background
 * thread then updates each one, sending progress and the final reload back through the event
 * queue.
 */
package ie.galrirel.accounts.nominalUI;

import ie.galrirel.JData.DBConnection;
import ie.galrirel.JData.Helper;
import ie.galrirel.JData.JDataNotFoundException;
import ie.galrirel.JData.JDataRuntimeException;
import ie.galrirel.accounts.nominal.BatchStatus;
import ie.galrirel.accounts.nominal.NominalBatch;
import ie.galrirel.accounts.nominal.NominalControl;
import ie.galrirel.accounts.nominal.Nparams;
import ie.galrirel.accounts.nominal.rptBatchList;
import ie.galrirel.accounts.nominal.rptNominalBatch;
import ie.galrirel.common.DCSComboBoxModel;
import ie.galrirel.common.DCSInternalFrame;
import ie.galrirel.common.DCSReportJfree8;
import ie.galrirel.common.DCSTableModel;
import ie.galrirel.common.DCSUtils;
import ie.galrirel.common.Period;
import ie.galrirel.common.PleaseWait;
import ie.galrirel.common.TableSorter;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.List;

import javax.swing.Action;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.SwingUtilities;
import javax.swing.table.TableModel;

/**
 * Nominal Batch Update Screen
 */
public class ifrmBatchUpdate extends DCSInternalFrame {
	/**
	 * Each ledger choice pairs a label with a one-letter code; handleLoadBatches passes the
	 * selected code (the shadow) to NominalBatch.batches, with "*" meaning every ledger.
	 */
	private DCSComboBoxModel thisLedgerCBM = new DCSComboBoxModel();
	/**
	 * Replaced in loadCombos by BatchStatus.getCBM(); its selected shadow is the BatchStatus
	 * handed to the batch query.
	 */
	private DCSComboBoxModel thisStatusCBM = new DCSComboBoxModel();
	/**
	 * Holds "All" at index 0 followed by Period objects, so index 0 means no period filter.
	 */
	private DefaultComboBoxModel thisPeriodCBM = new DefaultComboBoxModel();
	/**
	 * Backing model of the loaded result set; it stays null until the first load, so the select,
	 * deselect and toggle handlers and setupSortFiltered need a load to have run first.
	 */
	DCSTableModel modelAll = null;
	private String filterby = "*"; // * = all
	/**
	 * When false, the Update action is not offered, and setupSortFiltered leaves column 7
	 * read-only and hidden.
	 */
	private boolean postingAllowed = true;
	/**
	 * Shared by loading and updating: each stores its own wait dialog here, and handleLoadBatches
	 * sets it back to null when done.
	 */
	PleaseWait progress = null;
	/**
	 * Hand-off from updateBatch on the event thread to updateBatches on the background thread,
	 * which copies both into locals as it starts.
	 */
	private List<NominalBatch> batchesToUpdate = null;
	private PleaseWait updateProgress = null;

	/**
	 * Creates new form ifrmBatchUpdate
	 */

	public ifrmBatchUpdate() {
		// Leaves postingAllowed at true, so the Update action and the editable tick column are
		// available; initComponents must come first because loadCombos and init use the widgets it
		// creates.
		initComponents();
		loadCombos();
		init();
	}

	public ifrmBatchUpdate(boolean allowPost) {
		// Set before init runs, because init decides from this flag whether the Update action is
		// offered.
		this.postingAllowed = allowPost;
		initComponents();
		loadCombos();
		init();
	}

	private void loadCombos() {
		// ledger
		thisLedgerCBM.addElement("All", "*");
		thisLedgerCBM.addElement("Purchase", "P");
		thisLedgerCBM.addElement("Sales", "S");
		thisLedgerCBM.addElement("Nominal", "N");
		thisLedgerCBM.setSelectedItem("All");
		cboLedger.setModel(thisLedgerCBM);
		// stat
		thisStatusCBM = BatchStatus.getCBM();
		cboStatus.setModel(thisStatusCBM);
		if (cboStatus.getItemCount() > 0) {
			cboStatus.setSelectedIndex(1); // unposted
		}
		// period
		Period currentPeriod = Nparams.getMyCurrentPeriod();
		// Offers the current period and the 36 months before it.
		Period beginPeriod = currentPeriod.subtractMonths(36);
		// The cast is needed for insertElementAt below; inserting "All" moves every period one
		// index down.
		this.thisPeriodCBM = (DefaultComboBoxModel) Period
				.modelGetReverseCBM(beginPeriod, currentPeriod);
		thisPeriodCBM.insertElementAt("All", 0);
		this.cboPeriod.setModel(thisPeriodCBM);
		// The filter starts on the current period rather than on All.
		thisPeriodCBM.setSelectedItem(currentPeriod);
	}

	private void init() {
		// The listener below compares events against this local, so it must stay effectively
		// final.
		Action updateAction = super.createStandardAction("Update",
				"Update this batch", SAVE_ICON);

		if (postingAllowed) {
			super.setActions(new Action[] { updateAction, CANCEL_ACTION },
					false);
		} else {
			super.setActions(new Action[] { CANCEL_ACTION }, false);
		}

		// One listener serves every standard action, and events are told apart by the action that
		// fired them.
		super.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				if (DCSInternalFrame.isEventFiredByAction(e, CANCEL_ACTION)) {
					dispose();
				} else if (DCSInternalFrame.isEventFiredByAction(e,
						updateAction)) {
					updateBatch();
				}
			}
		});

	}

	private void handleLoadBatches() {
		// Clearing and rebinding the old model first leaves the table empty while the new query
		// runs.
		if (modelAll != null) {
			modelAll.setRowCount(0);
			setupSortFiltered();
		}
		progress = new PleaseWait("Loading Batches");
		getParent().add(progress);
		progress.displayProgress();
		Period selectPeriod = null;
		// Index 0 is "All", so selectPeriod stays null and the query is not limited to one period;
		// any higher index is a Period object.
		if (cboPeriod.getSelectedIndex() > 0) {
			selectPeriod = (Period) thisPeriodCBM.getSelectedItem();
		}
		this.modelAll = NominalBatch.batches(
				(String) this.thisLedgerCBM.getSelectedShadow(), selectPeriod,
				(BatchStatus) this.thisStatusCBM.getSelectedShadow(), progress);
		// A new sorter is built over the fresh model, so any earlier header sort is lost.
		setupSortFiltered();
		progress.dispose();
		progress = null;

	}

	// <editor-fold defaultstate="collapsed" desc="Generated Code">
	// //GEN-BEGIN:initComponents
	private void initComponents() {
		// Generated layout: a popup menu for table rows, a toolbar with report buttons and the
		// filter panel, and the batch table; the table's seven-column model is only a placeholder
		// until the first load replaces it.
		popup = new javax.swing.JPopupMenu();
		mnuDisplayBatch = new javax.swing.JMenuItem();
		mnuPrintBatch = new javax.swing.JMenuItem();
		mnuPrintPreview = new javax.swing.JMenuItem();
		mnuReverseBatch = new javax.swing.JMenuItem();
		sepMenu = new javax.swing.JSeparator();
		mnuSelectAll = new javax.swing.JMenuItem();
		mnuDeselectAll = new javax.swing.JMenuItem();
		mnuToggleSelection = new javax.swing.JMenuItem();
		groupOptions = new javax.swing.ButtonGroup();
		jToolBar1 = new javax.swing.JToolBar();
		jButton15 = new javax.swing.JButton();
		jButton1 = new javax.swing.JButton();
		jButton2 = new javax.swing.JButton();
		jButton3 = new javax.swing.JButton();
		jButton20 = new javax.swing.JButton();
		jPanel4 = new javax.swing.JPanel();
		batchLabel = new javax.swing.JLabel();
		// These strings are replaced in loadCombos, which sets the status model from BatchStatus.
		cboStatus = new JComboBox<>(new String[] { "All", "Sales", "Purchases",
				"Nominal" });
		lblMon = new javax.swing.JLabel();
		cboPeriod = new JComboBox<>();
		batchLabel1 = new javax.swing.JLabel();
		// Replaced in loadCombos by a model ordered All, Purchase, Sales, Nominal.
		cboLedger = new JComboBox<>(new String[] { "All", "Sales",
				"Purchases", "Nominal" });
		btnLoad = new javax.swing.JButton();
		jScrollPane4 = new javax.swing.JScrollPane();
		tblBatch = new javax.swing.JTable();

		mnuDisplayBatch.setText("Display Batch");
		mnuDisplayBatch.addActionListener(new java.awt.event.ActionListener() {
			@Override
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				mnuDisplayBatchActionPerformed(evt);
			}
		});

		popup.add(mnuDisplayBatch);

		mnuPrintBatch.setText("Print Batch");
		mnuPrintBatch.addActionListener(new java.awt.event.ActionListener() {
			@Override
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				mnuPrintBatchActionPerformed(evt);
			}
		});

		popup.add(mnuPrintBatch);

		mnuPrintPreview.setText("Print Preview");
		mnuPrintPreview
				.addActionListener(new java.awt.event.ActionListener() {
					@Override
					public void actionPerformed(java.awt.event.ActionEvent evt) {
						mnuPrintPreviewActionPerformed(evt);
					}
				});

		popup.add(mnuPrintPreview);

		mnuReverseBatch.setText("Reverse");
		mnuReverseBatch.addActionListener(new java.awt.event.ActionListener() {
			@Override
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				mnuReverseBatchActionPerformed(evt);
			}
		});

		popup.add(mnuReverseBatch);

		popup.add(sepMenu);

		mnuSelectAll.setText("Select All");
		mnuSelectAll.addActionListener(new java.awt.event.ActionListener() {
			@Override
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				mnuSelectAllActionPerformed(evt);
			}
		});

		popup.add(mnuSelectAll);

		mnuDeselectAll.setText("Deselect All");
		mnuDeselectAll.addActionListener(new java.awt.event.ActionListener() {
			@Override
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				mnuDeselectAllActionPerformed(evt);
			}
		});

		popup.add(mnuDeselectAll);

		mnuToggleSelection.setText("Toggle Selection");
		mnuToggleSelection
				.addActionListener(new java.awt.event.ActionListener() {
					@Override
					public void actionPerformed(java.awt.event.ActionEvent evt) {
						mnuToggleSelectionActionPerformed(evt);
					}
				});

		popup.add(mnuToggleSelection);

		setClosable(true);
		setIconifiable(true);
		setMaximizable(true);
		setResizable(true);
		// Table standards are applied each time the frame is shown.
		addComponentListener(new java.awt.event.ComponentAdapter() {
			@Override
			public void componentShown(java.awt.event.ComponentEvent evt) {
				formComponentShown(evt);
			}
		});

		jToolBar1.setFloatable(false);
		jButton15.setIcon(new javax.swing.ImageIcon(getClass().getResource(
				"/toolbarButtonGraphics/general/Print16.gif")));
		jButton15.setMargin(new java.awt.Insets(2, 2, 2, 2));
		jButton15.addActionListener(new java.awt.event.ActionListener() {
			@Override
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				jButton15ActionPerformed(evt);
			}
		});

		jToolBar1.add(jButton15);

		jButton1.setIcon(new javax.swing.ImageIcon(getClass().getResource(
				"/toolbarButtonGraphics/general/PrintPreview16.gif")));
		jButton1.setMargin(new java.awt.Insets(2, 2, 2, 2));
		jButton1.addActionListener(new java.awt.event.ActionListener() {
			@Override
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				jButton1ActionPerformed(evt);
			}
		});

		jToolBar1.add(jButton1);

		jButton2.setIcon(new javax.swing.ImageIcon(getClass().getResource(
				"/toolbarButtonGraphics/general/SendMail16.gif")));
		jButton2.setMargin(new java.awt.Insets(2, 2, 2, 2));
		jButton2.addActionListener(new java.awt.event.ActionListener() {
			@Override
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				jButton2ActionPerformed(evt);
			}
		});

		jToolBar1.add(jButton2);

		jButton3.setIcon(new javax.swing.ImageIcon(getClass().getResource(
				"/toolbarButtonGraphics/general/SaveAs16.gif")));
		jButton3.setMargin(new java.awt.Insets(2, 2, 2, 2));
		jButton3.addActionListener(new java.awt.event.ActionListener() {
			@Override
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				jButton3ActionPerformed(evt);
			}
		});

		jToolBar1.add(jButton3);

		jButton20.setIcon(new javax.swing.ImageIcon(getClass().getResource(
				"/toolbarButtonGraphics/general/Refresh16.gif")));
		jButton20.setMargin(new java.awt.Insets(2, 2, 2, 2));
		jToolBar1.add(jButton20);

		jPanel4.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT));

		batchLabel.setText("Status");
		jPanel4.add(batchLabel);

		cboStatus.setMaximumSize(new java.awt.Dimension(150, 20));
		cboStatus.setMinimumSize(new java.awt.Dimension(150, 20));
		cboStatus.setPreferredSize(new java.awt.Dimension(150, 20));
		cboStatus.addItemListener(new java.awt.event.ItemListener() {
			@Override
			public void itemStateChanged(java.awt.event.ItemEvent evt) {
				cboStatusItemStateChanged(evt);
			}
		});

		jPanel4.add(cboStatus);

		lblMon.setFont(new java.awt.Font("Dialog", 0, 11));
		lblMon.setText("Period");
		jPanel4.add(lblMon);

		cboPeriod.setFont(new java.awt.Font("Dialog", 0, 11));
		cboPeriod.setMaximumSize(new java.awt.Dimension(100, 20));
		cboPeriod.setMinimumSize(new java.awt.Dimension(100, 20));
		cboPeriod.setPreferredSize(new java.awt.Dimension(100, 20));
		jPanel4.add(cboPeriod);

		batchLabel1.setText("Ledger");
		jPanel4.add(batchLabel1);

		cboLedger.setMaximumSize(new java.awt.Dimension(150, 20));
		cboLedger.setMinimumSize(new java.awt.Dimension(150, 20));
		cboLedger.setPreferredSize(new java.awt.Dimension(150, 20));
		jPanel4.add(cboLedger);

		btnLoad.setIcon(new javax.swing.ImageIcon(getClass().getResource(
				"/ie/galrirel/icons/16x16/shadow/load.png")));
		btnLoad.setText("Load");
		btnLoad.addActionListener(new java.awt.event.ActionListener() {
			@Override
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				btnLoadActionPerformed(evt);
			}
		});

		btnLoad.addMouseListener(new java.awt.event.MouseAdapter() {
			@Override
			public void mouseClicked(java.awt.event.MouseEvent evt) {
				btnLoadMouseClicked(evt);
			}
		});

		jPanel4.add(btnLoad);

		jToolBar1.add(jPanel4);

		getContentPane().add(jToolBar1, java.awt.BorderLayout.NORTH);

		tblBatch.setFont(new java.awt.Font("Dialog", 0, 11));
		// Placeholder columns only; setupSortFiltered swaps in a TableSorter over modelAll, whose
		// columns the handlers address by index: 0 source, 1 reference, 4 period, 7 tick, 8
		// status.
		tblBatch.setModel(new javax.swing.table.DefaultTableModel(
				new Object[][] {

				}, new String[] { "Batch", "Reference", "Description",
						"Ledger", "Period", "Date", "Location" }));

		tblBatch.addMouseListener(new java.awt.event.MouseAdapter() {
			@Override
			public void mouseClicked(java.awt.event.MouseEvent evt) {
				tblBatchMouseClicked(evt);
			}
		});

		jScrollPane4.setViewportView(tblBatch);

		getContentPane().add(jScrollPane4, java.awt.BorderLayout.CENTER);

		pack();
	}// </editor-fold>
		// //GEN-END:initComponents

	private void mnuToggleSelectionActionPerformed(
			java.awt.event.ActionEvent evt) {// GEN-FIRST:event_mnuToggleSelectionActionPerformed
		// Flips the tick in column 7 of every row of modelAll; rows ticked true, false become
		// false, true. It works on the model, so sort order does not matter.
		for (int i = 0; i < modelAll.getRowCount(); i++) {
			if (modelAll.getValueAt(i, 7) == Boolean.TRUE) {
				modelAll.setValueAt(Boolean.FALSE, i, 7);
			} else {
				modelAll.setValueAt(Boolean.TRUE, i, 7);
			}
		}
	}// GEN-LAST:event_mnuToggleSelectionActionPerformed

	/**
	 * Sets the tick in column 7 of every loaded row to aValue; Select All and Deselect All both
	 * use it.
	 */
	private void setPostedColumnSelected(Boolean aValue) {
		for (int i = 0; i < modelAll.getRowCount(); i++) {
			modelAll.setValueAt(aValue, i, 7);
		}
	}

	private void mnuDeselectAllActionPerformed(java.awt.event.ActionEvent evt) {// GEN-FIRST:event_mnuDeselectAllActionPerformed
		setPostedColumnSelected(Boolean.FALSE);

	}// GEN-LAST:event_mnuDeselectAllActionPerformed

	private void mnuSelectAllActionPerformed(java.awt.event.ActionEvent evt) {// GEN-FIRST:event_mnuSelectAllActionPerformed
		setPostedColumnSelected(Boolean.TRUE);
	}// GEN-LAST:event_mnuSelectAllActionPerformed

	private void btnLoadMouseClicked(java.awt.event.MouseEvent evt) {// GEN-FIRST:event_btnLoadMouseClicked
		this.handleLoadBatches();

	}// GEN-LAST:event_btnLoadMouseClicked

	private void btnLoadActionPerformed(java.awt.event.ActionEvent evt) {// GEN-FIRST:event_btnLoadActionPerformed
		this.handleLoadBatches();
	}// GEN-LAST:event_btnLoadActionPerformed

	private void cboStatusItemStateChanged(java.awt.event.ItemEvent evt) {// GEN-FIRST:event_cboStatusItemStateChanged
		// Item listeners fire for both the deselected and the newly selected entry, so only the
		// SELECTED event is handled; it sets filterby from the ledger combo's index and empties
		// the shown rows, so a fresh Load is needed to see data.
		if (evt.getStateChange() == ItemEvent.SELECTED) {
			switch (cboLedger.getSelectedIndex()) {
			case 0:
				filterby = "*";
				break;
			case 1:
				filterby = "S";
				break;
			case 2:
				filterby = "P";
				break;
			case 3:
				filterby = "N";
				break;
			}
			if (modelAll != null) {
				modelAll.setRowCount(0);
				setupSortFiltered();
			}
		}
	}// GEN-LAST:event_cboStatusItemStateChanged

	private void mnuPrintBatchActionPerformed(java.awt.event.ActionEvent evt) {// GEN-FIRST:event_mnuPrintBatchActionPerformed
		// The row is a view row; the reference in column 1 is held as text and parsed into the
		// batch number.
		int row = this.tblBatch.getSelectedRow();
		TableModel tm = this.tblBatch.getModel();
		String source = (String) tm.getValueAt(row, 0);
		int batch = new Integer((String) tm.getValueAt(row, 1));

		// The report is fed the batch's detail model and the NominalBatch.xml layout, then
		// printed.
		DCSReportJfree8 rpt = new rptNominalBatch();
		try {
			NominalBatch nbatch = NominalBatch.findbyBatch(source, batch);

			rpt.setTableModel(nbatch.batchDetails());
			rpt.setXMLFile("NominalBatch.xml");
			rpt.printPDF(false);

		} catch (JDataNotFoundException d) {
			// A missing batch becomes an unchecked exception, so the handler ends with an error
			// instead of printing.
			throw new RuntimeException("Nominal Batch Not Found");
		}
	}// GEN-LAST:event_mnuPrintBatchActionPerformed

	private void mnuReverseBatchActionPerformed(java.awt.event.ActionEvent evt) {// GEN-FIRST:event_mnuReverseBatchActionPerformed
		int sel = this.tblBatch.getSelectedRow();
		if (sel >= 0) {
			// The table's model is the sorter set by setupSortFiltered; getActualRow below maps
			// the view row back to a modelAll row.
			TableSorter m = (TableSorter) this.tblBatch.getModel();
			String source = (String) m.getValueAt(sel, 0);
			int ref = Integer.parseInt((String) m.getValueAt(sel, 1));
			PreparedStatement s = null;
			ResultSet r = null;
			int result = 0;
			try {
				Connection c = DBConnection.getConnection();
				NominalControl.getCurrentPeriod();
				// reverse_batch(source, ref) returns 0 on success, non-zero on error
				s = Helper.prepareSP("{call reverse_batch(?,?)}");
				s.setString(1, source);
				s.setInt(2, ref);
				r = s.executeQuery();
				// Only the first result row is read: column 1 is the code and column 2 the message
				// shown when the code is non-zero.
				r.next();
				// check result
				result = r.getInt(1);
				String msg = r.getString(2);
				if (result != 0) {
					throw new JDataRuntimeException(
							"Error reversing batch : " + msg);
				}
				// Closed here because the same variables are reused for the status query; the
				// finally block only closes what they hold last.
				Helper.close(r);
				Helper.close(s);
				// refresh row status field
				s = c.prepareStatement("select stat from nlbatch where source=? and seq=?");
				s.setString(1, source);
				s.setInt(2, ref);
				r = s.executeQuery();
				if (r.next()) {
					// Writes the new status description into column 8 at the model row. For
					// example, if the view is sorted so that view row 0 is model row 5, then row 5
					// of modelAll is updated.
					modelAll.setValueAt(
							BatchStatus.getDescription(r.getString(1)),
							m.getActualRow(sel), 8);
				} else {
					throw new JDataRuntimeException(
							"Row not found after reversing!!!");
				}
			} catch (java.sql.SQLException e) {
				// SQL errors are printed and rethrown wrapped, and the finally block still closes
				// the statement and result set.
				e.printStackTrace();
				throw new JDataRuntimeException("Error reversing batch", e);
			} finally {
				Helper.close(r);
				Helper.close(s);
			}
		}
	}// GEN-LAST:event_mnuReverseBatchActionPerformed

	private void mnuPrintPreviewActionPerformed(java.awt.event.ActionEvent evt) {// GEN-FIRST:event_mnuPrintPreviewActionPerformed
		// Uses the same lookup as printing but opens a preview; a JDataNotFoundException is caught
		// with nothing done, so no preview appears for a missing batch.
		int row = this.tblBatch.getSelectedRow();
		TableModel tm = this.tblBatch.getModel();
		String source = (String) tm.getValueAt(row, 0);
		int batch = new Integer((String) tm.getValueAt(row, 1));
		rptNominalBatch rpt = new rptNominalBatch();
		try {
			NominalBatch nbatch = NominalBatch.findbyBatch(source, batch);

			rpt.setTableModel(nbatch.batchDetails());
			rpt.setXMLFile("NominalBatch.xml");
			rpt.previewPDF();

		} catch (JDataNotFoundException d) {
		}
	}// GEN-LAST:event_mnuPrintPreviewActionPerformed

	private void jButton3ActionPerformed(java.awt.event.ActionEvent evt) {// GEN-FIRST:event_jButton3ActionPerformed
		// Save as
		rptBatchList rpt = new rptBatchList();
		rpt.saveAsCSV(this);
	}// GEN-LAST:event_jButton3ActionPerformed

	private void jButton2ActionPerformed(java.awt.event.ActionEvent evt) {// GEN-FIRST:event_jButton2ActionPerformed
		// Send by email
		rptBatchList rpt = new rptBatchList();
		// The email path is given the desktop pane rather than this frame.
		rpt.sendByEmail(super.getDesktopPane());
	}// GEN-LAST:event_jButton2ActionPerformed

	private void jButton1ActionPerformed(java.awt.event.ActionEvent evt) {// GEN-FIRST:event_jButton1ActionPerformed
		// Preview
		rptBatchList rpt = new rptBatchList();
		rpt.previewPDF();
	}// GEN-LAST:event_jButton1ActionPerformed

	private void jButton15ActionPerformed(java.awt.event.ActionEvent evt) {// GEN-FIRST:event_jButton15ActionPerformed
		// Print
		rptBatchList rpt = new rptBatchList();
		rpt.printPDF(false);
	}// GEN-LAST:event_jButton15ActionPerformed

	private void mnuDisplayBatchActionPerformed(java.awt.event.ActionEvent evt) {// GEN-FIRST:event_mnuDisplayBatchActionPerformed
		// Opens the batch in its own ifrmBatch frame, activated and centred on the desktop; a
		// double click on a row also arrives here, with a null event.
		int row = this.tblBatch.getSelectedRow();
		TableModel tm = this.tblBatch.getModel();
		String source = (String) tm.getValueAt(row, 0);
		int batch = new Integer((String) tm.getValueAt(row, 1));
		ifrmBatch displayBatch = new ifrmBatch(source, batch);

		displayBatch.show();
		displayBatch.pack();
		DCSUtils.ActivateFrame(displayBatch, this.getDesktopPane());
		DCSUtils.centreMe(this.getDesktopPane(), displayBatch);
	}// GEN-LAST:event_mnuDisplayBatchActionPerformed

	private void tblBatchMouseClicked(java.awt.event.MouseEvent evt) {// GEN-FIRST:event_tblBatchMouseClicked
		// A right click shows the popup for the row already selected; it does not change the
		// selection.
		if (evt.getButton() == evt.BUTTON3) {// RIGHT=3 //MIDDLE=2 //LEFT=1
			int sel = this.tblBatch.getSelectedRow();
			boolean showReverse = false;
			TableModel m = this.tblBatch.getModel();
			if (sel >= 0) {
				// reversible only when the status (column 8) is unposted
				// AND the period (column 4) is the current period
				showReverse = ((BatchStatus.getDescription("U")
						.equals(m.getValueAt(sel, 8)) && (NominalControl
						.getCurrentPeriod().equals(m.getValueAt(sel, 4)))));
			}
			// Display, print and preview need only a selected row; reverse also needs the status
			// and period tests above.
			this.mnuDisplayBatch.setEnabled(sel >= 0);
			this.mnuPrintBatch.setEnabled(sel >= 0);
			this.mnuPrintPreview.setEnabled(sel >= 0);
			this.mnuReverseBatch.setEnabled(showReverse);

			this.popup.show(this.tblBatch, evt.getX(), evt.getY());
		} else if (evt.getClickCount() == 2) {
			mnuDisplayBatchActionPerformed(null);
		}

	}// GEN-LAST:event_tblBatchMouseClicked

	private void formComponentShown(java.awt.event.ComponentEvent evt) {// GEN-FIRST:event_formComponentShown
		DCSUtils.setTableStandards(this.tblBatch);
	}// GEN-LAST:event_formComponentShown

	private void setupSortFiltered() {
		// set up the sorting for the table

		// set column 7 to be editable
		if (this.postingAllowed) {
			// Column 7 becomes editable only when posting is allowed, so ticks cannot be set in
			// view-only mode.
			modelAll.setColumnEditable(7);
		}
		// put it in a table sorter
		TableSorter S = new TableSorter(modelAll);
		tblBatch.setModel(S);
		if (!this.postingAllowed) {
			Helper.fixTable(tblBatch, "7=0"); // hide posted fld
		}
		S.addMouseListenerToHeaderInTable(tblBatch);
	}

	private void updateBatch() {

		// Both loops read the tick through the table in view order, so the same row index selects
		// the same batch from the sorter below.
		int rcount = tblBatch.getRowCount();
		int count = 0;
		for (int row = 0; row < rcount; row++) {
			Boolean update = (Boolean) tblBatch.getValueAt(row, 7); // get
																	// value
																	// from
																	// table
			if (update) {
				count++;
			}
		}
		System.out.println("Rows to be updated:" + count);
		// With nothing ticked, the user is told and no dialog or thread is started.
		if (count == 0) {
			Helper.msgBoxI(this, "No Batches are selected for update",
					"No Updates");
			return;
		}
		progress = new PleaseWait("Updating Batches");
		getParent().add(progress);
		progress.displayProgress();
		// The bar runs from 0 to the number of ticked batches; for example, 4 ticked rows give a
		// maximum of 4.
		progress.setMaximum(count);
		// Kept apart from progress, which handleLoadBatches overwrites and clears when the reload
		// after the update runs.
		updateProgress = progress;
		TableSorter sorter = (TableSorter) tblBatch.getModel();
		batchesToUpdate = new ArrayList<NominalBatch>();
		for (int row = 0; row < rcount; row++) {
			if ((Boolean) tblBatch.getValueAt(row, 7)) {
				// Column 0's shadow value is the NominalBatch object itself, so the background
				// thread needs no table access.
				batchesToUpdate.add((NominalBatch) sorter.getShadowValueAt(row, 0));
			}
		}

		// run the update on a background thread
		final int rowCount = count;
		// Any exception from the updates is logged with a message; by then the finally block in
		// updateBatches has already queued the dialog close and the reload.
		Thread t = new Thread(new Runnable() {
			public void run() {
				try {
					updateBatches();
				} catch (Exception e) {
					Helper.errorMessageLogged(null, e,
							"A System Error Has Occured");
				}
			}
		});
		t.start();
	}

	/**
	 * Runs on the background thread started by updateBatch. The batches were taken on the event
	 * thread from the sorter's shadow value in column 0 of each ticked row; the dialog and table
	 * are only touched through the event queue.
	 */
	private void updateBatches() {
		// Local copies fix the list and dialog for this run even if the fields are reassigned.
		final List<NominalBatch> batches = batchesToUpdate;
		final PleaseWait wait = updateProgress;
		try {
			for (int i = 0; i < batches.size(); i++) {
				final int done = i;
				// The bar is advanced before each update, so it shows how many are finished; with
				// 3 batches it shows 0, 1 and 2, and the dialog closes after the last one.
				SwingUtilities.invokeLater(new Runnable() {
					public void run() {
						wait.setValue(done);
					}
				});
				// A failing update ends the loop, so the batches after it are not updated.
				batches.get(i).updateBatch();
			}
		} finally {
			// Runs on success or failure: the dialog is closed and the list is reloaded with the
			// current filters on the event thread.
			SwingUtilities.invokeLater(new Runnable() {
				public void run() {
					wait.dispose();
					handleLoadBatches();
				}
			});

		}
	}

	// <editor-fold defaultstate="collapsed" desc="Generated Code">
	// //GEN-BEGIN:variables
	private javax.swing.JLabel batchLabel;
	private javax.swing.JLabel batchLabel1;
	private javax.swing.JButton btnLoad;
	/**
	 * Raw JComboBox types; the models set in loadCombos decide what the items are.
	 */
	private javax.swing.JComboBox cboLedger;
	private javax.swing.JComboBox cboPeriod;
	private javax.swing.JComboBox cboStatus;
	private javax.swing.ButtonGroup groupOptions;
	private javax.swing.JButton jButton1;
	private javax.swing.JButton jButton15;
	private javax.swing.JButton jButton2;
	private javax.swing.JButton jButton20;
	private javax.swing.JButton jButton3;
	private javax.swing.JPanel jPanel4;
	private javax.swing.JScrollPane jScrollPane4;
	private javax.swing.JToolBar jToolBar1;
	private javax.swing.JLabel lblMon;
	private javax.swing.JMenuItem mnuDeselectAll;
	private javax.swing.JMenuItem mnuDisplayBatch;
	private javax.swing.JMenuItem mnuPrintBatch;
	private javax.swing.JMenuItem mnuPrintPreview;
	private javax.swing.JMenuItem mnuReverseBatch;
	private javax.swing.JMenuItem mnuSelectAll;
	private javax.swing.JMenuItem mnuToggleSelection;
	private javax.swing.JPopupMenu popup;
	private javax.swing.JSeparator sepMenu;
	/**
	 * Its model is replaced on every load, so row indexes read from it are view rows of the
	 * current sorter.
	 */
	private javax.swing.JTable tblBatch;
	// End of variables declaration//GEN-END:variables
	// </editor-fold>
}
