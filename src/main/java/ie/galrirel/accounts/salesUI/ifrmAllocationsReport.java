/*
 * Lets the user pick a date range or an accounting-period range, runs an allocations report behind
 * a modal wait message, shows the report's rows in a table, and then enables print, preview, email
 * and CSV export. A Generate click creates a fresh rptAllocations in the shared rpt field and
 * hands process() to ModalMessage to pick the filter and fetch the data. It then loads the
 * report's table model, formats two columns and opens a preview. The toolbar handlers all act on
 * rpt, so they stay disabled until the first Generate has assigned it. Choosing a from date
 * disables the period combos, so the filters are used one at a time.
 */
package ie.galrirel.accounts.salesUI;

import ie.galrirel.JData.Helper;
import ie.galrirel.JData.ModalMessage;
import ie.galrirel.accounts.sales.DparamsDB;
import ie.galrirel.accounts.sales.rptAllocations;
import ie.galrirel.beans.beanDatePicker;
import ie.galrirel.common.CellAlignment;
import ie.galrirel.common.DCSInternalFrame;
import ie.galrirel.common.DCSUtils;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyVetoException;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Date;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JTable;
import javax.swing.JToolBar;
import javax.swing.SwingConstants;
import javax.swing.border.TitledBorder;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableColumn;

/**
 *	Internal Frame for reporting Allocations  
 */
 
public class ifrmAllocationsReport extends DCSInternalFrame 
{
	/**
	 * Key under which this frame is looked up for reuse and reported by getStringKey.
	 * Class.toString() gives "class " plus the full class name, so the two uses match as long as
	 * both read this constant.
	 */
	private static final String PAGENAME = ifrmAllocationsReport.class.toString();
	
	private Thread t = null;
	/**
	 * Report built by the most recent Generate click. Each click replaces it, and the print,
	 * preview, email and CSV handlers always act on the current instance.
	 */
	rptAllocations rpt = null;

	
	/**
	 * Private, so frames are obtained through newIFrame. initComponents must run first because it
	 * creates the combos that receive the period models, and each combo gets the result of its own
	 * getPeriods call.
	 */
	private ifrmAllocationsReport()
	{
		initComponents();
		cboPeriodFrom.setModel(DparamsDB.getPeriods());
		cboPeriodTo.setModel(DparamsDB.getPeriods());
    	setupToolbar();
	}
	
	/**
	 * Returns the frame that reuseFrame finds under PAGENAME when there is one; otherwise it
	 * builds a new frame, which runs the full component setup.
	 */
	public static final ifrmAllocationsReport newIFrame()
	{
		ifrmAllocationsReport frm = (ifrmAllocationsReport)reuseFrame(PAGENAME);
		if (frm == null)
		{
			return new ifrmAllocationsReport();
		}
		else
		{
			return frm;
		}
	}
	
	
	public String getMenuName() 
	{
		return "Allocations Report";
	}

	public String getStringKey()
	{
		return PAGENAME;
	}

	/**
	 * The four output buttons dereference rpt, which is only assigned by Generate, so they start
	 * disabled and butGenerateMouseClicked enables them.
	 */
	private void setupToolbar()
	{
		btnPrint.setEnabled(false);
		btnPreview.setEnabled(false);
		btnEmail.setEnabled(false);
		btnCSV.setEnabled(false);
	}
	
