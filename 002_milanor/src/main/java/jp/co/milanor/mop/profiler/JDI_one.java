/*
 * Attaches over a JDI socket connector to a target VM on localhost port 10007, registers
 * exception, method entry, method exit and thread-death requests, and reads event sets from the
 * target's queue until the VM disconnects. Each passing method entry, method exit and most
 * exceptions become a MethodAttributeBean carrying a relative time, a stack depth and object or
 * thread IDs, which is handed to the AgentController. Timing values and counters are static
 * fields, so every instance shares them. The expected order is monitor(), then prepare(), then
 * draw(); draw() or a failed prepare() resets the shared state so that monitor() attaches again.
 * main() runs the same three stages in one call.
 */
package jp.co.milanor.mop.profiler;

import com.sun.jdi.AbsentInformationException;
import com.sun.jdi.Bootstrap;
import com.sun.jdi.IncompatibleThreadStateException;
import com.sun.jdi.LocalVariable;
import com.sun.jdi.Location;
import com.sun.jdi.Method;
import com.sun.jdi.ObjectReference;
import com.sun.jdi.ReferenceType;
import com.sun.jdi.StackFrame;
import com.sun.jdi.ThreadReference;
import com.sun.jdi.VMDisconnectedException;
import com.sun.jdi.VirtualMachine;
import com.sun.jdi.connect.AttachingConnector;
import com.sun.jdi.connect.Connector;
import com.sun.jdi.connect.IllegalConnectorArgumentsException;
import com.sun.jdi.event.AccessWatchpointEvent;
import com.sun.jdi.event.ClassPrepareEvent;
import com.sun.jdi.event.Event;
import com.sun.jdi.event.EventIterator;
import com.sun.jdi.event.EventQueue;
import com.sun.jdi.event.EventSet;
import com.sun.jdi.event.ExceptionEvent;
import com.sun.jdi.event.MethodEntryEvent;
import com.sun.jdi.event.MethodExitEvent;
import com.sun.jdi.event.ModificationWatchpointEvent;
import com.sun.jdi.event.StepEvent;
import com.sun.jdi.event.ThreadDeathEvent;
import com.sun.jdi.event.VMDeathEvent;
import com.sun.jdi.event.VMDisconnectEvent;
import com.sun.jdi.event.VMStartEvent;
import com.sun.jdi.request.ClassPrepareRequest;
import com.sun.jdi.request.EventRequest;
import com.sun.jdi.request.EventRequestManager;
import com.sun.jdi.request.ExceptionRequest;
import com.sun.jdi.request.MethodEntryRequest;
import com.sun.jdi.request.MethodExitRequest;
import com.sun.jdi.request.ThreadDeathRequest;

import java.io.IOException;
import java.net.ConnectException;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import jp.co.milanor.mop.control.AgentController;
import jp.co.milanor.mop.preparation.module.MethodAttributeBean;
import jp.co.milanor.mop.user.dialog.StatusWindow;
import jp.co.milanor.test.TestFileWriter;

/**
 * JDI　Java Debug Interface による監視クラス
 */
public class JDI_one {
	/**
	 * Frame count of the thread at the most recent recorded method entry or exit; getExceptionInfo
	 * compares an IOException's thread depth against it, and a reset puts it back to 0.
	 */
	public  static int _monitor_stack_size = 0;
	/**
	 * Keeps the attach loop running; it becomes false once a VM is attached and true again only
	 * through initMonitorParamenters, so a second monitor() call without a reset skips attaching
	 * and reuses _vm.
	 */
	private static boolean _retry = true;
	/**
	 * Count of records built so far in this run; each record adds _add * 10 ms to its time and
	 * then increments it. Example: three records all at relative time 0 get 0, 10 and 20.
	 */
	public  static int     _add   = 0;
	/**
	 * Attach attempts in the current loop; monitor() resets it on entry, main() does not reset it
	 * itself, and more than 15 ends the process.
	 */
	private static int     _counter = 0;
	/**
	 * Target VM from the last successful attach; every stage after attaching reads it, as does
	 * handleDisconnectedException.
	 */
	public  static VirtualMachine _vm = null;
	/**
	 * The only instance field: it receives each record and does the classification and drawing,
	 * while all timing state is static and shared.
	 */
	public AgentController _agent = new AgentController();
	/**
	 * Set once per run by the first recorded entry in thread main that is main(String[]) or a
	 * <clinit>; every later relative time is measured from it.
	 */
	public static long _base_time   = 0;//データ１の時刻[System Start Time]
	public static long _end_time    = 0;//データ２の時刻[System End Time]
	public static long _monitored_time = 0;//モニタ時間
	/**
	 * Relative time of the latest entry, exit or exception event; monitor() derives
	 * AgentController._process_end_time from it.
	 */
	public static long _last_accessed_method_time = 0;
	/**
	 * False until the base time is fixed; while false, method entries are still recorded but at
	 * relative time 0.
	 */
	public static boolean _isBaseTimeSet = false;
	/**
	 * Passed to VirtualMachine.setDebugTraceMode before the requests are registered; 0 is
	 * VirtualMachine.TRACE_NONE.
	 */
	public static int  _debugTraceMode  = 0;
	/**
	 * Host and port given to the socket attaching connector; the target VM must already listen for
	 * a debugger on this port, which is why a refused connection is retried.
	 */
	private static final String TARGET_HOST = "localhost";
	public  static final String TARGET_PORT = "10007";
	/**
	 * Class-name patterns added as exclusion filters on the entry, exit and class-prepare
	 * requests, so matching classes never send those events; as JDI allows, a pattern may begin or
	 * end with an asterisk as a wildcard.
	 */
	public static String[] _excludes = {"java.*","javax.*","sun.*","com.sun.*","jdk.*","org.apache.*","oracle.*"};
	/**
	 * Patterns for class filters on the same requests; with an empty array no class filter is
	 * added, and every class that is not excluded is reported.
	 */
	private static String[] _includes = {};
	/**
	 * Keeps the event loop running; it is cleared when the target VM disconnects and restored by
	 * initMonitorParamenters.
	 */
	private static boolean _connected = true;
	/**
	 * Tab prefixes for log lines; getExceptionInfo uses FOUR_INDENT.
	 */
	private static final String ONE_INDENT  = "\t";
	private static final String TWO_INDENT  = "\t\t";
	private static final String THREE_INDENT= "\t\t\t";
	private static final String FOUR_INDENT = "\t\t\t\t";
	private static final String FIVE_INDENT = "\t\t\t\t\t";

