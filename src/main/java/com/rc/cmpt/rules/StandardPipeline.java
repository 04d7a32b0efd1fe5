/*
 * Keeps a singly linked chain of Value nodes that ends at an optional basic node, inserting each
 * added valve just before basic.
 */
package com.rc.cmpt.rules;

import java.util.List;

public class StandardPipeline {
	
    /**
     * Walks from first to the node whose next is basic and splices the valve in there; with basic
     * null this is a plain tail append, e.g. adding A then B gives A->B->null.
     */
    public void addValve(Value valve) {

        if (first == null) {
            first = valve;
            valve.setNext(basic);
        } 
        else {
            Value current = first;
            
            while(true) {
            	if (current == null) {
                    break;
                }
            	else if (current.getNext() == basic) {
            		current.setNext(valve);
                    valve.setNext(basic);
                    break;
                }
           	
                current = current.getNext();
            }
        }
    }
    
    public void addValues(List<Value> values) {

    	for(Value valve : values){
    		this.addValve(valve);
    		if(values.indexOf(valve)==values.size()-1){
    			valve.setNext(null);
    		}
    	}
    }
    
	public void setBasic(Value valve) {
		basic = valve;
	}
	
	public Value getFirst() {
		if (first == null && basic == null) {
			throw new RuntimeException("value has not been assigned.");
		}
		return first != null ? first : basic;
	}
	
	public Value first;
	public Value basic;
}
