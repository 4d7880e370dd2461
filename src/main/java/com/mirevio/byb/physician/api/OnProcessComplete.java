/*
 * Callback with an abstract complete(T) and an optional no-op onError.
 */
package com.mirevio.byb.physician.api;

import com.mirevio.byb.physician.model.ErrorMessage;

public abstract class OnProcessComplete<T> {

	public abstract void complete(T t);
	
	public void onError(ErrorMessage errorMessage){}
	
}
