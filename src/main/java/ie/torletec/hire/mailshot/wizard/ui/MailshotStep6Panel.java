/*
 * Panel that edits a list of AttachmentBean in place. setAttachments hands it the list, Add
 * appends files picked in a file dialog, and Remove deletes the selected rows. After each change,
 * the displayed list of absolute paths is rebuilt from the list. setAttachments must be called
 * before either button is used.
 */
package ie.torletec.hire.mailshot.wizard.ui;

import ie.torletec.hire.mailshot.wizard.process.AttachmentBean;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.io.File;
import java.util.List;

import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 * The files sent with every mail: files can be added and removed. The panel works on the list it
 * is given, so the mailshot sees the changes at once.
 */
public class MailshotStep6Panel extends JPanel
{
	private final DefaultListModel listModel = new DefaultListModel();
	private final JList lstAttachments = new JList(listModel);
	private List<AttachmentBean> attachments;

	public MailshotStep6Panel()
	{
		setLayout(new BorderLayout());
		JButton btnAdd = new JButton("Add...");
		btnAdd.addActionListener(e -> addFiles());
		JButton btnRemove = new JButton("Remove");
		btnRemove.addActionListener(e -> removeSelected());
		JPanel buttons = new JPanel(new FlowLayout(FlowLayout.LEFT));
		buttons.add(btnAdd);
		buttons.add(btnRemove);
		add(buttons, BorderLayout.NORTH);
		add(new JScrollPane(lstAttachments), BorderLayout.CENTER);
	}

	public void setAttachments(List<AttachmentBean> attachments)
	{
		this.attachments = attachments;
		refresh();
	}

	private void refresh()
	{
		listModel.clear();
		for (AttachmentBean attachment : attachments)
		{
			listModel.addElement(attachment.getPath());
		}
	}

	private void addFiles()
	{
		JFileChooser chooser = new JFileChooser();
		chooser.setMultiSelectionEnabled(true);
		if (chooser.showOpenDialog(this) == JFileChooser.APPROVE_OPTION)
		{
			for (File file : chooser.getSelectedFiles())
			{
				// There is no duplicate check, so a file chosen twice is listed twice.
				attachments.add(new AttachmentBean(file));
			}
			refresh();
		}
	}

	private void removeSelected()
	{
		int[] rows = lstAttachments.getSelectedIndices();
		// The indices come back in ascending order, and remove(int) shifts later rows down, so
		// rows are removed from the highest index. With rows 1 and 3 selected, removing row 1
		// first would move the old row 3 to position 2.
		for (int i = rows.length - 1; i >= 0; i--)
		{
			attachments.remove(rows[i]);
		}
		refresh();
	}
}
