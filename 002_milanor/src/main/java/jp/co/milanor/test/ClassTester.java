/*
 * Runs Logging.logToFile once with a sample string of escaped non-ASCII characters and ignores its
 * result.
 */
package jp.co.milanor.test;

import jp.co.milanor.mop.utility.Logging;

public class ClassTester {

    public static String outPutText = "aabcc\u671d\u663c";
    public static void main(String[] args) {
        Logging logging = new Logging();
        logging.logToFile(outPutText);
    }


}
