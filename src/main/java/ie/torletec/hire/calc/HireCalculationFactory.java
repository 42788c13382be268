/*
 * Hands out hire day-count calculators: initialiseHireCalculation keeps one shared
 * HireCalendarCalculation and rebinds it to each new document, while the createHireCalculation
 * forms build a fresh instance per call.
 */
package ie.torletec.hire.calc;

import ie.torletec.hire.BusinessDocument;
import ie.torletec.hire.BusinessProcess;

public class HireCalculationFactory 
{

	
	private static HireCalendarCalculation calc = null;
	
	private HireCalculationFactory() 
	{
		
	}
	
	public static HireCalendarCalculation initialiseHireCalculation( BusinessDocument doc )
	{
		if ( calc == null )
		{
			calc = new HireCalendarCalculation( doc );
		}
		else
		{
			calc.setContract( doc );
		}
		return calc;
	}
	
	public static Calculation createHireCalculation( )
	{
		return new HireCalendarCalculation( );
	}
	
	public static Calculation createHireCalculation( BusinessDocument document)
	{
		return new HireCalendarCalculation( document );
	}

	/**
	 * The process argument is not used; the result matches the no-argument form.
	 */
	public static Calculation createHireCalculation( BusinessProcess aProcess) 
	{
		return new HireCalendarCalculation( );
	}

}
