/*
 * Runs a credit note data entry window for one batch. Construction creates a ProcessCNBatch, shows
 * its batch table model in the details panel and registers the frame as a listener on that model.
 * The details panel's "NEW" action opens DlgCreditNote for a fresh ProcessCreditNote linked to the
 * batch, and the note joins the batch only when the dialog returns 1. Each model change refreshes
 * the total and the credit note count, and Complete Batch disposes the frame. Callers get an
 * instance through newIFrame, which returns an existing frame when reuseFrame finds one under
 * PAGENAME.
 */
package ie.galrirel.PurchaseOrderUI;

import ie.galrirel.PurchaseOrder.ProcessCNBatch;
import ie.galrirel.PurchaseOrder.ProcessCreditNote;
import ie.galrirel.beans.PanelDetailsTable;
import ie.galrirel.common.DCSInternalFrame;
import ie.galrirel.common.DCSTableModel;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.JToolBar;
import javax.swing.SwingConstants;
import javax.swing.event.TableModelEvent;

public class ifrmCreditNote extends DCSInternalFrame implements javax.swing.event.TableModelListener {
	
	/**
	 * The same string is passed to reuseFrame and returned by getStringKey, so lookups and
	 * registration use one key. Class.toString gives "class " followed by the fully qualified
	 * name.
	 */
	private static final String PAGENAME = ifrmCreditNote.class.toString();

	/**
	 * Created in init and then shared by handleNew, which adds notes, and tableChanged, which
	 * reads the total.
	 */
	private ProcessCNBatch batch = null;
	/**
	 * The model obtained from batch in init. The frame listens to it, and its row count is shown
	 * as the number of credit notes.
	 */
	private DCSTableModel modelbatch = null;

	/**
	 * Private, so instances come only from newIFrame. initComponents must run before init, because
	 * init writes into details, txtBatchNo and txtSource, which stay null until initComponents
	 * builds them.
	 */
	private ifrmCreditNote(){
		initComponents();
		init();
	}

	public static ifrmCreditNote newIFrame(){
		// A new frame, and so a new batch, is built only when the lookup returns null. Otherwise
		// the caller gets the existing frame with its current batch.
		ifrmCreditNote ifrm = (ifrmCreditNote)reuseFrame(PAGENAME);
		if ( ifrm == null )
			return new ifrmCreditNote();
		else
			return ifrm;
	}
	
	public String getStringKey(){
		return PAGENAME;	
	}

	public String getMenuName(){
		return "Credit Note";	
	}


