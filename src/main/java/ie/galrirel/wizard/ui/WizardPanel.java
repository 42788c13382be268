/*
 * Builds the wizard's visible body once from its steps, then mirrors the wizard's state. It
 * listens to the wizard and calls refresh() whenever the current step or the finish permission
 * changes. The buttons only call the wizard's back, next, complete and cancel, and the panel never
 * moves the step itself. Labels and card names are kept in lists indexed like the steps array, so
 * refresh() can look a step up by its index.
 */
package ie.galrirel.wizard.ui;

import ie.galrirel.wizard.AbstractWizard;
import ie.galrirel.wizard.Step;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Color;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * The body of a wizard frame: the list of steps on the left, the current step's name and
 * description at the top, its panel in the centre and the Back (jButton1), Next (jButton2),
 * Finish (jButton3) and Cancel (jButton4) buttons at the bottom.
 * <p>
 * The steps' panels are taken once, when this panel is built.
 */
public class WizardPanel extends JPanel implements PropertyChangeListener
{
	private final AbstractWizard wizard;

	private JPanel stepsPanel;
	private JLabel lblName;
	private JLabel lblDescription;
	private JPanel cardPanel;
	private CardLayout cards;
	private JButton jButton1;
	private JButton jButton2;
	private JButton jButton3;
	private JButton jButton4;

	/**
	 * One label per step, in step order, so position i always stands for steps[i].
	 */
	private final List<JLabel> stepLabels = new ArrayList<JLabel>();
	private final List<String> cardNames = new ArrayList<String>();

	public WizardPanel(AbstractWizard wizard)
	{
		this.wizard = wizard;
		// The components must exist before the listener or refresh() can touch them. The first
		// refresh runs with index -1, before start(), so all labels are disabled, no card is
		// chosen and every button but Cancel is off.
		initComponents();
		wizard.addPropertyChangeListener(this);
		refresh();
	}

