/*
 * Chain link contract: a node handles a parameter and points to the next node.
 */
package com.rc.cmpt.rules;

public interface Value<T> {
	public void invoke(T param);
	public Value getNext();
	public void setNext(Value value);
}
