/*
 * Shows a VAT analysis for a chosen span of periods in a table inside an internal frame, and lets
 * the user drill down through three levels. The Run button starts report() on a new thread.
 * report() picks level 1 (overall totals), level 2 (totals by VAT code for one ledger) or level 3
 * (lines for one VAT code and trans type) from vatcode and boxType. Double-clicking a row opens a
 * new frame with the periods, ledger and, for level 3, the VAT code and trans type preset and
 * locked, then runs its report before showing it. The fields level, model, pfrom and pto record
 * what the table holds, and MyReportable reads them to build a printable rptVatAnalysis from the
 * same data. The setters must be called before threadedreport() so that report() chooses the
 * intended level.
 */
package ie.galrirel.accounts.salesUI;

import ie.galrirel.JData.Helper;
import ie.galrirel.accounts.common.SystemInfo;
import ie.galrirel.accounts.common.Vat;
import ie.galrirel.accounts.sales.rptVatAnalysis;
import ie.galrirel.beans.AbstractReportable;
import ie.galrirel.beans.PanelReportIcons;
import ie.galrirel.beans.Reportable;
import ie.galrirel.common.DCSInternalFrame;
import ie.galrirel.common.DCSReportJfree8;
import ie.galrirel.common.DCSTableModel;
import ie.galrirel.common.DCSUtils;
import ie.galrirel.common.Period;
import ie.galrirel.common.TableSorter;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.beans.PropertyVetoException;

import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDesktopPane;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JTable;
import javax.swing.JToolBar;
import javax.swing.border.TitledBorder;
import javax.swing.table.DefaultTableModel;

public class ifrmVatAnalysis extends DCSInternalFrame
{
	/**
	 * newIFrame passes this key to reuseFrame and getStringKey returns it, so an open frame of
	 * this class is found again by the same key.
	 */
	private static String PAGENAME = ifrmVatAnalysis.class.toString();


	// Current drill-down level of the report shown in the table.
	// 0 : nothing reported yet
	// 1 : overall totals
	// 2 : by vat code
	// 3 : sales or purchase lines for a vat code and trans type
	private int level = 0;
	// Model to back the report table.
	private DCSTableModel model = null;
	private Period pfrom = null;
	private Period pto = null;
	/**
	 * -1 means no VAT code has been set; report() goes to level 3 for any other value, and only
	 * setVatcode changes it.
	 */
	private short vatcode = -1;
	/**
	 * Passed to the line queries only at level 3; stays -1 otherwise.
	 */
	private short transType = -1;
	/**
	 * Code and description of the level 2 row that opened this frame, handed to the printed report
	 * at level 3 only.
	 */
	private String drilldownText = null;
	/**
	 * Thread currently running report(); replaced on each run and stopped by handleReport when a
	 * run is cancelled.
	 */
	private Thread t = null;
	/**
	 * True from the start to the end of report(); handleReport uses it to decide between starting
	 * and cancelling a run.
	 */
	private boolean reporting = false;
	/**
	 * Handed to panelReport in init(), so printing always reflects the level and model at the
	 * moment it is asked for.
	 */
	private Reportable reportable = new MyReportable();

	/** Creates new form ifrmVatAnalysis */
	private ifrmVatAnalysis()
	{
		// Private so that callers go through newIFrame; drill-down frames call it directly, so
		// each drill-down opens its own window.
		super();

		initComponents();

		init();
		// The report icons stay disabled until a report has finished and report() re-enables them.
		panelReport.setEnabled( false );
	}


	public static ifrmVatAnalysis newIFrame()
	{
		// Returns the existing frame registered under PAGENAME if there is one, otherwise builds a
		// new frame.
		ifrmVatAnalysis ifrm = ( ifrmVatAnalysis )DCSInternalFrame.reuseFrame( PAGENAME );

		if ( ifrm == null )
		{
			ifrm = new ifrmVatAnalysis();
		}

		return ifrm;
	}


	/**
	 *	Implementation for getMenuName().
	 */
	public String getMenuName()
	{
		return "Vat Analysis";
	}


	/**
	 *	Implementation for getStringKey().
	 */
	public String getStringKey()
	{
		return PAGENAME;
	}


