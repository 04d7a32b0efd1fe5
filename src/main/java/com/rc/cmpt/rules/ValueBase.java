/*
 * Base chain node that runs its own module work and then forwards the same parameter to the next
 * node, so invoking the head runs the whole chain in order.
 */
package com.rc.cmpt.rules;

import android.content.Context;

import com.rc.config.Configeration;

import java.util.List;

public abstract class ValueBase implements Value{
	
	private Configeration configeration;
	private Value value;
	private List<Value> values;
	private String name;
	private Context context;
	
	public ValueBase(Configeration confige){
		this.configeration = confige;
	}
	
	@Override
	public Value getNext() {
		return value;
	}

	@Override
	public void setNext(Value value) {
		this.value = value;
	}
	
	@Override
	public void invoke(Object param) {
		
		invokeModule(param);
		
		// Without a next node the chain stops here.
		Value next = getNext();
		if(next!=null){
			next.invoke(param);
		}
	}
		
	abstract public void invokeModule(Object param);
	
	public List<Value> getValues() {
		return values;
	}

	public void setValues(List<Value> values) {
		this.values = values;
	}
	
	public String getValueName(){
		return name;
	}
	
	/**
	 * Returns this so construction and naming fit in one expression.
	 */
	public Value setValueName(String name){
		this.name = name;
		return this;
	}
}
