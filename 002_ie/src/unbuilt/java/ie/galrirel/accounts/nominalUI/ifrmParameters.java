/*
 * Shows and edits the nominal ledger parameters: beginning and current period dates, number of
 * periods, current period number, cash and bank prefixes, and a table of reserved accounts. The
 * constructor builds the widgets, fills them from one NominalControl record, builds the
 * reserved-account model, then wires the sorter and actions, and each step needs the one before
 * it. Save and OK copy the text fields back into the same control object before closing; Cancel
 * closes without writing. Reserved accounts are edited one row at a time through a dialog. Every
 * report button hands the same model to rptParameters.
 */
package ie.galrirel.accounts.nominalUI;

import com.incors.plaf.alloy.AlloyLookAndFeel;

import ie.galrirel.JData.Helper;
import ie.galrirel.JData.JDataUserException;
import ie.galrirel.accounts.nominal.NominalControl;
import ie.galrirel.accounts.nominal.ReservedAccount;
import ie.galrirel.accounts.nominal.rptParameters;
import ie.galrirel.beans.PanelDetailsTable;
import ie.galrirel.common.DCException;
import ie.galrirel.common.DCSInternalFrame;
import ie.galrirel.common.DCSTableModel;
import ie.galrirel.common.TableSorter;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.beans.PropertyVetoException;
import java.util.HashMap;
import java.util.List;
import java.util.TooManyListenersException;

import javax.swing.Action;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDesktopPane;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.JToolBar;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.UnsupportedLookAndFeelException;
import javax.swing.border.TitledBorder;

public class ifrmParameters extends DCSInternalFrame
{
	/**
	 * The one parameters record, loaded in loadNominal and reused by updateTable, which writes the
	 * text-field values back into it before calling update.
	 */
	private NominalControl control = null;
	/**
	 * Reserved-account model built by buildTM. It is the data source for every report button, and
	 * its column 0 shadow values hold the ReservedAccount objects that handleEdit reads.
	 */
	private DCSTableModel model;
	/**
	 * Sorting wrapper over model, set in init; row indices selected in the table are view rows and
	 * must go through it to reach model rows.
	 */
	private TableSorter sorter;
	
	/**
	 * Table panel for reserved accounts. init hides its new and delete buttons, so editing is the
	 * only change offered, and its EDIT command reaches handleEdit.
	 */
	private PanelDetailsTable accounts;
	private JButton jButton1;
	private JButton jButton2;
	private JButton jButton7;

	private JToolBar jToolBar2;
	private JPanel pnlAccountPrefixes;
	private JPanel pnlNominalPeriods;
	private JPanel pnlReservedAccounts;
	private JButton tbarSaveCSV;

	private JButton tbarUpdate;

	private JTextField txtBankPrefix;
	private JTextField txtBegPeriod;
	private JTextField txtCashPrefix;
	private JTextField txtCurPeriod;

	private JTextField txtCurPeriodNum;
	private JTextField txtNumPeriod;

	/**
	 * Static so that main can create and install it before any frame is built.
	 */
	private static AlloyLookAndFeel alloyLnF;

