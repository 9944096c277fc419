/*
 * Prints a given message to standard output.
 */
package pack;

public class OtherClass {

	public void showMessage(String message) {

		System.out.println(message);
	}

}
