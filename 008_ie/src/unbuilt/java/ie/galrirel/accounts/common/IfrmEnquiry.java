/*
 * Hosts a search-and-results window around an IEnquiry. The enquiry supplies the search controls,
 * the table model and the report, and this frame wires them into a toolbar, a Run button and a
 * results table. Run disables the report icons and drops the row sorter. It then hands the reset,
 * prepare and run steps to a Query worker, whose postGui restores the icons and sorter once rows
 * exist and then calls postLoad. The frame and MyReportable share tblResults, so printing reads
 * whatever model and order the table holds at that moment.
 */
package ie.galrirel.accounts.common;

import ie.galrirel.JData.Confirmer;
import ie.galrirel.JData.Helper;
import ie.galrirel.beans.AbstractReportable;
import ie.galrirel.beans.PanelReportIcons;
import ie.galrirel.beans.Reportable;
import ie.galrirel.common.DCSInternalFrame;
import ie.galrirel.common.DCSReportJfree8;
import ie.galrirel.common.DCSSwingWorker;
import ie.galrirel.common.DCSTableModel;
import ie.galrirel.common.ExcelAdapter;
import ie.galrirel.common.TableModelFromTable;
import ie.galrirel.common.VerticalFiller;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Action;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JToggleButton;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableModel;
import javax.swing.table.TableRowSorter;

public class IfrmEnquiry extends DCSInternalFrame implements Confirmer
{
	/**
	 * Handed to the report icons panel at the end of the constructor; it builds a report from the
	 * current table state each time it is asked.
	 */
	private Reportable reportable = new MyReportable();
	/**
	 * Never null after construction; every search, print and report call goes through it.
	 */
	protected IEnquiry thisEnquiry;

	private JButton btnRun;
	private JButton butPrintSelected;
	private JPanel jPanel1;
	protected PanelReportIcons panelReportIcons;
	private JPanel pnlResults;
	private JPanel pnlSearch;
	private JPanel pnlSearchDetails;
	private JTable tblResults;
	private JToggleButton tglShowSearchPanel;
	private VerticalFiller verticalFiller1;
	
	//==============================================================================================
	//CONSTRUCTORS
	//==============================================================================================

	protected IfrmEnquiry(IEnquiry enquiry)
	{
		super();
		
		// Rejected up front because initComponents, addEnquiryGUI and init all use the enquiry.
		if(enquiry == null)
		{
			throw new IllegalArgumentException("Cannot instantiate IfrmEnquiry with a null enquiry");
		}
		
		thisEnquiry = enquiry;
		
		// Order matters: initComponents creates pnlSearchDetails, tblResults and panelReportIcons,
		// which addEnquiryGUI and init then fill or reconfigure.
		initComponents();
		addEnquiryGUI();		
		init();
		
		panelReportIcons.setReportSource(reportable);
	}
	
	private void init()
	{
		// Only the cancel action is registered; the listener below hides and disposes the frame
		// when it fires.
		super.setActions(	new Action[]{
							CANCEL_ACTION
									});
		
		super.addActionListener(new ActionListener()
		{
			@Override
			public void actionPerformed(ActionEvent e)
			{
				if(isEventFiredByAction(e, CANCEL_ACTION))
				{	
					setVisible(false);
					dispose();
				}
			}
		});
		
		//Set up table and sorter
		TableModel model = thisEnquiry.getEnquiryProcess().getTableModel();
		// Replaces the four-column model set in initComponents with the enquiry process's own
		// model.
		tblResults.setModel(model);

		TableRowSorter sorter = new TableRowSorter(model);
		// A sorter is attached only if the model already has rows; an empty model stays unsorted
		// until a run sets one.
		if (tblResults.getRowCount() > 0)
		{
			tblResults.setRowSorter(sorter);
		}
		
		// ExcelAdapter is created for its effect on the table; the reference is not kept.
		new ExcelAdapter(tblResults);
		
		//add the search panel toggle button to the front of the report icons panel
		Component[] originalComponents = panelReportIcons.getComponents();
		panelReportIcons.removeAll();
		
		panelReportIcons.add(tglShowSearchPanel);
		panelReportIcons.addSeparator();
		
		for (int i = 0; i < originalComponents.length; i++)
		{
			panelReportIcons.add(originalComponents[i]);
		}
		
		setDefaultButton(btnRun);
		
		//final setup stages		
		this.setTitle(thisEnquiry.getEnquiryName() + " Enquiry");
		this.pack(); //Do first so the minimum size is the packed size
		this.setMinimumSize(this.getSize());
		
		this.setResizable(true);
		this.setMaximizable(true);
		this.setIconifiable(true);
		this.setClosable(true);
	}
	
