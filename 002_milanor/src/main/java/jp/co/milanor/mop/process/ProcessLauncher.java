/*
 * Finds the class a `.class` file path stands for, then starts it in a child JVM under a debugger.
 * The path is split at the file separator, and the search tries longer and longer trailing parts
 * as the fully qualified class name, with the leading part as the class-path root. For each
 * candidate, the root is appended to the `java.class.path` system property. The class is then
 * loaded from that root and must declare `main(String[])` and sit in a package that matches the
 * directory layout. The first match is launched suspended with JDWP options, and that child
 * process is kept so `destorySubProcess` can end it.
 */
package jp.co.milanor.mop.process;

import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.Properties;

import jp.co.milanor.mop.profiler.JDI_one;
import jp.co.milanor.mop.user.dialog.PreferenceDialog;
import jp.co.milanor.test.TestFileWriter;

/**
 * サブプロセスを起動させるための機能を有したクラス
 */

public class ProcessLauncher extends Thread {

	/**
	 * サブプロセスを起動するために、CLASSPATH を読み込む
	 */
	public final static String CLASSPATH = "java.class.path";
	public final static String CLASS_EXTENSION = ".class";
	public final static char FS = File.separatorChar;
	public final static char PS = File.pathSeparatorChar;
	public final static char DOT = '.';

	/**
	 * Path read by `run`, so `setFilePath` must come before `start`; the empty default gives one
	 * empty element, no candidate is ever loaded, and `run` records false.
	 */
	private String filePath = "";
	/**
	 * Written only by `run`, so `isExeResult` reports false until the thread has finished the
	 * search.
	 */
	private boolean _exeResult = false;
	/** 起動したサブプロセス */
	private Process _subProcess = null;

	/**
	 * @param filePath
	 *            The filePath to set.
	 */
	public void setFilePath(String filePath) {
		this.filePath = filePath;
	}

	/**
	 * Performs the whole search and launch on this thread and stores the outcome for
	 * `isExeResult`.
	 */
	public void run() {
		TestFileWriter.doConsoleLogOutlnLocation("サブプロセス起動run()開始");
		_exeResult = launchAnotherProcess(filePath);
		TestFileWriter.doConsoleLogOutlnLocation("サブプロセス起動結果" + _exeResult);
		TestFileWriter.doConsoleLogOutlnLocation("サブプロセス起動run()終了");
	}

	public ProcessLauncher() {

	}

	/**
	 * The class path read first is only logged; true means a child process was started, not that
	 * it ran to completion.
	 */
	public boolean launchAnotherProcess(String filePath) {

		// 現状の環境変数の取得
		String testClassPaths = System.getProperty(CLASSPATH, ".");
		TestFileWriter.doConsoleLogOutlnLocation("現状の環境変数：" + testClassPaths);

		// filePathを要素単位にくだく
		ArrayList elementList = divideToElement(filePath);

		// ルートディレクトリを含め一個一個を環境変数に代入しクラス名検索、クラスが発見できたら終了
		boolean searchResult = searchAndExeClass(elementList);
		if (searchResult) {
			TestFileWriter.doConsoleLogOutlnLocation("classの実行成功");
		} else {
			TestFileWriter.doConsoleLogOutlnLocation("classの実行失敗");
		}
		return searchResult;
	}

	/**
	 * ファイルパスを要素単位にくだいてArrayListに格納
	 * 
	 * @param filePath
	 */
	private ArrayList divideToElement(String filePath) {
		boolean next = true;
		int matchIndex;
		String element;
		ArrayList elementList = new ArrayList();
		// Splits at each `FS`. For example, `bin/pkg/Main.class` gives `bin`, `pkg`, `Main.class`;
		// a leading separator adds an empty first element and a trailing one an empty last
		// element.
		while (next) {
			matchIndex = filePath.indexOf(FS);
			TestFileWriter.doConsoleLogOutln("matchIndex:" + matchIndex);
			if (matchIndex == -1) {
				TestFileWriter.doConsoleLogOutln("element:" + filePath);
				elementList.add(filePath);
				next = false;
				break;
			}

			element = filePath.substring(0, matchIndex);
			TestFileWriter.doConsoleLogOutln("element:" + element);
			elementList.add(element);

			filePath = filePath.substring(matchIndex + 1);
			TestFileWriter.doConsoleLogOutln("次filePath:" + filePath);
		}

		for (int i = 0; i < elementList.size(); i++) {
			TestFileWriter.doConsoleLogOutln("要素" + i + ":" + elementList.get(i));
		}
		return elementList;
	}

