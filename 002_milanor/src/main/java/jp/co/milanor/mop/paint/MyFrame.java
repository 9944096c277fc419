/*
 * Main frame that also handles slider change events, turning the slider value into a scale rate
 * stored in DrawOnGraphics._rate and then repainting itself.
 */
package jp.co.milanor.mop.paint;

import javax.swing.JFrame;
import javax.swing.JSlider;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import jp.co.milanor.test.TestFileWriter;

/*******
 * 多重継承のためのクラス
 */
public class MyFrame extends JFrame implements ChangeListener{
	Mediation mediation = null;

	MyFrame(Mediation mediation, String name){
		super(name);
		this.mediation = mediation;
	}
	MyFrame(String string){
		super(string);
	}
	public void stateChanged(ChangeEvent e) {
		if(e.getSource() instanceof JSlider){
			JSlider slider = (JSlider) e.getSource();
			int i = slider.getValue();
			TestFileWriter.doConsoleLogOutlnLocation("sliderの値："+i);
			float rate = 0;
			// Piecewise mapping: 0 to 50 gives value/50 (25 gives 0.5), 51 to 59 gives 1 +
			// (value-50)/10 (55 gives 1.5), and 60 and up gives (value-50)/5 (60 gives 2.0, 70
			// gives 4.0), so the rate rises faster past 60.
			if(i<=50){
				rate = (i*2)/(float)100.00;
				TestFileWriter.doConsoleLogOutlnLocation("倍率："+rate);
				DrawOnGraphics._rate = rate;
				repaint();
			}else if(i>50){
				if(i<60){
					int n = i-50;/*0~10*/
					rate = 1+(n/(float)10.00);
				}else if(i>=60){
					int n = i-50;
					rate = n/(float)5.00;
				}
				TestFileWriter.doConsoleLogOutlnLocation("倍率："+rate);
				DrawOnGraphics._rate = rate;
				repaint();
			}
		}
	}
}
