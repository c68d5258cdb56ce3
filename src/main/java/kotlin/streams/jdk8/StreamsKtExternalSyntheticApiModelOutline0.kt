/*
 * Static helpers that each forward to one call: three index a cache object by a Class, one builds
 * a StringJoiner, one builds a FileSystemException, and an empty overload does nothing. No state
 * is shared, so call order is free.
 */
package kotlin.streams.jdk8

import java.nio.file.FileSystemException
import java.util.StringJoiner

import kotlinx.coroutines.internal.`ClassValueCtorCache$cache$1`
import kotlinx.serialization.internal.`ClassValueCache$initClassValue$1`
import kotlinx.serialization.internal.`ClassValueParametrizedCache$initClassValue$1`

object `StreamsKt$$ExternalSyntheticApiModelOutline0` {
    @JvmStatic
    fun m() {}

    @JvmStatic
    fun m(objectRef: `ClassValueParametrizedCache$initClassValue$1`, select: Class<*>): Any? {
        // Indexing resolves to the receiver's get operator, and the Any? return lets a null result
        // pass through.
        return objectRef[select]
    }

    @JvmStatic
    fun m(objectRef: `ClassValueCtorCache$cache$1`, select: Class<*>): Any? {
        return objectRef[select]
    }

    @JvmStatic
    fun m(objectRef: `ClassValueCache$initClassValue$1`, select: Class<*>): Any? {
        return objectRef[select]
    }

    @JvmStatic
    fun m(delimiter: CharSequence, prefix: CharSequence, suffix: CharSequence): StringJoiner {
        // Prefix and suffix wrap the joined text, so delimiter ", " with "[" and "]" turns a and b
        // into [a, b].
        return StringJoiner(delimiter, prefix, suffix)
    }

    @JvmStatic
    fun m(file: String, other: String, reason: String): FileSystemException {
        return FileSystemException(file, other, reason)
    }
}
