/*
 * Dialog that lets the user choose a from period and a to period, runs ProcessRebuildBalances over
 * that range, and closes once the result comes back. The period choices are the distinct periods
 * found for sledger. If there are none, they are a 36-month range ending at the current nominal
 * period. The dialog observes the model, so the rebuild result reaches update, which shows a
 * success or failure message and disposes the dialog. The constructor must build the widgets
 * before the period models are assigned to them.
 */
package ie.galrirel.accounts.nominalUI.mvc.nlbalrebuild;

import ie.galrirel.JData.Configuration;
import ie.galrirel.JData.DBConnection;
import ie.galrirel.JData.Helper;
import ie.galrirel.accounts.nominal.Nparams;
import ie.galrirel.accounts.nominal.ProcessRebuildBalances;
import ie.galrirel.common.DCSDialog;
import ie.galrirel.common.Period;
import ie.galrirel.properties.ApplicationProperties;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.util.List;
import java.util.Observable;
import java.util.Observer;
import java.util.Vector;

import javax.swing.ComboBoxModel;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * View for rebuilding the nominal balances
 * 
 *
 */
public class NominalRebuildView extends DCSDialog implements Observer {

	/**
	 * The from and to combos get separate models because a ComboBoxModel holds its own selection,
	 * and sharing one would make both combos show the same period.
	 */
	private ComboBoxModel fromPeriods;

	private ComboBoxModel toPeriods;
	
	private ProcessRebuildBalances model;

	/**
	 * Field initialisers run before the constructor body, so end and start are ready when
	 * setupPeriods uses them.
	 */
	Period end = Nparams.getMyCurrentPeriod();
	/**
	 * start lies 36 months before end, so the fallback range covers three years up to the current
	 * period.
	 */
	Period start = end.addMonths(-36);

	private JButton btnCancel;

	private JButton btnOk;

	private JComboBox fromPeriodcmb;

	private JLabel jLabel1;

	private JLabel jLabel2;

	private JPanel jPanel1;

	private JPanel pnlOkCancel;

	private JComboBox toPeriodcmb;

	public NominalRebuildView() {

		// initComponents must run first, because assignPeriodsToCombos calls setModel on combos
		// created there.
		initComponents();
		init();

	}

	private void init() {

		setupPeriods();
		model = new ProcessRebuildBalances();
		
		// The observer is registered before any rebuild can start, so the result from
		// rebuildBalances reaches update.
		model.addObserver(this);
		
		pack();
		
	}

	private void setupPeriods() {

		List periods = Period.getUniquePeriodsP("sledger");

		setupComboModel(periods);

		assignPeriodsToCombos();

	}

	private void setupComboModel(List periods) {

		// With no sledger periods there is nothing to list, so the fixed range from start to end
		// is offered instead.
		if (periods.isEmpty())
			setupComboModelWithStartAndEndRange();
		else
			setupComboModelWithSledgerPeriods(periods);

	}

	private void setupComboModelWithStartAndEndRange() {

		fromPeriods = Period.modelGetCBM(start, end);
		toPeriods = Period.modelGetCBM(start, end);

	}

	@SuppressWarnings("unchecked")
	private void setupComboModelWithSledgerPeriods(List periods) {

		// Each model gets its own Vector copy of the list, which keeps the two models independent.
		fromPeriods = new DefaultComboBoxModel<Period>(new Vector(periods));
		toPeriods = new DefaultComboBoxModel<Period>(new Vector(periods));

	}

	private void assignPeriodsToCombos() {

		fromPeriodcmb.setModel(fromPeriods);
		// A non-editable JComboBox keeps its current selection if end is not in the list, so with
		// sledger periods that exclude end the first period stays selected.
		fromPeriodcmb.setSelectedItem(end);

		toPeriodcmb.setModel(toPeriods);
		toPeriodcmb.setSelectedItem(end);

	}

