package xtom.frame.net;

/**
 * <java>XtomNetTask</java> 执行过程回调接口,包括执行前,执行完毕,成功,失败
 */
public interface XtomNetTaskProcessor
{
    /**
     * 求情执行前调用
     * 
     * @param netWorker
     *            调用本方法的网络任务执行器
     * @param task
     *            请求任务
     */
    public abstract void processBeforeExecute(final XtomNetWorker netWorker,
	    final XtomNetTask task);

    /**
     * 请求执行完毕后调用
     * 
     * @param netWorker
     *            调用本方法的网络任务执行器
     * @param task
     *            请求任务
     */
    public abstract void processAfterFinish(final XtomNetWorker netWorker,
	    final XtomNetTask task);

    /**
     * 求情执行成功后调用
     * 
     * @param netWorker
     *            调用本方法的网络任务执行器
     * @param task
     *            请求任务
     * @param result
     *            执行结果
     */
    public abstract void processWhenSuccess(final XtomNetWorker netWorker,
	    final XtomNetTask task, Object result);

    /**
     * 求情执行失败后调用
     * 
     * @param netWorker
     *            调用本方法的网络任务执行器
     * @param task
     *            请求任务
     * @param failType
     *            失败类型, {@link XtomNetWorker#FAILED_DATAPARSE}: 解析失败, {@link XtomNetWorker#FAILED_HTTP}
     *            : Http访问失败
     */
    public abstract void processWhenFailed(final XtomNetWorker netWorker,
	    final XtomNetTask task, int failType);
}