	/**
	 * Returns the model index of the selected row, or -1 when nothing is selected; with a
	 * descending sort over three rows, view row 0 maps to model row 2.
	 */
	public int getSelectedRow()
	{
		int row = getTable().getSelectedRow();
		if (row != -1)
		{
			row = getTable().convertRowIndexToModel(row);
		}
		return row;
	}
	
	/**
	 * Converts each selected view index to a model index in place in the array from
	 * getSelectedRows; an empty selection yields an empty array.
	 */
	public int[] getSelectedRows()
	{
		int[] rows = getTable().getSelectedRows();
		for (int i = 0; i < rows.length; i++)
		{
			rows[i] = getTable().convertRowIndexToModel(rows[i]);
		}
		return rows;
	}
	
	/**
	 * Runs the enquiry inline, without the Query worker or the checkForConfirmation call that
	 * runQuery makes; the sorter is dropped first and a fresh one is built on the model
	 * afterwards.
	 */
	protected void handleRunQuery()
	{
		tblResults.setRowSorter(null);
		
		panelReportIcons.setEnabled(false);
		// Reset, prepare and run must stay in this order, the same sequence Query.nonGui uses.
		thisEnquiry.getEnquiryProcess().reset();
		thisEnquiry.prepareProcess();
		thisEnquiry.getEnquiryProcess().runEnquiry();

		//re enable icons 
		panelReportIcons.setEnabled(true);
		tblResults.setRowSorter(new TableRowSorter(tblResults.getModel()));
	}
	
	/**
	 * Worker started by runQuery: nonGui does the enquiry work, postGui then updates the table and
	 * icons, and finishedWithErrors handles a failed run.
	 */
	public class Query extends DCSSwingWorker
	{
		@Override
		public Void nonGui()
		{
			thisEnquiry.getEnquiryProcess().reset();
			
			thisEnquiry.prepareProcess();
			thisEnquiry.getEnquiryProcess().runEnquiry();

			return null;
		}
		
		public void postGui()
		{
			// runQuery disabled the icons; they come back only when the model has rows, so an
			// empty result leaves printing disabled.
			if (tblResults.getModel() != null && tblResults.getModel().getRowCount() > 0)
				panelReportIcons.setEnabled(true);
		
			if (tblResults != null && tblResults.getModel() != null)
			{
				// Only DCSTableModel results get an explicit change event, sent through an
				// AbstractTableModel cast.
				if (tblResults.getModel() instanceof DCSTableModel)
					((AbstractTableModel)tblResults.getModel()).fireTableDataChanged();
				
				// A sorter needs both rows and columns; with either at zero the table stays
				// unsorted.
				if (tblResults.getModel().getRowCount() > 0
						&& tblResults.getModel().getColumnCount() > 0)
					tblResults.setRowSorter(new TableRowSorter(tblResults.getModel()));
				
				// Subclass hook; it runs only when the table and its model exist, after the sorter
				// is in place.
				postLoad();
			}
		}
		
		
		//Error on executing the query so keep the panelIcons after all
		public void finishedWithErrors()
		{
			//Enable the icon panel
			if (tblResults.getModel() != null && tblResults.getModel().getRowCount() > 0)
				panelReportIcons.setEnabled(true);
		}
		
	}
	
	/**
	 * Called from Query.postGui() after tblResults settings are done.
	 */
	protected void postLoad()
	{
	}
	
	/**
	 * Places the enquiry's own search controls in the centre of pnlSearchDetails.
	 */
	private void addEnquiryGUI()
	{
		pnlSearchDetails.add(thisEnquiry.getGUI(), java.awt.BorderLayout.CENTER);
	}

	/**
	 * Keyed by the enquiry's class name, so every frame built on the same enquiry class gets the
	 * same key.
	 */
	public String getStringKey()
	{
		return thisEnquiry.getClass().getName();
	}
	
