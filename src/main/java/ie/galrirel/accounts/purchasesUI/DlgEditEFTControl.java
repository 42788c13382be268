/*
 * Edits the single EFT control record: bank sort code, account number, bank name, authorised ID,
 * and the next volume and file numbers. init loads the record with a null key, falling back to a
 * new empty EftControl when none is found. display then copies its fields into the text boxes. OK
 * turns the text back into values and writes them all to the record before saving. Blank or
 * whitespace-only text becomes null, and the three numeric fields are parsed to Integer or Short.
 * The record is saved and the dialog disposed. Cancel only disposes. A bad number or a failed save
 * is thrown as a RuntimeException, and the dialog stays open.
 */
package ie.galrirel.accounts.purchasesUI;

import ie.galrirel.JData.JDataNotFoundException;
import ie.galrirel.JData.JDataUserException;
import ie.galrirel.accounts.purchases.EftControl;
import ie.galrirel.common.DCSDialog;
import ie.galrirel.common.text.AlphaTextField;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.TitledBorder;

public class DlgEditEFTControl extends DCSDialog  {
	public final static int RET_CANCEL = 0;
	public final static int RET_OK = 1;
	private int returnStatus = RET_CANCEL;	

	/**
	 * Loaded in init. The dialog reads from and writes to this same object until it is saved.
	 */
	private EftControl control = null;
	private JButton btnCancel;
	private JButton btnOK;
	private JLabel jLabel1;
	private JLabel jLabel2;
	private JLabel jLabel3;
	private JLabel jLabel4;
	private JLabel jLabel5;
	private JLabel jLabel6;
	private JPanel panelButtons;
	private JPanel panelDetails;
	private JPanel panelNext;
	private AlphaTextField txtAccount;
	private AlphaTextField txtAuthorisedID;
	private AlphaTextField txtBankName;
	private AlphaTextField txtFile;
	private AlphaTextField txtSortCode;
	private AlphaTextField txtVolume;

	public DlgEditEFTControl()
	{
		initComponents();
		init();
	}
	
	private void init()
	{
		try
		{
			// Looks up the record with a null key. When none is found, a fresh EftControl is used
			// so the fields simply start empty.
			control = EftControl.findbyPK(null);
		}
		catch (JDataNotFoundException ex)
		{
			control = new EftControl();
		}
		
		super.makeCancellable(btnCancel);
		getRootPane().setDefaultButton(btnOK);
		this.setResizable(false);
		// Runs after control is assigned, since display reads every field from it.
		display();
	}
	
