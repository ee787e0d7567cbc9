/*
 * Queues XtomNetTask requests and runs them one at a time on a single background NetThread,
 * reporting each stage to the registered XtomNetTaskProcessor through NetTaskResultHandler
 * messages. executeTask starts a thread when none exists or appends to its queue; the thread takes
 * the head task, posts BEFORE, sends the POST, parses, and posts SUCCESS or a failure code. The
 * task list and the netThread reference are shared with callers and guarded by locking on the
 * worker itself, and the thread clears netThread under that lock when its queue empties, so the
 * next executeTask starts a fresh thread.
 */
package xtom.frame.net;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.os.Message;

import java.util.ArrayList;

import org.json.JSONObject;

import xtom.frame.EFrameObject;
import xtom.frame.XtomConfig;
import xtom.frame.exception.DataParseException;
import xtom.frame.exception.HttpException;

/**
 * 网络任务执行器,执行{@link XtomNetTask},可以执行多个任务,任务执行是在子线程完成
 * 
 */
public class XtomNetWorker extends EFrameObject
{
	/** 任务执行成功 */
	public static final int SUCCESS = -1;
	/** HTTP请求失败 */
	public static final int FAILED_HTTP = -2;
	/** 数据解析失败 */
	public static final int FAILED_DATAPARSE = -3;
	/** 没有网络 */
	public static final int FAILED_NONETWORK = -4;
	/** 在任务执行之前 */
	public static final int BEFORE = -5;
	/** 网络线程是否执行最新的任务(如果在使用中途,发现队列中有多个任务,仅执行最新的) */
	private boolean isRunNewest = false;
	/** 子线程与主线程通信桥梁 */
	private NetTaskResultHandler netTaskResultHandler;
	/** 网络线程 */
	private NetThread netThread;
	/** 任务执行过程回调 */
	private XtomNetTaskProcessor netTaskProcessor;
	/** 本类所属的上下文环境 */
	private Context context;

	public XtomNetWorker(Context mContext)
	{
		// Results are delivered on the creating thread's looper when it has one, otherwise on the
		// main looper.
		Looper looper = Looper.myLooper();
		if (looper != null)
		{
			netTaskResultHandler = new NetTaskResultHandler(this, looper);
		}
		else
		{
			looper = Looper.getMainLooper();
			if (looper != null)
			{
				netTaskResultHandler = new NetTaskResultHandler(this, looper);
			}
			else
			{
				netTaskResultHandler = null;
			}
		}
		// Only the application context is kept; it serves the connectivity check.
		this.context = mContext.getApplicationContext();
	}

	/**
	 * 返回任务处理器
	 * 
	 * @return {@link XtomNetTaskProcessor} 任务处理器
	 */
	public XtomNetTaskProcessor getNetTaskProcessor()
	{
		return netTaskProcessor;
	}

	/**
	 * 设置任务处理器,处理器用于请求结果回调
	 * 
	 * @param netTaskProcessor
	 *            任务处理器接口类
	 */
	public void setNetTaskProcessor(XtomNetTaskProcessor netTaskProcessor)
	{
		this.netTaskProcessor = netTaskProcessor;
	}

	/**
	 * 执行网络请求任务,如果执行的网络请求不存在,创建一个网络线程加入任务执行，
	 * 如果正在执行中，将会在队列中等待执行。
	 * 
	 * @param task
	 *            网络任务{@link XtomNetTask}
	 */
	public void executeTask(XtomNetTask task)
	{
		// With no active network nothing is queued: the processor, if set, gets processAfterFinish
		// and then processWhenFailed with FAILED_NONETWORK, directly on the calling thread.
		if (hasNetWork())
		{
			synchronized (this)
			{
				if (netThread == null)
				{
					netThread = new NetThread(task);
					netThread.start();
					logD("网络线程不存在或已执行完毕,开启新线程："+netThread.getName());
				}
				else
				{
					logD(netThread.getName() + "执行中,添加网络任务");
					netThread.addTask(task);
				}
			}
		}
		else if (netTaskProcessor != null)
		{
			netTaskProcessor.processAfterFinish(this, task);
			netTaskProcessor.processWhenFailed(this, task,
					XtomNetWorker.FAILED_NONETWORK);
		}
	}

	/**
	 * 返回本网络执行器内所有任务是否执行完毕
	 * 
	 * @return true:所有任务全部执行完毕,false:有任务存在未执行完毕
	 */
	public boolean isNetTasksFinished()
	{
		synchronized (this)
		{
			// The head task stays in the list while it runs, so a single task in flight still
			// counts as unfinished.
			return netThread == null || netThread.tasks.size() <= 0;
		}
	}

