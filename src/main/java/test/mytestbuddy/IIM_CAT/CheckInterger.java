/*
 * Tests whether text parses as a Java int; a number past the int range, such as 2147483648, gives
 * false.
 */
package test.mytestbuddy.IIM_CAT;

public class CheckInterger {

	/** True for a whole number; false for null, empty or anything else. */
	public static boolean isInteger(String value) {
		try {
			Integer.parseInt(value);
			return true;
		}
		catch (NumberFormatException e) {
			return false;
		}
	}
}
