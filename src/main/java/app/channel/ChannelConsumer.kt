package app.channel

import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.channels.ClosedSendChannelException
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.receiveAsFlow

/** Канал в зоне ответственности которого лежит обработка инстансов данного класса. */
abstract class ChannelConsumer<T>(scope: CoroutineScope) {

	companion object {
		private val closeSignal = Any()

		/** Однократно закрывает канал: вызывает onClose и завершает ожидание закрытия. */
		fun close(consumer: ChannelConsumer<*>) {
			// The flag lets close run only once, even though both the close signal and flow
			// completion call it.
			if (consumer.closed.compareAndSet(false, true)) {
				try {
					consumer.onClose()
				} finally {
					// In finally, so the channel is closed and awaitDone callers are released even
					// when onClose throws.
					consumer.channel.close()
					consumer.job.complete(Unit)
				}
			}
		}
	}

	private val channel = Channel<Any?>()
	private val job = CompletableDeferred<Unit>()
	private val closed = AtomicBoolean(false)

	init {
		channel.receiveAsFlow()
				.onEach { elem ->
					if (elem === closeSignal) {
						// Closing the channel here ends the flow, so onCompletion calls close
						// again, which the flag turns into a no-op.
						close(this@ChannelConsumer)
					} else {
						@Suppress("UNCHECKED_CAST")
						process(elem as T)
					}
				}
				.onCompletion { close(this@ChannelConsumer) }
				.launchIn(scope)
	}

	/**
	 * Отправляет в канал сигнал закрытия и ожидает, пока канал будет закрыт.
	 */
	suspend fun awaitDone() {
		// The channel has no buffer, so elements this caller sent earlier are already received and
		// processed before the signal is taken.
		try {
			channel.send(closeSignal)
		} catch (e: ClosedSendChannelException) {
			// Already closed: only wait for completion below.
		}
		job.await()
	}

	/** Обрабатывает поступившие в канал данные. */
	abstract suspend fun process(any: T)

	/** Хук. Вызывается при закрытии канала. */
	open fun onClose() {

	}

	/** Отправляет данные в канал. */
	suspend fun send(any: T) {
		channel.send(any)
	}

}
