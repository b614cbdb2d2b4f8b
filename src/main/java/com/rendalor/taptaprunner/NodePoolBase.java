/*
 * Pool that builds nodes of the given class through its no-argument constructor and stamps each
 * with this pool so Node.free returns it here.
 */
package com.rendalor.taptaprunner;

public class NodePoolBase<T extends Node> extends MyPool<T>{
	
	public final Class<T> myClass;
	public NodePoolBase(int poolSize, Class<T> nodeClass) {
		super(poolSize);
		myClass=nodeClass;
	}

	@Override
	public T newObject() {
		try {
			T node = myClass.newInstance();
			node.pool = this;
			return node;
		} catch (Exception e) {			
		}
		return null;
	}
	
}