	private void initComponents()
	{
		setLayout(new BorderLayout(5, 5));
		setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));

		// The steps, top to bottom
		stepsPanel = new JPanel();
		stepsPanel.setLayout(new BoxLayout(stepsPanel, BoxLayout.Y_AXIS));
		stepsPanel.setBorder(BorderFactory.createCompoundBorder(
				BorderFactory.createEtchedBorder(), BorderFactory.createEmptyBorder(5, 5, 5, 10)));
		Step[] steps = wizard.getSteps();
		// Only empty labels and 4-pixel gaps are added here; their text comes from refresh().
		for (int i = 0; i < steps.length; i++)
		{
			JLabel label = new JLabel();
			stepLabels.add(label);
			stepsPanel.add(label);
			stepsPanel.add(Box.createVerticalStrut(4));
		}
		add(stepsPanel, BorderLayout.WEST);

		// Name and description of the current step
		JPanel header = new JPanel(new BorderLayout(0, 3));
		header.setBorder(BorderFactory.createCompoundBorder(
				BorderFactory.createMatteBorder(0, 0, 1, 0, Color.GRAY), BorderFactory.createEmptyBorder(0, 0, 5, 0)));
		lblName = new JLabel();
		// Bold, and two points above the label's default size.
		lblName.setFont(lblName.getFont().deriveFont(Font.BOLD, lblName.getFont().getSize2D() + 2));
		lblDescription = new JLabel();
		header.add(lblName, BorderLayout.NORTH);
		header.add(lblDescription, BorderLayout.CENTER);

		// One card per step panel; a step listed twice shares its card
		cards = new CardLayout();
		cardPanel = new JPanel(cards);
		// Keyed by identity, so one panel object is added to the card panel only once; adding a
		// component again would take it out of its earlier card. If steps 0 and 2 share panel P, P
		// is added as step0 and cardNames becomes [step0, step1, step0].
		Map<JPanel, String> added = new IdentityHashMap<JPanel, String>();
		for (int i = 0; i < steps.length; i++)
		{
			JPanel panel = steps[i].getPanel();
			String cardName = added.get(panel);
			if (cardName == null)
			{
				cardName = "step" + i;
				added.put(panel, cardName);
				cardPanel.add(panel, cardName);
			}
			cardNames.add(cardName);
		}

		JPanel centre = new JPanel(new BorderLayout(0, 5));
		centre.add(header, BorderLayout.NORTH);
		centre.add(cardPanel, BorderLayout.CENTER);
		add(centre, BorderLayout.CENTER);

		// Buttons
		jButton1 = new JButton("< Back");
		jButton2 = new JButton("Next >");
		jButton3 = new JButton("Finish");
		jButton4 = new JButton("Cancel");
		// The buttons only forward to the wizard; the panel catches up later, through the property
		// events the wizard fires.
		jButton1.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				wizard.back();
			}
		});
		jButton2.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				wizard.next();
			}
		});
		jButton3.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				wizard.complete();
			}
		});
		jButton4.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				wizard.cancel();
			}
		});
		JPanel buttons = new JPanel();
		buttons.setLayout(new BoxLayout(buttons, BoxLayout.X_AXIS));
		// The glue takes the spare width, so the buttons sit at the right.
		buttons.add(Box.createHorizontalGlue());
		buttons.add(jButton1);
		buttons.add(Box.createHorizontalStrut(5));
		buttons.add(jButton2);
		buttons.add(Box.createHorizontalStrut(5));
		buttons.add(jButton3);
		buttons.add(Box.createHorizontalStrut(5));
		buttons.add(jButton4);
		add(buttons, BorderLayout.SOUTH);
	}

	/**
	 * Shows the current step and sets which buttons may be used.
	 */
	public void refresh()
	{
		Step[] steps = wizard.getSteps();
		int index = wizard.getCurrentIndex();
		// The text is rebuilt each time, so a renamed step shows its new name. With index 1 of
		// three steps, labels 1 and 2 are enabled, label 2 is bold and label 3 is disabled.
		for (int i = 0; i < stepLabels.size(); i++)
		{
			JLabel label = stepLabels.get(i);
			label.setText((i + 1) + ". " + steps[i].getName());
			label.setFont(label.getFont().deriveFont(i == index ? Font.BOLD : Font.PLAIN));
			label.setEnabled(i <= index);
		}

		Step step = wizard.getCurrentStep();
		// Before start() there is no current step, so the header and the card stay as they were.
		if (step != null)
		{
			lblName.setText(step.getName());
			lblDescription.setText(step.getDescription());
			cards.show(cardPanel, cardNames.get(index));
		}

		// Cancel is never changed here, so it stays usable on every step. Finish needs both the
		// last step and finish permission.
		jButton1.setEnabled(step != null && !wizard.isFirstStep() && step.isPreviousable());
		jButton2.setEnabled(step != null && !wizard.isLastStep());
		jButton3.setEnabled(step != null && wizard.isLastStep() && wizard.isFinishAllowed());
		// Label texts and fonts change size, so the layout is redone before repainting.
		revalidate();
		repaint();
	}

	public void propertyChange(PropertyChangeEvent event)
	{
		String name = event.getPropertyName();
		// The wizard's finish and cancel events are ignored here; the hosting frame acts on them.
		if (AbstractWizard.PROPERTY_STEP.equals(name) || AbstractWizard.PROPERTY_FINISH_ALLOWED.equals(name))
		{
			refresh();
		}
	}

	public JPanel getStepsPanel()
	{
		return stepsPanel;
	}

	/** The Back button */
	public JButton getjButton1()
	{
		return jButton1;
	}

	/** The Next button */
	public JButton getjButton2()
	{
		return jButton2;
	}

	/** The Finish button */
	public JButton getjButton3()
	{
		return jButton3;
	}

	/** The Cancel button */
	public JButton getjButton4()
	{
		return jButton4;
	}
}
