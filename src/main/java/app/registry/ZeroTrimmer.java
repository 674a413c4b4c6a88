/*
 * Strips leading '0' characters one at a time: "007" gives "7", "000" gives "", and null stays
 * null.
 */
package app.registry;

public final class ZeroTrimmer {
	public static String trimLeadingZeros(String source)
	{
		if (source == null)	{
			return null;
		}

		boolean zeros = true;

		while (zeros){
			if (source.startsWith(new String(new char[] { '0' }))){
				if (source.length() > 1){
					source = source.substring(1);
				}
				else{
					source = "";
					zeros = false;
				}
			}
			else {
				zeros = false;
			}
		}

		return source;		
	}
}