	/**
	 * Uses the same "<name> Enquiry" form that init sets as the title.
	 */
	public String getMenuName()
	{
		return thisEnquiry.getEnquiryName() + " Enquiry";
	}
	
	public JTable getTable()
	{
		return tblResults;
	}
	
	@Override
	public void setVisible(boolean visible)
	{
		super.setVisible(visible);
	}
	
	/**
	 * Lays out three areas in the content pane's grid: the icons bar with Print Selected across
	 * the top row, the search panel at column 0 of row 1, and the results panel at column 1 of row
	 * 1, which takes all vertical growth.
	 */
	private void initComponents()//GEN-BEGIN:initComponents
	{
		tglShowSearchPanel = new JToggleButton();
		pnlResults = new JPanel();
		JScrollPane srlResults = new JScrollPane();
		tblResults = new JTable();
		pnlSearch = new JPanel();
		btnRun = new JButton();
		verticalFiller1 = new VerticalFiller();
		pnlSearchDetails = new JPanel();
		jPanel1 = new JPanel();
		panelReportIcons = new PanelReportIcons();
		butPrintSelected = new JButton();
		tglShowSearchPanel.setIcon(new ImageIcon(getClass().getResource("/toolbarButtonGraphics/general/New16.gif")));
		// Starts selected, so the search panel is visible; each toggle calls
		// tglShowSearchPanelActionPerformed to show or hide pnlSearch.
		tglShowSearchPanel.setSelected(true);
		tglShowSearchPanel.setMaximumSize(new Dimension(22, 22));
		tglShowSearchPanel.setMinimumSize(new Dimension(22, 22));
		tglShowSearchPanel.setPreferredSize(new Dimension(22, 22));
		tglShowSearchPanel.addActionListener(new ActionListener()
		{
			@Override
			public void actionPerformed(ActionEvent evt)
			{
				tglShowSearchPanelActionPerformed(evt);
			}
		});

		getContentPane().setLayout(new GridBagLayout());

		pnlResults.setLayout(new GridBagLayout());

		// init replaces this four-column model with the enquiry's model.
		tblResults.setModel(new DefaultTableModel(new Object[][]
		{
		{
			null, null, null, null
		},
		{
			null, null, null, null
		},
		{
			null, null, null, null
		},
		{
			null, null, null, null
		}
		}, new String[]
		{
			"Title 1", "Title 2", "Title 3", "Title 4"
		}));
		// With auto-resize off, wide results scroll horizontally in srlResults instead of
		// squeezing the columns.
		tblResults.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
		srlResults.setViewportView(tblResults);

		GridBagConstraints gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.weighty = 1.0;
		pnlResults.add(srlResults, gridBagConstraints);

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.weighty = 1.0;
		gridBagConstraints.insets = new Insets(5, 5, 5, 5);
		getContentPane().add(pnlResults, gridBagConstraints);

		pnlSearch.setLayout(new GridBagLayout());

		btnRun.setIcon(new ImageIcon(getClass().getResource("/ie/galrirel/icons/16x16/shadow/gears_run.png")));
		btnRun.setText("Run");
		btnRun.addActionListener(new ActionListener()
		{
			@Override
			public void actionPerformed(ActionEvent evt)
			{
				btnRunActionPerformed(evt);
			}
		});

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.anchor = GridBagConstraints.EAST;
		pnlSearch.add(btnRun, gridBagConstraints);

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 2;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.weighty = 1.0;
		// The filler takes the spare height (weighty 1), so the search details and Run button stay
		// at the top of pnlSearch.
		pnlSearch.add(verticalFiller1, gridBagConstraints);

		pnlSearchDetails.setLayout(new BorderLayout());

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.insets = new Insets(0, 0, 5, 0);
		pnlSearch.add(pnlSearchDetails, gridBagConstraints);

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.insets = new Insets(5, 5, 5, 0);
		getContentPane().add(pnlSearch, gridBagConstraints);

		jPanel1.setLayout(new GridBagLayout());

		panelReportIcons.setBorder(null);
		panelReportIcons.setMargin(new Insets(2, 2, 2, 2));
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.weightx = 1.0;
		jPanel1.add(panelReportIcons, gridBagConstraints);

		butPrintSelected.setIcon(new ImageIcon(getClass().getResource("/ie/galrirel/icons/16x16/shadow/printer.png")));
		butPrintSelected.setText("Print Selected");
		butPrintSelected.addActionListener(new ActionListener()
		{
			@Override
			public void actionPerformed(ActionEvent evt)
			{
				butPrintSelectedActionPerformed(evt);
			}
		});

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 0;
		jPanel1.add(butPrintSelected, gridBagConstraints);

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.weightx = 1.0;
		getContentPane().add(jPanel1, gridBagConstraints);

		pack();
	}//GEN-END:initComponents

