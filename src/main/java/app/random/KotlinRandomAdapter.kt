package app.random

/**
 * Adapter to convert [kotlin.random.Random] to [java.util.Random].
 * Note that setting seed is not supported. Any try to set seed will
 * trigger an exception.
 */
class KotlinRandomAdapter(val impl: kotlin.random.Random) : java.util.Random() {

    private var seedSet = false

    /**
     * Inherited methods built on next(bits), such as nextGaussian, also draw from impl.
     */
    override fun next(bits: Int): Int = impl.nextBits(bits)

    override fun nextInt(): Int = impl.nextInt()

    /**
     * The java.util.Random constructor itself calls setSeed, so the first call is let through and
     * only later calls throw.
     */
    override fun setSeed(seed: Long) {
        if (seedSet) {
            throw UnsupportedOperationException("Setting seed is not supported.")
        }
        seedSet = true
    }

    override fun nextInt(bound: Int): Int = impl.nextInt(bound)

    override fun nextBoolean(): Boolean = impl.nextBoolean()

    override fun nextBytes(bytes: ByteArray) {
        impl.nextBytes(bytes)
    }

    override fun nextDouble(): Double = impl.nextDouble()

    override fun nextFloat(): Float = impl.nextFloat()

    override fun nextLong(): Long = impl.nextLong()

    companion object {
        // JVM specific
        private const val serialVersionUID = 0L
    }
}
