package jp.co.milanor.mop.preparation.accepter;

import jp.co.milanor.mop.preparation.paintprepare.TransformIntoTreeModel;

/**
 * <p>タイトル: ReadXML</p>
 * <p>説明: メソッド情報XMLファイルを読み込むクラス。すべてのメソッド情報を読み込むときに使用される。</p>
 */

public class ReadXML extends TransformIntoTreeModel {

}