	/**
	* Displays this JInternalFrame inside a new JFrame for testing.
	*/
	public static void main(String[] args)
	{
		// Decoration defaults affect only frames and dialogs created afterwards, so they are set
		// before anything is constructed.
		JFrame.setDefaultLookAndFeelDecorated(true);
		JDialog.setDefaultLookAndFeelDecorated(true);
		// The license property is set before the look and feel is constructed, so the new instance
		// can see it.
		AlloyLookAndFeel.setProperty("alloy.licenseCode", "ALLOY_LICENSE_CODE_PLACEHOLDER");
		
		try
		{
			// If the look and feel is rejected, only the message is printed and the test continues
			// with the current look and feel.
			alloyLnF = new AlloyLookAndFeel();
			UIManager.setLookAndFeel(alloyLnF);
		}
		catch (UnsupportedLookAndFeelException ex)
		{
			System.out.println(ex.getMessage());
		}
		
		JFrame frm = new JFrame("Test Parameters Internal Frame");
		// The test frame leaves a 25 pixel margin on every side; on a 1024x768 screen the bounds
		// are 25, 25, 974, 718.
		int inset = 25;
		Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
		frm.setBounds(inset, inset, screenSize.width - inset * 2, screenSize.height - inset * 2);
		frm.addWindowListener(new WindowAdapter()
		{
			// Closing the test window ends the whole JVM.
			public void windowClosing(WindowEvent e)
			{
				System.exit(0);
			}
		});

		JDesktopPane desktop = new JDesktopPane();
		ImageIcon icon = new ImageIcon("C:/My Documents/My Pictures/HolidayPhotos/DSC00003.JPG");
		JLabel l = new JLabel(icon);
		l.setBounds(0,0,icon.getIconWidth(), icon.getIconHeight());
		// Layer Integer.MIN_VALUE puts the background label below every other desktop layer, so
		// the internal frame is painted over it.
		desktop.add(l, new Integer(Integer.MIN_VALUE));
		
		// The constructor loads the parameters record immediately, so the test exits if that
		// record cannot be read.
		JInternalFrame parameters = new ifrmParameters();
		parameters.setVisible(true);
		desktop.add(parameters);
		
		frm.setContentPane( desktop );
		frm.setVisible(true);
	}

	/** Creates new form JInternalFrame */
	public ifrmParameters()
	{
		// Order matters: loadNominal writes into the text fields created here, and init wraps the
		// model that buildTM creates, so reordering these calls would fail on null fields.
		initComponents();
		loadNominal();
		buildTM();
		init();
	}

	/*
	 * Updates the database table with new values
	 */
	
	private void updateTable()
	{
		// All values go to the control as raw text, so any conversion into dates or numbers, and
		// any error from that conversion, is left to the control.
		control.setColumn("boy_period", txtBegPeriod.getText() );
		control.setColumn("current_period", txtCurPeriod.getText() );
		control.setColumn("no_of_periods", txtNumPeriod.getText() );
		control.setColumn("period_number", txtCurPeriodNum.getText() );
		control.setColumn("cash_prefix", txtCashPrefix.getText() );
		control.setColumn("bank_prefix", txtBankPrefix.getText() );
		try
		{
			// On failure only a dialog is shown. Both callers still close the frame afterwards, so
			// the typed values are not kept on screen.
			control.update();
		}
		catch(DCException d)
		{
			JOptionPane.showMessageDialog(this, "Error Updating Nominal Parameters", "Exception", JOptionPane.ERROR_MESSAGE);
		}
	}
	/*
	 * Loads a nominal control object, from here we get the values to put into the
	 * parameter fields.
	 */
	
	private void loadNominal()
	{
		// An empty key map is passed, so NominalControl is given no key values to select by.
		HashMap key = new HashMap();
		try
		{
			control = new NominalControl(key);
			
			txtBankPrefix.setText( control.getString("bank_prefix") );
			// Dates are shown by their toString form, and those strings are what updateTable later
			// sends back unchanged unless the user edits them.
			txtBegPeriod.setText( control.getDate("boy_period").toString()  );
			txtCashPrefix.setText( control.getString("cash_prefix") );
			txtCurPeriod.setText( control.getDate("current_period").toString() );
			// Concatenating with an empty string turns the int into its decimal text, for example
			// 12 becomes "12".
			txtCurPeriodNum.setText( control.getInt("period_number") + "" );
			txtNumPeriod.setText( control.getInt("no_of_periods") + "" );
		}
		catch(DCException d)
		{
			// A missing record ends the whole application with exit status 1, not just this frame.
			JOptionPane.showMessageDialog(this, "The Nominal Parameters Record Is Missing", "Exception Error", JOptionPane.ERROR_MESSAGE);
			setVisible(false);
			System.exit(1);
		}		
	}
	