	/**
	 * passの要素を少しずつつなげてクラスファイルを含むパスを調べる
	 * 
	 * @param elementList
	 */
	private boolean searchAndExeClass(ArrayList elementList) {
		boolean repeat = true;
		boolean exeResult = false;
		LinkedList paths = new LinkedList();

		String addClassPath;
		String preAddedClassPath = null;
		// The body runs once, since `repeat` is cleared after the `for` loop whether or not a
		// class was found.
		while (repeat) {
			// Walks from the last element back, so each pass adds one package segment and shortens
			// the root. For `bin`, `pkg`, `Main.class`: i=2 tries `Main` under `bin/pkg`, i=1
			// tries `pkg.Main` under `bin`, and i=0 tries `bin.pkg.Main` under an empty root.
			for (int i = elementList.size() - 1; i >= 0; i--) {
				String element = (String) elementList.get(i);
				TestFileWriter.doConsoleLogOutln("-----------------------------------------------------");
				TestFileWriter.doConsoleLogOutln("ELEMENT:" + element);
				TestFileWriter.doConsoleLogOutln("INDEX  :" + i);
				TestFileWriter.doConsoleLogOutln("SIZE   :" + elementList.size());

				// 後ろの要素から順に先頭へ追加していく
				paths.addFirst(element);

				// 要素をドットでつないでパッケージ名風にする
				String classFileNameByDOT = toFullPackeageName(paths, DOT);

				// ルートディレクトリを先頭とするパスを用意しておく (エレメントを区切り文字でつないだ整形されたパス)
				addClassPath = toClassPath(elementList, i);

				// 既存の環境変数を取得
				String classPaths = System.getProperty(CLASSPATH, ".");
				TestFileWriter.doConsoleLogOutln("既存環境変数：" + classPaths);

				// 前回追加したものがあるなら削除
				if (preAddedClassPath != null) {
					// Cuts java.class.path at the previous candidate, which was appended last, and
					// then drops the separator before it, so the property holds the original path
					// plus only the current candidate. The property is left holding the last
					// candidate when the search ends.
					if (classPaths.lastIndexOf(preAddedClassPath) != -1) {
						// 最後の要素を除外する
						classPaths = classPaths.substring(0, classPaths.lastIndexOf(preAddedClassPath));
						TestFileWriter.doConsoleLogOutln("削除中間：" + classPaths);

						if (classPaths != null && !"".equals(classPaths)) {
							// 最後の区切り文字を除去
							classPaths = classPaths.substring(0, classPaths.lastIndexOf(PS));
							TestFileWriter.doConsoleLogOutln("削除後：" + classPaths);
						}
					}
				}

				Properties prop = System.getProperties();
				preAddedClassPath = addClassPath;
				String newClassPath = classPaths + PS + addClassPath;
				prop.setProperty(CLASSPATH, newClassPath);
				String newClassPaths = System.getProperty(CLASSPATH, ".");
				TestFileWriter.doConsoleLogOutln("新環境変数：" + newClassPaths);

				// クラスかどうかのチェック
				try {
					// Without `.class` in the name, `indexOf` gives -1 and `substring` throws; the
					// generic catch below logs it and the loop goes on to the next candidate.
					classFileNameByDOT = classFileNameByDOT.substring(0, classFileNameByDOT.indexOf(CLASS_EXTENSION));

					String searchClassName = classFileNameByDOT;

					File targetFile = new File(addClassPath);
					URL targetURL = targetFile.toURL();
					TestFileWriter.doConsoleLogOutln("[File>URL       ]" + addClassPath);
					TestFileWriter.doConsoleLogOutln("[searchClassName]" + searchClassName);
					TestFileWriter.doConsoleLogOutln("[URL]" + targetURL);

					URL[] search = { targetURL };
					// A new loader is made for each candidate, rooted only at that directory; its
					// parent is the system class loader, which is asked first by delegation.
					URLClassLoader URLloader = new URLClassLoader(search);

					Class targetClass = null;
					try {
						// 指定したクラスを検索しに行く
						targetClass = URLloader.loadClass(searchClassName);
						// クラスがロードできたなら指定したクラスにmainメソッドがあるか調べる
						Class[] parameters = { Class.forName("[Ljava.lang.String;") };
						// Only a `main(String[])` declared on the class itself counts; an
						// inherited one raises `NoSuchMethodException`.
						targetClass.getDeclaredMethod("main", parameters);
					} catch (UnsupportedClassVersionError e) {
						// loadClass failed, so targetClass is still null and the name is reported.
						TestFileWriter.doConsoleLogOutln(searchClassName + "はVMがサポートしていないクラスです。");
						// Moves on to the next candidate, with one more package segment and a
						// shorter root.
						continue;
					} catch (NoSuchMethodException f) {
						TestFileWriter.doConsoleLogOutln(targetClass.toString() + "にmainメソッドは見つかりませんでした");
						continue;						
					}

					// クラスが見つかったならファイルシステムと同じ構造かどうかチェック

					TestFileWriter.doConsoleLogOutln(">get target class!");
					TestFileWriter.doConsoleLogOutln(">targetClass:     " + targetClass.toString());

					Package pack = targetClass.getPackage();

					// A class in the default package has no package to compare against, so it is
					// launched as found. Its package is null or the unnamed package "".
					if (pack == null || pack.getName().length() == 0) {
						// 依存関係のないデフォルトパッケージの場合、Nullか名前が空のパッケージが返ってくるので
						// そのまま実行
						TestFileWriter.doConsoleLogOutln("defaultパッケージの可能性");
						exeResult = exeClass(classFileNameByDOT, newClassPaths);
					} else {
						String packageName = pack.getName();
						TestFileWriter.doConsoleLogOutln(">pack.getName():" + packageName);

						// Drops the simple name, so `pkg.Main` becomes `pkg` and can be compared
						// with the loaded package name.
						searchClassName = searchClassName.substring(0, searchClassName.lastIndexOf("."));
						if (searchClassName.equals(packageName)) {
							TestFileWriter.doConsoleLogOutln("package名の一致");
							exeResult = exeClass(classFileNameByDOT, newClassPaths);
						} else {
							// 不一致はさらに別のクラスを探す
							TestFileWriter.doConsoleLogOutln("package名の不一致");
						}
					}

					// Stops at the first launch, which leaves `java.class.path` holding that
					// candidate's root.
					if (exeResult) {
						repeat = false;
						break;
					}

				} catch (NullPointerException e) {
					TestFileWriter.doConsoleLogOutln("Null NotFound");
				} catch (ClassNotFoundException e) {
					TestFileWriter.doConsoleLogOutln("ClassNotFoundExcption");
				} catch (NoClassDefFoundError e) {
					TestFileWriter.doConsoleLogOutln("NoClassDefFoundError");
				} catch (Exception e) {
					TestFileWriter.doConsoleLogOutln("Exception");
				}
			}
			// Reached after a break or after every candidate failed; `exeResult` tells which.
			repeat = false;
			TestFileWriter.doConsoleLogOutln("NotFound -> end searching");
		}
		return exeResult;
	}

