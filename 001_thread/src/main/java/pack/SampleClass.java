/*
 * Entry point that passes a fixed greeting to OtherClass, which prints it.
 */
package pack;

public class SampleClass {

	public static void main(String[] args) {

		String message = "Hello Example Tower!";

		// 同じパッケージの自作クラスを使う
		OtherClass otherClass = new OtherClass();

		otherClass.showMessage(message);
	}

}
