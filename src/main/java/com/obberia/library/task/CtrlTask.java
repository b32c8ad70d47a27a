package com.obberia.library.task;

import android.os.AsyncTask;
import android.util.Log;

import com.obberia.library.helper.LogUtil;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;
import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**********************************************************************************
 * @see ICtrlWork 任务执行、子线程.对应AsyncTask的doInBackground(...)
 * @see IWorkPre 任务执行前的准备工作,对应AsyncTask的onPreExecute()
 * @see ICtrlResp 回调、执行任务后的处理,对应AsyncTask的onPostExecute(...)、onCancelled()   主线程
 * @see CtrlResult      返回结果标准
 * @see NetTaskWithLoading
 *************************************************************************************/
/*******************************
 * 
 * <p>
 * 泛型<T> : 返回的结果类型{@link CtrlResult<T>}
 * 
 * <p>
 * 简单示例: <br/>
 *  <br/>
 * new CtrlTask(work, response).exec();<br/>
 * 
 * work为任务对象,response为回调函数
 * 
 *******************************/
public class CtrlTask<T> extends AsyncTask<Void, Integer, CtrlResult<T>> {
    private static final String TAG = "ctrltask";
    
	/**
	 * Core size is cpu+1 and the maximum is max(2*cpu+1, 10); with 4 cores that gives 5 and 10.
	 * Extra threads start only once 128 tasks are queued. Past 10 busy threads and a full queue,
	 * executeOnExecutor throws RejectedExecutionException. Idle threads, core ones included, exit
	 * after 30 s.
	 */
	public final static Executor LIMITED_TASK_EXECUTOR;
	static {
		int cpuCount = Runtime.getRuntime().availableProcessors();
		LIMITED_TASK_EXECUTOR = new ThreadPoolExecutor(cpuCount + 1,
				Math.max(2 * cpuCount + 1, 10), 30L, TimeUnit.SECONDS,
				new LinkedBlockingQueue<Runnable>(128));
		((ThreadPoolExecutor) LIMITED_TASK_EXECUTOR).allowCoreThreadTimeOut(true);
	}

	/*******************************
	 * 任务result回调接口
	 * CtrlResult对应任务类中需要返回的数据
	 * 
	 * <p>
	 * 泛型<T> : 返回的结果类型{@link CtrlResult<T>}
	 * @see CtrlTask 
	 * <p>
	 * 任务成功时回调onSuccess，失败或取消时回调onFailOrCancel
	 * 
	 *******************************/
	public interface ICtrlResp<T> {
	     void onSuccess(CtrlResult<T> result);
		void onFailOrCancel(CtrlResult<T> result);
	}

	/*******************************
	 * 任务对象。
	 * 在此接口实现中处理相应的任务，包括对服务器的请求、本地数据的访问、或耗时操作等 
	 * <p>
	 * 泛型<T> : 返回的结果类型{@link CtrlResult<T>}
	 * @see CtrlTask
	 * 
	 * <p>
	 * doWork不可为空对象, 在此方法中做异步操作。
	 * 任务应捕捉处理应有的异常,并在CtrlResult中返回
	 * 
	 *******************************/
	public interface ICtrlWork<T> {
		CtrlResult<T> doWork();
	}

	/**********************************************
	 * 任务预备接口。 任务开始前的准备工作接口。 同AsyncTask中的onPreExcute();
	 * 
	 * <p>
	 * onPrepare不可为空对象, 在此方法中进行相应任务前的准备工作，如弹出加载提示等操作。
	 * 
	 ***************************/
	public interface IWorkPre {
		void onPrepare();
	}

	/**
	 * Holds every task from exec until onResp. Always accessed under its own lock.
	 */
	private static final Set<CtrlTask> taskSet = new HashSet<CtrlTask>();
	private ICtrlResp<T> mResponse;
	private IWorkPre mWorkPre;
	private ICtrlWork<T> mWork;
	private String mTaskTag;

	public CtrlTask() {
	}

	/*** 构造器1：提供任务对象 */
	public CtrlTask(ICtrlWork<T> work) {
		this(null, work, null, null);
	}

	/** 构造器2：提供任务对象和回调对象 */
	public CtrlTask(ICtrlWork<T> work, ICtrlResp<T> cb) {
		this(null, work, null, cb);
	}

	/** 构造器3：提供任务对象和标识名 */
	public CtrlTask(ICtrlWork<T> work, String tag) {
		this(null, work, tag, null);
	}

	/** 构造器4：提供任务预备对象和任务对象 */
	public CtrlTask(IWorkPre pre, ICtrlWork<T> work) {
		this(pre, work, null, null);
	}

	/**
	 * 构造器5：提供任务预备对象、任务对象、标识名和回调对象
	 */
	public CtrlTask(IWorkPre pre, ICtrlWork<T> work, String tag,
			ICtrlResp<T> cb) {
		mResponse = cb;
		mWork = work;
		mWorkPre = pre;
		// A null tag becomes "" here, but setTaskTag can still store null.
		if (tag != null)
			mTaskTag = tag;
		else
			mTaskTag = "";
	}
	/**
	 * 获取当前任务标志
	 * @return 当前任务标识
	 */
	public String getTaskTag() {
		return mTaskTag;
	}

