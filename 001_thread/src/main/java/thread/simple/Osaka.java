package thread.simple;

public class Osaka {

	/**
	 * This does nothing; calling it changes no state and prints nothing.
	 */
	public void emptyMethod() {
		//なんもないやつ
		//これを挟んで検証する
	}

}