	/**
	 * Shows me centred on the desktop, sized 800x600.
	 */
	public void showMe( JDesktopPane pane )
	{
		setSize( 800, 600 );
		setVisible( true );

		pane.add( this );

		DCSUtils.centreMe( pane, this );

		// A vetoed selection is ignored; the frame is still added and shown, just not focused.
		try
		{
			setSelected( true );
		}
		catch ( PropertyVetoException e )
		{
		}
	}


	private void initComponents()
	{
		panelParameters = new JPanel();
		lblFrom = new JLabel();
		boxFromPeriod = new JComboBox();
		lblTo = new JLabel();
		boxToPeriod = new JComboBox();
		boxType = new JComboBox();
		btnReport = new JButton();
		panelDetails = new JPanel();
		srlDetails = new JScrollPane();
		tblDetails = new JTable();
		jToolBar1 = new JToolBar();
		panelReport = new PanelReportIcons();
		jSeparator91 = new JSeparator();
		butClose = new JButton();

		getContentPane().setLayout( new GridBagLayout() );

		setClosable( true );
		setTitle( "VAT Analysis" );
		panelParameters.setLayout( new GridBagLayout() );

		panelParameters.setBorder( BorderFactory.createTitledBorder( null, "Report Parameters", TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, new Font( "Dialog", 0, 11 ) ) );
		lblFrom.setText( "From" );
		GridBagConstraints gridBagConstraints1 = new GridBagConstraints();
		gridBagConstraints1.gridx = 0;
		gridBagConstraints1.gridy = 0;
		gridBagConstraints1.anchor = GridBagConstraints.EAST;
		gridBagConstraints1.insets = new Insets( 0, 0, 0, 4 );
		panelParameters.add( lblFrom, gridBagConstraints1 );

		boxFromPeriod.setFont( new Font( "Dialog", 0, 11 ) );
		boxFromPeriod.setMaximumSize( new Dimension( 150, 20 ) );
		boxFromPeriod.setMinimumSize( new Dimension( 150, 20 ) );
		boxFromPeriod.setPreferredSize( new Dimension( 150, 20 ) );
		gridBagConstraints1 = new GridBagConstraints();
		gridBagConstraints1.gridx = 1;
		gridBagConstraints1.gridy = 0;
		gridBagConstraints1.anchor = GridBagConstraints.WEST;
		panelParameters.add( boxFromPeriod, gridBagConstraints1 );

		lblTo.setText( "To" ); 
		gridBagConstraints1 = new GridBagConstraints();
		gridBagConstraints1.gridx = 0;
		gridBagConstraints1.gridy = 1;
		gridBagConstraints1.anchor = GridBagConstraints.EAST;
		gridBagConstraints1.insets = new Insets( 0, 0, 3, 4 );
		panelParameters.add( lblTo, gridBagConstraints1 );

		boxToPeriod.setFont( new Font( "Dialog", 0, 11 ) );
		boxToPeriod.setMaximumSize( new Dimension( 150, 20 ) );
		boxToPeriod.setMinimumSize( new Dimension( 150, 20 ) );
		boxToPeriod.setPreferredSize( new Dimension( 150, 20 ) );
		gridBagConstraints1 = new GridBagConstraints();
		gridBagConstraints1.gridx = 1;
		gridBagConstraints1.gridy = 1;
		gridBagConstraints1.anchor = GridBagConstraints.WEST;
		gridBagConstraints1.insets = new Insets( 0, 0, 3, 0 );
		panelParameters.add( boxToPeriod, gridBagConstraints1 );

		boxType.setFont( new Font( "Dialog", 0, 11 ) );
		// Index 0, 1 and 2 mean both ledgers, sales (S) and purchases (P); report(), the
		// drill-down code and MyReportable all rely on this order.
		boxType.setModel( new DefaultComboBoxModel( new String[] { "Sales & Purchases", "Sales only", "Purchases only" } ) );
		boxType.setMaximumSize( new Dimension( 180, 20 ) );
		boxType.setMinimumSize( new Dimension( 180, 20 ) );
		boxType.setPreferredSize( new Dimension( 180, 20 ) );
		panelParameters.add( boxType, new GridBagConstraints() );

		btnReport.setFont( new Font( "Dialog", 0, 11 ) );
		btnReport.setIcon( new ImageIcon( getClass().getResource( "/ie/galrirel/icons/16x16/shadow/gears_run.png" ) ) );
		btnReport.setText( "Run" );
		btnReport.setMargin( new Insets( 2, 2, 2, 2 ) );
		btnReport.setMaximumSize( new Dimension( 80, 20 ) );
		btnReport.setMinimumSize( new Dimension( 80, 20 ) );
		btnReport.setPreferredSize( new Dimension( 80, 20 ) );
		btnReport.addActionListener( new ActionListener()
		{
			public void actionPerformed( ActionEvent evt )
			{
				btnReportActionPerformed( evt );
			}
		} );

		gridBagConstraints1 = new GridBagConstraints();
		gridBagConstraints1.insets = new Insets( 0, 4, 0, 0 );
		panelParameters.add( btnReport, gridBagConstraints1 );

		GridBagConstraints gridBagConstraints2 = new GridBagConstraints();
		gridBagConstraints2.gridx = 0;
		gridBagConstraints2.gridy = 2;
		gridBagConstraints2.fill = GridBagConstraints.BOTH;
		gridBagConstraints2.weightx = 1.0;
		// Content pane rows: separator in row 1, parameters in row 2, results in row 3 and Close
		// in row 4; the toolbar uses default constraints.
		getContentPane().add( panelParameters, gridBagConstraints2 );

		panelDetails.setLayout( new GridBagLayout() );

		panelDetails.setBorder( BorderFactory.createTitledBorder( null, "VAT Analysis", TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, new Font( "Dialog", 0, 11 ) ) );
		tblDetails.setFont( new Font( "Dialog", 0, 11 ) );
		// One-column read-only placeholder, replaced by the report model when a report first runs.
		tblDetails.setModel( new DefaultTableModel( new Object[][] {},

			new String[]
			{
				"Results"
			} )
		{
			boolean[] canEdit = new boolean[] { false };

			public boolean isCellEditable( int rowIndex, int columnIndex )
			{
				return canEdit[columnIndex];
			}
		} );

		tblDetails.addMouseListener( new MouseAdapter()
		{
			public void mouseClicked( MouseEvent evt )
			{
				tblDetailsMouseClicked( evt );
			}
		} );

		srlDetails.setViewportView( tblDetails );

		gridBagConstraints1 = new GridBagConstraints();
		gridBagConstraints1.fill = GridBagConstraints.BOTH;
		gridBagConstraints1.weightx = 1.0;
		gridBagConstraints1.weighty = 1.0;
		panelDetails.add( srlDetails, gridBagConstraints1 );

		gridBagConstraints2 = new GridBagConstraints();
		gridBagConstraints2.gridx = 0;
		gridBagConstraints2.gridy = 3;
		gridBagConstraints2.fill = GridBagConstraints.BOTH;
		gridBagConstraints2.weightx = 1.0;
		gridBagConstraints2.weighty = 1.0;
		getContentPane().add( panelDetails, gridBagConstraints2 );

		jToolBar1.setFloatable( false );
		jToolBar1.add( panelReport );

		GridBagConstraints gridBagConstraints4 = new GridBagConstraints();
		gridBagConstraints4.anchor = GridBagConstraints.WEST;
		getContentPane().add( jToolBar1, gridBagConstraints4 );

		GridBagConstraints gridBagConstraints3 = new GridBagConstraints();
		gridBagConstraints3.gridx = 0;
		gridBagConstraints3.gridy = 1;
		gridBagConstraints3.fill = GridBagConstraints.HORIZONTAL;
		getContentPane().add( jSeparator91, gridBagConstraints3 );

		butClose.setIcon( new ImageIcon( getClass().getResource( "/ie/galrirel/icons/16x16/shadow/delete2.png" ) ) );
		butClose.setText( "Close" );
		butClose.setMargin( new Insets( 2, 2, 2, 2 ) );
		butClose.setMaximumSize( new Dimension( 80, 20 ) );
		butClose.setMinimumSize( new Dimension( 80, 20 ) );
		butClose.setPreferredSize( new Dimension( 80, 20 ) );
		butClose.addActionListener( new ActionListener()
		{
			public void actionPerformed( ActionEvent evt )
			{
				butCloseActionPerformed( evt );
			}
		} );

		butClose.addKeyListener( new KeyAdapter()
		{
			public void keyPressed( KeyEvent evt )
			{
				butCloseKeyPressed( evt );
			}
		} );

		gridBagConstraints1 = new GridBagConstraints();
		gridBagConstraints1.gridx = 0;
		gridBagConstraints1.gridy = 4;
		gridBagConstraints1.insets = new Insets( 8, 0, 8, 0 );
		getContentPane().add( butClose, gridBagConstraints1 );

		pack();
	}