	private void initComponents() {//GEN-BEGIN:initComponents
		panelDetails = new JPanel();
		jLabel1 = new JLabel();
		txtSortCode = new AlphaTextField();
		jLabel2 = new JLabel();
		txtAccount = new AlphaTextField();
		jLabel3 = new JLabel();
		txtBankName = new AlphaTextField();
		jLabel4 = new JLabel();
		txtAuthorisedID = new AlphaTextField();
		panelNext = new JPanel();
		jLabel5 = new JLabel();
		txtVolume = new AlphaTextField();
		jLabel6 = new JLabel();
		txtFile = new AlphaTextField();
		panelButtons = new JPanel();
		btnOK = new JButton();
		btnCancel = new JButton();
		GridBagConstraints gridBagConstraints;

		getContentPane().setLayout(new GridBagLayout());

		setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
		setTitle("Edit EFT Controls");
		panelDetails.setLayout(new GridBagLayout());

		jLabel1.setText("Bank Sort Code");
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.insets = new java.awt.Insets(7, 7, 0, 0);
		panelDetails.add(jLabel1, gridBagConstraints);

		txtSortCode.setColumns(6);
		txtSortCode.setAlphaType(4);
		txtSortCode.setStringLength(6);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		gridBagConstraints.insets = new java.awt.Insets(7, 2, 0, 0);
		panelDetails.add(txtSortCode, gridBagConstraints);

		jLabel2.setText("Bank Account No");
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		gridBagConstraints.insets = new java.awt.Insets(7, 7, 0, 0);
		panelDetails.add(jLabel2, gridBagConstraints);

		txtAccount.setColumns(8);
		txtAccount.setAlphaType(4);
		txtAccount.setStringLength(8);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.insets = new java.awt.Insets(7, 2, 0, 7);
		panelDetails.add(txtAccount, gridBagConstraints);

		jLabel3.setText("Bank Name");
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		gridBagConstraints.insets = new java.awt.Insets(4, 7, 0, 0);
		panelDetails.add(jLabel3, gridBagConstraints);

		txtBankName.setColumns(18);
		txtBankName.setAlphaType(3);
		txtBankName.setStringLength(18);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.gridwidth = 3;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		gridBagConstraints.insets = new java.awt.Insets(4, 0, 0, 0);
		panelDetails.add(txtBankName, gridBagConstraints);

		jLabel4.setText("Authorised ID");
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 2;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		gridBagConstraints.insets = new java.awt.Insets(4, 7, 0, 0);
		panelDetails.add(jLabel4, gridBagConstraints);

		txtAuthorisedID.setColumns(6);
		txtAuthorisedID.setAlphaType(4);
		txtAuthorisedID.setStringLength(6);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 2;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		gridBagConstraints.insets = new java.awt.Insets(4, 0, 0, 0);
		panelDetails.add(txtAuthorisedID, gridBagConstraints);

		panelNext.setLayout(new GridBagLayout());

		panelNext.setBorder(new TitledBorder("Next File Details"));
		jLabel5.setText("Volume");
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		gridBagConstraints.insets = new java.awt.Insets(2, 5, 2, 0);
		panelNext.add(jLabel5, gridBagConstraints);

		txtVolume.setColumns(6);
		txtVolume.setAlphaType(4);
		txtVolume.setStringLength(6);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		gridBagConstraints.insets = new java.awt.Insets(2, 3, 2, 0);
		panelNext.add(txtVolume, gridBagConstraints);

		jLabel6.setText("File");
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 2;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		gridBagConstraints.insets = new java.awt.Insets(2, 5, 2, 0);
		panelNext.add(jLabel6, gridBagConstraints);

		txtFile.setColumns(6);
		txtFile.setAlphaType(4);
		txtFile.setStringLength(6);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 3;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.insets = new java.awt.Insets(2, 3, 2, 5);
		panelNext.add(txtFile, gridBagConstraints);

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 3;
		gridBagConstraints.gridwidth = 4;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		gridBagConstraints.insets = new java.awt.Insets(3, 3, 3, 3);
		// Places the "Next File Details" group in row 3 of the details panel, spanning all four
		// columns and stretched across them.
		panelDetails.add(panelNext, gridBagConstraints);

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.weighty = 1.0;
		getContentPane().add(panelDetails, gridBagConstraints);

		btnOK.setIcon(new ImageIcon(getClass().getResource("/ie/galrirel/icons/16x16/shadow/check2.png")));
		btnOK.setText("OK");
		btnOK.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				btnOKActionPerformed(evt);
			}
		});

		panelButtons.add(btnOK);

		btnCancel.setIcon(new ImageIcon(getClass().getResource("/ie/galrirel/icons/16x16/shadow/delete.png")));
		btnCancel.setText("Cancel");
		btnCancel.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				btnCancelActionPerformed(evt);
			}
		});

		panelButtons.add(btnCancel);

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 1;
		getContentPane().add(panelButtons, gridBagConstraints);

		pack();
	}//GEN-END:initComponents

	private void btnCancelActionPerformed(ActionEvent evt) {//GEN-FIRST:event_btnCancelActionPerformed
		handleCancel();
	}//GEN-LAST:event_btnCancelActionPerformed

	private void btnOKActionPerformed(ActionEvent evt) {//GEN-FIRST:event_btnOKActionPerformed
		handleOK();
	}//GEN-LAST:event_btnOKActionPerformed

	
	/**
	 * The three text values are set directly. The numeric values are shown only when not null,
	 * turned into text with + "", so a null number leaves its box blank.
	 */
	private void display()
	{
		txtSortCode.setText(control.getBankSortCode());
		txtAccount.setText(control.getBankAcNum());
		txtBankName.setText(control.getBankUserName());
		if (!control.isnullAuthorisedId())
			txtAuthorisedID.setText( control.getAuthorisedId() + "");
		if (!control.isnullNextVolNum())
			txtVolume.setText( control.getNextVolNum() + "");
		if (!control.isnullNextFileNum())
			txtFile.setText( control.getNextFileNum() + "");
	}
	
	/**
	 * Returns null for null, empty or whitespace-only text, and otherwise the trimmed text, so "
	 * ab " gives "ab".
	 */
	private String blankisNull(String s)
	{
		if (s == null)
			return null;
		s = s.trim();
		if (s.length() == 0)
			return null;
		else
			return s;
	}
	
	/**
	 * A blank field gives null. Otherwise the text is read as a decimal number with
	 * Integer.valueOf, so "010" gives 10. Text that is not a number, or is outside
	 * the int range, throws a RuntimeException naming the trimmed text.
	 */
	private Integer blankisNullInt(String s)
	{
		if (s == null)
			return null;
		s = s.trim();
		if (s.length() == 0)
			return null;
		else
		{
			try
			{				
				return Integer.valueOf(s);
			}
			catch (NumberFormatException e)
			{
				throw new RuntimeException("Not a valid number [" + s + "]");
			}
		}
	}
	
	/**
	 * Works like blankisNullInt, reading decimal with Short.valueOf, but is limited to the short
	 * range, -32768 to 32767. For example,
	 * "40000" throws a RuntimeException.
	 */
	private Short blankisNullShort(String s)
	{
		if (s == null)
			return null;
		s = s.trim();
		if (s.length() == 0)
			return null;
		else
		{
			try
			{				
				return Short.valueOf(s);
			}
			catch (NumberFormatException e)
			{
				throw new RuntimeException("Not a valid number [" + s + "]");
			}
		}
	}
	
	/**
	 * All setters run before save. A bad number in the volume box throws after the sort code,
	 * account, name and authorised ID are already set on control, so control holds those unsaved
	 * values. Because of the throw, save and dispose never run.
	 */
	private void handleOK()
	{
		control.setBankSortCode( blankisNull( txtSortCode.getText()));
		control.setBankAcNum( blankisNull( txtAccount.getText()));
		control.setBankUserName( blankisNull( txtBankName.getText()));
		control.setAuthorisedId(blankisNullInt( txtAuthorisedID.getText()));
		control.setNextVolNum(blankisNullInt( txtVolume.getText()));
		// Unlike the authorised ID and volume, the file number is held as a Short, so "40000"
		// fails here even though it would be accepted in the volume box.
		control.setNextFileNum(blankisNullShort(txtFile.getText()));
		try
		{
			// dispose runs only after a successful save, so a failure keeps the dialog and its
			// input on screen.
			control.save();
			dispose();
		}
		catch (JDataUserException ex)
		{
			// A save failure becomes a RuntimeException with the original exception as its cause,
			// and it propagates out of the button's action listener.
			throw new RuntimeException("Error Saving this Control Record",ex);
		}
	}
	
	/**
	 * Nothing has been written to control at this point, because only handleOK copies the text
	 * fields into it.
	 */
	private void handleCancel()
	{
		dispose();
	}
}