	private void initComponents() {

		pnlOkCancel = new JPanel();
		btnOk = new JButton();
		btnCancel = new JButton();
		jPanel1 = new JPanel();
		// The GridBag places the from row at gridy 0 and the to row at gridy 2, with labels in
		// column 0 and combos in column 1. Row 1 holds no component.
		toPeriodcmb = new JComboBox<Period>();
		jLabel1 = new JLabel();
		fromPeriodcmb = new JComboBox<Period>();
		jLabel2 = new JLabel();

		// Closing the window disposes only the dialog; main adds its own listener to exit the
		// process.
		setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
		setTitle("Rebuild Nominal Balances");
		setPreferredSize(new java.awt.Dimension(256, 153));

		btnOk.setText("Ok");
		btnOk.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				btnOkActionPerformed(evt);
			}
		});
		pnlOkCancel.add(btnOk);

		btnCancel.setText("Cancel");
		btnCancel.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				btnCancelActionPerformed(evt);
			}
		});
		pnlOkCancel.add(btnCancel);

		getContentPane().add(pnlOkCancel, BorderLayout.PAGE_END);

		jPanel1.setPreferredSize(new java.awt.Dimension(206, 115));
		jPanel1.setLayout(new GridBagLayout());

		GridBagConstraints gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 2;
		jPanel1.add(toPeriodcmb, gridBagConstraints);

		jLabel1.setText("From Period");
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 0;
		jPanel1.add(jLabel1, gridBagConstraints);

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 0;
		jPanel1.add(fromPeriodcmb, gridBagConstraints);

		jLabel2.setText("To Period");
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 2;
		jPanel1.add(jLabel2, gridBagConstraints);

		getContentPane().add(jPanel1, BorderLayout.CENTER);

		pack();
	}

	private void btnOkActionPerformed(java.awt.event.ActionEvent evt) {

		// The dialog stays open here; update closes it when the model reports back.
		handleRebuildBalances();

	}

	private void btnCancelActionPerformed(java.awt.event.ActionEvent evt) {

		dispose();
	}
	/**
	 * @param args
	 *            the command line arguments
	 */
	public static void main(String args[]) {
		try {
			// If Nimbus is not installed, the loop ends without change and the default look and
			// feel stays.
			for (javax.swing.UIManager.LookAndFeelInfo info : javax.swing.UIManager.getInstalledLookAndFeels()) {
				if ("Nimbus".equals(info.getName())) {
					javax.swing.UIManager.setLookAndFeel(info.getClassName());
					break;
				}
			}
		} catch (ClassNotFoundException ex) {
			// Failures to set the look and feel are only logged, and startup continues.
			java.util.logging.Logger.getLogger(NominalRebuildView.class.getName()).log(java.util.logging.Level.SEVERE, null, ex);
		} catch (InstantiationException ex) {
			java.util.logging.Logger.getLogger(NominalRebuildView.class.getName()).log(java.util.logging.Level.SEVERE, null, ex);
		} catch (IllegalAccessException ex) {
			java.util.logging.Logger.getLogger(NominalRebuildView.class.getName()).log(java.util.logging.Level.SEVERE, null, ex);
		} catch (javax.swing.UnsupportedLookAndFeelException ex) {
			java.util.logging.Logger.getLogger(NominalRebuildView.class.getName()).log(java.util.logging.Level.SEVERE, null, ex);
		}

		// Configuration and the database connection must exist before the dialog is built, because
		// its field initialisers and period lookup run during construction.
		setupTest();
		
		/* Create and display the dialog */
		java.awt.EventQueue.invokeLater(new Runnable() {
			public void run() {
				NominalRebuildView dialog = new NominalRebuildView();
				dialog.addWindowListener(new java.awt.event.WindowAdapter() {
					public void windowClosing(java.awt.event.WindowEvent e) {
						// Closing the standalone dialog ends the process.
						System.exit(0);
					}
				});
				dialog.showMe(false);
			}
		});
	}
	
	private void handleRebuildBalances() {
		
		// The model receives whatever the combos have selected, and its outcome comes back through
		// update.
		model.rebuildBalances(getFromPeriod(), getToPeriod());

		System.out.println(" From Period : " + getFromPeriod().dbformat() + " To Period : "
				+ getToPeriod().dbformat());

	}

	private Period getFromPeriod() {
		
		// Returns null when the combo has no selection.
		return (Period) fromPeriodcmb.getSelectedItem();
	}
	
	private Period getToPeriod() {
		
		return (Period) toPeriodcmb.getSelectedItem();

	}
	
	private static void setupTest() {
		
		Configuration.create("config.ini");
		DBConnection.newConnection("POSTGRESDROGHEDALOCAL", "informix", "DATABASE");
		ApplicationProperties.reload();

	}

	/**
	 * Update this view with the results of the model.
	 * 
	 * @param o	the model
	 * @param arg the results of the model's work.
	 */
	@Override
	public void update(Observable o, Object arg) {
		// arg must be a non-null Boolean, because generateMessage unboxes it and a null would
		// throw NullPointerException.
		Boolean result = (Boolean) arg;
		String message = generateMessage(result);
		Helper.msgBoxI(this, message, "Rebuild Result");
		// The dialog closes after the message whether the rebuild succeeded or failed.
		dispose();
	}

	private String generateMessage(boolean result) {
		
		if (result) 
			return "Nominal Balances Have Been Rebuilt.";
		else
			return "Nominal Balances Failed to Rebuild.";
		
	}

}
