/*
 * Prints a fixed message to standard output and then exits main.
 */
package ie.galrirel.common.treetable;

public class Test1
	{
	public static void main(String[] args)
		{
		System.out.println("finished");
		}
	}
