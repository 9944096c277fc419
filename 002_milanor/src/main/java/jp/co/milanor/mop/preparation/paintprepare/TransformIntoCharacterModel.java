/*
 * A CreateModel subclass whose three composition methods do no work and each return false.
 */
package jp.co.milanor.mop.preparation.paintprepare;

import java.util.List;

public class TransformIntoCharacterModel extends CreateModel{

	public boolean makePaintCompositon(List listEvent, int thread_index) {
		return false;
	}

	public boolean arrangePaintComposition(List listEvent, int thread_index) {
		return false;
	}

	public boolean arrangePaintComposition(List eventList) {
		return false;
	}

}
