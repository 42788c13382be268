/*
 * Shows the details of one imaging barcode in a small dialog and asks how many labels to print,
 * from 1 to 99. The Print action passes the barcode and the spinner's count to
 * DocumentBarcodeLabel.print. Print and Cancel both close and dispose the dialog.
 */
package ie.torletec.hire.imaging.ui;

import ie.torletec.hire.imaging.DocumentBarcodeLabel;
import ie.torletec.hire.imaging.ImagingBarcode;
import ie.galrirel.common.DCSDialog;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;

/**
 * Document imaging: prints the barcode label of a document so the paper docket can be scanned
 * against it. Shows the barcode's details and asks how many labels to print.
 */
public class DIPrintBarcodeDlg extends DCSDialog
{
	private final ImagingBarcode barcode;
	/**
	 * The spinner starts at 1 and is held between 1 and 99 in steps of 1, so the count passed to
	 * print is always at least one.
	 */
	private final JSpinner spnQty = new JSpinner(new SpinnerNumberModel(1, 1, 99, 1));

	public DIPrintBarcodeDlg(ImagingBarcode barcode)
	{
		this.barcode = barcode;
		setTitle("Print Barcode Label");

		JPanel panel = new JPanel(new GridBagLayout());
		panel.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
		int row = 0;
		// String.valueOf shows "null" when the barcode has no docket type, rather than throwing.
		addRow(panel, row++, "Docket type:", new JLabel(String.valueOf(barcode.getDocketType())));
		addRow(panel, row++, "Barcode:", new JLabel(barcode.getReference()));
		addRow(panel, row++, "Description:", new JLabel(barcode.getDescription()));
		addRow(panel, row++, "", new JLabel(barcode.getDescription1()));
		addRow(panel, row++, "", new JLabel(barcode.getDescription2()));
		addRow(panel, row++, "Number of labels:", spnQty);
		getContentPane().add(panel);

		setActions(new Action[] {PRINT_ACTION, CANCEL_ACTION});
		addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				// Only Print sends labels; whichever action fired, the dialog is then hidden and
				// disposed.
				if (isEventFiredByAction(e, PRINT_ACTION))
				{
					// The spinner model was built from int values, so its value is an Integer.
					DocumentBarcodeLabel.print(DIPrintBarcodeDlg.this.barcode, ((Integer) spnQty.getValue()).intValue());
				}
				setVisible(false);
				dispose();
			}
		});
		// The dialog is packed after every row and action is added, so its size fits them.
		pack();
	}

	private void addRow(JPanel panel, int row, String label, java.awt.Component value)
	{
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = row;
		gbc.anchor = GridBagConstraints.EAST;
		gbc.insets = new Insets(2, 2, 2, 5);
		panel.add(new JLabel(label), gbc);
		gbc = new GridBagConstraints();
		gbc.gridx = 1;
		gbc.gridy = row;
		gbc.anchor = GridBagConstraints.WEST;
		gbc.insets = new Insets(2, 2, 2, 2);
		panel.add(value, gbc);
	}
}
