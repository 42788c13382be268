package ie.galrirel.prices.wizard.ui;

import ie.galrirel.prices.wizard.PriceChangesWizard;
import ie.galrirel.prices.wizard.ProductTypeSessionExtension;
import ie.galrirel.wizard.ui.WizardIFrame;

import java.util.Collection;

public class PriceChangesWizardIFrame extends WizardIFrame
{

	public PriceChangesWizardIFrame()
	{
		super(new PriceChangesWizard());
		this.setSize(730, 500);
		// The minimum is the initial 730x500, so the frame can grow but never shrink below that.
		this.setMinimumSize(this.getSize());
		this.setMaximizable(true);
	}

	/**
	 * LIKE THE DEFAULT CONSTRUCTOR, BUT STARTS THE WIZARD WITH THE GIVEN
	 * PRODUCT TYPES AND MOVES ON PAST THE FIRST STEP
	 * 
	 * @param pts the product types to start with
	 */
	public PriceChangesWizardIFrame(Collection<ProductTypeSessionExtension> pts)
	{
		super(new PriceChangesWizard(pts));
		this.setSize(730, 500);
		this.setMinimumSize(this.getSize());
		this.setMaximizable(true);
		// Called after the super constructor, so the wizard already holds the given product types.
		this.getWizard().next();//move past step 1
	}
}
