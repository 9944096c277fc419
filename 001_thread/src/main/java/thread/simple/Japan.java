/*
 * Starts two Deutsu threads, then calls goAsakusa on the main thread, so the order of their output
 * is not fixed.
 */
package thread.simple;

public class Japan {

	public static void main(String[] args) {

		Deutsu	th = new Deutsu("abc");
		th.start();


		Deutsu	th02 = new Deutsu("abcあさひ");
		th02.start();




		Tokyo tokyo = new Tokyo();
		String valu = tokyo.goAsakusa();

		System.out.println("mainメソッド処理："+valu);

	}

}
