/*
 * goAsakusa calls Osaka's empty method and returns "Tokyo"; show prints its argument followed by
 * "-Tokyo".
 */
package thread.simple;

public class Tokyo {

	public void show(String process) {
		//処理名にTokyoを付けて表示する。
		System.out.println(process+"-"+"Tokyo");

	}

	public String goAsakusa(){

		String location = "Tokyo";

		Osaka osaka = new Osaka();
		osaka.emptyMethod();

		return location;

	}



}
