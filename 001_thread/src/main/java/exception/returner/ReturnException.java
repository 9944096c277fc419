/*
 * Shows an exception propagating: index 2 succeeds, then the index-5 lookup inside editMsg throws,
 * is caught here, and got stays null.
 */
package exception.returner;

public class ReturnException {

	public static void main( String[] args) {

		//まず配列から文字列の取り出しだけして出力する

String first = MiddleMan.justShowMessage(2);
System.out.println(first);



		Business bs = new Business();

		String got = null;
		 try {
			 got =   bs.editMsg(first);

		 }catch(ArrayIndexOutOfBoundsException e) {
			 System.out.println("例外");
			 e.printStackTrace();
		 }



		// Prints 結果null when the exception was caught, because got was never assigned.
		System.out.println("結果"+got);




	}

}