	/**
	 * 取消当前持有的所有未执行或执行中的任务
	 */
	public void cancelTasks()
	{
		synchronized (this)
		{
			if (netThread != null)
			{
				netThread.cancelTasks();
			}
		}
		// Cleared outside the lock; because NetTaskResultHandler reads the processor per message,
		// results already posted are then ignored.
		netTaskProcessor = null;
	}

	/**
	 * 返回是否有网络的联系方式
	 * 
	 * @return true:有网络连接,false:没有网络连接
	 */
	public boolean hasNetWork()
	{
		ConnectivityManager con = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = con.getActiveNetworkInfo();
		return info != null && info.isAvailable();
	}

	public void setRunNewst(boolean runnew)
	{
		// Read by the thread each time before it picks a task, so a change applies from the next
		// pick.
		isRunNewest = runnew;
	}

	public Context getContext()
	{
		return context;
	}

	/**
	 * 内置网络线程，用于任务的处理
	 */
	private class NetThread extends Thread
	{
		/** 在最新运行模式中,与首个任务同类型的任务,除最新的一个外都将被移除 */
		private ArrayList<XtomNetTask> deltasks;
		/** 任务队列 */
		private ArrayList<XtomNetTask> tasks = new ArrayList<XtomNetTask>();
		/** 等于true:线程正在执行,false:线程将结束 */
		private boolean isRun = true;

		/**
		 * 网络线程构造方法
		 * 
		 * @param task
		 *            起初就分配的网络任务
		 */
		NetThread(XtomNetTask task)
		{
			tasks.add(task);
			setName("网络线程(" + getName() + ")");
		}

		/**
		 * 添加任务
		 * 
		 * @param task
		 *            网络任务
		 */
		void addTask(XtomNetTask task)
		{
			synchronized (XtomNetWorker.this)
			{
				tasks.add(task);
			}
		}

		/**
		 * 取消当前任务队列中的所有任务
		 */
		void cancelTasks()
		{
			synchronized (XtomNetWorker.this)
			{
				tasks.clear();
				// The running task is not interrupted: doTask finishes it, then the loop sees
				// isRun false and exits, while a later executeTask may already have started a new
				// thread.
				netThread = null;
				isRun = false;
			}
		}

		/**
		 * 是否持有任务
		 * 
		 * @return true:持有任务,false:没有任务
		 */
		boolean isHaveTask()
		{
			return tasks.size() > 0;
		}

		/**
		 * 线程执行体
		 */
		@Override
		public void run()
		{
			logD(getName()+"开始执行");
			while (isRun)
			{
				XtomNetTask currTask;
				synchronized (XtomNetWorker.this)
				{
					// 没有任务了
					if (!isHaveTask())
					{
						// Clearing netThread inside the lock means a concurrent executeTask either
						// added its task before this check or will see null and create a new
						// thread.
						isRun = false;
						netThread = null;
						break;
					}
					handler_newstTask();
					// 其它情况都获取第一个任务
					currTask = tasks.get(0);
				}

				TR<XtomNetTask, Object> taskResult = new TR<XtomNetTask, Object>();
				taskResult.setTask(currTask);
				// 预处理,表明任务即将执行
				beforeDoTask(taskResult);
				// One Message is obtained per attempt; it is sent only on success or on final
				// failure.
				Message mess = netTaskResultHandler.obtainMessage();
				// 执行任务
				doTask(taskResult, mess);
			}
			logD(getName() + "执行完毕");
		}

		/**
		 * 如果当前执行模式是最新执行模式，则选取最新的同类型任务执行
		 */
		private void handler_newstTask()
		{
			if (isRunNewest)
			{
				if (deltasks == null)
					deltasks = new ArrayList<XtomNetTask>();
				deltasks.clear();
				int size = tasks.size();
				logW("handler_newstTask size = " + size);
				if (size > 1)
				{
					// Example: tasks [A1, B, A2, A3] where each A has the head's type and
					// runNewest set: the backward scan collects [A3, A2, A1], every entry after
					// index 0 is removed, leaving [B, A3], so the next head is B. Only flagged
					// tasks are collected, so an unflagged head keeps its place.
					XtomNetTask lastTask = tasks.get(0);
					for (int i = tasks.size() - 1; i >= 0; i--)
					{
						XtomNetTask o_task = tasks.get(i);
						if (o_task.getRunNewest()
								&& o_task.getType() == lastTask.getType())
						{
							deltasks.add(o_task);
						}
					}

					if (deltasks.size() > 1)
					{
						for (int i = 1; i < deltasks.size(); i++)
						{
							tasks.remove(deltasks.get(i));
							logW("tasks  del one task ");
						}
					}
				}
			}
		}

