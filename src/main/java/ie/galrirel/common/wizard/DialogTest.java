/*
 * Builds a demonstration wizard of four steps, each showing a table or a label, and opens it from
 * main. The anonymous model decides which navigation actions are enabled on each step. finish()
 * moves to the last step and swaps the navigation actions for a single Close action.
 */
package ie.galrirel.common.wizard;

import ie.galrirel.JData.Helper;
import ie.galrirel.common.DcsFormMain;

import java.awt.Dimension;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;

public class DialogTest
    extends DCSWizardDialog
{
    private JComponent view1, view2, view3, finishedView;
    private WizardStep step1, step2, step3, finishedStep;

    public DialogTest()
    {
        setTitle("Test Wizard");
        // The views get different preferred sizes, and the content panel takes the largest width
        // and height over all steps, so here it asks for at least 500 by 300.
        view1 = new JScrollPane(new JTable(new DefaultTableModel(3, 5)));
        view1.setPreferredSize(new Dimension(500, 100));
        view2 = new JScrollPane(new JTable(new DefaultTableModel(1, 1)));
        view2.setPreferredSize(new Dimension(300, 300));
        view3 = new JScrollPane(new JTable(new DefaultTableModel(6, 8)));
        view3.setPreferredSize(new Dimension(200, 200));
        finishedView = new JLabel("finished");
        finishedStep = new WizardStep("Finished", "done...feck off", finishedView);
        step1 = new WizardStep("Hello", "Inital step", view1)
        {
			public boolean apply()
				{
					return Helper.msgBoxOKCancel(DialogTest.this, "Rearry?", "Confirm");
				}
        };
        step2 = new WizardStep("Fandango", "Step 2", view2);
        step2.setBigIcon(new ImageIcon(DCSWizardDialog.class.getResource("/ie/galrirel/icons/24x24/shadow/clipboard.png")));
        step3 = new WizardStep("Combo", "Message thee", view3);
        WizardModel model = new WizardModel(new WizardStep[]{step1, step2, step3, finishedStep})
        {
            // Finish is enabled on the second and third steps and Next on the first two, so Next
            // is not offered on the third step.
            public boolean isFinishAvailable()
            {
                return getActiveStep().equals(step3) || getActiveStep().equals(step2);
            }

            public boolean isNextAvailable()
            {
                return getActiveStep().equals(step1) || getActiveStep().equals(step2);
            }
        };
        // The model is set last because setModel shows the active step's view and builds the
        // default actions, so every step must already exist.
        setModel(model);
    }

    public boolean finish()
    {
        Action closeAction = new AbstractAction("Close")
        {
            public void actionPerformed(ActionEvent e)
            {
                DialogTest.this.dispose();
            }
        };
        getWizardModel().setStep(finishedStep);
        setActions(new Action[]{closeAction});
        return true;
    }

    public static void main(String[] args)
    {
        // Make this Alloy look and feel
        DcsFormMain.setupAlloy();


        new DialogTest().show();
        System.exit(0);
    }
}
