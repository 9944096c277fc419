/*
 * Processes batches of instrumentation events for one thread and turns entry, exit and exception
 * events into per-thread records. doClassify drains the given LinkedList from its head, gives each
 * event an order number and passes it to a handler chosen by its type. Entry events get a "$n"
 * call-count suffix and are pushed onto the thread's call-chain list. Exit events find the nearest
 * open entry with the same name, take its suffix, stamp its exit time and pop it; exception events
 * walk the chain outward from the origin, marking methods the exception passed through, until the
 * catching method. Four containers from AgentController hold one element per thread at the same
 * index, and two static fields carry a catch check across calls and across all instances.
 */
package jp.co.milanor.mop.preparation.paintprepare;

import java.util.ArrayList;
import java.util.LinkedList;

import jp.co.milanor.mop.control.AgentController;
import jp.co.milanor.mop.preparation.module.AssignXcoordinate;
import jp.co.milanor.mop.preparation.module.MethodAttributeBean;
import jp.co.milanor.mop.preparation.module.MethodAttributeMap;
import jp.co.milanor.mop.utility.StringEditor;
import jp.co.milanor.test.TestFileWriter;

/**<b>メソッドの分類を行う</b>
 * <p>
 * 計測点から渡されたentry/exit/exceptionイベントを分類し、
 * スレッドごとのイベントリスト、メソッド属性マップ、呼び出し連鎖リストに保存する。
 * </p>
 *
 */
public class MethodClassification {

	/**
	 * 例外イベントを受け取ってから、catch元メソッドへの戻りを確認している間立つフラグ。
	 */
	private static boolean excepCatchCheckStart = false;
	/**
	 * catch元メソッドが判明した時点の呼び出し連鎖リストのサイズ。
	 * 以降のentry/exitイベントのスタック深度と比較し、catch元の判定が正しいかを確認する。
	 */
	private static int listSizeOnExcep = 0;

	/**
	 * One ArrayList of saved events per thread, indexed by thread_index; its size also decides
	 * whether a thread is new.
	 */
	private ArrayList _eventList = null;
	/**
	 * One ArrayList per thread of exception events that are set aside rather than matched against
	 * the call chain.
	 */
	private ArrayList _ignoreList = null;
	/**
	 * One MethodAttributeMap per thread, holding call counters and the stored entry beans that
	 * later receive exit and pass-through times.
	 */
	private ArrayList _methodAttributeMapList = null;
	/**
	 * One call-chain list per thread: entry beans still open, oldest first, so the last element is
	 * the deepest open call.
	 */
	private ArrayList _linkFixingListList = null;
	/**
	 * Collects static method names, class names and instance uniqueIDs from every entry for later
	 * X-coordinate numbering.
	 */
	private AssignXcoordinate _xAssign = null;
	/**
	 * イベントに振る呼び出し順序のカウンタ。<br>
	 */
	public int _element_counter = 1;

	/**
	 * Keeps the containers obtained from AgentController; every per-thread list this class creates
	 * is added to them, so other code reading the same containers sees the results.
	 */
	public MethodClassification() {
		_eventList = AgentController.getEventList();
		_ignoreList = AgentController.getIgnoreEventList();
		_methodAttributeMapList = AgentController.getMethodAttributeMapList();
		_linkFixingListList = AgentController.getLinkFixingListList();
		_xAssign = AgentController.getXAssign();
	}