	private void buildTM()
	{
		// The query name is the reserved-account table name followed by ".SELECT_ALL", passed with
		// a null first argument.
		List accountsList = ReservedAccount.getET().buildList(null, ReservedAccount.getET().getTableName() + ".SELECT_ALL");

		// heads and cols are parallel arrays: entry i of heads is the header for the column read
		// from entry i of cols, giving three columns. The "<B>postable" entry is passed to
		// Helper.buildTM as it stands.
		String heads[] = { "Key", "Account", "Postable" };
		String cols[] = { "key_name", "account_code", "<B>postable" };
		model = Helper.buildTM(accountsList, cols, heads, ReservedAccount.getET());
	}
	

	private void init()
	{
		// The sorter must wrap the model after buildTM has run; the table shows the sorter, not
		// the model directly.
		sorter = new TableSorter(model);

		accounts.setModel(sorter);
		
		accounts.setNewVisible(false);
		accounts.setDeleteVisible(false);
		// Installs OK and Cancel on the frame; the false argument is passed through as is.
		super.setActions( new Action[] {OK_ACTION, CANCEL_ACTION}, false );
		
		// A single listener handles both actions and tells them apart by which action fired the
		// event.
		super.addActionListener( new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				if ( isEventFiredByAction(e, OK_ACTION) )
				{
					handleOK();
				}
				else if ( isEventFiredByAction(e, CANCEL_ACTION) )
				{
					handleCancel();
				}
			}
		});
		
		// When the nominal ledger is not editable, all six fields become read-only. OK still runs
		// updateTable, which writes the loaded values back unchanged.
		if ( !NominalControl.isNominalEditable() )
		{
			txtBankPrefix.setEditable(false);
			txtBegPeriod.setEditable(false);
			txtCashPrefix.setEditable(false);
			txtCurPeriod.setEditable(false);
			txtCurPeriodNum.setEditable(false);
			txtNumPeriod.setEditable(false);
		}

	}
	
	/** This method is called from within the constructor to
	 * initialize the form.
	 * WARNING: Do NOT modify this code. The content of this method is
	 * always regenerated by the Form Editor.
	 */
	private void initComponents() {//GEN-BEGIN:initComponents
		// A fresh GridBagConstraints is created before each add, so settings from one component
		// never carry over to the next.
		GridBagConstraints gridBagConstraints;

		jToolBar2 = new JToolBar();
		tbarUpdate = new JButton();
		jButton7 = new JButton();
		jButton1 = new JButton();
		jButton2 = new JButton();
		tbarSaveCSV = new JButton();
		pnlNominalPeriods = new JPanel();
		JLabel jLabel62 = new JLabel();
		JLabel jLabel72 = new JLabel();
		txtCurPeriod = new JTextField();
		txtBegPeriod = new JTextField();
		JLabel jLabel82 = new JLabel();
		JLabel jLabel92 = new JLabel();
		txtNumPeriod = new JTextField();
		txtCurPeriodNum = new JTextField();
		pnlAccountPrefixes = new JPanel();
		JLabel jLabel102 = new JLabel();
		JLabel jLabel112 = new JLabel();
		txtCashPrefix = new JTextField();
		txtBankPrefix = new JTextField();
		pnlReservedAccounts = new JPanel();
		accounts = new PanelDetailsTable();

		// Content pane grid: row 0 holds the toolbar across two columns, row 2 holds the periods
		// panel (column 0) and prefixes panel (column 1), and row 3 holds the reserved accounts
		// across both columns.
		getContentPane().setLayout(new GridBagLayout());

		setClosable(true);
		setIconifiable(true);
		setMaximizable(true);
		setResizable(true);
		setTitle("Parameters - Nominal Ledger");
		jToolBar2.setFloatable(false);
		jToolBar2.setToolTipText("Send Report By Mail");
		jToolBar2.setMinimumSize(new Dimension(600, 32));
		jToolBar2.setPreferredSize(new Dimension(600, 32));
		// Icons are loaded from classpath resources by absolute path.
		tbarUpdate.setIcon(new ImageIcon(getClass().getResource("/toolbarButtonGraphics/general/Save16.gif")));
		tbarUpdate.setToolTipText("Save");
		tbarUpdate.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				tbarUpdateActionPerformed(evt);
			}
		});

		jToolBar2.add(tbarUpdate);

		jButton7.setIcon(new ImageIcon(getClass().getResource("/toolbarButtonGraphics/general/Print16.gif")));
		jButton7.setToolTipText("Print");
		jButton7.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				jButton7ActionPerformed(evt);
			}
		});

		jToolBar2.add(jButton7);

		jButton1.setIcon(new ImageIcon(getClass().getResource("/toolbarButtonGraphics/general/PrintPreview16.gif")));
		jButton1.setToolTipText("Print Preview");
		jButton1.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				jButton1ActionPerformed(evt);
			}
		});

		jToolBar2.add(jButton1);

		jButton2.setIcon(new ImageIcon(getClass().getResource("/toolbarButtonGraphics/general/SendMail16.gif")));
		jButton2.setToolTipText("Send Report Via E-Mail");
		jButton2.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				jButton2ActionPerformed(evt);
			}
		});

		jToolBar2.add(jButton2);

		tbarSaveCSV.setIcon(new ImageIcon(getClass().getResource("/toolbarButtonGraphics/general/SaveAs16.gif")));
		tbarSaveCSV.setToolTipText("Save as comma seperated file");
		tbarSaveCSV.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				tbarSaveCSVActionPerformed(evt);
			}
		});

		jToolBar2.add(tbarSaveCSV);

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		getContentPane().add(jToolBar2, gridBagConstraints);

		pnlNominalPeriods.setLayout(new GridBagLayout());

		pnlNominalPeriods.setBorder(new TitledBorder("Nominal Periods"));
		jLabel62.setText("Beginning Period");
		// Null sizes make the label fall back to sizes computed by its UI.
		jLabel62.setMaximumSize(null);
		jLabel62.setMinimumSize(null);
		jLabel62.setPreferredSize(null);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
		gridBagConstraints.insets = new Insets(6, 3, 3, 3);
		pnlNominalPeriods.add(jLabel62, gridBagConstraints);

		jLabel72.setText("Current Period");
		jLabel72.setMaximumSize(null);
		jLabel72.setMinimumSize(null);
		jLabel72.setPreferredSize(null);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
		gridBagConstraints.insets = new Insets(6, 3, 3, 3);
		pnlNominalPeriods.add(jLabel72, gridBagConstraints);

		txtCurPeriod.setMinimumSize(null);
		txtCurPeriod.setPreferredSize(null);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.insets = new Insets(3, 3, 3, 3);
		pnlNominalPeriods.add(txtCurPeriod, gridBagConstraints);

		txtBegPeriod.setMinimumSize(null);
		txtBegPeriod.setPreferredSize(null);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.insets = new Insets(3, 3, 3, 3);
		pnlNominalPeriods.add(txtBegPeriod, gridBagConstraints);

		jLabel82.setText("Number Of Periods");
		jLabel82.setMaximumSize(null);
		jLabel82.setMinimumSize(null);
		jLabel82.setPreferredSize(null);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 2;
		gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
		gridBagConstraints.insets = new Insets(6, 3, 3, 3);
		pnlNominalPeriods.add(jLabel82, gridBagConstraints);

		jLabel92.setText("Current Period No");
		jLabel92.setMaximumSize(null);
		jLabel92.setMinimumSize(null);
		jLabel92.setPreferredSize(null);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 3;
		gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
		gridBagConstraints.insets = new Insets(6, 3, 3, 3);
		pnlNominalPeriods.add(jLabel92, gridBagConstraints);

		txtNumPeriod.setHorizontalAlignment(SwingConstants.RIGHT);
		txtNumPeriod.setMinimumSize(null);
		txtNumPeriod.setPreferredSize(null);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 2;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.insets = new Insets(3, 3, 3, 3);
		pnlNominalPeriods.add(txtNumPeriod, gridBagConstraints);

		txtCurPeriodNum.setHorizontalAlignment(SwingConstants.RIGHT);
		txtCurPeriodNum.setMinimumSize(null);
		txtCurPeriodNum.setPreferredSize(null);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 3;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
		gridBagConstraints.weightx = 1.0;
		// weighty 1.0 on the last row takes the panel's spare height, so the rows above stay
		// packed at the top.
		gridBagConstraints.weighty = 1.0;
		gridBagConstraints.insets = new Insets(3, 3, 3, 3);
		pnlNominalPeriods.add(txtCurPeriodNum, gridBagConstraints);

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 2;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.weightx = 0.5;
		gridBagConstraints.insets = new Insets(0, 5, 0, 0);
		getContentPane().add(pnlNominalPeriods, gridBagConstraints);

		pnlAccountPrefixes.setLayout(new GridBagLayout());

		pnlAccountPrefixes.setBorder(new TitledBorder("Account Prefixes"));
		jLabel102.setText("Cash");
		jLabel102.setMaximumSize(null);
		jLabel102.setMinimumSize(null);
		jLabel102.setPreferredSize(null);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
		gridBagConstraints.insets = new Insets(6, 3, 3, 3);
		pnlAccountPrefixes.add(jLabel102, gridBagConstraints);

		jLabel112.setText("Bank");
		jLabel112.setMaximumSize(null);
		jLabel112.setMinimumSize(null);
		jLabel112.setPreferredSize(null);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
		gridBagConstraints.insets = new Insets(6, 3, 3, 3);
		pnlAccountPrefixes.add(jLabel112, gridBagConstraints);

		txtCashPrefix.setHorizontalAlignment(SwingConstants.LEFT);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.anchor = GridBagConstraints.NORTH;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.insets = new Insets(3, 3, 3, 3);
		pnlAccountPrefixes.add(txtCashPrefix, gridBagConstraints);

		txtBankPrefix.setHorizontalAlignment(SwingConstants.LEFT);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.weighty = 1.0;
		gridBagConstraints.insets = new Insets(3, 3, 3, 3);
		pnlAccountPrefixes.add(txtBankPrefix, gridBagConstraints);

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 2;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		// Both side panels have weightx 0.5, so spare width is split evenly between them.
		gridBagConstraints.weightx = 0.5;
		gridBagConstraints.insets = new Insets(0, 3, 0, 5);
		getContentPane().add(pnlAccountPrefixes, gridBagConstraints);

		pnlReservedAccounts.setLayout(new GridBagLayout());

		pnlReservedAccounts.setBorder(new TitledBorder("Reserved Accounts"));
		// This addActionListener can throw TooManyListenersException. If it does, the stack trace
		// is printed and EDIT commands never reach handleEdit.
		try {
			accounts.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent evt) {
					accountsActionPerformed(evt);
				}
			});

		} catch (TooManyListenersException e) {
			e.printStackTrace();
		}
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.weighty = 1.0;
		gridBagConstraints.insets = new Insets(0, 5, 5, 5);
		pnlReservedAccounts.add(accounts, gridBagConstraints);

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 3;
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		// Only the reserved accounts panel gets vertical weight at the content level, so it takes
		// any extra height when the frame is resized.
		gridBagConstraints.weighty = 1.0;
		gridBagConstraints.insets = new Insets(0, 5, 5, 5);
		getContentPane().add(pnlReservedAccounts, gridBagConstraints);

		// Sizes the frame to its components' preferred sizes.
		pack();
	}//GEN-END:initComponents

	private void accountsActionPerformed(ActionEvent evt)//GEN-FIRST:event_accountsActionPerformed
	{//GEN-HEADEREND:event_accountsActionPerformed
		// Only the EDIT command is acted on; any other command from the table is ignored.
		if ( evt.getActionCommand().equals( "EDIT" ) )
		{
			handleEdit();
		}
	}//GEN-LAST:event_accountsActionPerformed

	private void jButton7ActionPerformed(ActionEvent evt)//GEN-FIRST:event_jButton7ActionPerformed
	{//GEN-HEADEREND:event_jButton7ActionPerformed
		// Each report button builds a new rptParameters over the same reserved-account model, so
		// the reports cover that table's rows, not the parameter fields.
		rptParameters rpt = new rptParameters();
		rpt.setTableModel( model );
		// Prints straight to PDF; the false flag is passed through as is.
		rpt.printPDF(false);
	}//GEN-LAST:event_jButton7ActionPerformed

	private void tbarSaveCSVActionPerformed(ActionEvent evt)//GEN-FIRST:event_tbarSaveCSVActionPerformed
	{//GEN-HEADEREND:event_tbarSaveCSVActionPerformed
		rptParameters rpt = new rptParameters();
		rpt.setTableModel( model );
		rpt.saveAsCSV(this);
	}//GEN-LAST:event_tbarSaveCSVActionPerformed

	private void jButton2ActionPerformed(ActionEvent evt)//GEN-FIRST:event_jButton2ActionPerformed
	{//GEN-HEADEREND:event_jButton2ActionPerformed
		rptParameters rpt = new rptParameters();
		rpt.setTableModel( model );
		// Preview and e-mail call setXMLFile before producing output, while print and CSV do not.
		rpt.setXMLFile();
		// The desktop pane is passed to sendByEmail; main adds this frame to a desktop pane before
		// showing it.
		rpt.sendByEmail( getDesktopPane() );
	}//GEN-LAST:event_jButton2ActionPerformed

	private void jButton1ActionPerformed(ActionEvent evt)//GEN-FIRST:event_jButton1ActionPerformed
	{//GEN-HEADEREND:event_jButton1ActionPerformed
		rptParameters rpt = new rptParameters();
		rpt.setTableModel( model );
		rpt.setXMLFile();
		rpt.previewPDF();
	}//GEN-LAST:event_jButton1ActionPerformed

	private void tbarUpdateActionPerformed(ActionEvent evt)//GEN-FIRST:event_tbarUpdateActionPerformed
	{//GEN-HEADEREND:event_tbarUpdateActionPerformed
		// Same as OK: write the fields back, then close.
		updateTable();
		shutUpShop();		
	}//GEN-LAST:event_tbarUpdateActionPerformed

	
	private void shutUpShop()
	{
		try{
			// A veto is swallowed silently, and the frame then stays open with no message.
			this.setClosed(true);
		}catch (PropertyVetoException pve){}		
	}
	
	public void handleOK()
	{
		updateTable();
		shutUpShop();
	}
	
	public void handleCancel()
	{
		shutUpShop();
	}

	public void handleEdit()
	{
		// getSelectedRow returns -1 when nothing is selected, and the method then does nothing.
		int row = accounts.getTable().getSelectedRow();
		if ( row == -1 )
		{
			return;
		}
		// Converts the view row to a model row. After sorting, view row 0 may be model row 4, and
		// using 0 would edit and refresh the wrong account.
		row = sorter.getActualRow( row );
		// The ReservedAccount object itself is taken from the model's shadow value, so the dialog
		// works on the same instance the table shows.
		ReservedAccount account = (ReservedAccount)model.getShadowValueAt(row, 0 );

		DlgReservedAccountEditor dlg = new DlgReservedAccountEditor( account );
		
		dlg.setLocationRelativeTo(this);
		dlg.show();
		
		// The return status is read once show returns. Only status 1 saves; any other status skips
		// the save and the refresh.
		if ( dlg.getReturnStatus() == 1 )
		{
			try
			{
				account.save();
				// Only the edited row is reloaded into the model, so the table shows the saved
				// values without rebuilding the list.
				Helper.refreshDCSTableModelRow( model, row );
				
			}
			catch ( JDataUserException jdue )
			{
				// On a save error the message is shown and the row is not refreshed, so the table
				// keeps showing the values it had before.
				Helper.errorMessage( this, jdue, "Error Editing Reserved Account" );
			}
		}
	}
	
}
