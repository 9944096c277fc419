/*
 * Swing internal frame whose constructors fix title, size and position in one call; the short form
 * makes the frame resizable, closable, maximizable and iconifiable, while the long form takes
 * those four flags from the caller in that same order.
 */
package jp.co.milanor.mop.paint;

import javax.swing.JInternalFrame;

public class CustomInternalFrame extends JInternalFrame
{

    //////////////////////////////////////////////////////////////
    // フィールド変数＆定数＆クラス変数
    //////////////////////////////////////////////////////////////

    private static int openFrameCount = 0;

    //////////////////////////////////////////////////////////////
    // コンストラクタ
    //////////////////////////////////////////////////////////////
    public CustomInternalFrame(String frameName,int width ,int height, int location_x ,int location_y)
    {
        super( frameName ,  true , true , true , true ) ;
        setSize( width,height);
		setLocation(location_x ,location_y);
    }

    public CustomInternalFrame(String frameName,int width ,int height, int location_x ,int location_y, boolean resizible, boolean closable, boolean maximizable, boolean iconifiable){
        super( frameName ,  resizible , closable , maximizable , iconifiable) ;
        setSize( width,height);
        setLocation(location_x ,location_y);
    }

}
