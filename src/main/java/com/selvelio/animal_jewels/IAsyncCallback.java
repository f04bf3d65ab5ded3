/*
 * Subclasses supply a unit of work and a follow-up step.
 */
package com.selvelio.animal_jewels;

public abstract class IAsyncCallback {

	/**
	 * 工作者线程要做的事情
	 */
	public abstract void workToDo() ;
	/**
	 * 工作完成后的处理
	 */
	public abstract void onComplete() ;
		
}
