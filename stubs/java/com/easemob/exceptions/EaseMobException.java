// Stand-in for the Easemob chat SDK (com.easemob.exceptions.EaseMobException): thrown by
// EMMessage's attribute getters when the attribute is missing or has another type.
package com.easemob.exceptions;

public class EaseMobException extends Exception {

	private static final long serialVersionUID = 1L;

	public EaseMobException(String message) {
		super(message);
	}
}