	private void butCloseKeyPressed( KeyEvent evt )
	{
		// Pressing Enter on the focused Close button closes the frame just like clicking it.
		if ( evt.getKeyCode() == KeyEvent.VK_ENTER )
			dispose();
	}


	private void butCloseActionPerformed( ActionEvent evt )
	{
		dispose();
	}


	private void tblDetailsMouseClicked( MouseEvent evt )
	{
		// Handle double click
		if ( evt.getButton() == MouseEvent.BUTTON1 && evt.getClickCount() == 2 )
			handleDrillDown();
	}


	private void btnReportActionPerformed( ActionEvent evt )
	{
		// The same button starts a run or cancels one; handleReport chooses which from the
		// reporting flag.
		handleReport();
	}

	private JComboBox boxFromPeriod;
	private JComboBox boxToPeriod;
	private JComboBox boxType;
	private JButton btnReport;
	private JButton butClose;
	private JSeparator jSeparator91;
	private JToolBar jToolBar1;
	private JLabel lblFrom;
	private JLabel lblTo;
	private JPanel panelDetails;
	private JPanel panelParameters;
	private PanelReportIcons panelReport;
	private JScrollPane srlDetails;
	private JTable tblDetails;



	/**
	 **********************************************************
	 * My Methods Start
	 **********************************************************
	 */
	private void init()
	{
		// The period lists run from 24 months before to 6 months after the operating date, and
		// both combos start on the current period.
		Period now = new Period( SystemInfo.getOperatingDate() );
		Period fromPeriod = now.addMonths( -24 );
		Period toPeriod = now.addMonths( 6 );

		// Each combo gets its own model built from the same range, so the two selections move
		// independently.
		boxFromPeriod.setModel( Period.modelGetCBM( fromPeriod, toPeriod ) );
		boxFromPeriod.setSelectedItem( now );

		boxToPeriod.setModel( Period.modelGetCBM( fromPeriod, toPeriod ) );
		boxToPeriod.setSelectedItem( now );

		panelReport.setReportSource( reportable );
	}


