/*
 * Supplies a TaskExecutor: DefaultTaskExecutor is handed to ServiceProvider as the default, and a
 * class name is registered under key 11; FaceDetectHandler obtains its executor through build().
 */
package com.ralvovan.phoneface.message.executor;

import com.ralvovan.phoneface.message.ServiceProvider;

public final class TaskExecutorProvider extends ServiceProvider<TaskExecutor> {

    public TaskExecutorProvider() {
        super(TaskExecutor.class, new DefaultTaskExecutor());
    
        addImplementation(11, "com.ralvovan.phoneface.common.executor.HoneycombAsyncTaskExecInterface");
    
    }

}
