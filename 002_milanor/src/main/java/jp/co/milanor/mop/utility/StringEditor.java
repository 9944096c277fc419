/*
 * Cuts a full method signature to its class name: "a.b.C.m(int)" gives "a.b.C".
 */
package jp.co.milanor.mop.utility;

public class StringEditor {

    public static String getClassName(String fullMethodName) {
        String onlyMethodName = fullMethodName.substring(0, fullMethodName.indexOf("("));
        String className = onlyMethodName.substring(0, onlyMethodName.lastIndexOf("."));
        return className;
    }
}
