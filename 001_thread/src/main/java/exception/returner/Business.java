/*
 * Returns MiddleMan's index-5 message plus a period; the out-of-bounds exception from that lookup
 * propagates to the caller.
 */
package exception.returner;

public class Business {


	public String editMsg(String msg) {
		// 文字列を編集する屋さん

		//ミドルマンに中間ものをとりに行ってもらう。
		new MiddleMan();
		String got = "";
		got =   MiddleMan.justShowMessage(5);

	System.out.println(got);


return got+".";
	}

}