	/**
	 * Report based on the selections
	 */
	public void report()
	{
		// While the run lasts the button reads Cancel, and a second click goes to the cancel
		// branch of handleReport.
		btnReport.setText( "Cancel" );
		panelReport.setEnabled( false );
		reporting = true;

		// Order matters: a preset VAT code wins, then both ledgers gives level 1, otherwise level
		// 2; for example Sales only (index 1) with vatcode -1 gives level 2 with ledger S.
		if ( vatcode != -1 )
		{
			reportLevel3();
		}
		else if ( boxType.getSelectedIndex() == 0 )
		{
			reportLevel1();
		}
		else
		{
			reportLevel2();
		}

		// Restores the idle state; these lines are skipped if the thread is stopped mid-run.
		btnReport.setText( "Run" );
		panelReport.setEnabled( true );
		reporting = false;
	}


	/**
	 * Show overall totals, sales v purchases, vat v percentage
	 */
	private void reportLevel1()
	{
		panelReport.setEnabled( false );
		// The periods are kept in fields so drill-down frames and the printed report use this
		// run's span even if the combos change later.
		pfrom = ( Period )boxFromPeriod.getSelectedItem();
		pto = ( Period )boxToPeriod.getSelectedItem();

		model = rptVatAnalysis.modelGetOverall( pfrom, pto );
		tblDetails.setModel( model );

		// Fixs the width of the table.
		ie.galrirel.JData.Helper.fixTable( tblDetails );

		level = 1;
	}