	/**
	 * Lays out the toolbar in row 0 and the separator in row 1 of the content pane. The titled
	 * panel goes in row 2 with weight 1.0 both ways, so it takes up all resizing. Inside it sit
	 * the filter grid (date labels and pickers in columns 0–1, period labels and combos in columns
	 * 2–3), the table at weighty 0.8 and the Generate/Cancel row.
	 */
	private void initComponents()
	{
		jToolBar62 = new JToolBar();
		btnPrint = new JButton();
		btnPreview = new JButton();
		btnEmail = new JButton();
		btnCSV = new JButton();
		jSeparator91 = new JSeparator();
		jPanel1 = new JPanel();
		jScrollPane1 = new JScrollPane();
		tblTable = new JTable();
		panelPeriod = new JPanel();
		JLabel lblDate = new JLabel();
		JLabel lblDate1 = new JLabel();
		JLabel lblPeriodFrom = new JLabel();
		JLabel lblPeriodTo = new JLabel();
		beanDateFrom = new beanDatePicker();
		beanDateTo = new beanDatePicker();
		cboPeriodFrom = new JComboBox();
		cboPeriodTo = new JComboBox();
		panelControls = new JPanel();
		butGenerate = new JButton();
		butCancel = new JButton();

		getContentPane().setLayout(new GridBagLayout());

		setClosable(true);
		setIconifiable(true);
		setMaximizable(true);
		setResizable(true);
		setTitle("Sales Ledger Allocations Report");
		setMinimumSize(new Dimension(640, 240));
		setPreferredSize(new Dimension(700, 300));
		jToolBar62.setFloatable(false);
		btnPrint.setIcon(new ImageIcon(getClass().getResource("/toolbarButtonGraphics/general/Print16.gif")));
		btnPrint.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent evt)
			{
				btnPrintActionPerformed(evt);
			}
		});

		jToolBar62.add(btnPrint);

		btnPreview.setIcon(new ImageIcon(getClass().getResource("/toolbarButtonGraphics/general/PrintPreview16.gif")));
		btnPreview.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent evt)
			{
				btnPreviewActionPerformed(evt);
			}
		});

		jToolBar62.add(btnPreview);

		btnEmail.setIcon(new ImageIcon(getClass().getResource("/toolbarButtonGraphics/general/SendMail16.gif")));
		btnEmail.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent evt)
			{
				btnEmailActionPerformed(evt);
			}
		});

		jToolBar62.add(btnEmail);

		btnCSV.setIcon(new ImageIcon(getClass().getResource("/toolbarButtonGraphics/general/SaveAs16.gif")));
		btnCSV.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent evt)
			{
				btnCSVActionPerformed(evt);
			}
		});

		jToolBar62.add(btnCSV);

		GridBagConstraints gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.anchor = GridBagConstraints.NORTH;
		gridBagConstraints.weightx = 1.0;
		getContentPane().add(jToolBar62, gridBagConstraints);

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		getContentPane().add(jSeparator91, gridBagConstraints);

		jPanel1.setLayout(new GridBagLayout());

		jPanel1.setBorder(new TitledBorder(null, "Sales Ledger Allocations Report", 0, 0, new Font("Dialog", 0, 11)));
		jPanel1.setPreferredSize(new Dimension(400, 150));
		jScrollPane1.setPreferredSize(new Dimension(300, 100));
		// Placeholder model with six blank headers and no rows, shown until Generate swaps in the
		// report's own model.
		tblTable.setModel(new DefaultTableModel(new Object [][]{}, new String [] {"","","","","",""}));
		jScrollPane1.setViewportView(tblTable);

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.weighty = 0.8;
		gridBagConstraints.insets = new Insets(5, 5, 5, 5);
		jPanel1.add(jScrollPane1, gridBagConstraints);

		panelPeriod.setLayout(new GridBagLayout());

		lblDate.setText("From Date");
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		gridBagConstraints.insets = new Insets(5, 5, 0, 0);
		panelPeriod.add(lblDate, gridBagConstraints);

		lblDate1.setText("To Date");
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 2;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		gridBagConstraints.insets = new Insets(5, 5, 0, 0);
		panelPeriod.add(lblDate1, gridBagConstraints);

		lblPeriodFrom.setText("From Period");
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 2;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		gridBagConstraints.insets = new Insets(5, 5, 0, 0);
		panelPeriod.add(lblPeriodFrom, gridBagConstraints);

		lblPeriodTo.setText("To Period");
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 2;
		gridBagConstraints.gridy = 2;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		gridBagConstraints.insets = new Insets(5, 5, 0, 0);
		panelPeriod.add(lblPeriodTo, gridBagConstraints);

		beanDateFrom.setPreferredSize(new Dimension(100, 20));
		// Only the from-date picker is listened to; changing the to date never toggles the period
		// combos.
		beanDateFrom.addPropertyChangeListener(new PropertyChangeListener()
		{
			public void propertyChange(PropertyChangeEvent evt)
			{
				beanDateFromPropertyChange(evt);
			}
		});

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.insets = new Insets(5, 5, 0, 0);
		panelPeriod.add(beanDateFrom, gridBagConstraints);

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 2;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.insets = new Insets(5, 5, 0, 0);
		panelPeriod.add(beanDateTo, gridBagConstraints);

		cboPeriodFrom.setMinimumSize(new Dimension(80, 20));
		cboPeriodFrom.setPreferredSize(new Dimension(80, 20));
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 3;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.insets = new Insets(5, 5, 0, 0);
		panelPeriod.add(cboPeriodFrom, gridBagConstraints);

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 3;
		gridBagConstraints.gridy = 2;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.insets = new Insets(5, 5, 0, 0);
		panelPeriod.add(cboPeriodTo, gridBagConstraints);

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridwidth = 2;
		jPanel1.add(panelPeriod, gridBagConstraints);

		butGenerate.setIcon(new ImageIcon(getClass().getResource("/ie/galrirel/icons/16x16/shadow/gears_run.png")));
		butGenerate.setText("Generate");
		butGenerate.setHorizontalAlignment(SwingConstants.LEFT);
		// Wired as a mouse click rather than an ActionListener, unlike the other buttons.
		butGenerate.addMouseListener(new MouseAdapter()
		{
			public void mouseClicked(MouseEvent evt)
			{
				butGenerateMouseClicked(evt);
			}
		});

		panelControls.add(butGenerate);

		butCancel.setIcon(new ImageIcon(getClass().getResource("/ie/galrirel/icons/16x16/shadow/delete.png")));
		butCancel.setText("Cancel");
		butCancel.setHorizontalAlignment(SwingConstants.LEFT);
		butCancel.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent evt)
			{
				butCancelActionPerformed(evt);
			}
		});

		panelControls.add(butCancel);

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 2;
		gridBagConstraints.gridwidth = 2;
		jPanel1.add(panelControls, gridBagConstraints);

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 2;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.weighty = 1.0;
		gridBagConstraints.insets = new Insets(5, 5, 5, 5);
		getContentPane().add(jPanel1, gridBagConstraints);

		pack();
	}//GEN-END:initComponents

	private void beanDateFromPropertyChange(PropertyChangeEvent evt)//GEN-FIRST:event_beanDateFromPropertyChange
	{//GEN-HEADEREND:event_beanDateFromPropertyChange
		// Combos stay enabled only while the from date is empty. Picking a date fires "Date",
		// getDate() is non-null and both combos are disabled; clearing it re-enables them.
		// Property names other than "Date" leave the combos as they are.
		boolean enableComdo = false;
		if ("Date".equals(evt.getPropertyName()))
		{
			if (null == beanDateFrom.getDate())
			{
				enableComdo = true;
			}
			cboPeriodFrom.setEnabled(enableComdo);
			cboPeriodTo.setEnabled(enableComdo);
		}
	}//GEN-LAST:event_beanDateFromPropertyChange

	private void btnCSVActionPerformed(ActionEvent evt)//GEN-FIRST:event_btnCSVActionPerformed
	{//GEN-HEADEREND:event_btnCSVActionPerformed
		rpt.saveAsCSV(this);
	}//GEN-LAST:event_btnCSVActionPerformed

	private void btnEmailActionPerformed(ActionEvent evt)//GEN-FIRST:event_btnEmailActionPerformed
	{//GEN-HEADEREND:event_btnEmailActionPerformed
		rpt.sendByEmail(getDesktopPane());
	}//GEN-LAST:event_btnEmailActionPerformed

	private void btnPreviewActionPerformed(ActionEvent evt)//GEN-FIRST:event_btnPreviewActionPerformed
	{//GEN-HEADEREND:event_btnPreviewActionPerformed
		handlePreview();
	}//GEN-LAST:event_btnPreviewActionPerformed

	private void btnPrintActionPerformed(ActionEvent evt)//GEN-FIRST:event_btnPrintActionPerformed
	{//GEN-HEADEREND:event_btnPrintActionPerformed
		rpt.printPDF(false);
	}//GEN-LAST:event_btnPrintActionPerformed

	private void butCancelActionPerformed(ActionEvent evt)//GEN-FIRST:event_butCancelActionPerformed
	{//GEN-HEADEREND:event_butCancelActionPerformed
		shutUpShop();
	}//GEN-LAST:event_butCancelActionPerformed

	private void butGenerateMouseClicked(MouseEvent evt)//GEN-FIRST:event_butGenerateMouseClicked
	{//GEN-HEADEREND:event_butGenerateMouseClicked


		String period = "";
		ResultSet rsDparams = null;
		
		// A new report each run, so toolbar actions never mix data from an earlier Generate.
		rpt = new rptAllocations();
		
		// present modal dialog box
		modalProcess();

		// The table model is taken from rpt only after modalProcess returns, and produceDepotModel
		// is called on the report after the model is attached. Column 0 is then hidden from view.
		tblTable.setModel(rpt.getTableModel());
		rpt.produceDepotModel();
		DCSUtils.hideColumn(tblTable,0);
			
		TableColumn column = null;
		CellAlignment rend = new CellAlignment();
		// One CellAlignment instance serves columns 7 and 8; setValue is called with each column
		// before it is assigned. The report model must therefore expose at least nine columns, or
		// getColumn throws.
		column = tblTable.getColumnModel().getColumn(7);
		rend.setValue(column);
		column.setCellRenderer(rend);

		column = tblTable.getColumnModel().getColumn(8);
		rend.setValue(column);
		column.setCellRenderer(rend);

		// Preview opens straight away after generation, before the toolbar buttons become usable.
		handlePreview();

		// enable toolbar handlers
    	btnPrint.setEnabled(true);
    	btnPreview.setEnabled(true);
    	btnEmail.setEnabled(true);
    	btnCSV.setEnabled(true);
		
    	column = null;
    	rend = null;
		
	}

	/**
	 * If a listener vetoes the close, the PropertyVetoException is swallowed and the frame stays
	 * open with no message.
	 */
	private void shutUpShop()
	{
		try
		{
			this.setClosed(true);
		}
		catch(PropertyVetoException pve)
		{
		}
		
	}

	/**
	 * Shared by the Preview button and the automatic preview after Generate, so both use the same
	 * fixed arguments.
	 */
	private void handlePreview()
	{
		rpt.previewPDF(700,900);
	}

	/**
	 * Generate is disabled while the ModalMessage runs and re-enabled once run() returns. The
	 * message is handed to rpt before it runs, so the report has it during the fetch.
	 */
	private void modalProcess()
	{
		Runnable runme = new Runnable()
		{
			public void run()
			{
				process();
			}
		};
		
		butGenerate.setEnabled(false);
		ModalMessage mess = new ModalMessage("Please wait, preparing report ...", runme);
		rpt.setModalMessage(mess);
		mess.run();
		butGenerate.setEnabled(true);
	}

	/**
	 * Chooses one filter in order of precedence. With no dates and no periods it uses the current
	 * dparams period. With a from date it uses a date range. Otherwise, with a from period, it
	 * uses a period range. If only the to date or only the to period is set, no branch matches and
	 * no fetch call is made.
	 */
	private void process()
	{
			String period = "";
			
			// get Allocations data
			if ( (beanDateFrom.getDate() == null) && (beanDateTo.getDate() == null) && (cboPeriodFrom.getSelectedItem() == null) && (cboPeriodTo.getSelectedItem() == null))
			{
				try
				{
					// The loop overwrites period on every row, so it ends holding the last row
					// read: rows with periods A then B leave B. With no rows it keeps its empty
					// initial value.
					String sql = "select * from dparams";
					ResultSet rsDparams = DCSUtils.getRecords(sql);
					while (rsDparams.next())
					{
						period = rsDparams.getString("period");
					}
					DCSUtils.killResultSet(rsDparams);
				}
				catch (SQLException e)
				{
					// The error is only printed; getAllocations below still runs with whatever
					// period was read before the failure.
					System.out.println(e.getMessage());
				}
				rpt.getAllocations(period, period);
				
			}
			else if (beanDateFrom.getDate() != null)
			{
				Date fromDate = beanDateFrom.getDate();
				if (beanDateTo.getDate() != null)
				{
					Date toDate = beanDateTo.getDate();
					// Both dates go through Helper.formatUKDate, so the report receives strings
					// rather than Date objects.
					rpt.getAllocations(Helper.formatUKDate(fromDate), Helper.formatUKDate(toDate));
				}
				else
				{	
					String dte = Helper.formatUKDate(fromDate);
					// No to date means a single-day range: a from date D with an empty to picker
					// calls getAllocations(D, D) on the same formatted string.
					rpt.getAllocations(dte, dte);
				}	

			}
			else if (cboPeriodFrom.getSelectedItem() != null)
			{
				if (cboPeriodTo.getSelectedItem() != null)
				{
					rpt.getPeriodAllocations(cboPeriodFrom.getSelectedItem().toString(), cboPeriodTo.getSelectedItem().toString());
				}	
				else
				{
					// With no to period, the from period is used for both ends, giving a
					// one-period report.
					rpt.getPeriodAllocations(cboPeriodFrom.getSelectedItem().toString(), cboPeriodFrom.getSelectedItem().toString());
				}	

			}
	}
	
