/*
 * Shows the given additional document beans in a table whose columns map each header to a bean
 * property name, with only the Print tick box editable. The caller shows the dialog, then reads
 * isPrinting and each bean's isPrint; Cancel disposes without setting the flag.
 */
package ie.torletec.webaddressslink;

import ie.galrirel.common.BeanTableModel;
import ie.galrirel.common.DCSDialog;
import ie.galrirel.common.TableModelEditorManager;
import ie.galrirel.common.map.LinkedMap;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.TableModel;

/**
 * Lists the additional documents of the items on a document, each ticked to be printed with it.
 * isPrinting is true only when the user pressed Print.
 */
public class DlgAdditionalDocumentsPrint extends DCSDialog
{
	private final List<AdditionalDocumentBean> beans;
	private final JTable table = new JTable();
	/**
	 * Stays false when the dialog is closed by Cancel or any way other than Print.
	 */
	private boolean printing = false;

	public DlgAdditionalDocumentsPrint(List<AdditionalDocumentBean> beans)
	{
		super();
		this.beans = beans;
		setTitle("Additional Documents");
		setPreferredSize(700, 350);
		initComponents();
	}

	private void initComponents()
	{
		// Print must stay the first column put here, because the editor manager below allows
		// editing only at column index 0.
		LinkedMap columns = new LinkedMap();
		columns.put("Print", "print");
		columns.put("Plant Description", "pdesc");
		columns.put("Code", "cod");
		columns.put("Serial", "serial");
		columns.put("Document", "url");
		BeanTableModel model = new BeanTableModel(beans, columns);
		model.setEditorManager(new TableModelEditorManager()
		{
			public boolean isCellEditable(int row, int col, TableModel source)
			{
				return col == 0;
			}
		});
		table.setModel(model);

		JButton btnPrint = new JButton("Print");
		btnPrint.addActionListener(e ->
		{
			// A tick box still being edited is committed first, otherwise that last change would
			// be lost when the dialog closes.
			if (table.isEditing())
			{
				table.getCellEditor().stopCellEditing();
			}
			// Set before dispose, so a caller that checks isPrinting once the dialog has closed
			// sees true.
			printing = true;
			dispose();
		});
		JButton btnCancel = new JButton("Cancel");
		btnCancel.addActionListener(e -> dispose());
		JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		buttons.add(btnPrint);
		buttons.add(btnCancel);

		getContentPane().setLayout(new BorderLayout());
		getContentPane().add(new JLabel("Tick the documents to print with this document:"), BorderLayout.NORTH);
		getContentPane().add(new JScrollPane(table), BorderLayout.CENTER);
		getContentPane().add(buttons, BorderLayout.SOUTH);
	}

	public boolean isPrinting()
	{
		return printing;
	}
}