	/**
	 * Shows sales/purchases by vat code
	 */
	private void reportLevel2()
	{
		panelReport.setEnabled( true );
		String ledger = "";

		// Index 1 gives S; any other index gives P, and from report() only index 2 reaches here.
		if ( boxType.getSelectedIndex() == 1 )
			ledger = "S";
		else
			ledger = "P";

		pfrom = ( Period )boxFromPeriod.getSelectedItem();
		pto = ( Period )boxToPeriod.getSelectedItem();

		model = rptVatAnalysis.modelGetVatCodeBdn( pfrom, pto, ledger );
		tblDetails.setModel( model );

		Helper.fixTable( tblDetails );
		level = 2;
	}


	/**
	 * Reports the sales or purchase lines for this vat code and trans type
	 */
	private void reportLevel3()
	{
		panelReport.setEnabled( false );
		String ledger = "";

		// In a drill-down frame boxType was fixed by setLedger, so this repeats the ledger of the
		// frame that opened it.
		if ( boxType.getSelectedIndex() == 1 )
			ledger = "S";
		else
			ledger = "P";

		if ( ledger == "S" )
		{
			pfrom = ( Period )boxFromPeriod.getSelectedItem();
			pto = ( Period )boxToPeriod.getSelectedItem();

			model = rptVatAnalysis.modelGetSalesLinesBdn( pfrom, pto, vatcode, transType );

			// Wrapping the model in a sorter lets header clicks sort the table, while the model
			// field keeps the unsorted data that MyReportable prints.
			TableSorter sorter = new TableSorter( model );
			tblDetails.setModel( sorter );

			sorter.addMouseListenerToHeaderInTable( tblDetails );
			// Sets column widths for the sales line layout; the purchase branch uses the helper's
			// default widths.
			Helper.fixTable( tblDetails, "1=65,2=165,3=60,4=70,BD=70" );
		}
		else
		{
			pfrom = ( Period )boxFromPeriod.getSelectedItem();
			pto = ( Period )boxToPeriod.getSelectedItem();

			model = rptVatAnalysis.modelGetPurchaseLinesBdn( pfrom, pto, vatcode, transType );

			TableSorter sorter = new TableSorter( model );
			tblDetails.setModel( sorter );

			sorter.addMouseListenerToHeaderInTable( tblDetails );
			Helper.fixTable( tblDetails );
		}

		level = 3;
	}


	/**
	 * Used for a drill down, you shouldnt see this on the front end
	 */
	public void setFromPeriod( Period from )
	{
		boxFromPeriod.setSelectedItem( from );
		// Disabled so a drill-down frame keeps the span of the frame that opened it.
		boxFromPeriod.setEnabled( false );
	}


	/**
	 * Used for a drill down, you shouldnt see this on the front end
	 */
	public void setToPeriod( Period to )
	{
		boxToPeriod.setSelectedItem( to );
		boxToPeriod.setEnabled( false );
	}


	/**
	 * drilldown data needs to go here for level 3
	 */
	public void setDrillDownText( String value )
	{
		drilldownText = value;
	}


	/**
	 *  Second to last in the drill down
	 */
	public void setLedger( String ledger )
	{
		// A value other than S or P leaves the selection as it is, but the combo is still
		// disabled.
		if ( ledger.equals( "S" ) )
			boxType.setSelectedIndex( 1 );

		if ( ledger.equals( "P" ) )
			boxType.setSelectedIndex( 2 );

		boxType.setEnabled( false );
	}


	/**
	 * Last in the drilldown, makes the report a level 3 report
	 */
	public void setVatcode( short vcode )
	{
		vatcode = vcode;

		// Looks up the VAT record; the return value is not kept here.
		Vat.findbyPK( vcode );
	}


	/**
	 * In level 2 of a drilldown they need to know the type
	 */
	public void setTransType( short aValue )
	{
		transType = aValue;
	}


	/**
	 * Sees which level were at and handles the drill down requested
	 */
	public void handleDrillDown()
	{
		int row = tblDetails.getSelectedRow();

		// Nothing to drill into without a selected row or before the first report.
		if ( row == -1 || level == 0 )
			return;

		if ( level == 1 )
		{
			handleDrillDownLevel1( row );
		}

		// Level 2 needs a single ledger to pass on, so it drills only when boxType is not both
		// ledgers; level 3 has no further drill-down.
		if ( level == 2 && boxType.getSelectedIndex() > 0 )
		{
			handleDrillDownLevel2( row );
		}
	}


