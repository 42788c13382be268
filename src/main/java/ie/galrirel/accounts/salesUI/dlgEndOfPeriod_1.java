/*
 * Shows the current sales period and, after a yes/no confirmation, runs the sales end-of-period
 * process through a worker, with the process given a logging panel for its messages. The
 * constructor builds the layout first, then init hides the progress bar and fills the read-only
 * period field. A click or Enter on Run goes through handleRun, which disables both buttons and
 * starts RunWorker. When the worker finishes it hides the bar, relabels Cancel as Close,
 * re-enables it and shows a completion message. Run is not re-enabled after the worker ends.
 */
package ie.galrirel.accounts.salesUI;

import ie.galrirel.JData.Helper;
import ie.galrirel.accounts.sales.Dparams;
import ie.galrirel.accounts.sales.ProcessSalesEOM;
import ie.galrirel.common.DCSDialog;
import ie.galrirel.common.LoggingPanel;
import ie.galrirel.common.SwingWorker;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JTextField;
import javax.swing.WindowConstants;

public class dlgEndOfPeriod_1 extends DCSDialog
{
	private JPanel jPanel1;
	private JPanel panelPeriod;
	private JPanel panelControls;
	private JButton butCancel;
	private JButton butRun;
	private LoggingPanel messages;
	private JProgressBar pbr;
	private JPanel jPanel2;
	private JLabel jLabel1;
	private JPanel jPanel3;
	private JTextField txtPeriod;

	public dlgEndOfPeriod_1()
	{
		super();
		initComponents();
		this.setPreferredSize(400,300);
		// init must follow initComponents because it uses the components created there.
		init();
	}

	private void init()
	{
		// The bar stays hidden until a confirmed run, when handleRun shows it.
		pbr.setVisible(false);

		// Replaces the single-space placeholder text set in initComponents with the loaded period.
		txtPeriod.setText(
			Dparams.loadCurrentPeriod().toString()
			);

		// Overrides the "Current period" border title set in initComponents.
		panelPeriod.setBorder(
			BorderFactory.createTitledBorder("Current sales period")
			);
	}

	private void handleRun()
	{
		int answer = JOptionPane.showConfirmDialog(
				this,
				"Are you sure you wish to run\nEnd of Period Process now?",
				"Process Now?",
				JOptionPane.YES_NO_OPTION,
				JOptionPane.QUESTION_MESSAGE
				);

		// No (1) and closing the prompt (-1) both leave the process
		// unrun.
		if(answer == JOptionPane.YES_OPTION)
		{
			// Disabling both buttons stops the buttons from starting a second run or closing the
			// dialog while the worker is active; finished re-enables only Cancel.
			butRun.setEnabled(false);
			butCancel.setEnabled(false);

			pbr.setVisible(true);
			// The messages panel is handed through the worker to ProcessSalesEOM.ProcessEOM.
			new RunWorker(messages).start();
		}
	}