	/**
	 * どこかのクラスにあるmainメソッドを呼び出す
	 */
	private boolean exeClass(String mainClassName, String classPath) {

		// With suspend=y, the child JVM waits before main until a debugger attaches on socket
		// address TARGET_PORT, where JDI_one attaches.
		String option = "-Xdebug -Xrunjdwp:transport=dt_socket,server=y,suspend=y,address=" + JDI_one.TARGET_PORT;

		TestFileWriter.doConsoleLogOutln("mainClassName:" + mainClassName);

		// 拡張子を取り除く
		if (mainClassName.indexOf(CLASS_EXTENSION) != -1) {
			mainClassName = mainClassName.substring(0, mainClassName.indexOf(CLASS_EXTENSION));
		}

		// クラス実行のコマンド
		String command = "";
		// `javaw` is used when the preference flag is set, otherwise `java`; the class path is
		// quoted so that spaces in it survive the split below.
		if (PreferenceDialog.JAVAW_EXE_COMMAND) {
			if (classPath != null && !"".equals(classPath)) {
				command = "javaw " + option + " -classpath " + "\"" + classPath + "\"" + " " + mainClassName;
			} else {
				command = "javaw " + option + " " + mainClassName;
			}
		} else {
			if (classPath != null && !"".equals(classPath)) {
				command = "java " + option + " -classpath " + "\"" + classPath + "\"" + " " + mainClassName;
			} else {
				command = "java " + option + " " + mainClassName;
			}
		}

		TestFileWriter.doConsoleLogOutln("command:" + command);
		Process anotherProcess = null;
		try {
			TestFileWriter.doConsoleLogOutln("サブプロセスexe前");
			// start does not wait for the child, so true only means the process was started, not
			// that it finished. The command is split at spaces outside the quotes, and the quotes
			// are removed, so the class path reaches the child as one argument on every platform.
			String[] commandArray = command.split(" (?=([^\"]*\"[^\"]*\")*[^\"]*$)");
			for (int i = 0; i < commandArray.length; i++) {
				commandArray[i] = commandArray[i].replace("\"", "");
			}
			// 監視対象の出力はこのツールのコンソールへ
			anotherProcess = new ProcessBuilder(commandArray).inheritIO().start();
			// Kept so `destorySubProcess` can end the child; each launch replaces the previous
			// reference.
			_subProcess = anotherProcess;
			TestFileWriter.doConsoleLogOutln("サブプロセスexe後");
			TestFileWriter.doConsoleLogOutlnShowMsg(mainClassName + "を起動しました。");
			TestFileWriter.doConsoleLogOutlnShowMsg(command);
			// Lists the excluded packages for display, with `, ` after every entry, the last one
			// included.
			StringBuffer excludes = new StringBuffer(50);
			for(int i=0; i<JDI_one._excludes.length;i++){
				excludes.append(JDI_one._excludes[i]);
				excludes.append(", " );
			}
			TestFileWriter.doConsoleLogOutlnShowMsg("排他指定パッケージ：" + excludes.toString());
		} catch (IOException f) {
			f.printStackTrace();
			TestFileWriter.doConsoleLogOutln("サブプロセス起動時IOException");
			// `start` is the last call that can throw before the assignment, so `anotherProcess`
			// is still null whenever an exception reaches this point.
			if (anotherProcess != null) {
				TestFileWriter.doConsoleLogOutln("サブプロセスを強制終了しました。");
			}
			return false;
		} catch (Exception g) {
			g.printStackTrace();
			TestFileWriter.doConsoleLogOutln("サブプロセス起動時Exception");
			if (anotherProcess != null) {
				TestFileWriter.doConsoleLogOutln("サブプロセスを起動しました。");
			}
			return false;
		}
		TestFileWriter.doConsoleLogOutln("サブプロセスが正常終了しました。");
		return true;
	}

