/*
 * Ties a ProcessWsJobTemplate to a form. Two combos pick the equipment type and the job type, and
 * a PanelServiceProcedure shows the process's tasks, note and meters. The panel is registered as a
 * listener on the process, so it reloads itself on the process's "service" property events. For a
 * template that is already persistent, both combos are preset from it and locked. Ok writes both
 * choices into the template and the process, then calls completeProcess before closing.
 */
package ie.torletec.hire.workshop.ui;

import ie.galrirel.JData.Helper;
import ie.galrirel.accounts.common.OmniCombo;
import ie.galrirel.beans.OkCancelPanel;
import ie.galrirel.common.DCSDialog;
import ie.galrirel.common.DescriptionComparator;
import ie.torletec.hire.workshop.data.WsEquipmentType;
import ie.torletec.hire.workshop.data.WsJobTemplate;
import ie.torletec.hire.workshop.data.WsJobType;
import ie.torletec.hire.workshop.process.ProcessWsJobTemplate;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Edits a service procedure (job template): the equipment type and job type it is for (chosen
 * when it is new), its tasks, note and named meters. Ok saves it with its tasks and meters.
 */
public class DlgWsJobTemplateEditor extends DCSDialog
{
	/**
	 * Holds the template and also serves as the ServiceProcedure that the panel displays and
	 * edits.
	 */
	private final ProcessWsJobTemplate process;
	private final OmniCombo equipmentType = new OmniCombo();
	private final OmniCombo jobType = new OmniCombo();
	private final PanelServiceProcedure procedurePanel = new PanelServiceProcedure();

	public DlgWsJobTemplateEditor(ProcessWsJobTemplate process)
	{
		super();
		this.process = process;
		setTitle("Service Procedure");
		setPreferredSize(600, 500);
		initComponents();
		// The listener is registered before the panel is first filled, so the panel shows the
		// current procedure and also follows every later "service" change.
		process.addPropertyChangeListener(procedurePanel);
		procedurePanel.setServiceProcedure(process);
	}

	private void initComponents()
	{
		// Both combos list every row of their entity class, sorted by description. Equipment types
		// are shown by their pdesc property.
		equipmentType.init(WsEquipmentType.class, new String[] { "pdesc" }, new DescriptionComparator(), false);
		jobType.init(WsJobType.class, new String[] { "description" }, new DescriptionComparator(), false);
		WsJobTemplate template = process.getTemplate();
		// An existing template keeps the equipment and job type it was saved with. The combos
		// display them but are disabled.
		if (template.isPersistent())
		{
			equipmentType.setSelectedItem(WsEquipmentType.findbyPK(template.getEquipment()));
			jobType.setSelectedItem(process.getJobType());
			equipmentType.setEnabled(false);
			jobType.setEnabled(false);
		}
		// This listener is added after the preset, so presetting an existing template does not
		// call setJobType. Every later job type choice reaches the process at once.
		jobType.addItemListener(e -> process.setJobType((WsJobType) jobType.getSelectedItem()));

		JPanel fields = new JPanel(new GridBagLayout());
		addRow(fields, 0, "Equipment Type", equipmentType);
		addRow(fields, 1, "Job Type", jobType);
		getContentPane().setLayout(new BorderLayout());
		getContentPane().add(fields, BorderLayout.NORTH);
		getContentPane().add(procedurePanel, BorderLayout.CENTER);
		getContentPane().add(new OkCancelPanel(new Ok()), BorderLayout.SOUTH);
	}

	/**
	 * Puts a right-aligned label in column 0 and the field in column 1 of the given row. Only the
	 * field column takes extra width (weightx 1.0).
	 */
	private void addRow(JPanel panel, int row, String label, JComponent field)
	{
		GridBagConstraints c = new GridBagConstraints();
		c.gridx = 0;
		c.gridy = row;
		c.anchor = GridBagConstraints.EAST;
		c.insets = new Insets(2, 5, 2, 5);
		panel.add(new JLabel(label), c);
		c = new GridBagConstraints();
		c.gridx = 1;
		c.gridy = row;
		c.fill = GridBagConstraints.HORIZONTAL;
		c.weightx = 1.0;
		c.insets = new Insets(2, 0, 2, 5);
		panel.add(field, c);
	}

	public class Ok extends AbstractAction
	{
		public Ok()
		{
			super("Ok");
		}

		public void actionPerformed(ActionEvent evt)
		{
			WsEquipmentType equipment = (WsEquipmentType) equipmentType.getSelectedItem();
			WsJobType type = (WsJobType) jobType.getSelectedItem();
			// Both choices are required, because their nsuk keys are written into the template
			// below.
			if (equipment == null || type == null)
			{
				Helper.msgBoxI(DlgWsJobTemplateEditor.this, "Please choose the equipment type and the job type.", "Service Procedure");
				return;
			}
			WsJobTemplate template = process.getTemplate();
			template.setEquipment(equipment.getNsuk());
			template.setJobType(type.getNsuk());
			// The template's keys and the process's equipment type are set before completeProcess,
			// so the saved template carries the chosen equipment and job type.
			process.setEquipmentType(equipment);
			process.completeProcess();
			dispose();
		}
	}
}