	/**
	 * The note panel goes at the top, the messages log in the centre, and the period field,
	 * progress bar and buttons at the bottom.
	 */
	private void initComponents() {//GEN-BEGIN:initComponents
		jPanel1 = new JPanel();
		panelPeriod = new JPanel();
		jPanel3 = new JPanel();
		txtPeriod = new JTextField();
		pbr = new JProgressBar();
		panelControls = new JPanel();
		butRun = new JButton();
		butCancel = new JButton();
		messages = new LoggingPanel();
		jPanel2 = new JPanel();
		jLabel1 = new JLabel();

		setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
		setTitle("Run End Of Period");
		setResizable(false);
		jPanel1.setLayout(new BorderLayout());

		panelPeriod.setLayout(new BorderLayout());

		panelPeriod.setBorder(BorderFactory.createTitledBorder("Current period"));
		jPanel3.setLayout(new FlowLayout(FlowLayout.LEFT));

		txtPeriod.setBackground(new Color(255, 255, 204));
		txtPeriod.setEditable(false);
		txtPeriod.setFont(new java.awt.Font("Dialog", 0, 11));
		txtPeriod.setText(" ");
		txtPeriod.setBorder(BorderFactory.createEtchedBorder());
		txtPeriod.setMinimumSize(new Dimension(90, 20));
		txtPeriod.setPreferredSize(new Dimension(90, 20));
		jPanel3.add(txtPeriod);

		panelPeriod.add(jPanel3, BorderLayout.NORTH);

		// Indeterminate mode is used because the process reports no fraction of work done, so the
		// bar only signals activity.
		pbr.setIndeterminate(true);
		pbr.setMinimumSize(new Dimension(240, 16));
		pbr.setPreferredSize(new Dimension(240, 16));
		panelPeriod.add(pbr, BorderLayout.SOUTH);

		jPanel1.add(panelPeriod, BorderLayout.CENTER);

		butRun.setFont(new java.awt.Font("Dialog", 0, 11));
		butRun.setIcon(new ImageIcon(getClass().getResource("/ie/galrirel/icons/16x16/shadow/gears_run.png")));
		butRun.setText("Run");
		butRun.setMaximumSize(new Dimension(80, 20));
		butRun.setMinimumSize(new Dimension(80, 20));
		butRun.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				butRunActionPerformed(evt);
			}
		});
		butRun.addKeyListener(new KeyAdapter() {
			public void keyPressed(KeyEvent evt) {
				butRunKeyPressed(evt);
			}
		});

		panelControls.add(butRun);

		butCancel.setFont(new java.awt.Font("Dialog", 0, 11));
		butCancel.setIcon(new ImageIcon(getClass().getResource("/ie/galrirel/icons/16x16/shadow/delete.png")));
		butCancel.setText("Cancel");
		butCancel.setMaximumSize(new Dimension(85, 20));
		butCancel.setMinimumSize(new Dimension(85, 20));
		butCancel.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				butCancelActionPerformed(evt);
			}
		});
		butCancel.addKeyListener(new KeyAdapter() {
			public void keyPressed(KeyEvent evt) {
				butCancelKeyPressed(evt);
			}
		});

		panelControls.add(butCancel);

		jPanel1.add(panelControls, BorderLayout.SOUTH);

		getContentPane().add(jPanel1, BorderLayout.SOUTH);

		getContentPane().add(messages, BorderLayout.CENTER);

		jPanel2.setLayout(new BorderLayout());

		jPanel2.setBorder(BorderFactory.createTitledBorder("Note"));
		jLabel1.setText("<html>Please ensure all users <b>restart</b> their applications after completing this process!</html>");
		jPanel2.add(jLabel1, BorderLayout.CENTER);

		getContentPane().add(jPanel2, BorderLayout.NORTH);

		pack();
	}//GEN-END:initComponents

	private void butRunKeyPressed(KeyEvent evt)//GEN-FIRST:event_butRunKeyPressed
	{//GEN-HEADEREND:event_butRunKeyPressed
		// Enter on a focused Run button follows the same confirmed path as a click; other keys are
		// ignored.
		if(evt.getKeyCode() == KeyEvent.VK_ENTER)
			handleRun();
	}//GEN-LAST:event_butRunKeyPressed

	private void butRunActionPerformed(ActionEvent evt)//GEN-FIRST:event_butRunActionPerformed
	{//GEN-HEADEREND:event_butRunActionPerformed
		handleRun();
	}//GEN-LAST:event_butRunActionPerformed

	private void butCancelKeyPressed(KeyEvent evt)//GEN-FIRST:event_butCancelKeyPressed
	{//GEN-HEADEREND:event_butCancelKeyPressed
		// Enter on a focused Cancel button closes the dialog just as a click does.
		if(evt.getKeyCode() == KeyEvent.VK_ENTER)
			this.dispose();
	}//GEN-LAST:event_butCancelKeyPressed

	private void butCancelActionPerformed(ActionEvent evt)//GEN-FIRST:event_butCancelActionPerformed
	{//GEN-HEADEREND:event_butCancelActionPerformed
		this.dispose();
	}//GEN-LAST:event_butCancelActionPerformed

	/**
	 * construct performs the end-of-period process, and finished then restores the controls and
	 * reports completion.
	 */
	private class RunWorker extends SwingWorker
	{
		private LoggingPanel panel;

		public RunWorker(LoggingPanel panel)
		{
			this.panel = panel;
		}

		public Object construct()
		{
			ProcessSalesEOM.ProcessEOM(panel);

			// No result is produced; finished reads nothing back from the worker.
			return null;
		}

		public void finished()
		{
			pbr.setVisible(false);
			// The button keeps its dispose handler, so after a run "Close" simply dismisses the
			// dialog.
			butCancel.setText("Close");
			butCancel.setEnabled(true);

			handleDispose();
		}
	}

	/**
	 * Only shows the completion message; the dialog stays open until the user presses Close.
	 */
	private void handleDispose()
	{
		Helper.msgBoxI(this,
			"End of Period Complete",
			"End of Period");
	}

}