	/**
	 * LinkedListの内容をくっつける
	 * 
	 * @param list
	 * @param separetor
	 */
	private static String toFullPackeageName(LinkedList list, char separetor) {
		// Joins the entries with the separator and adds none after the last: `pkg`, `Main.class`
		// with `.` gives `pkg.Main.class`. An empty list gives an empty string.
		StringBuffer buffer = new StringBuffer(30);
		for (int i = 0; i < list.size(); i++) {
			buffer.append(list.get(i));
			if (i == list.size() - 1) {
				break;
			}
			buffer.append(separetor);
		}
		return buffer.toString();
	}

	/**
	 * Joins elements 0 to `index` - 1 with `FS`. For `bin`, `pkg`, `Main.class`, index 2 gives
	 * `bin/pkg`, and index 0 gives an empty string.
	 */
	private static String toClassPath(ArrayList elementList, int index) {
		StringBuffer buffer = new StringBuffer(30);
		for (int i = 0; i < index; i++) {
			buffer.append(elementList.get(i));
			if (i == index - 1) {
				break;
			}
			buffer.append(FS);
		}
		return buffer.toString();
	}

	/**
	 * Reads the value written by `run`; it is meaningful only once that thread has finished.
	 */
	public boolean isExeResult() {
		return _exeResult;
	}

	/**
	 * Ends the most recently started child, if any; it does nothing when no launch succeeded.
	 */
	public void destorySubProcess() {
		if (_subProcess != null) {
			_subProcess.destroy();
		}
	}

}
