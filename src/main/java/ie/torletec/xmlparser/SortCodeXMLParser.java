/*
 * Reads every "Entity" element of an XML file at construction and maps each NSC value to its Bank
 * name and, separately, to its BIC; the lookup methods query these maps by sort code and return
 * null for an unknown code.
 */
package ie.torletec.xmlparser;

import ie.torletec.xmlparser.factory.AbstractXMLParser;

import java.util.HashMap;

import org.w3c.dom.Element;

public class SortCodeXMLParser extends AbstractXMLParser
{
  private HashMap sortCodeHashMap = new HashMap();
  private HashMap sortCodeBICHashMap = new HashMap();

	public SortCodeXMLParser(String  xmlFilename)
	{
		super(xmlFilename);
		populateAnObjectList();
	}

  @Override
	public String getTagName()
	{
		return "Entity";
	}

  @Override
	public final void populateAnObjectList() 
  {
  	for (Element e : elementList)
		{
  		populateHashMap(e);
		}
  }
  
  private void populateHashMap(Element e)
  {
    String NSC = getTextValue(e,"NSC");
    String BANK = getTextValue(e,"Bank");
    String BIC = getTextValue(e,"BIC");
    System.out.println(NSC + "|" + BIC + "|" + BANK);
    // A repeated NSC overwrites its earlier entry, so the last Entity wins.
    sortCodeHashMap.put(NSC, BANK );
    sortCodeBICHashMap.put(NSC, BIC);
  }
  
  public String getBankNameFromSortCode(String sortCode)
  {
    return (String)sortCodeHashMap.get(sortCode);
  }
  
  public String getBICFromSortCode(String sortCode)
  {
    return (String)sortCodeBICHashMap.get(sortCode);
  }

}