	/**
	 * <br>型:public void
	 * <br>機能：計測点から渡されたリストの中身を分類する
	 * <br>引数：LinkedList(dispatch後のリスト)
	 * <br>引数：int(対象スレッドのインデックス)
	 * <br>戻り値：なし
	 * @param eventList 整理する独自のリスト
	 * @param thread_index 対象スレッドのインデックス
	 */
	public void doClassify(LinkedList eventList, int thread_index) {
		// Logs how many per-thread attribute maps exist before this batch is processed.
		TestFileWriter.doConsoleLogOutlnLocation("≫≫≫≫＞＞＞＞＞＞＞＞＞＞＞＞＞＞＞doClassify:_methodAttributeMapList.size():"+_methodAttributeMapList.size());
		TestFileWriter.doConsoleLogOutlnLocation("MethodClassification#doClassify eventStack size:"+eventList.size());
		/* デバッグ用に渡されたイベントの一覧を出力する */
		for(int i=0;i<eventList.size();i++){
			MethodAttributeBean bean = (MethodAttributeBean)eventList.get(i);
			boolean entryType = bean.isEntry();
			boolean exitType  = bean.isExit();
			boolean exceptionType = bean.isException();
			if(entryType == true){
				TestFileWriter.doConsoleLogOutlnLocation("[>ENTRY   ]\t\t\t"+bean.getMethodName());
			}
			else if(exitType == true){
				TestFileWriter.doConsoleLogOutlnLocation("[<EXIT    ]\t\t\t"+bean.getMethodName());
			}
			else if(exceptionType == true){
				TestFileWriter.doConsoleLogOutlnLocation("[EXCEPTION]\t\t\t"+bean.getExceptionType());
			}
		}

		// Consumes the passed list: each event is handled and then removed, so the caller's list
		// is empty on return.
		while(true){
			if(eventList.size() > 0){
				MethodAttributeBean bean = (MethodAttributeBean)eventList.getFirst();
				boolean entryType = bean.isEntry();
				boolean exitType  = bean.isExit();
				boolean exceptionType = bean.isException();
				// Every event gets the next number, even one a handler later drops; numbering
				// starts at 1 for each batch, e.g. three events get 1, 2, 3.
				bean.setCalledOrder(_element_counter);
				_element_counter++;
				if(entryType == true || exitType == true){
					TestFileWriter.doConsoleLogOutlnLocation("Method Name* "+bean.getMethodName());
				}
				TestFileWriter.doConsoleLogOutlnLocation("isEntry    * "+entryType);
				TestFileWriter.doConsoleLogOutlnLocation("isExit     * "+exitType);
				TestFileWriter.doConsoleLogOutlnLocation("isException* "+exceptionType);
				// The catch check runs after each handler, so for an exception it sees the
				// listSizeOnExcep that the handler has just set.
				if(entryType == true){
					/* entryならば、要素分析と保存を行う */
					getEntryInfoAndSave(bean, thread_index);
					isCatchCorrect(bean);
				}
				else if(exitType == true){
					/* exit イベントなら閉じているメソッド名で検索し、*/
					/*  & 属性の更新 */
					getExitInfoAndSave(bean, thread_index);
					isCatchCorrect(bean);
				}
				else if(exceptionType == true){
					/* exceptionイベントなら例外発生元メソッドと投げ出しメソッドに例外の情報を追加 */
					getExceptionInfoAndSave(bean,thread_index);
					isCatchCorrect(bean);
				}
				// Removing only after handling keeps getFirst pointing at the event being
				// processed.
				eventList.removeFirst();
			}
			else{
				break;
			}
		}
		// Resetting here makes order numbers count within one doClassify call, not across calls.
		_element_counter = 1;
	}

	/* <<<<例外の発生元とcatch元が一致するかどうかの確認を行う>>>> */
	private void isCatchCorrect(MethodAttributeBean bean){
		/* 例外イベントの通過後、entryやexitイベントのスタック深度を
		 * catch元判明時の呼び出し連鎖リストのサイズと比較し、判定結果をデバッグ表示する。 */
		int depth = bean.getStack_depth();
		// An entry that follows a located catch should sit one level below the catching method;
		// e.g. with listSizeOnExcep 1, only an entry of depth 2 clears the flag.
		if(bean.isEntry() == true){
			// While the flag stays set, each later entry or exit is checked again and a mismatch
			// is logged each time.
			if(excepCatchCheckStart == true){
				if( depth == listSizeOnExcep + 1 ){
					TestFileWriter.doConsoleLogOutlnLocation("Exceptionのcatch元OK");
					excepCatchCheckStart = false;
				}
				else{
					TestFileWriter.doConsoleLogOutlnLocation("Exceptionのcatch元の判定を間違えました。");
				}
			}
		}
		else if(bean.isExit() == true){
			if(excepCatchCheckStart == true){
				// An exit is expected at the catching method's own depth, equal to the chain size
				// recorded when the catch was found.
				if(depth == listSizeOnExcep){
					TestFileWriter.doConsoleLogOutlnLocation("Exceptionのcatch元OK");
					excepCatchCheckStart = false;
				}
				else{
					TestFileWriter.doConsoleLogOutlnLocation("Exceptionのcatch元の判定を間違えました。");
				}
			}
		}
		else if(bean.isException() == true){
			// Raised for every exception event, including ones that were ignored or matched no
			// chain entry, and only an entry or exit at the expected depth lowers it again.
			excepCatchCheckStart = true;
		}
	}

