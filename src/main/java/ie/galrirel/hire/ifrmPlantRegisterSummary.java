package ie.galrirel.hire;

/**
 * The plant register report in its summary layout.
 */
public class ifrmPlantRegisterSummary extends ifrmPlantRegister
{
	private ifrmPlantRegisterSummary()
	{
		super(true);
	}

	public static ifrmPlantRegisterSummary newIFrame()
	{
		return new ifrmPlantRegisterSummary();
	}
}