	/**
	 * 获取任务对象的result接口
	 * <p>
	 * 泛型<T> : 返回的结果类型{@link CtrlResult<T>}
	 * @return ICtrlResp<T>
	 */
	public ICtrlResp<T> getResponse() {
		return mResponse;
	}

	/**
	 * 设置当前任务result回调接口
	 * <p>
	 * 泛型<T> : 返回的结果类型{@link CtrlResult<T>}
	 * @param cb 回调接口{@link ICtrlResp<T>}
	 */
	public void setResponse(ICtrlResp<T> cb) {
		mResponse = cb;
	}
	/**
	 * 设置当前任务预备 
	 * @param pre 任务预备接口{@link IWorkPre}
	 */
	public void setWorkPre(IWorkPre pre) {
		mWorkPre = pre;
	}
	/**
	 * 获取任务对象
	 * 泛型<T> : 返回的结果类型{@link CtrlResult<T>}
	 * 
	 * @return 任务对象实例
	 */
	public ICtrlWork<T> getWork() {
		return mWork;
	}
	/**
	 * 设置当前任务对象，
	 * <p>在此接口实现中处理相应的任务，包括对服务器的请求、本地数据的访问、或耗时操作等 
	 * <p>
	 * 泛型<T> : 返回的结果类型{@link CtrlResult<T>}
	 * <p>
	 * doWork不可为空对象, 在此方法中做异步操作。
	 * 任务应捕捉处理应有的异常,并在CtrlResult中返回
	 * @param work 任务接口对象 {@link ICtrlWork<T>}
	 */
	public void setWork(ICtrlWork<T> work) {
		mWork = work;
	}
	
	/**
	 * 设置任务标识，
	 * @param tag  //任务标识
	 */
	public void setTaskTag(String tag) {
		mTaskTag = tag;
	}

	@Override
	protected final CtrlResult<T> doInBackground(Void... params) {
		// An Exception from doWork becomes an ERR_CODE result whose message is the stack trace.
		// Errors are not caught.
		try {
			return mWork.doWork();
		} catch (Exception e) {
		    LogUtil.w("work thread error", e);
			return CtrlResult.<T>createErrorResult(Log.getStackTraceString(e));
		}
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		if (mWorkPre != null) {
			mWorkPre.onPrepare();
		}
	}

	/**
	 * 异步执行当前任务
	 * doWork()将在子线程中执行, 之后回调onSuccess()或onFailOrCancel()。取消任务返回 
	 * #onCancelled 。若任务执行中出现异常则将会返回 #onPostExecute， 
	 * 使用的是AsyncTask类的一个实现。
	 * 泛型<T> : 返回的结果类型{@link CtrlResult<T>}
	 * @return 当前任务对象。
	 */
	public CtrlTask<T> exec() {
		// Fails on the calling thread instead of turning into an error result inside
		// doInBackground.
		if (mWork == null)
			throw new RuntimeException("CtrlTask(" + mTaskTag
					+ "): " + " work is null");
		// executeOnExecutor runs onPreExecute synchronously, while this lock is held. If it
		// throws, whether the task is rejected or was already executed, the task is never added to
		// the set.
		synchronized (taskSet) {
			this.executeOnExecutor(LIMITED_TASK_EXECUTOR);
			taskSet.add(this);
		}
		return this;
	}

	/*
	 * 在主线程中执行， 为AsyncTask的一个回调方法
	 * @see android.os.AsyncTask#onPostExecute(java.lang.Object) @param result
	 */
	@Override
	protected void onPostExecute(CtrlResult<T> result) {
		// A null from doWork is mapped to ERR_CODE, so callbacks never receive null.
		onResp((result != null) ? result : CtrlResult.<T>createErrorResult(
		        CtrlResult.ERR_CODE, "doingBackground return null"));
	}

	/**
	 * 任务被取消时调用在主线程中被调用运行。 AsyncTask的一个回调方法
	 */
	@Override
	protected void onCancelled() {
		// Cancellation is reported through onFailOrCancel with CANCELED, never through onSuccess.
		onResp(CtrlResult.<T> createErrorResult(CtrlResult
				.CANCELED, "操作取消"));
	}

	/**
	 * 获取接口回调
	 * 
	 * @param result
	 */
	@SuppressWarnings("rawtypes")
	private void onResp(CtrlResult<T> result) {
		if (mResponse != null) {
			if (result.isOk()) {
				mResponse.onSuccess(result);
			} else {
				mResponse.onFailOrCancel(result);
			}
		}
		synchronized (taskSet) {
			taskSet.remove(this);
		}
	}

	/** 取消所有Task */
	@SuppressWarnings("rawtypes")
	public static void cancelAllTasks() {
		// cancel(true) interrupts running workers. Their onCancelled later calls onResp, which
		// removes them from the already cleared set.
		synchronized (taskSet) {
			for (Iterator<CtrlTask> itr = taskSet.iterator(); itr.hasNext();) {
				CtrlTask nt = itr.next();
				nt.cancel(true);
			}
			taskSet.clear();
		}
	}

	/**
	 * No callback is given, so the result is discarded after the task ends.
	 */
	public static <E> CtrlTask<E> submitTask(ICtrlWork<E> work, String tag) {
		return submitTask(work, tag, null);
	}

	public static <E> CtrlTask<E> submitTask(ICtrlWork<E> work, String tag,
			ICtrlResp<E> cb) {
		return new CtrlTask<E>(null, work, tag, cb).exec();
	}
}