	/**
	 * <br>型:private void
	 * <br>機能：要素分析の結果をもとに、適切な宛先にentryイベントの情報を保存する。
	 * <br>引数：MethodAttributeBean(entryイベント)
	 * <br>引数：int(対象スレッドのリストを取り出す時に利用するインデックス)
	 * <br>戻り値：なし
	 * @param bean entryイベント
	 * @param thread_index 対象スレッドのインデックス
	 */
	private void getEntryInfoAndSave(MethodAttributeBean bean, int thread_index){
		/* 新しいスレッドの場合のみリスト群を生成する */
		if(isNewThread(thread_index) == true){
			// A new thread's four lists are appended at the end of each container, so they land at
			// thread_index only if indexes are handed out in order 0, 1, 2 and so on.
			ArrayList eventList = new ArrayList();
			// The ignore list is made with the thread's other lists, so getExceptionInfoAndSave
			// reads it back by the same thread_index.
			ArrayList aIgnoreList = new ArrayList();
			// The entry is saved into the fresh lists before they are registered, so the first
			// event of a thread is already in them.
			MethodAttributeMap methodAttributeMap =new MethodAttributeMap();
			ArrayList list = new ArrayList();
			saveEachInfo(bean,eventList,methodAttributeMap,list);
			TestFileWriter.doConsoleLogOutlnLocation("？？？saveEachInfo後のメソッド属性保存マップ");
			methodAttributeMap.debug_showMapField();
			// All four adds happen together to keep the containers the same length and aligned by
			// index.
			_eventList.add(eventList);
			_ignoreList.add(aIgnoreList);
			_methodAttributeMapList.add(methodAttributeMap);
			_linkFixingListList.add(list);
		}
		else{
			// A known thread reuses its lists; the ignore list is not needed for entries.
			ArrayList eventList = (ArrayList)_eventList.get(thread_index);
			MethodAttributeMap methodAttributeMap = (MethodAttributeMap)_methodAttributeMapList.get(thread_index);
			ArrayList list = (ArrayList)_linkFixingListList.get(thread_index);
			saveEachInfo(bean,eventList,methodAttributeMap,list);
		}
	}