// Variables declaration - do not modify
	private beanDatePicker beanDateFrom;
	/**
	 * The to-date picker has no listener, so it only matters when process() reads it while a from
	 * date is also set.
	 */
	private beanDatePicker beanDateTo;
	private javax.swing.JButton btnCSV;
	private javax.swing.JButton btnEmail;
	private javax.swing.JButton btnPreview;
	private javax.swing.JButton btnPrint;
	private javax.swing.JButton butCancel;
	private javax.swing.JButton butGenerate;
	/**
	 * Both combos are filled from DparamsDB.getPeriods in the constructor and are enabled or
	 * disabled together by the from-date listener.
	 */
	private javax.swing.JComboBox cboPeriodFrom;
	private javax.swing.JComboBox cboPeriodTo;
	private javax.swing.JPanel jPanel1;
	private javax.swing.JScrollPane jScrollPane1;
	private javax.swing.JSeparator jSeparator91;
	private javax.swing.JToolBar jToolBar62;
	private javax.swing.JPanel panelControls;
	private javax.swing.JPanel panelPeriod;
	/**
	 * The table's model is replaced wholesale on each Generate, so any column hiding or renderers
	 * set earlier are applied again after every swap.
	 */
	private javax.swing.JTable tblTable;
// End of variables declaration//GEN-END:variables

}
