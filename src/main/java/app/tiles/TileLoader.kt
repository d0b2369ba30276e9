/*
 * Runs per-tile jobs on a thread pool and keeps at most one live job per ZoomTile in taskList.
 * submit first cancels any job for the same tile, then queues a wrapped task and records its
 * future. The wrapper gives the task an isCancelled check and a completion callback, and both
 * compare the tile's map entry with the task's own future by identity. cancelAll clears every tile
 * and swaps in a fresh executor over the same queue and thread factory.
 */
package app.tiles

import pdf.tile.ScaleConfig.ZoomTile
import java.util.concurrent.BlockingQueue
import java.util.concurrent.Callable
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.ConcurrentLinkedQueue
import java.util.concurrent.Future
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.ThreadFactory
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicInteger

class TileLoader {

    private val threadFactory: NamedThreadFactory = NamedThreadFactory()
    private val queue: BlockingQueue<Runnable> = LinkedBlockingQueue<Runnable>()

    private var corePoolSize = DEFAULT_CORE_POOL_SIZE
    private var maxPoolSize = DEFAULT_MAX_POOL_SIZE

    private var executor: ThreadPoolExecutor =
        ThreadPoolExecutor(
            corePoolSize,
            maxPoolSize,
            30,
            TimeUnit.SECONDS,
            queue,
            threadFactory
        )

    /**
     * One future per tile. A task counts as cancelled as soon as its tile's entry here is not its own
     * future.
     */
    val taskList = ConcurrentHashMap<ZoomTile, Future<Any>>()

    /**
     * Does nothing for a tile with no entry; otherwise it removes the entry and cancels its future
     * with interruption, so a queued job never starts and a running one sees isCancelled return
     * true.
     */
    fun cancel(tile: ZoomTile) {
        if (!taskList.containsKey(tile)) return

        if (tile !in launchedTiles) {
            log("Cancelled before launched: $tile")
        } else {
            log("Cancelled: $tile")
        }

        taskList.remove(tile)?.cancel(true)

        launchedTiles.remove(tile)
    }

    /**
     * Tiles whose wrapped task has passed the start pause; cancel uses it only to choose its log
     * message.
     */
    private val launchedTiles = ConcurrentLinkedQueue<ZoomTile>()

    fun submit(
        tile: ZoomTile,
        task: (isCancelled: () -> Boolean, onFinishedOrCancelled: () -> Unit) -> Unit
    ) {
        cancel(tile)

        lateinit var future: Future<Any>
        future = executor.submit(Callable<Any> {
            log("Planned: $tile")
            // Delays each job's start by 200 ms, so a cancel or resubmit of the same tile in that
            // window interrupts it before the task body runs.
            Thread.sleep(200)
            log("Launched: $tile; Remaining: ${taskList.size}")
            launchedTiles.add(tile)
            var counter = 1
            // The first callback checks that the tile's entry is still this task's; the second
            // removes that entry so later checks report cancelled. A newer task for the same tile
            // keeps its own entry.
            task(
                {
                    // Also true after the entry is removed, because the null lookup never matches
                    // this future.
                    val cancelled = taskList[tile] !== future
                    log("Check: $tile; isCancelled: $cancelled; ${counter++}")

                    cancelled

                },
                {
                    log("Finished: $tile; Remaining: ${taskList.size}")

                    // Clears the entry only while it still belongs to this task, so an older task
                    // finishing never cancels a newer job for the same tile.
                    if (taskList[tile] === future) cancel(tile)
                })
        })

        // Fills the slot that the cancel above emptied, making this future the one every
        // isCancelled check compares against.
        taskList[tile] = future
    }

    fun cancelAll() {
        log("Cancelled: ${taskList.keys}")

        taskList.values.forEach { it.cancel(true) }
        taskList.clear()

        launchedTiles.clear()

        // shutdownNow interrupts running threads and drains pending tasks from the shared queue,
        // so the replacement executor starts with that queue empty.
        executor.shutdownNow()
        executor =
            ThreadPoolExecutor(
                corePoolSize,
                maxPoolSize,
                30,
                TimeUnit.SECONDS,
                queue,
                threadFactory
            )
    }

    /**
     * Has an empty body, so every log call in this class is discarded.
     */
    fun log(
        message: String,
        t: Throwable? = null
    ) {
    }

    companion object {
        private val TAG: String = TileLoader::class.java.simpleName

        private class NamedThreadFactory : ThreadFactory {
            var counter: AtomicInteger = AtomicInteger(1)

            /**
             * Names threads after the class with a running number, for example "TileLoader #1";
             * numbering carries on across cancelAll because the factory is reused.
             */
            override fun newThread(r: Runnable?): Thread {
                return Thread(
                    r,
                    "$TAG #${counter.getAndIncrement()}"
                )
            }
        }

        private val CPU_COUNT: Int = Runtime.getRuntime().availableProcessors()
        /**
         * With 8 processors this gives 4 core threads and a maximum of 18; with 2 processors, 1 is
         * raised to 2 core threads and the maximum is 6.
         */
        private val DEFAULT_CORE_POOL_SIZE = (CPU_COUNT - 1).coerceIn(2, 4)

        private val DEFAULT_MAX_POOL_SIZE = CPU_COUNT * 2 + 2

    }
}