	/**
	 * 監視を行うメソッドです。
	 * @return 監視が正常終了なら true
	 * @throws Exception
	 */
	public boolean monitor() throws Exception{
		// Attaches to the target, registers the event requests and handles event sets until the VM
		// disconnects, then derives the run's end times. It returns false on a failed attach and
		// true once the event loop ends. It must run before prepare() and draw(), which work on
		// what the handlers passed to _agent.
		TestFileWriter.doConsoleLogOutlnLocation("");
		TestFileWriter.doConsoleLogOutlnLocation("monitor in" + this);

		// Each call gets its own 15 attempts, so earlier failed calls do not count; a 16th
		// attempt in one call ends the whole process instead of returning.
		_counter = 0;
		// Each pass makes one attach attempt; the loop ends when attach returns a VM or a catch
		// block returns.
		while (_retry) {
			_counter++;
			// Reached only when the 15th attempt returned null after earlier null or refused
			// attempts; System.exit(-1) stops the whole JVM, not just monitoring.
			if(_counter > 15){
				TestFileWriter.doConsoleLogOutlnLocation("１５回VMの取得に挑戦しましたが失敗しました。処理を終了します。");
				System.exit(-1);
			}//処理の終了
			try {
				TestFileWriter.doConsoleLogOutlnLocation("Osaka Try to get Target VM ---"+">");
				// The standard socket attaching connector; findConnector throws a RuntimeException
				// if it is missing, and that escapes monitor() because only I/O and argument
				// exceptions are caught.
				AttachingConnector connector = (AttachingConnector) findConnector("com.sun.jdi.SocketAttach");
				// A fresh argument map on each attempt; its hostname and port entries are
				// overwritten before attach.
				Map arguments = connector.defaultArguments();
				TestFileWriter.doConsoleLogOutlnLocation("Target Host:"+TARGET_HOST);
				TestFileWriter.doConsoleLogOutlnLocation("Target Port:"+TARGET_PORT);
				for(int i = 0; i < _excludes.length;i++){
					TestFileWriter.doConsoleLogOutlnLocation("除外package:"+_excludes[i]);
				}
				for(int i = 0; i < _includes.length;i++){
					TestFileWriter.doConsoleLogOutlnLocation("包含package:"+_includes[i]);
				}

				((Connector.Argument) arguments.get("hostname")).setValue(TARGET_HOST);
				((Connector.Argument) arguments.get("port")).setValue(TARGET_PORT);//指　定します。

				// A null result is retried on the next loop pass. A refused connection is retried
				// after a short pause while the target VM starts, up to the 15th attempt.
				_vm = connector.attach(arguments);
				// A null VM leaves _retry true, so the loop tries again at once without a pause.
				if (_vm == null) {
					TestFileWriter.doConsoleLogOutlnLocation("Failure! VM no get..."+"<"+"---");
				} else {
					// Ends the attach loop; the VM's name and version are then logged.
					_retry = false;
					TestFileWriter.doConsoleLogOutlnLocation("VM get!");
					TestFileWriter.doConsoleLogOutlnLocation("VM name   :" + _vm.name());
					TestFileWriter.doConsoleLogOutlnLocation("VM version:" + _vm.version());
				}
			}catch(ConnectException e){
				// Example: a refusal on attempts 1 to 14 waits 500 ms and loops, while a refusal
				// on attempt 15 falls through and returns false.
				if(_counter < 15){
					Thread.sleep(500);//監視対象VMの起動を待って再接続
					continue;
				}
				TestFileWriter.doConsoleLogOutlnShowMsg("！監視対象の接続先に接続できませんでした。");
				TestFileWriter.doExceptionOut(e);
				return false;
			}catch (IOException e) {
				// Other I/O failures and argument errors return false at once without retrying;
				// _retry stays true, so a later call attaches afresh.
				TestFileWriter.doConsoleLogOutlnShowMsg("！監視対象のアプリケーションに接続できませんでした。");
				TestFileWriter.doExceptionOut(e);
				return false;
			}catch(IllegalConnectorArgumentsException e){
				TestFileWriter.doExceptionOut(e);
				return false;
			}
		}

			StatusWindow.setResultStatus("JDI_one#monitoring");
			// Trace mode needs the attached VM and is applied before the event requests are
			// created.
			_vm.setDebugTraceMode(_debugTraceMode);
			//Field Watchpointを設定しないのなら第一引数はfalseで。
			setEventRequests(false);
			// 監視対象の処理は、ループでVMStartのイベントセットをresumeした時に再開する
			EventQueue queue = _vm.eventQueue();

			// Runs until a VMDisconnectedException clears _connected; an InterruptedException is
			// swallowed and the loop waits again.
			while (_connected) {
				try {
					// Blocks until the target VM delivers the next event set.
					EventSet eventSet = queue.remove();
					EventIterator it = eventSet.eventIterator();
					while (it.hasNext()) {
						// Every event in a set is handled before the set is resumed, because the
						// handlers read stack frames of the suspended thread.
						selfHandleEvent(it.nextEvent());
					}
					// Resumes the threads this set suspended; without it the event thread, or for
					// thread death every thread, would stay stopped in the target.
					eventSet.resume();
				} catch (InterruptedException exc) {
					// 割り込み時は監視を継続する
				} catch (VMDisconnectedException discExc) {
					// The queue throws this once the target VM has gone and its disconnect event
					// was delivered; clearing _connected keeps the loop from repeating, and
					// handleDisconnectedException checks the same flag.
					TestFileWriter.doConsoleLogOutlnLocation("[ VMDisconnectedExcption ]");
					_connected = false;
					handleDisconnectedException();
					break;
				}
			}
			// The end time is the wall clock when monitoring stopped, not the time of the last
			// event.
			_end_time = System.currentTimeMillis();
			TestFileWriter.doConsoleLogOutlnLocation("計測終了" );
			// Wall-clock length from the base time to the disconnect, in milliseconds.
			_monitored_time = _end_time - _base_time;
			TestFileWriter.doConsoleLogOutlnLocation("最終イベントの時間:" + _last_accessed_method_time + "ミリ秒");
			// After n records _add is n, and stepping it back gives n - 1, the offset the nth
			// record received. Example: with 25 records and a last event at 480 ms, the process
			// end time is 480 + 24 * 10 = 720, matching that event's shifted time when it was
			// itself recorded.
			_add --;
			AgentController._process_end_time = (_last_accessed_method_time + (_add * 10));
			TestFileWriter.doConsoleLogOutlnLocation("モニタ開始時間    :" + _base_time + "ミリ秒");
			TestFileWriter.doConsoleLogOutlnLocation("モニタ終了時間    :" + _end_time + "ミリ秒");
			TestFileWriter.doConsoleLogOutlnLocation("モニタ時間        :" + _monitored_time + "ミリ秒");

			// True even when no event was recorded; the shared state is kept for prepare() and
			// draw().
			return true;
	}

	/**
	 * 描画のための情報を保存します。
	 * @return 保存が正常終了なら true
	 * @throws Exception
	 */
	public boolean prepare() throws Exception{
		// Must follow monitor(), because it classifies what the event handlers passed to _agent.
		TestFileWriter.doConsoleLogOutlnLocation("描画情報の保存");
		boolean drawResult = _agent.prepareClassifyBySingleThread();
		if(!drawResult){
			//クラス・メソッド・インスタンス情報の描画が不可。
			TestFileWriter.doConsoleLogOutlnLocation("▲描画の準備ができませんでした。");
			// A failed preparation resets all shared monitoring state, so the next monitor() call
			// attaches again instead of reusing the old VM.
			initMonitorParamenters();
		}
		return drawResult;
	}

	/**
	 * 描画を行います。
	 * @return	描画が正常終了なら true
	 * @throws Exception
	 */
	public boolean draw() throws Exception{
		TestFileWriter.doConsoleLogOutlnLocation("描画開始 draw()" );
		_agent.draw();
		// The reset follows the draw, so the next monitor() call starts a new attach with zeroed
		// times and offsets.
		initMonitorParamenters();
		// Static flag on AgentController marking that a draw has finished.
		AgentController._isDrawCompletet = true;

		//情報を表示
		Thread currentThread = Thread.currentThread();
		// Logs the class, name, daemon status and group of the calling thread.
		TestFileWriter.doConsoleLogOutlnLocation("JDI_one#main:"+currentThread.getClass());
		TestFileWriter.doConsoleLogOutlnLocation("JDI_one#main:"+currentThread.getName());
		TestFileWriter.doConsoleLogOutlnLocation("JDI_one#main:"+currentThread.isDaemon());
		TestFileWriter.doConsoleLogOutlnLocation("JDI_one#main:"+currentThread.getThreadGroup().getName());

		TestFileWriter.doConsoleLogOutlnLocation("JDI_one[ finish ]");
		return true;
	}

