package tasks;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Executors that tasks and their continuations run on.
 */
public final class TaskExecutors {
    public static final ExecutorService executor = Executors.newCachedThreadPool();
}
