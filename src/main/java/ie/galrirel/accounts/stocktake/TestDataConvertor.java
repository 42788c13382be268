/*
 * Turns lines of the form plu|qty|date into fixed-width records: the PLU padded with spaces to 20
 * characters, the quantity zero-padded to 8 digits, a space, then the date, one output line per
 * input line.
 */
package ie.galrirel.accounts.stocktake;

import ie.galrirel.extractor.DataConvertor;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.StringTokenizer;

public class TestDataConvertor implements DataConvertor
{
	private Collection<String> data;
	
	public TestDataConvertor(Collection<String> data)
	{
		this.data = data;
	}

	public Collection<String> convert() {
		Collection<String> exp = new ArrayList<String>();
		NumberFormat format = new DecimalFormat("00000000");
		for(String line : data) {
			StringBuffer buffer = new StringBuffer();
			StringTokenizer tokeniser = new StringTokenizer(line, "|");
			
			// Tokens are taken three at a time, so a token count that is not a multiple of three
			// throws NoSuchElementException.
			while(tokeniser.hasMoreElements()) {
				String plu = (String) tokeniser.nextElement();
				Integer qty = Integer.valueOf((String) tokeniser.nextElement());
				String dat = (String) tokeniser.nextElement();

				// pad the PLU to a fixed width of 20 characters
				int len = plu.length();
				// For example, AB|42|x gives AB plus 18 spaces, then "00000042 x"; a PLU longer
				// than 20 characters throws NegativeArraySizeException.
				char[] padding = new char[20 - len];
				for(int i = 0; i < padding.length; i++) {
					padding[i] = " ".toCharArray()[0];
				}
				
				buffer.append(plu);
				buffer.append(padding);
				buffer.append(format.format(qty));
				buffer.append(" ");
				buffer.append(dat);
			}
			
			exp.add(buffer.toString());
		}
		return exp;
	}
}