	/**
	 * @param args
	 */
	public void main(String[] args) throws Exception{
		// Same attach loop as monitor(), but _counter keeps its value from earlier calls, and
		// every failure, including I/O and argument errors, is logged and retried at once with no
		// pause.
		while (_retry) {
			_counter++;
			if(_counter > 15){
				TestFileWriter.doConsoleLogOutlnLocation("１５回VMの取得に挑戦しましたが失敗しました。処理を終了します。");
				System.exit(-1);
			}//処理の終了
			try {
				TestFileWriter.doConsoleLogOutlnLocation("Osaka Try to get Target VM ---"+">");
				AttachingConnector connector = (AttachingConnector) findConnector("com.sun.jdi.SocketAttach");
				Map arguments = connector.defaultArguments();
				TestFileWriter.doConsoleLogOutlnLocation("Target Host:"+TARGET_HOST);
				TestFileWriter.doConsoleLogOutlnLocation("Target Port:"+TARGET_PORT);

				for(int i = 0; i < _excludes.length;i++){
					TestFileWriter.doConsoleLogOutlnLocation("除外package:"+_excludes[i]);
				}
				for(int i = 0; i < _includes.length;i++){
					TestFileWriter.doConsoleLogOutlnLocation("包含package:"+_includes[i]);
				}

				((Connector.Argument) arguments.get("hostname")).setValue(TARGET_HOST);
				((Connector.Argument) arguments.get("port")).setValue(TARGET_PORT);//指　定します。

				// A returned VM ends the loop; null leaves _retry true for another attempt.
				_vm = connector.attach(arguments);
				if (_vm == null) {
					TestFileWriter.doConsoleLogOutlnLocation("Failure! VM no get..."+"<"+"---");
				} else {
					_retry = false;
					TestFileWriter.doConsoleLogOutlnLocation("VM get!");
					TestFileWriter.doConsoleLogOutlnLocation("VM name   :" + _vm.name());
					TestFileWriter.doConsoleLogOutlnLocation("VM version:" + _vm.version());
				}
			}catch(ConnectException e){
				// Unlike monitor(), a refused connection neither waits nor returns; the loop goes
				// on until attach succeeds or the 16th pass exits the process.
				TestFileWriter.doConsoleLogOutlnShowMsg("！監視対象の接続先に接続できませんでした。");
			}catch (IOException e) {
				e.printStackTrace();
			}catch(IllegalConnectorArgumentsException e){
				e.printStackTrace();
			}
		}

			_vm.setDebugTraceMode(_debugTraceMode);

			//Field Watchpointを設定しないのなら第一引数はfalseで。
			setEventRequests(false);
			// Resumes every thread of the target explicitly once the requests are registered, so
			// the requests exist before target code runs; monitor() makes no such call.
			_vm.resume();
			EventQueue queue = _vm.eventQueue();

			while (_connected) {
				try {
					EventSet eventSet = queue.remove();
					EventIterator it = eventSet.eventIterator();
					while (it.hasNext()) {
						selfHandleEvent(it.nextEvent());
					}
					// Logged after each set, before it is resumed.
					TestFileWriter.doConsoleLogOutlnLocation("No More Event Queue");
					TestFileWriter.doConsoleLogOutlnLocation("No More Event Queue接続" + _connected );
					eventSet.resume();
				} catch (InterruptedException exc) {
					TestFileWriter.doConsoleLogOutlnLocation("[ InterruptedException ]");
					continue;
				} catch (VMDisconnectedException discExc) {
					TestFileWriter.doConsoleLogOutlnLocation("[ VMDisconnectedExcption ]");
					_connected = false;
					handleDisconnectedException();
					break;
				}
			}
			// Same end-time computation as monitor(), including the _add step back.
			_end_time = System.currentTimeMillis();
			TestFileWriter.doConsoleLogOutlnLocation("計測終了" );
			_monitored_time = _end_time - _base_time;
			TestFileWriter.doConsoleLogOutlnLocation("最終イベントの時間:" + _last_accessed_method_time + "ミリ秒");
			_add--;
			AgentController._process_end_time = (_last_accessed_method_time + (_add * 10));
			TestFileWriter.doConsoleLogOutlnLocation("モニタ開始時間    :" + _base_time + "ミリ秒");
			TestFileWriter.doConsoleLogOutlnLocation("モニタ終了時間    :" + _end_time + "ミリ秒");
			TestFileWriter.doConsoleLogOutlnLocation("モニタ時間        :" + _monitored_time + "ミリ秒");

			TestFileWriter.doConsoleLogOutlnLocation("描画情報の保存");
			// Drawing follows whatever result the preparation returns, and this path does not
			// reset the shared state afterwards.
			_agent.prepareClassifyBySingleThread();
			TestFileWriter.doConsoleLogOutlnLocation("#draw()");
			_agent.draw();

			//情報を表示
			Thread currentThread = Thread.currentThread();
			TestFileWriter.doConsoleLogOutlnLocation("JDI_one#main:"+currentThread.getClass());
			TestFileWriter.doConsoleLogOutlnLocation("JDI_one#main:"+currentThread.getName());
			TestFileWriter.doConsoleLogOutlnLocation("JDI_one#main:"+currentThread.isDaemon());
			TestFileWriter.doConsoleLogOutlnLocation("JDI_one#main:"+currentThread.getThreadGroup().getName());

			TestFileWriter.doConsoleLogOutlnLocation("JDI_one[ finish ]");
	}

	/**
	 * 指定した名前のConnectorを返すためのメソッド。見つからない場合はRuntimeExceptionをスローする。
	 * @param connector	Connector名
	 */
	private static Connector findConnector(String connector) {
		// Linear search of all connectors known to the JDI virtual machine manager, compared by
		// exact name; the first match is returned.
		List connectors = Bootstrap.virtualMachineManager().allConnectors();
		for (Iterator iter = connectors.iterator(); iter.hasNext();) {
			Connector con = (Connector) iter.next();
			if (con.name().equals(connector))
				return con;
		}
		// No match is an unchecked failure, so callers never receive null.
		throw new RuntimeException("No connector : " + connector);
	}

