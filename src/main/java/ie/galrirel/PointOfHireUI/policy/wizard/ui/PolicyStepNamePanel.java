/*
 * Swing panel with a labelled text field for the policy name, preset to "POLICY" and given a
 * string length of 6 to match the step's six-character limit. Each key typed and each loss of
 * focus fires policy_name with the field's current text, which PolicyStepName stores in the
 * policy.
 */
package ie.galrirel.PointOfHireUI.policy.wizard.ui;

import ie.galrirel.common.text.AlphaTextField;

import java.awt.BorderLayout;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class PolicyStepNamePanel extends JPanel
{

	public PolicyStepNamePanel()
	{
		initComponents();
	}



	private void initComponents()
	{//GEN-BEGIN:initComponents
				jPanel1 = new JPanel();
		jLabel1 = new JLabel();
		alphaTextField1 = new AlphaTextField();
		
		setLayout(new BorderLayout());
		
		setBorder(BorderFactory.createEtchedBorder());
		jLabel1.setText("Policy name:");
		jPanel1.add(jLabel1);
		
		alphaTextField1.setColumns(10);
		// This preset text is not sent to the policy until a key is typed or the field loses
		// focus.
		alphaTextField1.setText("POLICY");
		alphaTextField1.setAlphaType(1);
		alphaTextField1.setStringLength(6);
		// Firing again on focus loss passes on the field's final text when the user leaves it,
		// whatever the key events last sent.
		alphaTextField1.addFocusListener(new FocusAdapter()
			{
				public void focusLost(FocusEvent evt)
				{
					alphaTextField1FocusLost(evt);
				}
			});
		alphaTextField1.addKeyListener(new KeyAdapter()
			{
				public void keyTyped(KeyEvent evt)
				{
					alphaTextField1KeyTyped(evt);
				}
			});
		jPanel1.add(alphaTextField1);
		add(jPanel1, BorderLayout.NORTH);
		
	}//GEN-END:initComponents

	private void alphaTextField1FocusLost(FocusEvent evt)
		{
			// With a null old value the event is never suppressed as unchanged, so the same name
			// can be sent repeatedly.
			firePropertyChange("policy_name", null, alphaTextField1.getText());
	
		}

	private void alphaTextField1KeyTyped(KeyEvent evt)
		{
			firePropertyChange("policy_name", null, alphaTextField1.getText());
	
		}






			/**
			 * Created in initComponents; both handlers read this field's text at the moment of
			 * their event.
			 */
			private AlphaTextField alphaTextField1;
		private JLabel jLabel1;
		private JPanel jPanel1;

}
