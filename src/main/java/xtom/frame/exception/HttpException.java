/*
 * Checked exception for failed requests, built from a message, an underlying cause, or both.
 */
package xtom.frame.exception;

/**
 * 网络请求失败(连接错误、超时、非2xx应答)
 */
public class HttpException extends Exception {
	private static final long serialVersionUID = 1L;

	public HttpException(String message) {
		super(message);
	}

	public HttpException(Throwable cause) {
		super(cause);
	}

	public HttpException(String message, Throwable cause) {
		super(message, cause);
	}
}
