/*
 * Checked exception that carries a server ErrorMessage; its message is that error's text, or null
 * when no ErrorMessage is given.
 */
package com.mirevio.byb.physician.api;

import com.mirevio.byb.physician.model.ErrorMessage;

/**
 * 业务层抛出的服务端错误，带着 ErrorMessage 交给 onError
 */
public class ErrorMessageException extends Exception {

	private ErrorMessage error;

	public ErrorMessageException(ErrorMessage error) {
		super(error == null ? null : error.getErrorMsg());
		this.error = error;
	}

	public ErrorMessage getError() {
		return error;
	}
}