	/**
	 * <br>型:private void
	 * <br>機能：要素分析の結果をもとに、適切な宛先にexitイベントの情報を保存する。
	 * <br>引数：MethodAttributeBean(exitイベント)
	 * <br>引数：int(対象スレッドのリストを取り出す時に利用するインデックス)
	 * <br>戻り値：なし
	 * @param bean exitイベント
	 * @param thread_index 対象スレッドのインデックス
	 */
	private void getExitInfoAndSave(MethodAttributeBean bean, int thread_index){

		// Remembers the matched entry so its uniqueID can be used if the exit's own uniqueID finds
		// nothing.
		MethodAttributeBean matchBean = null;
		/* 計測点でリストが作られていないときは処理なし */
		if(_eventList.size() == 0){
			// No thread has any lists yet, so there is nothing to match against.
			return;
		}

		/* 合流するリスト群を格納している場所を指定 */
		ArrayList eventList = (ArrayList)_eventList.get(thread_index);
		MethodAttributeMap methodAttributeMap = (MethodAttributeMap)_methodAttributeMapList.get(thread_index);
		ArrayList list = (ArrayList)_linkFixingListList.get(thread_index);

		/* 閉じたメソッド名が呼び出し連鎖リストに存在するか、末尾から調べる */
		boolean isMatch = false;
		String exitMethodName = bean.getMethodName();
		String identifier = null;
		int match_index = 0;

		// Walks the chain from the deepest entry outward, so the innermost open call with the same
		// name wins for recursive calls.
		for(int i=1;i<=list.size();i++){
			MethodAttributeBean currentBean = (MethodAttributeBean)list.get(list.size()-i);
			String currentCalledMethod = currentBean.getMethodName();
			// Every chain entry passed through saveEachInfo, which always appends "$n", so
			// lastIndexOf("$") is found.
			String originalCurrentCalledMethod = currentCalledMethod.substring(0, currentCalledMethod.lastIndexOf("$"));
			// The suffix keeps its "$", e.g. "$2", so appending it to the bare exit name rebuilds
			// the entry's key.
			identifier = currentCalledMethod.substring(currentCalledMethod.lastIndexOf("$"));
			if(exitMethodName.equals(originalCurrentCalledMethod)){
				matchBean = currentBean;
				isMatch = true;
				// i counts from the end, so the entry sits at index size - i; with 3 open entries
				// and a match on the last, i is 1 and index 2 is removed below.
				match_index = i;
				break;
			}
		}
		/* マッチング処理が終わり、exitメソッド名の保存に移る */
		if(isMatch == true){
			/* exitメソッド名をentryメソッドに合わせ、Listにも保存 */
			String identifiedExitMethodName = exitMethodName + identifier;
			// An exit with no match is neither renamed nor saved, and the chain is left as it was.
			bean.setMethodName(identifiedExitMethodName);
			eventList.add(bean);
			/* 保存データの中にある該当するentryメソッドのデータに終了時刻を設定 */
			if(bean.isStatic() == true){
				// Static methods are looked up by the suffixed name alone, instance methods by
				// uniqueID and suffixed name.
				MethodAttributeBean attribute =
					methodAttributeMap.getIdentifiedStaticMethodAttribute(identifiedExitMethodName);
				attribute.setExit_time(bean.getExit_time());
			}
			else{
			TestFileWriter.doConsoleLogOutlnLocation("★Mapの検索に使うキー"+Integer.toString(bean.getUniqueID())+", "+identifiedExitMethodName);
				MethodAttributeBean attribute =
					methodAttributeMap.getIdentifiedMethodAttribute(Integer.toString(bean.getUniqueID()),identifiedExitMethodName);
				TestFileWriter.doConsoleLogOutlnLocation("debug attribute          :"+attribute);
				TestFileWriter.doConsoleLogOutlnLocation("debug bean               :"+bean);
				TestFileWriter.doConsoleLogOutlnLocation("debug identifiedExitMethodName:"+identifiedExitMethodName);
				TestFileWriter.doConsoleLogOutlnLocation("debug bean.getMethodName():"+bean.getMethodName());
				TestFileWriter.doConsoleLogOutlnLocation("debug bean.getUniqueID()  :"+bean.getUniqueID());
				TestFileWriter.doConsoleLogOutlnLocation("debug bean.getExit_time() :"+bean.getExit_time());
				// Only triggers an extra console message for one particular name; it does not
				// change the map.
				if( identifiedExitMethodName.indexOf("jp.co.milanor.mop.control.MainTest.execute()$1") != -1 ){
					System.out.println("Map Contents dump!");
				}
				if(bean == null){
					TestFileWriter.doConsoleLogOutlnLocation("bean is Null.");
				}
				// The stored entry bean receives the exit's time, so the timing ends up on the
				// entry record, not on the exit event.
				if(attribute != null){
					TestFileWriter.doConsoleLogOutlnLocation("bean.getExit_time():"+bean.getExit_time());
					attribute.setExit_time(bean.getExit_time());
				}
				else{
					/* exitイベントのuniqueIDで見つからない場合は、一致したentryのuniqueIDで検索する */
					TestFileWriter.doConsoleLogOutlnLocation("末尾最適化対応");
					// Fallback when the exit carries a uniqueID different from the entry it
					// closes: the matched entry's uniqueID is used with the same suffixed name.
					MethodAttributeBean substituteAttribute =
						methodAttributeMap.getIdentifiedMethodAttribute(Integer.toString(matchBean.getUniqueID()),identifiedExitMethodName);
					TestFileWriter.doConsoleLogOutlnLocation("bean.getExit_time():"+bean.getExit_time());
					substituteAttribute.setExit_time(bean.getExit_time());
				}
			}

			/* 対応するentryを呼び出し連鎖リストから削除 */
			list.remove(list.size()-match_index);
		}
	}



