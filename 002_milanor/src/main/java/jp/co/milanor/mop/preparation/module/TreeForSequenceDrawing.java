/*
 * Declares an empty class that holds no state and defines no behaviour.
 */
package jp.co.milanor.mop.preparation.module;

public class TreeForSequenceDrawing
{
}
