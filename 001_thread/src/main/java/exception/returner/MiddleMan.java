/*
 * Prints the element at index of a three-string array and returns it. For index 5 it first runs
 * two try blocks that each read past a three-element int array and catch the
 * ArrayIndexOutOfBoundsException. The final lookup then throws that same exception uncaught to the
 * caller.
 */
package exception.returner;

public class MiddleMan {

	public  static  String justShowMessage(int index) {
		//インデックスを引数にとり、配列の一部のメッセージを返す
if(index==5) {

	 int[] sampleArray = {2,3,4};

	// まず自分でTryCatchしてみる

	 try {
		 //実行するコード
		 System.out.println("一回目のSelf Catch Exception");
		 System.out.println("MiddleMan#justShowMessage:"+"array"+sampleArray[index]);
	 }catch(ArrayIndexOutOfBoundsException e){
		 //エラーが発生したときにすべきこと
		 System.out.println("ArrayIndexOutOfBoundsException");
		 System.out.println("一回目のcatch。");
	 }


	  //わざとの無駄な処理。指定した、エラー発生時間を稼ぐためのもの。
	for(int i=0;i<999999;i*=i,i++) {

	}

	//2回目のTryCatchをわざと作る
		 try {
			 int[] sampleArray2 = {10,20,30};
			 System.out.println("二回目のSelf Catch Exception");
			 System.out.println("MiddleMan#justShowMessage:"+"array"+sampleArray2[index]);
		 }catch(ArrayIndexOutOfBoundsException e){
			 //エラーが発生したときにすべきこと
			 System.out.println("ArrayIndexOutOfBoundsException");
			 System.out.println("二回目のcatch");
		 }

	//まず自分でTryCatch終わり
}

		// Valid indexes are 0 to 2, so index 2 returns "finel".
		String[] array= {"hello","hi","finel"};
		System.out.println(array[index]);

return array[index];
	}

}
