/*
 * Runs on the looper chosen by XtomNetWorker and turns each result Message posted by its network
 * thread into calls on the worker's current XtomNetTaskProcessor. msg.what picks the callbacks:
 * BEFORE announces the task, SUCCESS and the two failure codes report the outcome and then call
 * processAfterFinish, and any other code gets only processAfterFinish. msg.obj is expected to be
 * the worker's TR holder for the task.
 */
package xtom.frame.net;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * 子线程和主线程进行通信的桥梁,执行完毕的任务结果都会进入本类的{@link #handleMessage(Message)}进行辨别 处理,并根据情况调用当前任务处理器的回调
 */
public class NetTaskResultHandler extends Handler
{
    private XtomNetWorker netWorker;

    public NetTaskResultHandler(XtomNetWorker netWorker, Looper looper)
    {
	super(looper);
	this.netWorker = netWorker;
    }

    @Override
    public void handleMessage(Message msg)
    {
	// The processor is read again for every message, so once cancelTasks has nulled it, messages
	// still in the queue are dropped without any callback.
	XtomNetTaskProcessor listener = netWorker.getNetTaskProcessor();
	if (listener != null)
	{
	    @SuppressWarnings("unchecked")
	    XtomNetWorker.TR<XtomNetTask, Object> result = (XtomNetWorker.TR<XtomNetTask, Object>) msg.obj;
	    switch (msg.what)
	    {
	    case XtomNetWorker.BEFORE: // 取出任务即将执行
		{
		    listener.processBeforeExecute(netWorker, result.getTask());
		}
		break;
	    case XtomNetWorker.SUCCESS: // 任务执行成功
		{
		    listener
			    .processWhenSuccess(netWorker, result.getTask(),
				    result.getResult());
		    listener.processAfterFinish(netWorker, result.getTask());
		}
		break;
	    case XtomNetWorker.FAILED_HTTP: // http访问失败,最终失败
		{
		    listener.processWhenFailed(netWorker, result.getTask(),
			    XtomNetWorker.FAILED_HTTP);
		    listener.processAfterFinish(netWorker, result.getTask());
		}
		break;
	    case XtomNetWorker.FAILED_DATAPARSE: // 数据解析失败,最终失败
		{
		    listener.processWhenFailed(netWorker, result.getTask(),
			    XtomNetWorker.FAILED_DATAPARSE);
		    listener.processAfterFinish(netWorker, result.getTask());
		}
		break;
	    default:
		listener.processAfterFinish(netWorker, result.getTask());
		break;
	    }
	}
	super.handleMessage(msg);
    }
}
