/*
 * Answer codes for a job task: zero for not done, then yes, no and not applicable.
 */
package ie.torletec.www.businesslogic.utilities.definitions;

public interface WsJobTaskStatusDefinitions {
    
	public static final int NOTDONE = 0;
    public static final int YES = 1;
    public static final int NO = 2;
    public static final int NONAPPLICABLE = 3;
    
}