	/**
	 * 監視対象VMへ、受け取るEventのリクエストを登録する。
	 * @param watchFields	ClassPrepareリクエストを作成するなら true
	 */
	private static void setEventRequests(boolean watchFields) {
		// The requests are created on the attached VM before its event queue is read, and each one
		// reports only after enable().
		EventRequestManager mgr = _vm.eventRequestManager();
		ExceptionRequest excReq = mgr.createExceptionRequest(null,true,true);//どのようなクラス・メソッドの組み合わせからExceptionがスローされるかによらず、全てのExceptionを捕捉する。
		// SUSPEND_EVENT_THREAD stops only the throwing thread until its event set is resumed,
		// which keeps frame(0) readable in getExceptionInfo while other threads keep running.
		excReq.setSuspendPolicy(EventRequest.SUSPEND_EVENT_THREAD);
		excReq.enable();
		// Entry events are filtered inside the target VM, so events for excluded classes are never
		// sent; eventFilter then filters the rest on this side.
		MethodEntryRequest menr = mgr.createMethodEntryRequest();

		// JDI filters are cumulative, so a reported class must match no exclusion and every class
		// filter that was added.
		for(int i=0; i<_excludes.length; i++) menr.addClassExclusionFilter(_excludes[i]);
		for(int i=0; i<_includes.length; i++) menr.addClassFilter(_includes[i]);

		// The entering thread stays suspended while getMethodEntryInfo reads its frame count and
		// frame(0); without a suspension those calls throw IncompatibleThreadStateException.
		menr.setSuspendPolicy(EventRequest.SUSPEND_EVENT_THREAD);
		menr.enable();

		// Exit events get the same filters and suspension as entries, so a method's entry and exit
		// pass or fail the filters together.
		MethodExitRequest mexr = mgr.createMethodExitRequest();
		for(int i=0; i<_excludes.length; i++) mexr.addClassExclusionFilter(_excludes[i]);
		for(int i=0; i<_includes.length; i++) mexr.addClassFilter(_includes[i]);

		mexr.setSuspendPolicy(EventRequest.SUSPEND_EVENT_THREAD);
		mexr.enable();
		ThreadDeathRequest tdr = mgr.createThreadDeathRequest();
		// Make sure we sync on thread death
		tdr.setSuspendPolicy(EventRequest.SUSPEND_ALL);
		// Thread death is only logged by selfHandleEvent, and the whole target stays stopped until
		// that event set is resumed.
		tdr.enable();
		// Only when asked for is a class-prepare request created, with the same filters and an
		// all-threads suspension; monitor() and main() pass false.
		if(watchFields){
			ClassPrepareRequest cpr = mgr.createClassPrepareRequest();
			for(int i=0; i<_excludes.length; i++) cpr.addClassExclusionFilter(_excludes[i]);
			for(int i=0; i<_includes.length; i++) cpr.addClassFilter(_includes[i]);

			cpr.setSuspendPolicy(EventRequest.SUSPEND_ALL);
		}
	}

	/**
	 * 受け取った情報を監視対象アプリケーションの管理・制御に反映させる。
	 * @param event		Event情報
	 */
	private void selfHandleEvent(Event event){
		// Dispatches one event by its type. Entries and exits first pass eventFilter, and entry
		// handling also fixes the base time. Frame access in the record builders throws
		// IncompatibleThreadStateException if the thread is not suspended; that is logged here and
		// drops only the current event.
		TestFileWriter.doConsoleLogOutlnLocation("monitoring...");
		try{
			// A null event is ignored.
			if(event!=null){
				if(event instanceof MethodEntryEvent){
					MethodEntryEvent entryEvent = (MethodEntryEvent)event;
					// true means the method is not recorded, and for an entry it also means that
					// entry cannot set the base time.
					boolean block = eventFilter(entryEvent.method().toString());
					if(block) return;

					String methodName = entryEvent.method().toString();
					String threadName = entryEvent.thread().name();
					long relative_time = 0;
					if(!_isBaseTimeSet){//１回目にはメソッドの実行開始時間。
						// The base time is fixed by the first passing entry in thread main whose
						// method text contains main(java.lang.String[]), or else one containing
						// <clinit>; entries before it, in any thread, are recorded at 0.
						if(threadName.equals("main") && methodName.indexOf("main(java.lang.String[])")!= -1){
							_base_time = System.currentTimeMillis();
							_isBaseTimeSet = true;
						}else if(threadName.equals("main") && methodName.indexOf("<clinit>") != -1){
							_base_time = System.currentTimeMillis();
							_isBaseTimeSet = true;
						}
					}else{
						//基準時刻設定後のメソッドを記録
						long start_y1 = System.currentTimeMillis();
						// Milliseconds since the base time; the entry that set the base time keeps
						// 0 because it took the branch above.
						relative_time = start_y1 - _base_time;
						TestFileWriter.doConsoleLogOutlnLocation("entry time:" + relative_time);
						// Only entries after the base time update this, whereas exits and
						// exceptions update it even before, with 0.
						_last_accessed_method_time = relative_time;
					}
					// Called for every passing entry, including those before the base time is set.
					getMethodEntryInfo(entryEvent,relative_time);
				}else if(event instanceof AccessWatchpointEvent){
					AccessWatchpointEvent req = (AccessWatchpointEvent)event;
				}else if(event instanceof ExceptionEvent){
					// Exceptions skip eventFilter, and the exception request has no class filter,
					// so exceptions in library code reach getExceptionInfo too.
					ExceptionEvent excepEvent = (ExceptionEvent)event;
					long current_time = System.currentTimeMillis();
					long relative_time = _isBaseTimeSet ? current_time - _base_time : 0;
					TestFileWriter.doConsoleLogOutlnLocation("exception occur time:" + relative_time);
					_last_accessed_method_time = relative_time;
					getExceptionInfo(excepEvent, relative_time);
				}else if(event instanceof ModificationWatchpointEvent){
					ModificationWatchpointEvent req = (ModificationWatchpointEvent)event;
				}else if(event instanceof MethodExitEvent){
					MethodExitEvent exitEvent = (MethodExitEvent)event;
					// A filtered exit returns before _last_accessed_method_time changes.
					boolean block = eventFilter(exitEvent.method().toString());
					if(block) return;
					long start_y2 = System.currentTimeMillis();
					// Like entries, exits and exceptions are recorded with relative time 0 until
					// the base time is fixed.
					long relative_time = _isBaseTimeSet ? start_y2 - _base_time : 0;
					TestFileWriter.doConsoleLogOutlnLocation("exit time:" + relative_time);
					_last_accessed_method_time = relative_time;
					// The _add offset is applied inside getMehodExitInfo, not here.
					getMehodExitInfo(exitEvent,relative_time);
				}else if(event instanceof StepEvent){
					// Step, thread-death, class-prepare, VM start, death and disconnect events are
					// only logged.
					StepEvent req = (StepEvent)event;
					TestFileWriter.doConsoleLogOutlnLocation(">>>StepEvent:"+req.toString());
				}else if(event instanceof ThreadDeathEvent){
					ThreadDeathEvent req = (ThreadDeathEvent)event;
					TestFileWriter.doConsoleLogOutlnLocation(">>>ThreadDeathEvent:"+req.toString());
				}else if(event instanceof ClassPrepareEvent){
					ClassPrepareEvent req = (ClassPrepareEvent)event;
					TestFileWriter.doConsoleLogOutlnLocation(">>>ClassPrepareEvent:"+req.toString());
				}else if(event instanceof VMStartEvent){
					VMStartEvent req = (VMStartEvent)event;
					TestFileWriter.doConsoleLogOutlnLocation(">>>VMStartEvent:"+req.toString());
				}else if(event instanceof VMDeathEvent){
					VMDeathEvent req = (VMDeathEvent)event;
					TestFileWriter.doConsoleLogOutlnLocation(">>>VMDeathEvent:"+req.toString());
					TestFileWriter.doConsoleLogOutlnLocation("[ VMDeathEvent ]");
				}else if(event instanceof VMDisconnectEvent){
					VMDisconnectEvent req = (VMDisconnectEvent)event;
					TestFileWriter.doConsoleLogOutlnLocation("[ VMDisconnectEvent ]");
				}else{
					// Any other event type is logged as unhandled.
					TestFileWriter.doConsoleLogOutlnLocation("エルス：該当Event受け入れ候補なし。");
				}
			}

		}catch(IncompatibleThreadStateException f){
			// Thrown by frame access when the thread is not suspended; the event is dropped, and
			// the bean being built never reaches _agent.
			TestFileWriter.doExceptionOut(f);
		}
	}