	/**
	 * <br>型:private void
	 * <br>機能：要素分析の結果をもとに、適切な宛先にexceptionイベントの情報を保存する。
	 * <br>引数：MethodAttributeBean(exceptionイベント)
	 * <br>引数：int(対象スレッドのリストを取り出す時に利用するインデックス)
	 * <br>戻り値：なし
	 * @param bean exceptionイベント
	 * @param thread_index 対象スレッドのインデックス
	 */
	private void getExceptionInfoAndSave(MethodAttributeBean bean, int thread_index){

		/* 計測点でリストが作られていないときは処理なし */
		if(_eventList.size() == 0){
			// Without any per-thread lists there is no chain to search.
			return;
		}

		/* 合流するリスト群を格納している場所を指定 */
		ArrayList eventList = (ArrayList)_eventList.get(thread_index);
		// An exception with no open call cannot be attached to any method and is dropped.
		MethodAttributeMap methodAttributeMap = (MethodAttributeMap)_methodAttributeMapList.get(thread_index);
		ArrayList list = (ArrayList)_linkFixingListList.get(thread_index);

		/* 呼び出し連鎖リストが空なら処理なし */
		if(list.size() == 0){
			// Returns before any logging, the ignore check, or adding the event to eventList.
			return;
		}

		TestFileWriter.doConsoleLogOutlnLocation("");
		TestFileWriter.doConsoleLogOutlnLocation("MethodClassificaton#getExceptionInfoAndSave Exceptionイベントの中身");
		TestFileWriter.doConsoleLogOutlnLocation("◆◆◆Exceptionの型　　　　　　　　　　　　　:"+bean.getExceptionType());
		TestFileWriter.doConsoleLogOutlnLocation("◆◆◆Exceptionの発生元メソッド名      　　　:"+bean.getExcepOriginMethodName());
		TestFileWriter.doConsoleLogOutlnLocation("◆◆◆Exceptionの発生元uniqueID        　　　:"+bean.getExcepOriginUniqueID());
		TestFileWriter.doConsoleLogOutlnLocation("◆◆◆Exceptionの発生元メソッドのstackの深さ :"+bean.getExcepOriginStackDepth());
		TestFileWriter.doConsoleLogOutlnLocation("◇◇◇同時期の呼び出し連鎖リストのサイズ　　 :"+list.size());

		/* OriginStackDepthが、既存のスタックサイズより大きい場合  */
		/* →発生元の正確な調査が難しいので、呼び出し連鎖リストのもっとも最深部のメソッドを発生元とする  */
		if(bean.getExcepOriginStackDepth() > list.size()){
			// Only these three exception types are set aside in this case; with a normal origin
			// depth they are processed like any other.
			String exceptionType = bean.getExceptionType();
			/* 無視対象の例外かを調べる */
			if(exceptionType.equals("java.io.IOException")||exceptionType.equals("java.io.FileNotFoundException")){
				/* 無視対象の場合はIgnoreリストに保存して終了 */
				ArrayList ignoreList = (ArrayList)_ignoreList.get(thread_index);
				// Saved in the thread's ignore list, which getEntryInfoAndSave created with the
				// thread's other lists.
				ignoreList.add(bean);
				return;
			}
			else if(exceptionType.equals("java.util.MissingResourceException")){
				/* 無視対象の場合はIgnoreリストに保存して終了 */
				ArrayList ignoreList = (ArrayList)_ignoreList.get(thread_index);
				ignoreList.add(bean);
				return;
			}
			else{
				TestFileWriter.doConsoleLogOutlnLocation("Over Expected Exception:bean.getExcepOriginStackDepth():"+bean.getExcepOriginStackDepth());
				TestFileWriter.doConsoleLogOutlnLocation("Over Expected Exception:bean.呼び出し連鎖list.size():"+list.size());
				/* 例外の深さが規定外のものだった場合、とりあえず発生元をもっとも深部のメソッドにする */
				MethodAttributeBean latestBean = (MethodAttributeBean)list.get(list.size()-1);
				// The origin is replaced by the deepest open entry so the matching loop below
				// finds it.
				TestFileWriter.doConsoleLogOutlnLocation("Exception属性の上書き：methodName :"+latestBean.getMethodName());
				TestFileWriter.doConsoleLogOutlnLocation("Exception属性の上書き：uniqueID   :"+latestBean.getUniqueID());
				TestFileWriter.doConsoleLogOutlnLocation("Exception属性の上書き：stack_depth:"+latestBean.getStack_depth());
				// The stored origin must be a bare name, because the loop compares it with chain
				// names after their "$n" is removed.
				String methodName = latestBean.getMethodName();
				if(methodName.lastIndexOf("$")!=-1){
					methodName = methodName.substring(0,methodName.lastIndexOf("$"));
					TestFileWriter.doConsoleLogOutlnLocation("識別子削除後メソッド名："+methodName);
				}
				// UniqueID and depth are copied too, so later logic sees one consistent origin.
				bean.setExcepOriginMethodName(methodName);
				bean.setExcepOriginUniqueID(latestBean.getUniqueID());
				bean.setExcepOriginStackDepth(latestBean.getStack_depth());
			}
		}
		/* 例外発生元のメソッド名が呼び出し連鎖リストに存在するか、末尾から調べる */
		boolean isMatch = false;
		// From here the bean's origin is either the reported one or the deepest open entry set
		// above.
		String excepOriginMethodName = bean.getExcepOriginMethodName();
		String identifier = null;
		// Walks inward to outward; removing index i does not shift the lower indexes still to be
		// visited.
		for(int i=list.size()-1;i>=0;i--){
			TestFileWriter.doConsoleLogOutlnLocation("MethodClassificaton#getExceptionInfoAndSave 呼び出し連鎖リストの中身");
			/* デバッグ用に呼び出し連鎖リストを出力する */
			for(int j=0;j<list.size();j++){
				MethodAttributeBean currentBean = (MethodAttributeBean)list.get(j);
				TestFileWriter.doConsoleLogOutlnLocation("◆◆◆currenBean.methodName:"+currentBean.getMethodName());
			}
			TestFileWriter.doConsoleLogOutlnLocation("");
			// Entries deeper than the origin that do not match are skipped and remain on the
			// chain.
			MethodAttributeBean currentBean = (MethodAttributeBean)list.get(i);
			int uniqueID = currentBean.getUniqueID();
			String currentCalledMethod = currentBean.getMethodName();
			boolean isStatic = currentBean.isStatic();
			String originalCurrentCalledMethod = currentCalledMethod.substring(0, currentCalledMethod.lastIndexOf("$"));
			identifier = currentCalledMethod.substring(currentCalledMethod.lastIndexOf("$"));
			// isMatch guards against a second, outer entry with the same name being taken as the
			// origin again in recursive calls.
			if(excepOriginMethodName.equals(originalCurrentCalledMethod) && isMatch == false){
				TestFileWriter.doConsoleLogOutlnLocation("呼び出し連鎖リストの中に、exception発生元メソッドと同じ名前のentryメソッド名を発見");
				TestFileWriter.doConsoleLogOutlnLocation("その名前："+excepOriginMethodName);
				TestFileWriter.doConsoleLogOutlnLocation("その名前："+originalCurrentCalledMethod);
				/* exceptionイベントもイベントリストに保存 */
				eventList.add(bean);
				/* 発生元のentryの情報をexceptionイベントに写す */
				isMatch = true;
				// Renames the exception event to the origin entry's suffixed name so it points at
				// that specific call.
				String identifiedExcepOriginMethodName = excepOriginMethodName + identifier;
				bean.setMethodName(identifiedExcepOriginMethodName);
				// Takes uniqueID and method kind from the entry so the event is keyed like the
				// call it came from.
				bean.setUniqueID(currentBean.getUniqueID());
				bean.setStatic(currentBean.isStatic());
				bean.setClassInit(currentBean.isClassInit());
				bean.setConstructor(currentBean.isConstructor());
				/* catchメソッド名が取得できている場合、発生元で捕捉されたかを調べる */
				String excepCatchMethodName = bean.getExcepCatchMethodName();
				// The null check must come first, since the catch name may be unknown; then no
				// method counts as the catcher and every entry from the origin outward is removed.
				if(bean.getExcepCatchMethodName() != null && excepCatchMethodName.equals(originalCurrentCalledMethod)){
					/* 発生元メソッド自身で捕捉された例外 */
					bean.setSelfCatch(true);
					// The chain size is recorded while the origin is still on it, so the catching
					// method's own depth is stored.
					bean.setCatchExcepStackDepth(list.size());
				    bean.setExcep_return_x(currentBean.getX_point());
					bean.setExcepCatchMethodName(currentCalledMethod);
					bean.setExcepCatchMethodUniqueID(uniqueID);
					// Sets the depth that isCatchCorrect compares later events against.
					listSizeOnExcep = list.size();
					return;
				}
				else{
					/* 発生元メソッドでは捕捉されなかったので外側へ伝搬 */
					bean.setThrower(true);
					/* 保存データの中にある該当するentryメソッドに通過情報を保存 */
					saveExceptionInfo(methodAttributeMap,bean,identifiedExcepOriginMethodName,uniqueID,isStatic,true);
					// An origin that did not catch is taken off the chain as if it had exited,
					// with its pass-through time set.
					list.remove(i);
				}
			}
			/* 発生元より外側のメソッド */
			else if(isMatch == true){
				// Reached only for entries outside the origin, which are candidate catchers or
				// methods the exception passed through.
				String excepCatchMethodName = bean.getExcepCatchMethodName();
				// The first outer entry whose bare name equals the catch name ends the walk;
				// entries further out are untouched.
				if(bean.getExcepCatchMethodName() != null && excepCatchMethodName.equals(originalCurrentCalledMethod)){
					/* catch元メソッドに到達したので、catch情報を設定して終了 */
					bean.setCatchExcepStackDepth(list.size());
				    bean.setExcep_return_x(currentBean.getX_point());
					bean.setExcepCatchMethodName(currentCalledMethod);
					bean.setExcepCatchMethodUniqueID(uniqueID);
					// The catcher stays on the chain because its exit is still expected.
					listSizeOnExcep = list.size();
					return;
				}
				/* catch元でなければ通過情報を保存し、呼び出し連鎖リストから外す */
				else{
					// Uses the full suffixed chain name, which already is the map key for this
					// call.
					saveExceptionInfo(methodAttributeMap,bean,currentCalledMethod,uniqueID,isStatic,false);
					// Methods the exception passed through are popped, so their later exits find
					// no match.
					list.remove(i);
				}
			}
		}
	}