	/**
	 * The content pane is one grid column: the toolbar in row 0, the details table in row 1, the
	 * totals strip in row 2 and the Complete Batch panel in row 3. Only the table has weighty 1.0,
	 * so it takes all spare height when the frame is resized.
	 */
	private void initComponents() {//GEN-BEGIN:initComponents
		GridBagConstraints gridBagConstraints;

		tlbControls = new JToolBar();
		btnPrint = new JButton();
		btnPreview = new JButton();
		btnEmail = new JButton();
		btnCreateCSV = new JButton();
		panelControls = new JPanel();
		jPanel3 = new JPanel();
		btnFinish = new JButton();
		panelBTot = new JPanel();
		lblSource = new JLabel();
		txtSource = new JTextField();
		lblBatchNo = new JLabel();
		txtBatchNo = new JTextField();
		lblInvoices = new JLabel();
		txtInvoices = new JTextField();
		lblTot = new JLabel();
		txtBTot = new JTextField();
		details = new PanelDetailsTable();

		getContentPane().setLayout(new GridBagLayout());

		setIconifiable(true);
		setMaximizable(true);
		setResizable(true);
		setTitle("Credit Note Data Entry");
		tlbControls.setFloatable(false);
		tlbControls.setFocusable(false);
		btnPrint.setIcon(new ImageIcon(getClass().getResource("/toolbarButtonGraphics/general/Print16.gif")));
		btnPrint.setEnabled(false);
		tlbControls.add(btnPrint);

		btnPreview.setIcon(new ImageIcon(getClass().getResource("/toolbarButtonGraphics/general/PrintPreview16.gif")));
		btnPreview.setEnabled(false);
		tlbControls.add(btnPreview);

		btnEmail.setIcon(new ImageIcon(getClass().getResource("/toolbarButtonGraphics/general/SendMail16.gif")));
		btnEmail.setEnabled(false);
		tlbControls.add(btnEmail);

		btnCreateCSV.setIcon(new ImageIcon(getClass().getResource("/toolbarButtonGraphics/general/SaveAs16.gif")));
		btnCreateCSV.setEnabled(false);
		tlbControls.add(btnCreateCSV);

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.anchor = GridBagConstraints.NORTH;
		gridBagConstraints.weightx = 1.0;
		getContentPane().add(tlbControls, gridBagConstraints);

		jPanel3.setLayout(new GridBagLayout());

		// A style of 0 is Font.PLAIN.
		btnFinish.setFont(new Font("Dialog", 0, 12));
		btnFinish.setIcon(new ImageIcon(getClass().getResource("/ie/galrirel/icons/16x16/shadow/finish.png")));
		btnFinish.setMnemonic('F');
		btnFinish.setText("Complete Batch");
		btnFinish.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				btnFinishActionPerformed(evt);
			}
		});

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.insets = new Insets(3, 0, 0, 0);
		jPanel3.add(btnFinish, gridBagConstraints);

		panelControls.add(jPanel3);

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 3;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.anchor = GridBagConstraints.SOUTH;
		getContentPane().add(panelControls, gridBagConstraints);

		panelBTot.setLayout(new GridBagLayout());

		lblSource.setText("Source");
		lblSource.setFocusable(false);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.insets = new Insets(0, 0, 0, 5);
		panelBTot.add(lblSource, gridBagConstraints);

		txtSource.setEditable(false);
		txtSource.setFocusable(false);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.weightx = 1.0;
		panelBTot.add(txtSource, gridBagConstraints);

		lblBatchNo.setText("Batch No");
		lblBatchNo.setFocusable(false);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.insets = new Insets(0, 10, 0, 5);
		panelBTot.add(lblBatchNo, gridBagConstraints);

		txtBatchNo.setEditable(false);
		txtBatchNo.setFocusable(false);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.weightx = 1.0;
		panelBTot.add(txtBatchNo, gridBagConstraints);

		lblInvoices.setText("No of Credit Notes");
		lblInvoices.setFocusable(false);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.insets = new Insets(0, 10, 0, 5);
		panelBTot.add(lblInvoices, gridBagConstraints);

		txtInvoices.setEditable(false);
		txtInvoices.setFocusable(false);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.weightx = 1.0;
		panelBTot.add(txtInvoices, gridBagConstraints);

		lblTot.setText("Total");
		lblTot.setFocusable(false);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.insets = new Insets(0, 10, 0, 5);
		panelBTot.add(lblTot, gridBagConstraints);

		// The total field has a fixed 80x20 size and right-aligned text, and its 77 pixel right
		// inset keeps it clear of the frame edge.
		txtBTot.setBackground(new Color(255, 255, 204));
		txtBTot.setEditable(false);
		txtBTot.setHorizontalAlignment(SwingConstants.RIGHT);
		txtBTot.setFocusable(false);
		txtBTot.setMaximumSize(new Dimension(80, 20));
		txtBTot.setMinimumSize(new Dimension(80, 20));
		txtBTot.setPreferredSize(new Dimension(80, 20));
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.insets = new Insets(0, 0, 0, 77);
		panelBTot.add(txtBTot, gridBagConstraints);

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 2;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.insets = new Insets(5, 5, 0, 5);
		getContentPane().add(panelBTot, gridBagConstraints);

		// PanelDetailsTable.addActionListener declares TooManyListenersException. If it is thrown,
		// the trace is printed and the frame is still built, but "NEW" events from the table then
		// reach no handler.
		try {
			details.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent evt) {
					detailsActionPerformed(evt);
				}
			});

		}
		catch (java.util.TooManyListenersException e) {
			e.printStackTrace();
		}
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.weighty = 1.0;
		gridBagConstraints.insets = new Insets(5, 5, 0, 5);
		getContentPane().add(details, gridBagConstraints);

		pack();
	}//GEN-END:initComponents

	private void detailsActionPerformed(ActionEvent evt) {//GEN-FIRST:event_detailsActionPerformed
		// Only the "NEW" command is acted on; any other command from the panel is ignored. init
		// hides the panel's edit and delete buttons.
		if (evt.getActionCommand().equals("NEW")){
			handleNew();
		}
	}//GEN-LAST:event_detailsActionPerformed

	private void btnFinishActionPerformed(ActionEvent evt) {//GEN-FIRST:event_btnFinishActionPerformed
		handleFinish();
	}//GEN-LAST:event_btnFinishActionPerformed


	private void init(){
		batch = new ProcessCNBatch();
		// The listener is added before setModel, so later model events, including rows added
		// through batch.addInvoice, reach tableChanged.
		modelbatch = batch.modelBatch();
		modelbatch.addTableModelListener(this);
		details.setModel(modelbatch);
		// Concatenating with "" turns the batch number into text whatever its numeric type.
		txtBatchNo.setText(""+batch.getBatchNumber());
		txtSource.setText(batch.getBatchSource());
		details.setDeleteVisible(false);
		details.setEditVisible(false);
		details.setNewViewText("Add");
	}

	private void handleNew(){
		// The note is tied to the current batch before the dialog opens, so the dialog works
		// against this batch.
		ProcessCreditNote cnote = new ProcessCreditNote();
		cnote.setBatch(batch.getBatch());
		DlgCreditNote dlg = new DlgCreditNote(cnote);
		dlg.showMe(true);
		
		// Any status other than 1, such as a cancelled dialog, drops cnote without adding it.
		if (dlg.getReturnStatus() == 1){	
			batch.addInvoice(cnote);
		}
		// The header fields are read again after every dialog, whether or not a note was added.
		txtBatchNo.setText(""+batch.getBatchNumber());
		txtSource.setText(batch.getBatchSource());
		txtBTot.setText(batch.getBatchTotal().toString());
	}
	
	/**
	 * Only closes the frame; this method takes no other step to complete the batch.
	 */
	private void handleFinish(){
		//	 Remove the pane
		this.dispose();
	}
	
	/*
	 * Table model listener
	 * Interface
	 */
	public void tableChanged(TableModelEvent e)
	{
		// Called for every event on modelbatch. The count shown is the model's row count, so it
		// relies on one row per credit note.
		txtBTot.setText(batch.getBatchTotal().toString());
		txtInvoices.setText(""+modelbatch.getRowCount());
		
		// Reapplied on every change, so the details table stays out of the focus cycle after each
		// update.
		details.getTable().setFocusable(false);
	}

	// Variables declaration - do not modify//GEN-BEGIN:variables
	private JButton btnCreateCSV;
	private JButton btnEmail;
	private JButton btnFinish;
	private JButton btnPreview;
	private JButton btnPrint;
	private PanelDetailsTable details;
	private JPanel jPanel3;
	private JLabel lblBatchNo;
	private JLabel lblInvoices;
	private JLabel lblSource;
	private JLabel lblTot;
	private JPanel panelBTot;
	private JPanel panelControls;
	private JToolBar tlbControls;
	private JTextField txtBTot;
	private JTextField txtBatchNo;
	private JTextField txtInvoices;
	private JTextField txtSource;
	// End of variables declaration//GEN-END:variables

}