		/**
		 * 任务执行之前告诉主线程,本次任务即将被执行
		 * 
		 * @param result
		 *            任务请求数据封装
		 */
		private void beforeDoTask(TR<XtomNetTask, Object> result)
		{
			// The same TR object later carries the result, so BEFORE and the final message refer
			// to one holder.
			Message before = new Message();
			before.what = XtomNetWorker.BEFORE;
			before.obj = result;
			netTaskResultHandler.sendMessage(before);
		}

		/**
		 * 执行任务,其它都由{@link NetTaskResultHandler}来处理。
		 * {@link NetTaskResultHandler#handleMessage(Message)}
		 * 
		 * @param result
		 *            请求数据结果封装器
		 * @param mess
		 *            与主线程通信的Message
		 */
		private void doTask(TR<XtomNetTask, Object> result, Message mess)
		{
			XtomNetTask task = result.getTask();
			// 开始执行任务
			logD("Do task !!!Try " + (task.getTryTimes() + 1));
			logD("The Task Description: " + task.getDescription());

			try
			{
				Object object;
				// A task with a files map goes out as a file upload POST, otherwise as a plain
				// POST.
				if (task.getFiles() == null)
				{
					JSONObject jsonObject = XtomHttpUtil.sendPOSTForJSONObject(
							task.getPath(), task.getParams(), XtomConfig.ENCODING);
					object = task.parse(jsonObject);
				}
				else
				{
					JSONObject jsonObject = XtomHttpUtil
							.sendPOSTWithFilesForJSONObject(task.getPath(),
									task.getFiles(), task.getParams(),
									XtomConfig.ENCODING);
					object = task.parse(jsonObject);
				}

				// 设置执行结果,处理结果在主线程进行
				mess.obj = result.put(task, object);
				mess.what = XtomNetWorker.SUCCESS;

				synchronized (XtomNetWorker.this)
				{
					// Removed only after a successful parse; on failure the task stays at the head
					// and the next loop pass runs it again.
					tasks.remove(task);
				}
				netTaskResultHandler.sendMessage(mess);
			}
			catch (HttpException e)
			{
				tryAgain(task, XtomNetWorker.FAILED_HTTP, mess, result);
			}
			catch (DataParseException e)
			{
				tryAgain(task, XtomNetWorker.FAILED_DATAPARSE, mess, result);
			}
		}

		/**
		 * 再次尝试访问
		 * 
		 * @param task
		 *            HTTP请求任务
		 * @param type
		 *            错误类型
		 * @param mess
		 *            与主线程通信的Message
		 * @param taskResult
		 *            任务的执行结果
		 */
		private void tryAgain(XtomNetTask task, int type, Message mess,
				TR<XtomNetTask, Object> taskResult)
		{
			// 失败,尝试更新
			task.setTryTimes(task.getTryTimes() + 1);
			// Below the limit nothing is sent and the task remains queued, so run picks it again
			// at once. Example: tryTimes 0 fails and becomes 1, and the task runs again unless
			// TRYTIMES_HTTP is at most 1.
			if (task.getTryTimes() >= XtomConfig.TRYTIMES_HTTP)
			{
				mess.what = type;
				mess.obj = taskResult;
				synchronized (XtomNetWorker.this)
				{
					tasks.remove(task);
				}
				netTaskResultHandler.sendMessage(mess);
			}
		}
	}

	/**
	 * 任务与其执行结果的封装
	 */
	public class TR<Task, Result>
	{
		/**
		 * Holds the task and, after success, its parsed result; the same instance is posted in the
		 * BEFORE message and in the final one.
		 */
		private Task task;
		private Result result;

		public TR<Task, Result> put(Task task, Result result)
		{
			setTask(task);
			setResult(result);
			return this;
		}

		public void setTask(Task task)
		{
			this.task = task;
		}

		public void setResult(Result result)
		{
			this.result = result;
		}

		public Task getTask()
		{
			return task;
		}

		public Result getResult()
		{
			return result;
		}
	}

}