	private void butPrintSelectedActionPerformed(ActionEvent evt)//GEN-FIRST:event_butPrintSelectedActionPerformed
	{//GEN-HEADEREND:event_butPrintSelectedActionPerformed
		// Maps each selected view row to its model row before passing them on; for example, view
		// rows {0, 2} under a reversed sort of five rows become model rows {4, 2}.
		int[] rows = tblResults.getSelectedRows();
		int[] actualrows = new int[rows.length];
		
		for (int i=0; i<rows.length; i++)
		{
			actualrows[i] = tblResults.convertRowIndexToModel(rows[i]);
		}
		
		thisEnquiry.handleMultiDocuments(0, actualrows);
	}//GEN-LAST:event_butPrintSelectedActionPerformed

	private void tglShowSearchPanelActionPerformed(ActionEvent evt)//GEN-FIRST:event_tglShowSearchPanelActionPerformed
	{//GEN-HEADEREND:event_tglShowSearchPanelActionPerformed
		pnlSearch.setVisible(tglShowSearchPanel.isSelected());
	}//GEN-LAST:event_tglShowSearchPanelActionPerformed

	/**
	 * Icons are disabled before the confirmation check and the worker start, and only Query's
	 * postGui or finishedWithErrors turns them back on.
	 */
	public void runQuery()
	{
		panelReportIcons.setEnabled(false);
		
		thisEnquiry.getEnquiryProcess().checkForConfirmation();
		
		// The sorter is removed here, on the event thread, and set back in postGui.
		tblResults.setRowSorter(null);
		
		Query query = new Query();
		query.go();
	}
	
	private void btnRunActionPerformed(ActionEvent evt)//GEN-FIRST:event_btnRunActionPerformed
	{//GEN-HEADEREND:event_btnRunActionPerformed
		runQuery();
	}//GEN-LAST:event_btnRunActionPerformed

	/**
	 * Confirmer callback: returns true only when the answer is Yes; any other answer counts as
	 * refusal.
	 */
	@Override
	public boolean confirm()
	{
		int ans = Helper.msgBoxYesNo(this,
				"This Report has already produced 1000 lines Are you sure you want to continue?", "Confirm");

		return ans == JOptionPane.YES_OPTION;
	}

	@Override
	public void updateUI()
	{
		super.updateUI();
		
		// Keeps each dimension at the larger of the preferred and current size, so a UI refresh
		// never shrinks the frame; for example, preferred 400x300 and current 500x250 give
		// 500x300.
		int h = Math.max(getPreferredSize().height, getSize().height);
		int w = Math.max(getPreferredSize().width, getSize().width);

		Dimension newSize = new Dimension(w,h);
		setSize(newSize);
		setMinimumSize(getPreferredSize());
	}

	//==============================================================================================
	//INNER CLASSES
	//==============================================================================================
	
	private class MyReportable extends AbstractReportable
	{
		/**
		 * Takes the report the enquiry defines and gives it the sorted model from
		 * TableModelFromTable, so the report uses the rows the table currently holds.
		 */
		@Override
		public DCSReportJfree8 getReport()
		{
			DCSReportJfree8 result = thisEnquiry.getReport();
			TableModel model = new TableModelFromTable(tblResults).getSortedModel();
			result.setTableModel(model);
			return result;
		}
		
	}

	/**
	 * Print Selected starts visible; hiding it removes this frame's only route to
	 * handleMultiDocuments.
	 */
	public void setPrintSelectedButtonVisible(boolean value) 
	{
		butPrintSelected.setVisible(value);
	}
}
