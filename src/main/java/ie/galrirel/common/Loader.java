package ie.galrirel.common;

/**
 * A convenient helper class to load a dcs screen into the surrounding
 * application window for the current GUI
 *
 */
public class Loader
{
	/**
	 * Static helpers only.
	 */
	private Loader(){}

	/**
	 * Each call starts a new Load; see Load for how the frame class is resolved.
	 */
	public static void load(Class clas)
	{
		new Load(clas).go();
	}
	
	public static void load(Class clas, Class process)
	{
		new Load(clas, process).go();
	}

	public static void load(Class clas, Class process, Object initObject)
	{
		new Load(clas, process, initObject).go();
	}
}