	/**
	 * <br>型:private void
	 * <br>機能：例外発生メソッド or 投げ出しメソッドへの情報追加を行う
	 * <br>引数：MethodAttributeMap(保存データのマップ)
	 * <br>引数：MethodAttributeBean(例外発生時刻を持つBean)
	 * <br>引数：String(識別子付きメソッド名)
	 * <br>引数：int(uniqueID)
	 * <br>引数：boolean(staticメソッドかどうか)
	 * <br>引数：boolean(例外発生元かどうか)
	 * <br>戻り値：なし
	 * @param methodAttributeMap 保存データのマップ
	 * @param bean 例外発生時刻を持つBean
	 * @param identifiedMethodName 識別子付きメソッド名
	 * @param uniqueID uniqueID
	 * @param isStatic staticメソッドかどうか
	 * @param isOrigin 例外発生元かどうか
	 */
	private void saveExceptionInfo(MethodAttributeMap methodAttributeMap, MethodAttributeBean bean, String identifiedMethodName, int uniqueID, boolean isStatic,boolean isOrigin){
		// The same key split as for exits: static by suffixed name, instance by uniqueID text and
		// suffixed name.
		if(isStatic == true){
			TestFileWriter.doConsoleLogOutlnLocation("\t\t\t\t\tMapの検索に使用するキー："+identifiedMethodName);
			MethodAttributeBean attribute = methodAttributeMap.getIdentifiedStaticMethodAttribute(identifiedMethodName);
			// The exception time marks when the call was left, and the flag marks it as ended by
			// an exception.
			attribute.setThrough_time(bean.getException_occur_time());
			attribute.setThrough(true);
		}
		else{
			// The stored entry bean is updated in place.
			MethodAttributeBean attribute = methodAttributeMap.getIdentifiedMethodAttribute(Integer.toString(uniqueID),identifiedMethodName);
				attribute.setThrough_time(bean.getException_occur_time());
				attribute.setThrough(true);
		}

	}