	/**
	 * current overall view (level 1) is showing
	 */
	public void handleDrillDownLevel1( int row )
	{
		// Column 0's shadow value holds the ledger code of the row; rows with any other value do
		// not drill.
		String ledger = ( String )model.getShadowValueAt( row, 0 );

		if ( ledger.equals( "S" ) || ledger.equals( "P" ) )
		{
			ifrmVatAnalysis drilldown = new ifrmVatAnalysis();
			drilldown.setFromPeriod( pfrom );
			drilldown.setToPeriod( pto );
			drilldown.setLedger( ledger );
			// The report starts on its own thread before the frame is shown, with the locked
			// parameters already set.
			drilldown.threadedreport();
			drilldown.showMe( getDesktopPane() );
		}
	}


	/**
	 * current level 2 view is up, we are looking at vatcode data
	 */
	public void handleDrillDownLevel2( int row )
	{
		Object shadowValue = model.getShadowValueAt( row, 0 );

		// Only rows whose hidden column 0 value is a Short VAT code drill; the trans type is read
		// from the hidden column 1 value.
		if ( shadowValue instanceof Short )
		{
			Short vcode = ( Short )shadowValue;
			ifrmVatAnalysis drilldown = new ifrmVatAnalysis();
			drilldown.setFromPeriod( pfrom );
			drilldown.setToPeriod( pto );
			// Joins the displayed text of columns 0 and 1 with a space to label the level 3
			// printout.
			drilldown.setDrillDownText( model.getValueAt( row, 0 ).toString() + " " + model.getValueAt( row, 1 ).toString() );

			if ( boxType.getSelectedIndex() == 1 )
				drilldown.setLedger( "S" );
			else
				drilldown.setLedger( "P" );

			// Setting the VAT code is what makes the new frame's report() choose level 3.
			drilldown.setVatcode( vcode.shortValue() );

			Short myTrans = ( Short )model.getShadowValueAt( row, 1 );
			drilldown.setTransType( ( ( ( Short )myTrans ).shortValue() ) );
			drilldown.threadedreport();
			drilldown.showMe( getDesktopPane() );
		}
	}


	private void threadedreport()
	{
		// Runs report() off the calling thread; each run replaces t with a new thread.
		t = new Thread( new Runnable()
		{
			public void run()
			{
				report();
			}
		} );

		t.start();
	}


	/**
	 * Runs the report in a thread, or cancels the one running
	 */
	@SuppressWarnings( { "deprecation" } )
	private final void handleReport()
	{
		if ( reporting )
		{
			// Stops the running thread outright and resets the button; panelReport stays disabled
			// until a later run completes.
			t.stop();
			btnReport.setText( "Run" );
			reporting = false;
		}
		else
			threadedreport();
	}


	/**
	 * Builds the printable report from whatever the table currently shows, choosing the layout
	 * from level.
	 */
	private class MyReportable extends AbstractReportable
	{
		/**
		 * @return a DCSReport object containing the data to be reported on.
		 */
		public DCSReportJfree8 getReport()
		{
			rptVatAnalysis rpt = new rptVatAnalysis();

			// S only for index 1; both ledgers and purchases both give P, which decides the level
			// 3 layout below.
			String ledger = ( boxType.getSelectedIndex() == 1 ? "S" : "P" );
			String boxTypeValue = boxType.getSelectedItem().toString();

			switch ( level )
			{
				case 1 :
				{
					rpt.setRptModelOverallVat( model, pfrom, pto, boxTypeValue );
					break;
				}
				case 2 :
				{
					rpt.setRptModelGetVatCodeBdn( model, pfrom, pto, ledger, boxTypeValue );
					break;
				}
				case 3 :
				{
					// Purchase lines print with the purchase layout; otherwise control falls to
					// the sales line layout.
					if ( ledger.equals( "P" ) )
					{
						rpt.setRptModelGetPurchaseLineBdn( model, pfrom, pto, boxTypeValue, drilldownText );
						break;
					}
					rpt.setRptModelGetSalesLineBdn( model, pfrom, pto, boxTypeValue, drilldownText );
					break;
				}
				default :
				{
					// Before any report (level 0) the report is returned with no model set.
					break;
				}
			}

			return rpt;
		}
	}
}
