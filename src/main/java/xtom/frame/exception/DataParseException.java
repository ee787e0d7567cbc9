/*
 * Checked exception with the usual three constructors: a message, a cause, or both. Callers must
 * catch or declare it.
 */
package xtom.frame.exception;

/**
 * 服务器返回的数据无法解析(不是JSON)
 */
public class DataParseException extends Exception {
	private static final long serialVersionUID = 1L;

	public DataParseException(String message) {
		super(message);
	}

	public DataParseException(Throwable cause) {
		super(cause);
	}

	public DataParseException(String message, Throwable cause) {
		super(message, cause);
	}
}
