/*
 * Describes one request for XtomNetWorker: a type, a URL and POST parameters, with optional upload
 * files, a description and a newest-only flag, plus an abstract parse that turns the response JSON
 * into the value handed to processWhenSuccess. The constructors chain into the three-argument one,
 * so fields not passed stay null or false. The worker reads the getters on its network thread and
 * writes tryTimes there as it retries.
 */
package xtom.frame.net;

import java.util.HashMap;

import org.json.JSONObject;

import xtom.frame.EFrameObject;

/**
 * 网络任务抽象类,主要包含请求类型、请求访问路径地址(即url)、请求参数键值对等<br/>
 * 
 * <p>
 * 除去网络请求访问参数,其它配置有:<br/>
 * 1.<b>Files</b>:用于文件上传请求,key为:文件名,,value为:文件路径,供服务器分辨上传的文件<br/>
 * 2.<b>TryTimes</b>:尝试访问的次数<br/>
 * 3.<b>Descrip</b>:任务描述<br/>
 * 4.<b>RunNewest</b>:如果存在多个任务,那么只会执行最新的任务,之前的将会被忽略<br/>
 */
public abstract class XtomNetTask extends EFrameObject
{
    /** 请求类型 */
    private int type;
    /** 请求地址 */
    private String path;
    /** 请求参数键值对 */
    private HashMap<String, String> params;
    /** 需要上传的文件,key为:文件名,value为:文件路径 */
    private HashMap<String, String> files;
    /** 尝试请求次数 */
    private int tryTimes = 0;
    /** 任务描述 */
    private String description;
    /** 最新任务运行 */
    private boolean runNewest = false;

    /**
     * type is only compared for equality, when the worker trims queued runNewest tasks of the same
     * type as the queue head.
     */
    public XtomNetTask(int type, String url, HashMap<String, String> params)
    {
	this.type = type;
	this.path = url;
	this.params = params;
    }

    public XtomNetTask(int type, String url, HashMap<String, String> params,
	    String description)
    {
	this(type, url, params);
	this.description = description;
    }

    public XtomNetTask(int type, String url, HashMap<String, String> params,
	    String description, boolean runNewest)
    {
	this(type, url, params, description);
	this.runNewest = runNewest;
    }

    /**
     * A non-null files map makes the worker send a file upload POST instead of a plain POST.
     */
    public XtomNetTask(int type, String url, HashMap<String, String> params,
	    HashMap<String, String> files)
    {
	this(type, url, params);
	this.files = files;
    }

    public XtomNetTask(int type, String url, HashMap<String, String> params,
	    HashMap<String, String> files, String description)
    {
	this(type, url, params, files);
	this.description = description;
    }

    /**
     * 返回任务类型
     * 
     * @return
     */
    public int getType()
    {
	return type;
    }

    /**
     * 获取post参数键值对
     * 
     * @return
     */
    public HashMap<String, String> getParams()
    {
	return params;
    }

    /**
     * 返回请求地址
     * 
     * @return
     */
    public String getPath()
    {
	return path;
    }

    /**
     * 获取想要上传的文件路径
     * 
     * @return
     */
    public HashMap<String, String> getFiles()
    {
	return files;
    }

    /**
     * 任务尝试次数
     * 
     * @return 尝试次数
     */
    public int getTryTimes()
    {
	return tryTimes;
    }

    /**
     * 设置尝试次数
     * 
     * @param tryTimes
     *            次数(从0开始),如果访问失败,应该尝试更新次次的值
     */
    public void setTryTimes(int tryTimes)
    {
	// Written by the worker after each failed attempt; once the count reaches
	// XtomConfig.TRYTIMES_HTTP the task is reported as failed and dropped from the queue.
	this.tryTimes = tryTimes;
    }

    /**
     * 获取这个任务的描述
     * 
     * @return
     */
    public String getDescription()
    {
	return description;
    }

    /**
     * 返回最新运行(仅运行最新任务,任务迭代,之前的都不执行)
     * 
     * @return
     */
    public boolean getRunNewest()
    {
	return runNewest;
    }

    /**
     * 设置运行最新的任务,在队列中存在多个任务,但是仅仅会执行最新的任务(其它之前将会被忽略)
     * 
     * @param runNew
     */
    public void setRunNewest(boolean runNew)
    {
	// Has an effect only while the worker's setRunNewst(true) is on.
	this.runNewest = runNew;
    }

    /**
     * http请求成功之后回调,需重写父类实现,解析Json数据并返回解析结果
     * 
     * @param jsonObject
     *            请求到的JSON数据
     * @return JSON数据对应的业务数据包装类
     */
    public abstract Object parse(JSONObject jsonObject);
}
