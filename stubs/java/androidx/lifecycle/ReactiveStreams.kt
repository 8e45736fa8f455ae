/*
 * Stand-in for lifecycle-reactivestreams-ktx (not served at a version Kotlin 1.7 reads): the one
 * extension this project calls.
 */
package androidx.lifecycle

import org.reactivestreams.Publisher

fun <T> Publisher<T>.toLiveData(): LiveData<T> = LiveDataReactiveStreams.fromPublisher(this)
