/*
 * Edits one StolenPropertyDetailsDAO through six labelled fields. setStolenPropertyDetails copies
 * the object's values into the fields and keeps the object. getStolenPropertyDetailsDAO writes the
 * field values back into that same object and returns it, so edits reach the caller's object only
 * when that getter is called.
 */
package ie.torletec.hire.stolenproperty;

import ie.galrirel.beans.beanDatePicker;
import ie.torletec.dao.StolenPropertyDetailsDAO;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.Date;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * The fields of one stolen item: the date it was reported, its description and serial number,
 * and who to contact about it.
 */
public class StolenPropertyDetailsPanel extends JPanel
{
	private final beanDatePicker dat = new beanDatePicker();
	private final JTextField txtDescription = new JTextField(25);
	private final JTextField txtSerialNo = new JTextField(25);
	private final JTextField txtContact = new JTextField(25);
	private final JTextField txtPhone = new JTextField(25);
	private final JTextField txtEmail = new JTextField(25);

	/**
	 * Starts as a fresh object, so calling the getter before any item is set returns a new item
	 * filled from the fields.
	 */
	private StolenPropertyDetailsDAO dao = new StolenPropertyDetailsDAO();

	public StolenPropertyDetailsPanel()
	{
		setLayout(new GridBagLayout());
		addRow(0, "Date", dat);
		addRow(1, "Description", txtDescription);
		addRow(2, "Serial No", txtSerialNo);
		addRow(3, "Contact", txtContact);
		addRow(4, "Phone", txtPhone);
		addRow(5, "Email", txtEmail);
		// A new item defaults to today's date.
		dat.setDate(new Date());
	}

	private void addRow(int row, String label, JComponent field)
	{
		GridBagConstraints c = new GridBagConstraints();
		c.gridx = 0;
		c.gridy = row;
		c.anchor = GridBagConstraints.EAST;
		c.insets = new Insets(2, 5, 2, 5);
		add(new JLabel(label), c);
		c = new GridBagConstraints();
		c.gridx = 1;
		c.gridy = row;
		c.fill = GridBagConstraints.HORIZONTAL;
		// Only the field column takes extra width, so widening the panel stretches the fields and
		// not the labels.
		c.weightx = 1.0;
		c.insets = new Insets(2, 0, 2, 5);
		add(field, c);
	}

	/**
	 * Shows the item; edits go back to the same object through getStolenPropertyDetailsDAO.
	 */
	public void setStolenPropertyDetails(StolenPropertyDetailsDAO dao)
	{
		this.dao = dao;
		// An item with no date shows today, and the getter then stores today.
		dat.setDate(dao.isnullDat() ? new Date() : dao.getDat());
		txtDescription.setText(dao.getDescription());
		txtSerialNo.setText(dao.getSerialNo());
		txtContact.setText(dao.getContact());
		txtPhone.setText(dao.getPhone());
		txtEmail.setText(dao.getEmail());
	}

	/**
	 * The item with the values entered.
	 */
	public StolenPropertyDetailsDAO getStolenPropertyDetailsDAO()
	{
		dao.setDat(dat.getDate());
		dao.setDescription(txtDescription.getText());
		// Only the serial number is trimmed, so stray spaces around it are not stored; the other
		// texts are kept as typed.
		dao.setSerialNo(txtSerialNo.getText().trim());
		dao.setContact(txtContact.getText());
		dao.setPhone(txtPhone.getText());
		dao.setEmail(txtEmail.getText());
		return dao;
	}
}
