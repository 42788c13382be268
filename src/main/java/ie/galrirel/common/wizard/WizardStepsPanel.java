/*
 * Side panel that lists every step of a wizard model. Each row shows the step name with its small
 * icon beside a disabled checkbox, and the checkbox is ticked for the active step. Below the list,
 * a wrapping text area shows the active step's message. setWizardModel moves one shared listener
 * from the old model to the new one and rebuilds the rows. After that, any property change on the
 * model only re-ticks the boxes and refreshes the message through update(). Labels are built only
 * in rebuildGUI, and update() indexes the checkbox array it created by position, so it expects the
 * model's step count to stay the same.
 */
package ie.galrirel.common.wizard;

import ie.galrirel.common.VerticalFiller;

import java.awt.Color;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JTextArea;
import javax.swing.ScrollPaneConstants;
import javax.swing.SwingConstants;

public class WizardStepsPanel extends JPanel {

	/**
	 * The step model
	 */
	private IWizardModel wizardModel;
	
	private PropertyChangeListener pcl;
	
	private JLabel[] labels;
	
	private JCheckBox[] checkboxes;

	
    public WizardStepsPanel() {
        initComponents();
        // Created before any model is set, and setWizardModel registers this same instance, so it
        // can later be removed from that model.
        pcl = new PropertyChangeListener(){
			public void propertyChange(PropertyChangeEvent e) {
				update();
			}
        };
        // Called again explicitly because the JPanel constructor's own updateUI call runs before
        // lblSteps exists, so the bold font is applied only here.
        updateUI();
    }

	private void initComponents() {
        pnlTitle = new JPanel();
        lblSteps = new JLabel();
        separator = new JSeparator();
        pnlContent = new JPanel();
        pnlMessage = new JPanel();
        srlMessage = new JScrollPane();
        txaMessage = new JTextArea();
        sepRight = new JSeparator();

        // Outer grid: title in row 0, step list in row 1, and message in row 2. sepRight is added
        // last with gridheight REMAINDER so it stretches vertically.
        setLayout(new GridBagLayout());

        // The child panels and text area are made non-opaque so this white shows through;
        // rebuildGUI also sets each checkbox background to white to match.
        setBackground(new Color(255, 255, 255));
        pnlTitle.setLayout(new GridBagLayout());

        pnlTitle.setOpaque(false);

        lblSteps.setText("Steps");
        // Inside the title panel, the label sits above the separator, and both stretch
        // horizontally with weightx 1.
        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = new Insets(5, 5, 2, 0);
        gridBagConstraints.weightx = 1.0;
        pnlTitle.add(lblSteps, gridBagConstraints);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.weightx = 1.0;
        pnlTitle.add(separator, gridBagConstraints);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.NORTH;
        gridBagConstraints.weightx = 1.0;
        add(pnlTitle, gridBagConstraints);

        pnlContent.setLayout(new GridBagLayout());

        pnlContent.setOpaque(false);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.insets = new Insets(0, 5, 0, 0);
        gridBagConstraints.weightx = 1.0;
        add(pnlContent, gridBagConstraints);

        pnlMessage.setLayout(new GridBagLayout());

        pnlMessage.setOpaque(false);
        // Scroll pane and text area are styled as plain text: no border, no focus, transparent.
        // Horizontal scrolling is off so word wrap follows the panel width.
        srlMessage.setBorder(null);
        srlMessage.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
        srlMessage.setFocusable(false);
        srlMessage.setOpaque(false);

        txaMessage.setLineWrap(true);
        txaMessage.setWrapStyleWord(true);
        txaMessage.setBorder(null);
        txaMessage.setFocusable(false);
        txaMessage.setOpaque(false);
        srlMessage.setViewportView(txaMessage);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.insets = new Insets(5, 5, 5, 5);
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        pnlMessage.add(srlMessage, gridBagConstraints);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        // Only the message panel and the separator get weighty, so the message area takes the
        // spare height while the step list keeps its preferred height.
        gridBagConstraints.weighty = 1.0;
        add(pnlMessage, gridBagConstraints);

        sepRight.setOrientation(SwingConstants.VERTICAL);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridheight = GridBagConstraints.REMAINDER;
        gridBagConstraints.fill = GridBagConstraints.VERTICAL;
        gridBagConstraints.weighty = 1.0;
        add(sepRight, gridBagConstraints);

	}
	
