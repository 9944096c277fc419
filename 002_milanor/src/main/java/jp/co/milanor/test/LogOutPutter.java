/*
 * Declares an empty class that holds no fields, methods or state.
 */
package jp.co.milanor.test;

public class LogOutPutter {

}