	/**
	 * <br>型:private void
	 * <br>機能：各スレッドのリストとマップ、呼び出し連鎖リストに対してentryイベントのデータを追加します
	 * <br>引数：MethodAttributeBean(entryイベント)
	 * <br>引数：ArrayList(対象スレッドのイベントリスト)
	 * <br>引数：MethodAttributeMap(対象スレッドのメソッド属性マップ)
	 * <br>引数：ArrayList(対象スレッドの呼び出し連鎖リスト)
	 * <br>戻り値：特になし
	 * @param bean entryイベント
	 * @param eventList 対象スレッドのイベントリスト
	 * @param methodAttributeMap 対象スレッドのメソッド属性マップ
	 * @param list 対象スレッドの呼び出し連鎖リスト
	 */
	private void saveEachInfo(MethodAttributeBean bean, ArrayList eventList,MethodAttributeMap methodAttributeMap, ArrayList list){
		// Counters are kept per static method name, or per uniqueID and method name pair for
		// instance methods.
		int call_count = 0;
		String originalMethodName = null;
		String identifiedMethodName = null;
		/* 呼び出し回数を数え、メソッド名に"$回数"の識別子を付ける */
		if(bean.isStatic() == true){
			// The lookup uses the bare name, before the suffix is added below.
			MethodAttributeBean mesurementBean = methodAttributeMap.getStaticMethodAttribute(bean.getMethodName());
			// The first call stores this bean as the counter holder with counter 1.
			if(mesurementBean == null){
				bean.setCall_counter(1);
				methodAttributeMap.setMethodAttribute(bean);
				call_count = bean.getCall_counter();
				methodAttributeMap.setStaticMethodAttribute(bean);
			}
			else{
				// Later calls increment the stored holder's counter; the incoming bean's own
				// counter is not set here.
				mesurementBean.setCall_counter(mesurementBean.getCall_counter()+1);
				call_count = mesurementBean.getCall_counter();
			}
			originalMethodName = bean.getMethodName();
			// E.g. the second call of a static method "m()" becomes "m()$2", the key used later by
			// exits and exceptions.
			identifiedMethodName = originalMethodName + "$" + call_count;
			bean.setMethodName(identifiedMethodName);
			// Stored under the suffixed name so each call has its own record for exit and
			// exception times.
			methodAttributeMap.setIdentifiedStaticMethodAttribute(bean);
		}
		else{
			// The counter key is the uniqueID as text plus the bare method name.
			MethodAttributeBean mesurementBean = methodAttributeMap.getMethodAttribute(Integer.toString(bean.getUniqueID()),bean.getMethodName());
			if(mesurementBean == null){
				bean.setCall_counter(1);
				methodAttributeMap.setMethodAttribute(bean);
				call_count = bean.getCall_counter();
				methodAttributeMap.setMethodAttribute(bean);
			}
			else{
				// Same per-key counting as for static methods.
				mesurementBean.setCall_counter(mesurementBean.getCall_counter()+1);
				call_count = mesurementBean.getCall_counter();
			}
			originalMethodName = bean.getMethodName();
			// E.g. the third call of "run()" on one uniqueID becomes "run()$3".
			identifiedMethodName = originalMethodName + "$" + call_count;
			bean.setMethodName(identifiedMethodName);
			// Each suffixed call gets its own record, looked up by uniqueID and this name.
			methodAttributeMap.setIdentifiedMethodAttribute(bean);
		}
		TestFileWriter.doConsoleLogOutlnLocation("○○○○○eventList.add○:"+bean.getMethodName());
		// The event list is the ordered record of the thread, and the chain holds the same bean
		// until a matching exit or exception removes it.
		eventList.add(bean);
		list.add(bean);

		/* X座標(番号)の集計のために保存 */
		if(bean.isStatic() == true){
			// Static calls register method names and their class; instance calls register only
			// their uniqueID.
			_xAssign.setStaticMethodSet(originalMethodName);
			_xAssign.setIdentifiedStaticMethodSet(identifiedMethodName);
			String className = StringEditor.getClassName(originalMethodName);
			_xAssign.setClassNameSet(className);
		}
		else{

			// The uniqueID is passed as text, the same form used for the map keys.
			_xAssign.setAllUniqueIDSet(Integer.toString(bean.getUniqueID()));
		}

	}

	/* 指定のスレッドのイベントリストがまだ作られていなければ新しいスレッドと判断する */
	public boolean isNewThread(int number){
		// A thread counts as new when its index is at or beyond the number of event lists created
		// so far.
		if(this._eventList.size() <= number){
			return true;
		}
		else{
			return false;
		}
	}

	/**
	 * <br>型:private void
	 * <br>機能：実行時間の処理終了時刻に対するシェア(%)を計算し、Beanに保存
	 * <br>引数：MethodAttributeBean(対象のBean)
	 * <br>引数：long(終了時刻)
	 * <br>戻り値：特になし
	 * @param bean 対象のBean
	 * @param exit_time 終了時刻
	 */
	private void calculateShare(MethodAttributeBean bean, long exit_time){
		// Computes the call's duration as a percentage of AgentController._process_end_time and
		// stores it on the bean.
		long entry_time = bean.getEntry_time();
		// The cast makes this float division; e.g. entry 100, exit 600, end 1000 gives 0.5, then
		// 50.0. An end time of 0 gives Infinity or NaN rather than an exception.
		float share = (float)(exit_time - entry_time)/AgentController._process_end_time;
		share = share * 100;
		bean.setShare(share);
	}
}
