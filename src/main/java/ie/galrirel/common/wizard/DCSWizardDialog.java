package ie.galrirel.common.wizard;

import ie.galrirel.common.DCSDialog;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.Action;
import javax.swing.JPanel;
import javax.swing.WindowConstants;
import javax.swing.border.EmptyBorder;

/**
 * A generic <code>JDialog</code> based wizard. The wizard uses a <code>IWizardModel</code> to control steps and is
 * itself an implementation of <code>IWizard</code>. Action objects provide navigation and completion support
 * for the wizard, it is possible to adjust to the Action to suit individual wizard implementations.
 */
public abstract class DCSWizardDialog
    extends DCSDialog
    implements IWizard
{
    public static final int
    		STYLE_NO_DISPLAY = 0,
    		STYLE_WEST_DISPLAY = 1,
    		STYLE_NORTH_DISPLAY = 2;
    
    /**
     * Static, so it is shared by every wizard dialog. It is read only in init, once per
     * construction.
     */
    private static int style = STYLE_NORTH_DISPLAY;
    
    private PropertyChangeListener pcl;


	/**
	 * initComponents must run first because init places panels it creates. The listener exists
	 * before any subclass calls setModel.
	 */
	public DCSWizardDialog()
    {
        initComponents();
		init();
		
		pcl = new PropertyChangeListener()
			{
				public void propertyChange(PropertyChangeEvent e)
					{
						update();
					}
			};
    }
    
    /**
     * Places the title panel or the steps panel according to style. STYLE_NO_DISPLAY adds neither.
     */
    public void init()
    	{
    		if(style == STYLE_NORTH_DISPLAY)
    			{
		    		pnlNorth.add(wizardTitleAreaPanel, BorderLayout.CENTER);
		    		System.out.println(wizardTitleAreaPanel.getPreferredSize());
    			}
    		else
    		if(style == STYLE_WEST_DISPLAY)
    			{
    				pnlWest.add(wzdStepsPanel, BorderLayout.CENTER);	
    			}
	    		
    		// Closing hides and disposes the dialog without calling cancel, so no step is applied.
    		addWindowListener(new WindowAdapter()
				{
					public void windowClosing(WindowEvent evt)
					{
						setVisible(false);
						dispose();
					}
				});
    		
    		// The minimum is fixed at the packed size. setModel repeats this once the step views
    		// are known.
    		pack();
    		this.setMinimumSize(this.getSize());
    	}

	//CLASS FIELDS
		private WizardStepsPanel wzdStepsPanel;
		private WizardTitleAreaPanel wizardTitleAreaPanel;
    
    private void initComponents()//GEN-BEGIN:initComponents
    {
	
		//CONSTRUCT
				wzdStepsPanel = new WizardStepsPanel();
				wizardTitleAreaPanel = new WizardTitleAreaPanel();
				
        // Holds only the active step's view. Its sizes come from all steps.
        pnlContent = new ContentPanel();
        pnlWest = new JPanel();
        pnlNorth = new JPanel();
        
        //THIS
        getContentPane().setLayout(new GridBagLayout());

        setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);

        
        //PNL CONTENT
        pnlContent.setLayout(new GridBagLayout());
        pnlContent.setBorder(new EmptyBorder(new Insets(5, 5, 5, 5)));
        
        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        // The content sits at column 1, row 1 and takes all extra space.
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        getContentPane().add(pnlContent, gridBagConstraints);

        
        
        //PNL WEST
        pnlWest.setLayout(new BorderLayout());
        
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        // The west panel spans all remaining rows to the left of the content.
        gridBagConstraints.gridheight = GridBagConstraints.REMAINDER;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        getContentPane().add(pnlWest, gridBagConstraints);

		
		//PNL NORTH
        pnlNorth.setLayout(new BorderLayout());
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        // The north panel spans the full width above the content and the west panel.
        gridBagConstraints.gridwidth = GridBagConstraints.REMAINDER;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        getContentPane().add(pnlNorth, gridBagConstraints);

        

        pack();
    }//GEN-END:initComponents
    
    /**
     * New actions are built on every setModel call. The array order is previous, next, finish,
     * cancel.
     */
    protected void createDefaultActions()
    {
        WizardAction nextAction = createNextAction();
        WizardAction previousAction = createPreviousAction();
        WizardAction finishAction = createFinishAction();
        WizardAction cancelAction = createCancelAction();
        super.setActions(new Action[]{previousAction, nextAction, finishAction, cancelAction});
    }

    /**
     * Create the Action to be associated with the 'next' portion of the navigation
     * @return the next Action to be assigned to the wizard
     */
    protected WizardAction createNextAction()
    {
        return new NextAction(this);
    }

    /**
     * Create the Action to be associated with the 'previous' portion of the navigation
     * @return the previous Action to be assigned to the wizard
     */
    protected WizardAction createPreviousAction()
    {
        return new PreviousAction(this);
    }

    /**
     * Create the Action to be associated with the 'finish' portion of the navigation
     * @return the finish Action to be assigned to the wizard
     */
    protected WizardAction createFinishAction()
    {
        return new FinishAction(this);
    }

    /**
     * Create the Action to be associated with the 'cancel' portion of the navigation
     * @return the cancel Action to be assigned to the wizard
     */
    protected WizardAction createCancelAction()
    {
        return new CancelAction(this);
    }

    /**
     * Runs on every model property change. getActiveStep must not return null here, or this
     * throws.
     */
    public void update()
    {
        pnlContent.removeAll();
        pnlContent.add(getWizardModel().getActiveStep().getView(), getViewConstraints());
        pnlContent.invalidate();
        pnlContent.revalidate();
        getWizardModel().getActiveStep().getView().repaint();
    }

    /**
     * The single view fills the whole content panel.
     */
    private Object getViewConstraints()
    {
        GridBagConstraints result = new GridBagConstraints();
        result.gridx = 0;
        result.gridy = 0;
        result.fill  = GridBagConstraints.BOTH;
        result.weightx = 1.0;
        result.weighty = 1.0;
        return result;
    }

    /**
     * Preferred and minimum sizes are the largest over all steps. This keeps the dialog from
     * resizing when the step changes.
     */
    private class ContentPanel extends JPanel
    {
        public Dimension getPreferredSize()
        {
            if (getWizardModel() == null)
            {
                return new Dimension(0, 0);
            }
            else
            {
                Dimension result = new Dimension(0, 0);

                IWizardStep[] steps = getWizardModel().getSteps();
                for (int i = 0; i < steps.length; i++)
                {
                    Dimension currentViewSize = steps[i].getView().getPreferredSize();
                    result.width  = Math.max(currentViewSize.width, result.width);
                    result.height = Math.max(currentViewSize.height, result.height);
                }
                return result;
            }
        }

        /**
         * The maximum is the smallest over all steps. For example, views with maximum widths 400
         * and 600 give 400.
         */
        public Dimension getMaximumSize()
        {
            if (getWizardModel() == null)
            {
                return new Dimension(Integer.MAX_VALUE, Integer.MAX_VALUE);
            }
            else
            {
                Dimension result = new Dimension(Integer.MAX_VALUE, Integer.MAX_VALUE);

                IWizardStep[] steps = getWizardModel().getSteps();
                for (int i = 0; i < steps.length; i++)
                {
                    Dimension currentViewSize = steps[i].getView().getMaximumSize();
                    result.width  = Math.min(currentViewSize.width, result.width);
                    result.height = Math.min(currentViewSize.height, result.height);
                }


                return result;
            }
        }

        public Dimension getMinimumSize()
        {
            if (getWizardModel() == null)
            {
                return new Dimension(0, 0);
            }
            else
            {
                Dimension result = new Dimension(0, 0);

                IWizardStep[] steps = getWizardModel().getSteps();
                for (int i = 0; i < steps.length; i++)
                {
                    Dimension currentViewSize = steps[i].getView().getMinimumSize();
                    result.width  = Math.max(currentViewSize.width, result.width);
                    result.height = Math.max(currentViewSize.height, result.height);
                }
                return result;
            }
        }
    }

    // Implementation of IWizard
    /**
     * Get the IWizardModel associated with this wizard
     * @return the model
     */
    public IWizardModel getWizardModel()
    {
        return model;
    }

    /**
     * Set the model that will be used to manage the state of this wizard
     * @param model the initial model for the wizard
     */
    public void setModel(IWizardModel model)
    {
        // The model must not be null. The listener is moved from the old model to the new one, so
        // events from a replaced model stop updating this dialog.
        IWizardModel old = this.model;
        
        if(old != null)
	        {
	        	old.removePropertyChangeListener(pcl);
	        }
        
        this.model = model;
        model.addPropertyChangeListener(pcl);
        wzdStepsPanel.setWizardModel(model);
        wizardTitleAreaPanel.setWizardModel(model);
        update();
        // Actions are built after the model is set and the view is updated. The pack that follows
        // then sizes the dialog with the real steps.
        createDefaultActions();
        pack();
        setMinimumSize(getSize());
        // Fired last, after the view, actions and size reflect the new model.
        firePropertyChange(PROPERTY_WIZARD_MODEL, old, model);
    }

    /**
     * Called when the wizard finishes through the default wizard Actions
     * @return true if the finish was successful - false otherwise
     */
    public abstract boolean finish();

    /**
     * Cancel the contents of the wizard and exit 
     */
    public void cancel()
    {
        // Disposes only; no step's apply runs.
        dispose();
    }

	// Class Fields
    private IWizardModel model;
    
    public static final String PROPERTY_WIZARD_MODEL = "wizardModel";
    
    // Variables declaration - do not modify//GEN-BEGIN:variables
    private JPanel pnlContent;
    private JPanel pnlNorth;
    private JPanel pnlWest;
 //End of variables declaration//GEN-END:variables
}
