/*
 * Sends real requests through NetRequestFactory and checks what comes back parsed to this test.
 * The test registers itself as the XtomNetTaskProcessor, so replies land in its fields through
 * processWhenSuccess and processWhenFailed, and await polls those fields. Backend is started
 * before each test, and users are registered on it directly. One test asks for init info and then
 * logs in twice, once with the right password and once with a wrong one. The other removes the
 * active network and expects the worker's no-network failure code.
 */
package com.alleto.haoyue.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;

import com.alleto.haoyue.HuaQianApplication;
import com.alleto.haoyue.MResult;
import com.alleto.haoyue.entity.CurrentUser;
import com.alleto.haoyue.entity.SysInitInfo;
import com.alleto.haoyue.support.App;
import com.alleto.haoyue.support.Backend;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import xtom.frame.net.XtomNetTask;
import xtom.frame.net.XtomNetTaskProcessor;
import xtom.frame.net.XtomNetWorker;

/** The network path: NetRequestFactory → XtomNetWorker → XtomHttpUtil → the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class NetRequestFactoryTest implements XtomNetTaskProcessor {
	/**
	 * The activity gives the factory its Context; the shadowed ConnectivityManager is reached
	 * through it.
	 */
	private Activity activity;
	private NetRequestFactory factory;
	/**
	 * The last success payload; await clears it after reading, so each call waits for a fresh
	 * reply.
	 */
	private Object result;
	/**
	 * The last failure code; 0 means no failure has been reported yet.
	 */
	private int failedType;

	@Before
	public void setUp() throws Exception {
		// Started before the activity and factory exist, so the first request has a server to
		// reach.
		Backend.start();
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		// Passing this as the processor routes every task's outcome into the result and failedType
		// fields.
		factory = new NetRequestFactory(activity, this);
	}

	/**
	 * Idles the main looper until a success or a failure arrives, then hands back the payload.
	 * When only a failure arrived, it returns null.
	 */
	private Object await() throws Exception {
		App.idleUntil("the reply", () -> result != null || failedType != 0);
		Object r = result;
		result = null;
		return r;
	}

	@Test
	@SuppressWarnings("unchecked")
	public void initThenLoginComeBackParsed() throws Exception {
		String mobile = Backend.newMobile();
		Backend.register(mobile, "pw1234", "小明");

		factory.getInitInfo("2", "sn", "1.8.0");
		// An init reply is an MResult whose first object is the SysInitInfo; its web service must
		// be Backend.SERVICE.
		SysInitInfo init = ((MResult<SysInitInfo>) await()).getObjects().get(0);
		assertEquals(Backend.SERVICE, init.getSysWebService());
		((HuaQianApplication) activity.getApplication()).setSysInitInfo(init);

		factory.login(mobile, "pw1234", "2", "sn", "1.8.0", "m", "", "", "117.0", "36.6", "");
		MResult<CurrentUser> login = (MResult<CurrentUser>) await();
		assertEquals(1, login.getStatus());
		assertFalse(login.getObjects().get(0).getToken().isEmpty());

		// The same account with a wrong password gives status 0 and the message "密码错误" rather than
		// a failure callback.
		factory.login(mobile, "wrong", "2", "sn", "1.8.0", "m", "", "", "117.0", "36.6", "");
		MResult<CurrentUser> refused = (MResult<CurrentUser>) await();
		assertEquals(0, refused.getStatus());
		assertEquals("密码错误", refused.getMsg());
	}

	@Test
	public void withoutNetworkTheTaskFailsAsNoNetwork() throws Exception {
		ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
		// With no active network info, the worker fails the task before any request is sent.
		shadowOf(cm).setActiveNetworkInfo(null);
		factory.getInitInfo("2", "sn", "1.8.0");
		// Only failedType is set here, so await returns null and the code is read from the field.
		await();
		assertEquals(XtomNetWorker.FAILED_NONETWORK, failedType);
	}

	/**
	 * No-op: only the outcome callbacks matter to these tests.
	 */
	@Override
	public void processBeforeExecute(XtomNetWorker netWorker, XtomNetTask task) {
	}

	@Override
	public void processAfterFinish(XtomNetWorker netWorker, XtomNetTask task) {
	}

	@Override
	public void processWhenSuccess(XtomNetWorker netWorker, XtomNetTask task, Object result) {
		// Read and cleared by await.
		this.result = result;
	}

	@Override
	public void processWhenFailed(XtomNetWorker netWorker, XtomNetTask task, int failedType) {
		this.failedType = failedType;
	}
}
