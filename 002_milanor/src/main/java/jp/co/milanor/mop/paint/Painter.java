/*
 * Holds one Mediation, made by either showFirst method. renderSequecneDiagram renders it all at
 * once, then sets at-once mode, so a show method must run first.
 */
package jp.co.milanor.mop.paint;

/**
 * Mediationを生成し、シーケンス図の描写を指示する。
 */
public class Painter {

	public static long _process_end_time = 0;
	
	/** 各スレッドのペインと画像を張り付けられるコンポーネント */
	public Mediation _mediation = null;

	/**
	 * 各スレッド画像貼り付けレイヤーを最初に出す
	 */
	public void showFirstDiplay(int interval) {
		_mediation = new Mediation();
	}
	
	public void showFirstDisplay(){
		
		_mediation = new Mediation();
	}
	
	/**
	 * シーケンスダイアグラムを描写する。
	 */
	public void renderSequecneDiagram(int interval){
		
		_mediation.renderingAtOnce();
		_mediation.setAtOnce(true);
		
	}
}
