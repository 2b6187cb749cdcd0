/*
 * Hands tasks to one fixed pool of three threads that all callers share and that is created when
 * the class loads; getInstance lazily builds a single wrapper object.
 */
package com.evbevan.common.util;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.FutureTask;

public class ParallelTask {
	
	private static ParallelTask instance = null;
	private static final ExecutorService es = Executors.newFixedThreadPool(3);
	
	private ParallelTask(){
		
	}
	
	public static ParallelTask getInstance(){
		if(instance==null){
			instance = new ParallelTask();
		}
		return instance;
	}
	
	@SuppressWarnings("rawtypes")
	public void commitTask(FutureTask task){
		es.execute(task);
	}
	
	public void commitTaskNoResponse(Runnable task){
		es.execute(task);
	}
	
	/**
	 * Only this method returns a Future, through which the caller can read the Callable's result
	 * or its exception.
	 */
	public Future commitTaskForResponse(Callable task){
		return es.submit(task);
	}
}
