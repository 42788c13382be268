/*
 * Collects PDF file names in the order added, and generate has PDFWorks join them into the single
 * file named at construction. preview opens that file, so generate has to run first.
 */
package ie.galrirel.common;

import ie.galrirel.Util;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;

public class PDFCat
{
	private Collection documents = null;
	private String filename = null;
	
	public PDFCat(String filename)
	{
		this.filename = filename;
		documents = new ArrayList();
	}
	
	public void add(String filename)
	{
		documents.add(filename);
	}
	
	public void generate()
	{
		String[] adocs = (String[])documents.toArray(new String[0]);
		PDFWorks.concat(filename,adocs);
	}
	
	public void preview()
	{
		Util.open(new File(filename));
	}
}
