/*
 * Declares an empty class with no fields or methods.
 */
package jp.co.milanor.mop.preparation.paintprepare;

public class MakingTree {

}