	/**
	 * VMが切断されている時Exceptionが出力される。それをハンドリングするためのメソッド。
	 */
	private static synchronized void handleDisconnectedException() {
		// Drains remaining event sets, logging VM death and disconnect events and resuming each
		// set; it loops only while _connected is true, so it returns at once when called after the
		// flag is cleared.
		EventQueue queue = _vm.eventQueue();
		while (_connected) {
			try{
				EventSet eventSet = queue.remove();
				EventIterator iter = eventSet.eventIterator();
				while (iter.hasNext()) {
					Event event = iter.nextEvent();
					if (event instanceof VMDeathEvent) {
						TestFileWriter.doConsoleLogOutlnLocation("[ □VMDeathEvent ]");
					} else if (event instanceof VMDisconnectEvent) {
						TestFileWriter.doConsoleLogOutlnLocation("[ □VMDisconnectEvent ]");
					}
				}
				// Each drained set is resumed so the target is not left suspended.
				eventSet.resume();
			} catch (InterruptedException exc) {
				//Ignore
			}
		}
	}

	/**
	 * メソッド引数の値を取得するためのメソッド。取得した値は使用していない。
	 * @param req	情報を取得するイベントクラス
	 */
	private static void getArguments(MethodEntryEvent req) throws IncompatibleThreadStateException{
		// Reads each visible argument of the entered method from the top frame and discards the
		// values. It needs the thread suspended, since frame(0) throws
		// IncompatibleThreadStateException otherwise, and local-variable information in the class
		// file, else the AbsentInformationException is printed and nothing is read.
		Method method = req.method();
		try {
			List list = method.arguments();//局所変数は返されない。
			for(int i = 0; i <  list.size(); i++){
				LocalVariable variable = (LocalVariable) list.get(i);
				boolean isArgument = variable.isArgument();
				// isVisible checks the variable's scope at the frame's current location; at method
				// entry the arguments are in scope.
				boolean isAccessible = variable.isVisible(req.thread().frame(0));
				if(isArgument && isAccessible){//引数の値の取得
					StackFrame frame = req.thread().frame(0);
					frame.getValue(variable);
				}
			}
		} catch (AbsentInformationException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Methodエントリイベントを記録するためのメソッド。
	 * @param entryEvent	MethodEntryEventクラス
	 */
	private void getMethodEntryInfo(MethodEntryEvent entryEvent, long entry_time)throws IncompatibleThreadStateException{
		// Stored first so that a later IOException on this thread is compared against this depth.
		// The record gets the thread ID and name, the shifted entry time, constructor or
		// class-init flags, the stack depth, and either the receiver's ID and type or -1 for
		// static, native and Thread.init methods. Example: the second record at relative time 120
		// gets 120 + 1 * 10 = 130.
		_monitor_stack_size = entryEvent.thread().frameCount();
		MethodAttributeBean bean = new MethodAttributeBean();
		String thread_name = "";
		long   threadUniqueID = entryEvent.thread().uniqueID();
		bean.setThreadUniqueID(threadUniqueID);
		bean.setEntry(true);
		bean.setEntry_time(entry_time + (_add * 10));
		_add++;

		String meth = entryEvent.method().toString();
		// The kind is read from the method's text: <init> marks a constructor, whose receiver is
		// the object under construction and supplies the instance ID below.
		if(meth.indexOf("<init>")!=-1){
			//コンストラクタが呼ばれた時
			TestFileWriter.doConsoleLogOutlnLocation(" >\t\tmethod entry          ■:コンストラクタ"	+ entryEvent.method().toString());
			bean.setMethodName(entryEvent.method().toString());
			bean.setConstructor(true);
		}else if(meth.indexOf("<clinit>")!=-1){
			TestFileWriter.doConsoleLogOutlnLocation(" >\t\tmethod entry          ■:クラス初期化メソッド" + entryEvent.method().toString());
			bean.setMethodName(entryEvent.method().toString());
			bean.setClassInit(true);
			bean.setUniqueID(-1);//クラスメソッドの場合はインスタンスが存在しないためIDは必要なし
		}else{
			TestFileWriter.doConsoleLogOutlnLocation(" >\t\tmethod entry          ■:"	+ entryEvent.method().toString());
			bean.setMethodName(entryEvent.method().toString());
		}
		TestFileWriter.doConsoleLogOutlnLocation(" >\t\tスレッドID            ■:"+ entryEvent.thread().name());
		bean.setThreadName(entryEvent.thread().name());
		thread_name = entryEvent.thread().name();

		bean.setThreadName(thread_name);
		// The main-thread and other-thread branches store the same fields; only the logging
		// differs, since the main branch does not log the instance type.
		if(entryEvent.thread().name().equals("main")){
			TestFileWriter.doConsoleLogOutlnLocation(" >\t\tstackの深さ           ■:"+entryEvent.thread().frameCount()+"フレーム");
			bean.setStack_depth(entryEvent.thread().frameCount());
			StackFrame frame = entryEvent.thread().frame(0);
			frame.thisObject();

			// The static test comes first, so a static native method is tagged here; native
			// instance methods are also marked static with ID -1.
			if(entryEvent.method().isStatic()){
				TestFileWriter.doConsoleLogOutlnLocation(" >\t\t★スレッドのuniqueID  ■:"+ entryEvent.thread().uniqueID());
				TestFileWriter.doConsoleLogOutlnLocation(" >\t\t★staticメソッド      ■:no uniqueID");
				bean.setStatic(true);
				bean.setUniqueID(-1);
			}else if(entryEvent.method().isNative()){
				TestFileWriter.doConsoleLogOutlnLocation(" >\t\t★スレッドのuniqueID  ■:"+entryEvent.thread().uniqueID());
				TestFileWriter.doConsoleLogOutlnLocation(" >\t\t★nativeメソッド      ■:no uniqueID");
				bean.setStatic(true);
				bean.setUniqueID(-1);
			}else if(meth.indexOf("java.lang.Thread.init(java.lang.ThreadGroup, java.lang.Runnable, java.lang.String, long)")!=-1){
				TestFileWriter.doConsoleLogOutlnLocation(" >\t\t★スレッドのuniqueID  ■:"+ entryEvent.thread().uniqueID());
				TestFileWriter.doConsoleLogOutlnLocation(" >\t\t★java.lang.Thread.init■:no uniqueID");
				bean.setStatic(true);
				bean.setUniqueID(-1);
			}else{
				TestFileWriter.doConsoleLogOutlnLocation(" >\t\t    スレッドのuniqueID■:"+entryEvent.thread().uniqueID());
				TestFileWriter.doConsoleLogOutlnLocation(" >\t\tインスタンスのuniqueID■:"+entryEvent.thread().frame(0).thisObject().uniqueID());
				// thisObject is non-null here because the method is neither static nor native;
				// casting its long ID to int keeps the low 32 bits.
				int id =(int)entryEvent.thread().frame(0).thisObject().uniqueID();
				bean.setUniqueID(id);
				bean.setType(entryEvent.thread().frame(0).thisObject().referenceType().name());
			}
		}else{
			TestFileWriter.doConsoleLogOutlnLocation(" >\t\tstackの深さ           ■:"+entryEvent.thread().frameCount()+"フレーム");
			bean.setStack_depth(entryEvent.thread().frameCount());
			StackFrame frame = entryEvent.thread().frame(0);
			frame.thisObject();
			if(entryEvent.method().isStatic()){
				TestFileWriter.doConsoleLogOutlnLocation(" >\t\t★スレッドのuniqueID  ■:"+ entryEvent.thread().uniqueID());
				TestFileWriter.doConsoleLogOutlnLocation(" >\t\t★staticメソッド      ■:no uniqueID");
				bean.setStatic(true);
				bean.setUniqueID(-1);
			}else if(entryEvent.method().isNative()){
				TestFileWriter.doConsoleLogOutlnLocation(" >\t\t★スレッドのuniqueID  ■:"+ entryEvent.thread().uniqueID());
				TestFileWriter.doConsoleLogOutlnLocation(" >\t\t★nativeメソッド      ■:no uniqueID");
				bean.setStatic(true);
				bean.setUniqueID(-1);
			}else if(meth.indexOf("java.lang.Thread.init(java.lang.ThreadGroup, java.lang.Runnable, java.lang.String, long)")!=-1){
				TestFileWriter.doConsoleLogOutlnLocation(" >\t\t★スレッドのuniqueID  ■:"+ entryEvent.thread().uniqueID());
				TestFileWriter.doConsoleLogOutlnLocation(" >\t\t★java.lang.Thread.init■:no uniqueID");
				bean.setStatic(true);
				bean.setUniqueID(-1);
			}else{
				TestFileWriter.doConsoleLogOutlnLocation(" >\t\t    スレッドのuniqueID■"+ entryEvent.thread().uniqueID());
				TestFileWriter.doConsoleLogOutlnLocation(" >\t\tインスタンスのuniqueID■:"+entryEvent.thread().frame(0).thisObject().uniqueID());
				TestFileWriter.doConsoleLogOutlnLocation(" >\t\tインスタンスの型      ■:"+entryEvent.thread().frame(0).thisObject().referenceType().name());
				int id =(int)entryEvent.thread().frame(0).thisObject().uniqueID();
				bean.setUniqueID(id);
				bean.setType(entryEvent.thread().frame(0).thisObject().referenceType().name());
			}
		}
		// The record is passed on with the thread's name and unique ID.
		_agent.setEventFromController(thread_name,entryEvent.thread().uniqueID(), bean);
	}

	/**
	 * MethodExitイベントを記録するためのメソッド。
	 * @param exitEvent	MethodExitEventクラス
	 */
	private void getMehodExitInfo(MethodExitEvent exitEvent, long exit_time)throws IncompatibleThreadStateException{
		// Builds the exit record the same way getMethodEntryInfo builds an entry, with the exit
		// flag and exit time; both share the _add counter, so entry and exit offsets interleave in
		// event order.
		MethodAttributeBean bean = new MethodAttributeBean();
		String thread_name = "";
		bean.setExit(true);
		long   threadUniqueID = exitEvent.thread().uniqueID();
		bean.setThreadUniqueID(threadUniqueID);
		bean.setExit_time(exit_time + (_add * 10));
		_add++;

		// The depth at this exit becomes what the next IOException check on any thread compares
		// against.
		_monitor_stack_size = exitEvent.thread().frameCount();
		String meth = exitEvent.method().toString();
		if(meth.indexOf("<init>")!=-1){
			//コンストラクタが呼ばれた時
			TestFileWriter.doConsoleLogOutlnLocation(" <\t\tmethod exit           □:コンストラクタ"	+ exitEvent.method().toString());
			bean.setMethodName(exitEvent.method().toString());
			bean.setConstructor(true);
		}else if(meth.indexOf("<clinit>")!=-1){
			TestFileWriter.doConsoleLogOutlnLocation(" <\t\tmethod exit           □:クラス初期化メソッド" + exitEvent.method().toString());
			bean.setMethodName(exitEvent.method().toString());
			bean.setClassInit(true);
			bean.setUniqueID(-1);//クラスメソッドの場合はインスタンスが存在しないためIDは必要なし
		}else{
			TestFileWriter.doConsoleLogOutlnLocation(" <\t\tmethod exit           □:"	+ exitEvent.method().toString());
			bean.setMethodName(exitEvent.method().toString());
		}
		TestFileWriter.doConsoleLogOutlnLocation(" <\t\tスレッドID            □:"+ exitEvent.thread().name());
		bean.setThreadName(exitEvent.thread().name());
		thread_name = exitEvent.thread().name();
		bean.setThreadName(thread_name);
		// Same split into static, native, Thread.init and instance as at entry, so an entry and
		// its exit carry matching IDs.
		if(exitEvent.thread().name().equals("main")){
			TestFileWriter.doConsoleLogOutlnLocation(" <\t\tstackの深さ           □:"+exitEvent.thread().frameCount()+"フレーム");
			bean.setStack_depth(exitEvent.thread().frameCount());

			if(exitEvent.method().isStatic()){
				TestFileWriter.doConsoleLogOutlnLocation(" <\t\t★スレッドのuniqueID  □:"+ exitEvent.thread().uniqueID());
				TestFileWriter.doConsoleLogOutlnLocation(" <\t\t★staticメソッド      □:no uniqueID");
				bean.setStatic(true);
				bean.setUniqueID(-1);
			}else if(exitEvent.method().isNative()){
				TestFileWriter.doConsoleLogOutlnLocation(" <\t\t★スレッドのuniqueID  □:"+exitEvent.thread().uniqueID());
				TestFileWriter.doConsoleLogOutlnLocation(" <\t\t★nativeメソッド      □:no uniqueID");
				bean.setStatic(true);
				bean.setUniqueID(-1);
			}else if(meth.indexOf("java.lang.Thread.init(java.lang.ThreadGroup, java.lang.Runnable, java.lang.String, long)")!=-1){
				TestFileWriter.doConsoleLogOutlnLocation(" <\t\t★スレッドのuniqueID  □:"+ exitEvent.thread().uniqueID());
				TestFileWriter.doConsoleLogOutlnLocation(" <\t\t★java.lang.Thread.init□:no uniqueID");
				bean.setStatic(true);
				bean.setUniqueID(-1);
			}else{
				TestFileWriter.doConsoleLogOutlnLocation(" <\t\t    スレッドのuniqueID□:"+exitEvent.thread().uniqueID());
				TestFileWriter.doConsoleLogOutlnLocation(" <\t\tインスタンスのuniqueID□:"+exitEvent.thread().frame(0).thisObject().uniqueID());
				TestFileWriter.doConsoleLogOutlnLocation(" <\t\tインスタンスの型      □:"+exitEvent.thread().frame(0).thisObject().referenceType().name());
				int id =(int)exitEvent.thread().frame(0).thisObject().uniqueID();
				bean.setUniqueID(id);
				bean.setType(exitEvent.thread().frame(0).thisObject().referenceType().name());
			}
		}else{
			TestFileWriter.doConsoleLogOutlnLocation(" <\t\tstackの深さ           □:"+exitEvent.thread().frameCount()+"フレーム");
			bean.setStack_depth(exitEvent.thread().frameCount());
			if(exitEvent.method().isStatic()){
				TestFileWriter.doConsoleLogOutlnLocation(" <\t\t★スレッドのuniqueID  □:"+ exitEvent.thread().uniqueID());
				TestFileWriter.doConsoleLogOutlnLocation(" <\t\t★staticメソッド      □:no uniqueID");
				bean.setStatic(true);
				bean.setUniqueID(-1);
			}else if(exitEvent.method().isNative()){
				TestFileWriter.doConsoleLogOutlnLocation(" <\t\t★スレッドのuniqueID  □:"+ exitEvent.thread().uniqueID());
				TestFileWriter.doConsoleLogOutlnLocation(" <\t\t★nativeメソッド      □:no uniqueID");
				bean.setStatic(true);
				bean.setUniqueID(-1);
			}else if(meth.indexOf("java.lang.Thread.init(java.lang.ThreadGroup, java.lang.Runnable, java.lang.String, long)")!=-1){
				TestFileWriter.doConsoleLogOutlnLocation(" <\t\t★スレッドのuniqueID  □:"+ exitEvent.thread().uniqueID());
				TestFileWriter.doConsoleLogOutlnLocation(" <\t\t★java.lang.Thread.init□:no uniqueID");
				bean.setStatic(true);
				bean.setUniqueID(-1);
			}else{
				TestFileWriter.doConsoleLogOutlnLocation(" <\t\t    スレッドのuniqueID□:"+exitEvent.thread().uniqueID());
				TestFileWriter.doConsoleLogOutlnLocation(" <\t\tインスタンスのuniqueID□:"+exitEvent.thread().frame(0).thisObject().uniqueID());
				TestFileWriter.doConsoleLogOutlnLocation(" <\t\tインスタンスの型      □:"+exitEvent.thread().frame(0).thisObject().referenceType().name());
				// Low 32 bits of the receiver's long ID, as at entry.
				int id =(int)exitEvent.thread().frame(0).thisObject().uniqueID();
				bean.setUniqueID(id);
				bean.setType(exitEvent.thread().frame(0).thisObject().referenceType().name());
			}
		}
		_agent.setEventFromController(thread_name, exitEvent.thread().uniqueID(),bean);
	}

	/**
	 * 起きた例外情報を記録するためのメソッド。
	 * @param excepEvent	ExceptionEvent クラス
	 * @throws IncompatibleThreadStateException
	 */
	private void getExceptionInfo(ExceptionEvent excepEvent, long exception_occur_time)throws IncompatibleThreadStateException{
		// Logs the exception's type, IDs and origin, then chooses by exact type name:
		// ClassNotFoundException is only logged, IOException is recorded only when it is not
		// deeper than _monitor_stack_size, and every other type is recorded. Subclasses such as
		// FileNotFoundException fall into the last branch, because names are compared rather than
		// the type hierarchy.
		ObjectReference objref = excepEvent.exception();
		ReferenceType type = objref.referenceType();
		String thread_name = "";

		TestFileWriter.doConsoleLogOutlnLocation("▲Exceptionインスタンスの型:"+type.name());
		TestFileWriter.doConsoleLogOutlnLocation("▲Exception    スレッドのuniqueID:"+excepEvent.thread().uniqueID());
		TestFileWriter.doConsoleLogOutlnLocation("▲ExceptionインスタンスのuniqueID:"+objref.uniqueID());

		long uniqueId = objref.uniqueID();
		TestFileWriter.doConsoleLogOutlnLocation(" >\t\t\t\tuniquiId▲:"+uniqueId);
		ThreadReference threadref = excepEvent.thread();
		thread_name = threadref.name();
		TestFileWriter.doConsoleLogOutlnLocation("▲Exception 発生元スレッド名:"+thread_name);
		TestFileWriter.doConsoleLogOutlnLocation("=====================================================================================================");
		//ClassNotFoundExceptionの時はログ出力のみ行う
		if(type.name().equals("java.lang.ClassNotFoundException")){
			// No record and no _add step for this type, so nothing reaches _agent.
			ThreadReference s_threadref = excepEvent.thread();

			TestFileWriter.doConsoleLogOutlnLocation(FOUR_INDENT+"stackの深さ                     ▲:" + s_threadref.frameCount());
			if(objref !=null){
				// thisObject is null when the throwing frame is static or native, so only the
				// thread ID is logged then.
				if(excepEvent.thread().frame(0).thisObject() != null){
					TestFileWriter.doConsoleLogOutlnLocation(FOUR_INDENT+"Exception発生元     スレッドのuniqueID▲:"+excepEvent.thread().uniqueID());
					TestFileWriter.doConsoleLogOutlnLocation(FOUR_INDENT+"Exception発生元 インスタンスのuniqueID▲:"+excepEvent.thread().frame(0).thisObject().uniqueID());
					TestFileWriter.doConsoleLogOutlnLocation(FOUR_INDENT+"Exception発生元 インスタンスの型      ▲:"+excepEvent.thread().frame(0).thisObject().referenceType().name());
				}else{
					TestFileWriter.doConsoleLogOutlnLocation(FOUR_INDENT+"Exception発生元     スレッドのuniqueID▲:"+excepEvent.thread().uniqueID());
					TestFileWriter.doConsoleLogOutlnLocation(FOUR_INDENT+"Exception発生元 インスタンスのuniqueID▲:no uniqueID");
				}
			}
			Location originLocation = excepEvent.location();
			// catchLocation is null when the exception is not caught in the target, so both catch
			// lines are guarded.
			Location catchLocation = excepEvent.catchLocation();
			TestFileWriter.doConsoleLogOutlnLocation(FOUR_INDENT+"Exception発生元 メソッド              ▲:"+originLocation.method().toString());
			if(catchLocation != null ){
				TestFileWriter.doConsoleLogOutlnLocation(FOUR_INDENT+"Exception  catch メソッド              ▲:"+catchLocation.method().toString());
			}
			// lineNumber gives -1 when no line information is available.
			TestFileWriter.doConsoleLogOutlnLocation(FOUR_INDENT+"Exception発生元 location:"+originLocation.lineNumber()+"行目[ソースコード参照]");
			if(catchLocation != null ){
				TestFileWriter.doConsoleLogOutlnLocation(FOUR_INDENT+"Exception catch location:"+catchLocation.lineNumber()+"行目[ソースコード参照]");
			}
		}else if(type.name().equals("java.io.IOException")){
			//stack　frameの深さを調べる。スレッドの深さが監視開始時点よりも大きくなってる時、
			//そのスレッドのロードをスレッドリストから除外する必要がある。
			//（スタティックのメソッドの場合、ログ上には表示されないものもある。）
			ThreadReference s_threadref = excepEvent.thread();

			TestFileWriter.doConsoleLogOutlnLocation(FOUR_INDENT+"stackの深さ                     ▲:"+s_threadref.frameCount());
			int current_stack_size = s_threadref.frameCount();
			// Example: the last recorded entry or exit had 5 frames and the IOException is thrown
			// at 9 frames, so it came from code below the recorded methods and is skipped; at 5
			// frames or fewer it is recorded.
			if(current_stack_size > _monitor_stack_size){
				TestFileWriter.doConsoleLogOutlnLocation("※java.io.IOException");
				return;
			}
			// The record carries the exception type, the exception instance ID, the origin depth,
			// the origin instance ID and type or -1, and the origin and catch method names.
			MethodAttributeBean bean = new MethodAttributeBean();
			bean.setException(true);
			bean.setThreadUniqueID(excepEvent.thread().uniqueID());
			// Same time offset rule as entries and exits; _add rises after the time is taken.
			bean.setException_occur_time(exception_occur_time + (_add * 10));
			bean.setThreadName(thread_name);
			_add++;
			bean.setExceptionType(type.name());
			bean.setExcepInstanceUniqueID(objref.uniqueID());
			s_threadref = excepEvent.thread();
			TestFileWriter.doConsoleLogOutlnLocation(FOUR_INDENT+"stackの深さ                     ▲:"+s_threadref.frameCount());
			bean.setExcepOriginStackDepth(s_threadref.frameCount());

			if(objref !=null){
				// A static or native origin frame has no receiver, so the record is marked static
				// with origin ID -1.
				if(excepEvent.thread().frame(0).thisObject() != null){
					TestFileWriter.doConsoleLogOutlnLocation(FOUR_INDENT+"Exception発生元     スレッドのuniqueID▲:"+excepEvent.thread().uniqueID());
					TestFileWriter.doConsoleLogOutlnLocation(FOUR_INDENT+"Exception発生元 インスタンスのuniqueID▲:"+excepEvent.thread().frame(0).thisObject().uniqueID());
					TestFileWriter.doConsoleLogOutlnLocation(FOUR_INDENT+"Exception発生元 インスタンスの型      ▲:"+excepEvent.thread().frame(0).thisObject().referenceType().name());
					bean.setExcepOriginUniqueID(excepEvent.thread().frame(0).thisObject().uniqueID());
					bean.setExcepOriginClassType(excepEvent.thread().frame(0).thisObject().referenceType().name());
				}else{
					TestFileWriter.doConsoleLogOutlnLocation("\t\t\t\tException発生元 インスタンスのuniqueID▲:no uniqueID");
					bean.setStatic(true);
					bean.setExcepOriginUniqueID(-1L);
				}
			}
			Location originLocation = excepEvent.location();
			Location catchLocation = excepEvent.catchLocation();
			TestFileWriter.doConsoleLogOutlnLocation(FOUR_INDENT+"Exception発生元 メソッド              ▲:"+originLocation.method().toString());
			bean.setExcepOriginMethodName(originLocation.method().toString());
			// The catch method is set only for caught exceptions.
			if(catchLocation != null ){
				TestFileWriter.doConsoleLogOutlnLocation(FOUR_INDENT+"Exception  catch メソッド              ▲:"+catchLocation.method().toString());
				bean.setExcepCatchMethodName(catchLocation.method().toString());
			}
			TestFileWriter.doConsoleLogOutlnLocation(FOUR_INDENT+"Exception発生元 location:"+originLocation.lineNumber()+"行目[ソースコード参照]");
			if(catchLocation != null ){
				TestFileWriter.doConsoleLogOutlnLocation(FOUR_INDENT+"Exception catch location:"+catchLocation.lineNumber()+"行目[ソースコード参照]");
			}
			// Passed on with the throwing thread's name and unique ID, like entry and exit
			// records.
			_agent.setEventFromController(thread_name,excepEvent.thread().uniqueID(), bean);

		}else {
			// Every type other than the two above is recorded in the same form as a shallow
			// IOException, with no depth check.
			MethodAttributeBean bean = new MethodAttributeBean();
			bean.setException(true);
			bean.setThreadUniqueID(excepEvent.thread().uniqueID());
			// Same offset rule: this record's time gets the current _add * 10 before _add rises.
			bean.setException_occur_time(exception_occur_time + (_add * 10));
			bean.setThreadName(thread_name);
			_add++;

			bean.setExceptionType(type.name());
			bean.setExcepInstanceUniqueID(objref.uniqueID());
			ThreadReference s_threadref = excepEvent.thread();
			TestFileWriter.doConsoleLogOutlnLocation(FOUR_INDENT+"stackの深さ                     ▲:"+s_threadref.frameCount());
			bean.setExcepOriginStackDepth(s_threadref.frameCount());
			if(objref !=null){
				if(excepEvent.thread().frame(0).thisObject() != null){
					TestFileWriter.doConsoleLogOutlnLocation(FOUR_INDENT+"Exception発生元     スレッドのuniqueID▲:"+excepEvent.thread().uniqueID());
					TestFileWriter.doConsoleLogOutlnLocation(FOUR_INDENT+"Exception発生元 インスタンスのuniqueID▲:"+excepEvent.thread().frame(0).thisObject().uniqueID());
					TestFileWriter.doConsoleLogOutlnLocation(FOUR_INDENT+"Exception発生元 インスタンスの型      ▲:"+excepEvent.thread().frame(0).thisObject().referenceType().name());
					bean.setExcepOriginUniqueID(excepEvent.thread().frame(0).thisObject().uniqueID());
					bean.setExcepOriginClassType(excepEvent.thread().frame(0).thisObject().referenceType().name());
				}else{
					TestFileWriter.doConsoleLogOutlnLocation("\t\t\t\tException発生元 インスタンスのuniqueID▲:no uniqueID");
					bean.setStatic(true);
					bean.setExcepOriginUniqueID(-1L);
				}
			}
			Location originLocation = excepEvent.location();
			Location catchLocation = excepEvent.catchLocation();
			TestFileWriter.doConsoleLogOutlnLocation(FOUR_INDENT+"Exception発生元 メソッド              ▲:"+originLocation.method().toString());
			bean.setExcepOriginMethodName(originLocation.method().toString());
			if(catchLocation != null ){
				TestFileWriter.doConsoleLogOutlnLocation(FOUR_INDENT+"Exception  catch メソッド              ▲:"+catchLocation.method().toString());
				bean.setExcepCatchMethodName(catchLocation.method().toString());
			}
			TestFileWriter.doConsoleLogOutlnLocation(FOUR_INDENT+"Exception発生元 location:"+originLocation.lineNumber()+"行目[ソースコード参照]");
			if(catchLocation != null ){
				TestFileWriter.doConsoleLogOutlnLocation(FOUR_INDENT+"Exception catch location:"+catchLocation.lineNumber()+"行目[ソースコード参照]");
			}
			_agent.setEventFromController(thread_name,excepEvent.thread().uniqueID(), bean);
	   }
	}

	/**
	 * Returns every static monitoring value to its start state, including _retry and _connected,
	 * so the next monitor() attaches and loops again; _vm and the AgentController instance are
	 * left as they are.
	 */
	private void initMonitorParamenters(){
		_monitor_stack_size = 0;
		// Resetting _add restarts the 10 ms record offsets for the next run.
		_add   = 0;
		_base_time  = 0;
		_end_time   = 0;
		_monitored_time = 0;
		_last_accessed_method_time = 0;
		_isBaseTimeSet = false;
		_counter = 0;
		_debugTraceMode  = 0;
		_retry = true;
		_connected = true;
	}

	/**
	 * カスタマイズを施し、目的としたパッケージを含んでいるMethodのみ記録するためのフィルタ。
	 * @param methodName	メソッド名
	 * @return true		記録対象外
	 * 			false	記録対象
	 */
	private static boolean eventFilter(String methodName){
		// Decides on this side whether an entry or exit is skipped, from the text of
		// Method.toString, which begins with the class and method names before the argument list.
		TestFileWriter.doConsoleLogOutlnLocation("◆[eventFilter]"+methodName);
		if(methodName == null) return true;
		// Text before the first parenthesis, which is the declaring class plus the method name.
		// Example: javax.swing.JButton.doClick(int) gives javax.swing.JButton.doClick.
		String packageName = methodName.substring(0,methodName.indexOf("("));
		// A few Swing and AWT names are kept even though they start with java. or javax., and this
		// check must stay ahead of the prefix checks to take effect. Example:
		// javax.swing.JButton.doClick is recorded, while javax.swing.JLabel.setText is not.
		if( packageName.indexOf("javax.swing.Frame") != -1 || packageName.indexOf("javax.swing.JPanel") != -1 ||
				packageName.indexOf("javax.swing.JButton")!= -1 ||packageName.indexOf("java.awt.Container")!= -1 ||
				packageName.indexOf("java.awt.Component") !=-1){
			return false;//記録する
		}
		// Only names that start with "java." or "javax." are left out, so "myjava.Util.run()" is
		// recorded.
		if(packageName.startsWith("javax.")){
			return true;
		}
		if(packageName.startsWith("java.")){
			return true;//記録しない
		}
		// Anything else is recorded, for example com.example.App.run.
		return false;
	}
}