	 /**
	  * Swing calls this from the JPanel constructor and whenever the UI is refreshed. The null
	  * check covers the constructor call. The font is rebuilt from the current name and size so it
	  * stays bold under a new look-and-feel font.
	  */
	 public void updateUI() {
		 super.updateUI();
		 // change font to bold.
		 if(lblSteps != null) {
			Font oldFont = lblSteps.getFont(); 
			lblSteps.setFont(new Font(oldFont.getName(), Font.BOLD, oldFont.getSize()));
		 }
	 }

    JLabel lblSteps;
    JPanel pnlContent;
    JPanel pnlMessage;
    JPanel pnlTitle;
    JSeparator sepRight;
    JSeparator separator;
    JScrollPane srlMessage;
    JTextArea txaMessage;

    /**
	 * @return the wizardModel
	 */
	public IWizardModel getWizardModel() {
		return wizardModel;
	}

	/**
	 * @param wizardModel the wizardModel to set
	 */
	public void setWizardModel(IWizardModel wizardModel) {
		// Detaches from the previous model first so that model's later changes no longer drive
		// this panel.
		if( this.wizardModel != null) {
			this.wizardModel.removePropertyChangeListener(pcl);
		}
		this.wizardModel = wizardModel;
		// Registered before the rebuild, so every change on the new model from here on triggers
		// update().
		wizardModel.addPropertyChangeListener(pcl);
		
		rebuildGUI();
	}

	/**
	 * Replaces every row with one row per step in model order: step i puts its label at column 0
	 * and its checkbox at column 1, both in row i.
	 */
	private void rebuildGUI() {
		
		// remove old stuff
		pnlContent.removeAll();
		
		// With no model, the content panel is left empty and the label and checkbox arrays keep
		// their previous contents.
		if(wizardModel == null)
			return;
			
		IWizardStep[] steps = wizardModel.getSteps();
		labels = new JLabel[steps.length];
		checkboxes = new JCheckBox[steps.length];
		for (int i = 0; i < steps.length; i++) {
			labels[i] = new JLabel(steps[i].getStepName(), steps[i].getSmallIcon(), JLabel.LEFT);
			checkboxes[i] = new JCheckBox();
			checkboxes[i].setBackground(Color.WHITE);
			// Disabled so the user cannot toggle it; only update() sets its state.
			checkboxes[i].setEnabled(false);
			GridBagConstraints labelConstraints = new GridBagConstraints();
			labelConstraints.gridx = 0;
			labelConstraints.gridy = i;
			labelConstraints.fill = GridBagConstraints.HORIZONTAL;
			labelConstraints.weightx = 1.0;
			GridBagConstraints checkBoxConstraints = new GridBagConstraints();
			checkBoxConstraints.gridx = 1;
			checkBoxConstraints.gridy = i;
			checkBoxConstraints.fill = GridBagConstraints.HORIZONTAL;
			checkBoxConstraints.weightx = 1.0;
			
	        pnlContent.add(labels[i], labelConstraints);
	        pnlContent.add(checkboxes[i], checkBoxConstraints);
		}
		
		// put a vertical filler at the end.
		GridBagConstraints verticalFillerConstraints = new GridBagConstraints();
		// The filler goes in the row after the last step, for example row 3 when there are 3 steps
		// (rows 0 to 2). Its weighty of 1 takes any extra height in pnlContent, so the rows stay
		// packed at the top.
		verticalFillerConstraints.gridx = 1;
		verticalFillerConstraints.gridy = steps.length;
		verticalFillerConstraints.fill = GridBagConstraints.BOTH;
		verticalFillerConstraints.weightx = 1;
		verticalFillerConstraints.weighty = 1;
		pnlContent.add(new VerticalFiller(), verticalFillerConstraints );
		
		// Sets the initial ticks and message for the model's current active step.
		update();
	}
	
	/**
	 * Walks the model's steps and ticks only the box whose step equals the active step. For
	 * example, with steps A, B, C and B active, the boxes become false, true, false and the text
	 * area shows B's message.
	 */
	private void update() {
		IWizardStep[] steps = wizardModel.getSteps();
		for (int i = 0; i < steps.length; i++) {
			// The null check means that when no step is active, every box is cleared.
			if(wizardModel.getActiveStep() != null && wizardModel.getActiveStep().equals(steps[i])) {
				checkboxes[i].setSelected(true);
				txaMessage.setText(steps[i].getStepMessage());
			} else {
				checkboxes[i].setSelected(false);
			}
		}
	}
	
	
}
